package br.com.jalvitia.dao;

import java.sql.Connection;

/**
 * DAOFactory for Oracle: the single-connection behaviour of SQLServerDAOFactory with the Oracle
 * thin driver and a local default URL.
 */
public class OracleDAOFactory extends SQLServerDAOFactory {

    public OracleDAOFactory() {
        super("oracle.jdbc.OracleDriver");
        setUrl("jdbc:oracle:thin:@localhost:1521:XE");
        setUser("system");
    }

    public OracleDAOFactory(String url, String user, String pass) {
        // Runs the no-argument constructor for the driver and defaults, then overrides URL, user
        // and password.
        this();
        setUrl(url);
        setUser(user);
        setPass(pass);
    }

    public OracleDAOFactory(Connection con) throws Exception {
        super(con);
    }
}
