/*
 * SQL Server variant of ADatabase. Both constructors tag the instance with DAOFactory.SQLSERVER.
 * verifyFieldAutoIncrement uses the connection from getCon() to ask the server's catalog views
 * whether a column is an identity column. getJavaType maps a JDBC type code to a Java type name
 * string without using precision.
 */
package br.com.jalvitia.dao;

import br.com.jalvitia.ADatabase;
import br.com.jalvitia.dao.table.Field;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

public class DatabaseSQLServer extends ADatabase {

    public DatabaseSQLServer() {
        setTypeDao(DAOFactory.SQLSERVER);
    }

    public DatabaseSQLServer(String username, String password, String driver, String url) {
        super(username, password, driver, url);
        setTypeDao(DAOFactory.SQLSERVER);
    }

    @Override
    protected boolean verifyFieldAutoIncrement(Field field) {
        // Declared outside the try so the finally block can close them. They stay null if the
        // statement is never prepared.
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Finds identity columns by table name, taken from OBJECT_NAME(object_id), and by
            // column name. The two placeholders are bound to the field's table name and database
            // column name, so a row comes back only when both match.
            String sql = "SELECT OBJECT_NAME(object_id) AS Tabela, c.name AS Coluna, t.name AS TipoDados "
                    + "FROM sys.COLUMNS c "
                    + "INNER JOIN sys.types t ON t.system_type_id = c.system_type_id "
                    + "WHERE is_identity = 'true' and OBJECT_NAME(object_id)=? and c.name=?";
            stmt = getCon().prepareStatement(sql);
            stmt.setString(1, field.getTable().getName());
            stmt.setString(2, field.getNameDb());
            rs = stmt.executeQuery();
            // One or more matching rows means the column is an identity column; only the first row
            // is checked.
            if (rs.next()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any failure, including a null connection or a failed query, is reported as not
            // auto-increment instead of being thrown to the caller.
            return false;
        } finally {
            // Each close has its own try, so a null result set or statement left by an earlier
            // failure, or an error while closing, cannot stop the other close or replace the value
            // already returned.
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                stmt.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * TINYINT falls through to "String", and TIMESTAMP maps to java.util.Date. Unknown codes
     * return "Object".
     */
    @Override
    protected String getJavaType(int precision, int codigoTipo) {
        switch (codigoTipo) {
            case Types.BIT: // how the driver reports boolean columns
                return "boolean";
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
                return "double";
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
                return "Object";
            case Types.CLOB:
                return "Object";
            default: {
                return "Object";
            }
        }
    }
}
