package br.com.jalvitia.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * DAOFactory for SQL Server that holds a single connection.
 */
public class SQLServerDAOFactory extends DAOFactory {

    private String DRIVER = "com.microsoft.jdbc.sqlserver.SQLServerDriver";

    private String url = "jdbc:sqlserver://localhost:1433;Databasename=SistemaAcademico";

    private String user = "sa";

    private String pass = "";

    private Connection con;

    public SQLServerDAOFactory() {
    }

    public SQLServerDAOFactory(String driver) {
        DRIVER = driver;
    }

    public SQLServerDAOFactory(Connection con) throws Exception {
        this.con = con;
    }

    public SQLServerDAOFactory(String url, String user, String pass) throws Exception {
        setUrl(url);
        setUser(user);
        setPass(pass);
    }

    /**
     * Loads the driver class and opens a connection only when none is open. Later calls return
     * that same connection until close clears it. A connection passed to the constructor is reused
     * as is, and no driver is loaded for it.
     */
    @Override
    public Connection create() throws Exception {
        if (con == null) {
            Class.forName(DRIVER);
            con = DriverManager.getConnection(url, user, pass);

        }

        return con;
    }

    @Override
    public Connection getConnection() throws Exception {
        return con;
    }

    /**
     * con is set to null only after a successful close, so a later create() opens a new
     * connection.
     */
    @Override
    public void close() {
        try {
            if (con != null && !con.isClosed()) {
                con.close();
                con = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPass() {
        return pass;
    }

    /**
     * The transaction methods require con to be set. SQL errors in them are ignored, except in
     * commitTransaction, which throws them wrapped so the caller does not take the data as saved.
     */
    @Override
    public void beginTransaction() {
        try {
            con.setAutoCommit(false);
        } catch (SQLException e) {
        }

    }

    @Override
    public void commitTransaction() {
        try {
            con.commit();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void rollbackTransaction() {
        try {
            con.rollback();
        } catch (SQLException e1) {
        }

    }
}
