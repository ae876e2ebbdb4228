package br.com.jalvitia.dao;

import java.sql.Connection;

/**
 * DAOFactory for MySQL: the single-connection behaviour of SQLServerDAOFactory with the MySQL
 * driver and a local default URL.
 */
public class MySQLDAOFactory extends SQLServerDAOFactory {

    public MySQLDAOFactory() {
        super("com.mysql.cj.jdbc.Driver");
        setUrl("jdbc:mysql://localhost:3306/mysql");
        setUser("root");
    }

    public MySQLDAOFactory(String url, String user, String pass) {
        // this() loads the driver and sets the defaults first; the given values then replace them.
        this();
        setUrl(url);
        setUser(user);
        setPass(pass);
    }

    public MySQLDAOFactory(Connection con) throws Exception {
        super(con);
    }
}
