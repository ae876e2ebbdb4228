package br.com.jalvitia.dao;

import java.sql.Connection;

/**
 * DAOFactory for PostgreSQL: the single-connection behaviour of SQLServerDAOFactory with the
 * PostgreSQL driver and a local default URL.
 */
public class PostgreSQLDAOFactory extends SQLServerDAOFactory {

    public PostgreSQLDAOFactory() {
        super("org.postgresql.Driver");
        setUrl("jdbc:postgresql://localhost:5432/postgres");
        setUser("postgres");
    }

    public PostgreSQLDAOFactory(String url, String user, String pass) {
        // this() must come first so the driver and local defaults are set before the given values
        // replace them.
        this();
        setUrl(url);
        setUser(user);
        setPass(pass);
    }

    public PostgreSQLDAOFactory(Connection con) throws Exception {
        super(con);
    }
}
