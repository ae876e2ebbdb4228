/*
 * Base class that runs a SQL query on its JDBC connection and copies the result into a DataSet.
 * executeQuery binds the parameters, runs the statement and hands the ResultSet to readData, which
 * builds one RowDS per row and one ItemDS per column with its name, a Java type name from
 * getJavaType and the value. Queries need con open, and close shuts the DAOFactory before the
 * connection.
 */
package br.com.jalvitia.dao;

import br.com.bribevia.database.DataSet;
import br.com.bribevia.database.ItemDS;
import br.com.bribevia.database.RowDS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

public class ObjectDAO {

    protected DAOFactory dAOFactory;

    protected Connection con;

    public ObjectDAO() {
    }

    public void setDAOFactory(DAOFactory dAOFactory) {
        this.dAOFactory = dAOFactory;
    }

    public DAOFactory getDAOFactory() {
        return dAOFactory;
    }

    /**
     * dAOFactory must be set; it is closed and cleared first, then con is closed if still open,
     * with any error from that ignored.
     */
    public void close() {
        dAOFactory.close();
        dAOFactory = null;
        try {
            if (con != null && !con.isClosed()) {
                con.close();
                con = null;
            }
        } catch (Exception e) {
        }
    }

    public DataSet executeQuery(String sql, Object[] parameter)
            throws Exception {

        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            if (con == null || con.isClosed())
                throw new Exception("Connection not found. method: executequesry DataSet");

            ps = con.prepareStatement(sql);
            // Parameters bind to placeholders in array order from index 1, so {"x", 5} sets the
            // first ? to "x" and the second to 5; a null or empty array binds none.
            if (parameter != null && parameter.length > 0) {
                for (int i = 0; i < parameter.length; i++) {
                    ps.setObject(i + 1, parameter[i]);
                }
            }

            rs = ps.executeQuery();
            return readData(rs);
        } catch (Exception e) {
            throw e;

        } finally {
            // rs or ps is still null if an earlier step failed; each close has its own try so that
            // NullPointerException or a close error is dropped and the other close still runs.
            try {
                rs.close();
                rs = null;
            } catch (Exception e) {
            }
            try {
                ps.close();
                ps = null;
            } catch (Exception e) {
            }
        }

    }

    private DataSet readData(ResultSet rs)
            throws Exception {

        ResultSetMetaData rsmd = rs.getMetaData();
        DataSet ds = new DataSet();
        // No rows give an empty DataSet; JDBC column indexes start at 1.
        while (rs.next()) {
            RowDS row = new RowDS();
            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                String name = rsmd.getColumnName(i);
                int type = rsmd.getColumnType(i);
                String typeJava = getJavaType(type);
                Object value = rs.getObject(i);
                ItemDS item = new ItemDS();
                item.setName(name);
                item.setType(typeJava);
                item.setValue(value);
                row.add(item);
            }
            ds.add(row);
        }
        return ds;
    }

    private String getJavaType(int codigoTipo) {
        // Types.INTEGER gives "int", Types.NUMERIC "float", and any unlisted code, such as
        // Types.ARRAY, gives "Object".
        switch (codigoTipo) {
            case Types.BIT:
                return "char";
            case Types.SMALLINT:
                return "int";
            case Types.INTEGER:
                return "int";
            case Types.BIGINT:
                return "long";
            case Types.FLOAT:
                return "float";
            case Types.DOUBLE:
                return "double";
            case Types.NUMERIC:
                return "float";
            case Types.DECIMAL:
                return "double";
            case Types.CHAR:
                return "String";
            case Types.VARCHAR:
                return "String";
            case Types.DATE:
                return "java.util.Date";
            case Types.TIME:
                return "java.sql.Time";
            case Types.TIMESTAMP:
                return "java.sql.Timestamp";
            case Types.BINARY:
                return "byte[]";
            case Types.VARBINARY:
                return "byte[]";
            case Types.CLOB:
                return "Object";
            case Types.BLOB:
                return "Object";
            case Types.BOOLEAN:
                return "boolean";
            default:

                return "Object";
        }
    }
}
