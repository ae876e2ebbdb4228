/*
 * Stand-in for com.microsoft.jdbc.sqlserver.SQLServerDriver, the SQL Server 2000 JDBC driver, which
 * no registry serves. DAOFactory loads it by name for the type SQLSERVER; loading it hands on to
 * Microsoft's current driver (mssql-jdbc), which registers itself and opens the jdbc:sqlserver: URLs.
 */
package com.microsoft.jdbc.sqlserver;

/**
 * Not a java.sql.Driver, unlike the real class; it only loads another.
 */
public class SQLServerDriver {

    static {
        try {
            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
