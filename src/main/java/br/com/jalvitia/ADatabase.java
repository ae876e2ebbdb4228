/*
 * Reads database metadata over JDBC into Table, Field and Procedure objects for code generation.
 * getDatabase picks a concrete subclass named in a property file, and that subclass maps JDBC type
 * codes to Java type names and decides which fields are auto-increment. loadDatabase opens a
 * connection and lists the tables and views of a schema. It then loads each table's columns with
 * their primary and foreign keys, and finally links tables to the tables their keys reference. The
 * con field is shared state: loadDatabase and loadProcedures replace it, loadSchemas reuses it
 * while it is open, and the key and parameter lookups read it, so a load call must come first.
 */
package br.com.jalvitia;

import br.com.jalvitia.dao.DAOFactory;
import br.com.jalvitia.dao.table.Field;
import br.com.jalvitia.dao.table.Parameter;
import br.com.jalvitia.dao.table.Procedure;
import br.com.jalvitia.dao.table.Table;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

public abstract class ADatabase {
    /**
     * Credentials, driver class name and JDBC url, read only by getConnection each time it opens a
     * connection.
     */
    private String username;
    private String password;
    private String driver;
    private String url;

    /**
     * Current connection. It is replaced by loadDatabase and loadProcedures, and it is read by
     * getPrimaryKey, getForeignKey and loadParamProcedures, which fail on null.
     */
    protected Connection con;

    private List<String> schemas;
    protected List<Table> tables;

    /**
     * Keys are "schema.table", for example "public.cliente". getForeignKey and
     * definitionRelationship look up referenced tables here.
     */
    protected TreeMap<String, Table> findTable = new TreeMap<String, Table>();
    /**
     * Keyed by procedure name alone, with no schema, and kept across calls, so only the first
     * procedure seen under a name is ever listed.
     */
    private TreeMap<String, Procedure> findProcedure = new TreeMap<>();

    protected List<Procedure> procedures;

    /**
     * Defaults to DAOFactory.POSTGRESQL; this class only stores it and hands it out.
     */
    private int typeDao = DAOFactory.POSTGRESQL;

    public ADatabase() {

    }

    public ADatabase(final String username, final String password, final String driver, final String url) {
        this.username = username;
        this.password = password;
        this.driver = driver;
        this.url = url;
    }

    /**
     * Reads daogenerate.property from the working directory and instantiates the class named under
     * the key driver + ".Database". For example, driver "org.postgresql.Driver" uses key
     * "org.postgresql.Driver.Database". Any exception, such as a missing file, a missing key or a
     * class that is not an ADatabase, is printed and the method returns null, so callers must
     * check for null.
     */
    public static ADatabase getDatabase(final String username, final String password, final String driver,
            final String url) {

        Properties prop = new Properties();

        try (InputStream is = new FileInputStream("daogenerate.property")) {

            prop.load(is);

            String classe = prop.getProperty(driver + ".Database");

            // newInstance needs a public no-argument constructor, which leaves the connection
            // fields null, so they are assigned directly right after.
            ADatabase database = (ADatabase) Class.forName(classe).newInstance();
            database.username = username;
            database.password = password;
            database.driver = driver;
            database.url = url;

            return database;

        } catch (Exception f) {

            f.printStackTrace();
        }
        return null;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setDriver(final String driver) {
        this.driver = driver;
    }

    public String getDriver() {
        return driver;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setCon(final Connection con) {
        this.con = con;
    }

    public Connection getCon() {
        return con;
    }

    public void setTables(final List<Table> tables) {
        this.tables = tables;
    }

    public List<Table> getTables() {
        return tables;
    }

    /**
     * Loads the driver class first so that drivers relying on static registration are known to
     * DriverManager. Each call opens a new connection that the caller must close or store.
     */
    public Connection getConnection() throws Exception {
        Class.forName(driver);
        return DriverManager.getConnection(url, username, password);
    }

    /**
     * Order matters here. loadTables fills findTable before loadFields resolves foreign keys, and
     * relationships are linked only after every table has its fields.
     */
    public void loadDatabase(final String schema) throws Exception {

        // The previous connection is closed before it is replaced, so repeated loads do not leave
        // connections open.
        if (con != null) {
            con.close();
        }
        con = getConnection();

        // findTable is never cleared, so loading a second schema adds its keys beside those of the
        // first.
        tables = loadTables(schema, con);

        System.out.println("\n " + tables.size() + "\n");

        for (int i = 0; i < tables.size(); i++) {
            Table table = tables.get(i);

            System.out.println("tabela " + table.getName());

            try {

                // A table whose columns fail to load is removed, and i-- keeps the index on the
                // element that slid into its place. For example, with [a, b, c], a failure on b at
                // i = 1 leaves [a, c] and i = 0, and the next pass reads c at i = 1.
                table.setFields(loadFields(table, con));

            } catch (Exception e) {
                tables.remove(i);
                i--;
            }

        }

        definitionRelationship();
    }

    /**
     * For each foreign key field, looks up the referenced table in findTable and records the link
     * in both directions. The lookup key is the string form of the field's referenced Table, so
     * that string must match the "schema.table" keys. Any exception is swallowed per field, so a
     * field that cannot be resolved is skipped without notice.
     */
    public void definitionRelationship() {

        for (Table table : tables) {

            try {

                if (table != null) {

                    for (Field field : table.getFields()) {
                        try {
                            if (field.isFk()) {
                                // This call throws when the field has no referenced table, which
                                // sends control to the catch before any link is added.
                                field.getTableReference().toString();
                                Table tableRel = findTable.get(field.getTableReference().toString());
                                table.addReferencia(tableRel);
                                tableRel.addReferenciadoPor(table);
                            }
                        } catch (Exception e) {

                        }

                    }
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Marks as pk each field whose database name matches a primary key column of schema.tableName.
     */
    protected void getPrimaryKey(final String schema, final String tableName, final List<Field> fields) throws Exception {
        // Matches each primary key column to the first field whose database name is exactly equal,
        // so case must match. A composite key marks several fields.
        DatabaseMetaData dbmd = con.getMetaData();
        ResultSet primaryKeys = dbmd.getPrimaryKeys(null, schema, tableName);

        try {
            while (primaryKeys.next()) {
                String primaryKeyColumn = primaryKeys.getString("COLUMN_NAME"); // get
                                                                                // the
                                                                                // primary
                                                                                // key
                                                                                // column
                // get the column of the primary key field
                for (int i = 0; i < fields.size(); i++) {

                    if (primaryKeyColumn.equals(fields.get(i).getNameDb())) {
                        // field pk encontrado

                        fields.get(i).setPk(true);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and not rethrown, so fields read before the error stay marked
            // while later ones stay unmarked.
            e.printStackTrace();
        } finally {
            try {
                primaryKeys.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * For each imported key row, marks the matching column as a foreign key and stores the
     * referenced table name, the referenced column and the referenced Table. For example, a row
     * with PKTABLE_SCHEM "public", PKTABLE_NAME "cidade" and FKCOLUMN_NAME "id_cidade" points
     * field id_cidade at findTable.get("public.cidade").
     */
    protected void getForeignKey(final String schema, final String tableName, final List<Field> fields) throws Exception {

        DatabaseMetaData dbmd = con.getMetaData();

        ResultSet fks = dbmd.getImportedKeys(null, schema, tableName);

        try {
            while (fks.next()) {
                String fkSchema = fks.getString("PKTABLE_SCHEM");
                String fkColumn = fks.getString("FKCOLUMN_NAME");
                String fkTableName = fks.getString("PKTABLE_NAME");
                String pkColumn = fks.getString("PKCOLUMN_NAME");

                for (int i = 0; i < fields.size(); i++) {

                    if (fkColumn.equals(fields.get(i).getNameDb())) {
                        // field fk encontrado

                        fields.get(i).setFk(true);
                        fields.get(i).setTableRef(fkTableName);
                        fields.get(i).setFieldTableRef(pkColumn);

                        // A table in a schema that has not been loaded is absent from findTable,
                        // so the reference is null and definitionRelationship skips that field.
                        fields.get(i).setTableReference(findTable.get(fkSchema + "." + fkTableName));
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fks.close();
            } catch (Exception e) {

            }
        }

    }

    /**
     * Closes con, replaces it with a new connection and starts a new list. findProcedure keeps
     * names from earlier calls, so a repeated call leaves out procedures already seen.
     */
    public List<Procedure> loadProcedures(final String schema) throws Exception {
        if (con != null) {
            con.close();
        }
        con = getConnection();

        DatabaseMetaData dbmd = con.getMetaData();

        procedures = new Vector<Procedure>();

        // The pattern "%" matches every procedure name in the schema.
        ResultSet rs = dbmd.getProcedures(null, schema, "%");

        try {
            while (rs.next()) {
                String procedureName = rs.getString("PROCEDURE_NAME");
                String procedureType = rs.getString("PROCEDURE_TYPE"); // 1:
                                                                       // procedure
                                                                       // ou 2:
                                                                       // function

                Procedure procedure = new Procedure();

                procedure.setName(procedureName);
                procedure.setType(procedureType);
                // Parameters are loaded before the name check, so a procedure whose name was
                // already seen still costs a metadata query but is then dropped.
                loadParamProcedures(schema, procedure);

                if (!findProcedure.containsKey(procedure.getName())) {
                    findProcedure.put(procedure.getName(), procedure);
                    procedures.add(procedure);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Errors while reading are printed, and the procedures collected so far are returned.
            rs.close();
        }

        return procedures;
    }

    /**
     * Splits columns by COLUMN_TYPE. Input columns go to parameters, and every other kind goes to
     * returns.
     */
    public void loadParamProcedures(final String schema, final Procedure procedure) throws Exception {
        // Uses con as it stands and opens nothing itself, so loadProcedures or loadDatabase must
        // have set it.
        DatabaseMetaData dbmd = con.getMetaData();

        ResultSet rs = dbmd.getProcedureColumns(null, schema, procedure.getName(), "%");

        List<Parameter> list = new Vector<Parameter>();
        List<Parameter> paramsRetorno = new Vector<Parameter>();

        try {
            while (rs.next()) {
                Parameter param = new Parameter();
                param.setNameDb(rs.getString("COLUMN_NAME"));
                // PRECISION is passed here, while loadFields passes DECIMAL_DIGITS for the same
                // argument.
                String typeJava = getJavaType(rs.getInt("PRECISION"), rs.getInt("DATA_TYPE"));
                param.setTipo(typeJava);
                // Because the test below accepts only procedureColumnIn, an IN OUT column
                // (procedureColumnInOut) lands in returns together with OUT and result columns.
                param.setColumnTypeIO(rs.getInt("COLUMN_TYPE"));

                if (param.getColumnTypeIO() == DatabaseMetaData.procedureColumnIn) {
                    list.add(param);
                } else {
                    paramsRetorno.add(param);
                }
            }

            // Both lists are set only after every row has been read, so a failure partway leaves
            // this call's lists off the procedure.
            procedure.setParameters(list);
            procedure.setReturns(paramsRetorno);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            rs.close();
        }
    }

    /**
     * Reuses an open connection and opens one only when con is null or closed. Each call rebuilds
     * the list, and getSchemas returns null until the first call.
     */
    public void loadSchemas() throws Exception {

        if (con == null || con.isClosed()) {
            con = getConnection();
        }

        DatabaseMetaData dbmd = con.getMetaData();

        ResultSet rsSchema = dbmd.getSchemas();

        try {

            schemas = new Vector<String>();

            while (rsSchema.next()) {
                String schm = rsSchema.getString("TABLE_SCHEM");
                schemas.add(schm);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            rsSchema.close();
        }
    }

    /**
     * Uses the connection passed in, not the field. Each Table is tagged with the schema argument
     * rather than the schema read from the row. Under JDBC a null schema does not narrow the
     * search, so tables from every schema get a null schema.
     */
    protected List<Table> loadTables(final String schema, final Connection con) throws Exception {

        List<Table> tables = new Vector<Table>();

        DatabaseMetaData dbmd = con.getMetaData();

        String[] tipos = { "TABLE", "VIEW" };

        ResultSet rs = dbmd.getTables(null, schema, "%", tipos); // capturando
                                                                 // todas as
                                                                 // tabelas do
                                                                 // schema
        try {
            while (rs.next()) {
                String tableName = rs.getString("TABLE_NAME");
                rs.getString(2);

                Table table = new Table(tableName);
                table.setDatabase(this);
                table.setSchema(schema);
                tables.add(table);

                // A null schema gives keys such as "null.cliente", which getForeignKey only matches
                // if it also reads a null schema.
                findTable.put(schema + "." + table.getName(), table);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            rs.close();
        }

        return tables;
    }

    /**
     * Receives a field that already holds its name, Java type, database type name, size, precision
     * and table, but not yet its primary or foreign key flags.
     */
    protected abstract boolean verifyFieldAutoIncrement(Field field);

    /**
     * Builds one Field per column, mapping types with getJavaType(DECIMAL_DIGITS, DATA_TYPE), and
     * then marks keys. Exceptions while reading columns are rethrown, which is how loadDatabase
     * knows to drop the table. The key lookups use the con field, not the parameter; loadDatabase
     * passes that same connection.
     */
    protected List<Field> loadFields(final Table table, final Connection con) throws Exception {

        String tableName = table.getName();

        DatabaseMetaData dbmd = con.getMetaData();

        ResultSet rs = dbmd.getColumns(null, table.getSchema(), tableName, "%"); // capturando
                                                                                 // colunas
                                                                                 // da
                                                                                 // tabela

        List<Field> fields = new Vector<Field>();

        try {

            while (rs.next()) {
                String fieldName = rs.getString("COLUMN_NAME");
                int codigoTipo = rs.getInt("DATA_TYPE");
                int size = rs.getInt("COLUMN_SIZE");
                // getInt returns 0 when DECIMAL_DIGITS is SQL NULL, which is common for
                // non-numeric columns, so precision 0 reaches getJavaType for them.
                int precision = rs.getInt("DECIMAL_DIGITS");
                String typeName = rs.getString("TYPE_NAME");

                String typeJava = getJavaType(precision, codigoTipo);

                Field field = new Field(fieldName, typeJava);

                field.setTypeDataBase(typeName);
                field.setSize(size);
                field.setPrecision(precision);
                field.setTable(table);

                field.setGenerateId(verifyFieldAutoIncrement(field));

                fields.add(field);

            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            rs.close();
        }

        // Key marking runs after the column loop because it matches against the complete fields
        // list.
        getPrimaryKey(table.getSchema(), tableName, fields); // pegando as primary key

        getForeignKey(table.getSchema(), tableName, fields);

        return fields;
    }

    /**
     * Maps a JDBC type code plus a digit count to a Java type name. The result becomes the Field's
     * type in its constructor and a Parameter's tipo.
     */
    protected abstract String getJavaType(int precision, int dataType);

    public int getTypeDao() {
        return typeDao;
    }

    public void setTypeDao(final int typeDao) {
        this.typeDao = typeDao;
    }

    public List<String> getSchemas() throws Exception {
        return schemas;
    }

    public void setSchemas(final List<String> schemas) {
        this.schemas = schemas;
    }

    /**
     * Returns the live map, so changes made by callers affect which names later loadProcedures
     * calls skip.
     */
    public TreeMap<String, Procedure> getFindProcedure() {
        return findProcedure;
    }

    public void setFindProcedure(final TreeMap<String, Procedure> findProcedure) {
        this.findProcedure = findProcedure;
    }

}
