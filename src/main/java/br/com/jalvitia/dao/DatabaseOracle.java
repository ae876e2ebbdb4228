/*
 * Oracle variant of the ADatabase type mapping. Both constructors tag the instance with
 * DAOFactory.ORACLE, no field is reported as auto-increment, and getJavaType converts a JDBC type
 * code into a Java type name string, also using the column precision for DECIMAL.
 */
package br.com.jalvitia.dao;

import br.com.jalvitia.ADatabase;
import br.com.jalvitia.dao.table.Field;

import java.sql.Types;

public class DatabaseOracle extends ADatabase {

    public DatabaseOracle() {
        setTypeDao(DAOFactory.ORACLE);
    }

    public DatabaseOracle(String username, String password, String driver, String url) {
        super(username, password, driver, url);
        // The DAO type is set after super returns, so it replaces any type the ADatabase
        // constructor assigned.
        setTypeDao(DAOFactory.ORACLE);
    }

    @Override
    protected boolean verifyFieldAutoIncrement(Field field) {
        // Always false, so every Oracle column is handled as not auto-incremented.
        return false;
    }

    @Override
    protected String getJavaType(int precision, int codigoTipo) {
        // BIT maps to "char" here, TINYINT shares VARCHAR's "String", TIMESTAMP gives
        // java.util.Date and BLOB gives "byte[]". Codes not listed, including CLOB, give "Object".
        switch (codigoTipo) {
            case Types.BIT:
                return "char";
            case Types.TINYINT:
            case Types.VARCHAR:
                return "String";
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
                // Precision chooses between a fractional and a whole type: precision 2 gives
                // "double", while 0 or a negative value gives "int".
                if (precision > 0) {
                    return "double";
                } else {
                    return "int";
                }
            case Types.INTEGER:
                return "int";
            case Types.SMALLINT:
                return "int";
            case Types.FLOAT:
                return "float";
            case Types.DOUBLE:
                return "double";
            case Types.BOOLEAN:
                return "boolean";
            case Types.DATE:
                return "java.util.Date";
            case Types.TIME:
                return "java.sql.Time";
            case Types.TIMESTAMP:
                return "java.util.Date";
            case Types.BLOB:
                return "byte[]";
            case Types.CLOB:
                return "Object";
            default: {
                return "Object";
            }
        }
    }
}
