/*
 * PostgreSQL variant of ADatabase. The four-argument constructor tags the instance with
 * DAOFactory.POSTGRESQL, and verifyFieldAutoIncrement treats a column whose database type name is
 * serial as auto-increment. getJavaType turns a JDBC type code into a Java type name string and
 * ignores precision.
 */
package br.com.jalvitia.dao;

import br.com.jalvitia.ADatabase;
import br.com.jalvitia.dao.table.Field;

import java.sql.Types;

public class DatabasePostgreSql extends ADatabase {

    public DatabasePostgreSql() {
    }

    public DatabasePostgreSql(String username, String password, String driver, String url) {
        super(username, password, driver, url);
        setTypeDao(DAOFactory.POSTGRESQL);
    }

    @Override
    protected boolean verifyFieldAutoIncrement(Field field) {
        // The match on the database type name ignores case, so "serial" and "SERIAL" both return
        // true. "bigserial", "int4", any other name, or a null type name all return false.
        if ("serial".equalsIgnoreCase(field.getTypeDataBase())) {
            return true;
        }
        return false;
    }

    @Override
    protected String getJavaType(int precision, int codigoTipo) {
        // REAL appears only in this mapping and gives "float". NUMERIC also gives "float" and
        // DECIMAL gives "double", while BLOB, CLOB and any unlisted code give "Object".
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
            case Types.REAL:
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
