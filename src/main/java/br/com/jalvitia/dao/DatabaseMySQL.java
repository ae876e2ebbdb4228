/*
 * Describes a MySQL database for the generator as a subclass of ADatabase. Each constructor tags
 * the instance with the DAOFactory.MYSQL code, verifyFieldAutoIncrement never reports a column as
 * auto-increment, and getJavaType turns a JDBC type code into the name of a Java type as a string.
 */
package br.com.jalvitia.dao;

import br.com.jalvitia.ADatabase;
import br.com.jalvitia.dao.table.Field;

import java.sql.Types;

/**
 * MySQL metadata mapping. Both constructors set the DAO type to MYSQL.
 */
public class DatabaseMySQL extends ADatabase {

    public DatabaseMySQL() {
        // No credentials, driver or URL are given here, so only the DAO type is set.
        setTypeDao(DAOFactory.MYSQL);
    }

    public DatabaseMySQL(String username, String password, String driver, String url) {
        // The DAO type is set after super returns, so it replaces any type the ADatabase
        // constructor assigned.
        super(username, password, driver, url);
        setTypeDao(DAOFactory.MYSQL);
    }

    @Override
    protected boolean verifyFieldAutoIncrement(Field field) {
        // Returns false for every field, whatever its type, so no MySQL column is treated as
        // auto-increment.
        return false;
    }

    /**
     * Maps a java.sql.Types code to the Java type name written into generated classes. Precision
     * is ignored here, and unknown codes return "Object".
     */
    @Override
    protected String getJavaType(int precision, int codigoTipo) {
        // Precision is unused, so DECIMAL always yields "double" and NUMERIC yields "float".
        // BINARY and VARBINARY give "byte[]", while BLOB and CLOB fall to "Object" like unknown
        // codes.
        switch (codigoTipo) {
            case Types.BIT: // how the driver reports boolean columns
                return "boolean";
            case Types.BIGINT:
                return "long";
            case Types.VARBINARY:
                return "byte[]";
            case Types.BINARY:
                return "byte[]";
            case Types.CHAR:
                return "String";
            case Types.NUMERIC:
                return "float";
            case Types.DECIMAL:
                return "double";
            case Types.INTEGER:
                return "int";
            case Types.SMALLINT:
                return "int";
            case Types.FLOAT:
                return "float";
            case Types.DOUBLE:
                return "double";
            case Types.VARCHAR:
                return "String";
            case Types.BOOLEAN:
                return "boolean";
            case Types.DATE:
                return "java.util.Date";
            case Types.TIME:
                return "java.sql.Time";
            case Types.TIMESTAMP:
                return "java.sql.Timestamp";
            case Types.BLOB:
                return "Object";
            case Types.CLOB:
                return "Object";
            default: {
                return "Object";
            }
        }
    }
}
