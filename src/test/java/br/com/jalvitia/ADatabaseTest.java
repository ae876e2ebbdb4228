/*
 * Runs a script to create schema escola in PostgreSQL and MySQL, then loads it through ADatabase.
 * It checks the tables, keys, foreign-key links, the Java type chosen for each column and the
 * procedures offered. The MySQL case also generates StoreProcedureSP with GenerateCrudGWT,
 * compiles it and calls it against the database. Other cases cover a refused login, an unknown
 * driver class, and the type maps of the Oracle and SQL Server subclasses, which need no
 * connection.
 */
package br.com.jalvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.jalvitia.dao.DAOFactory;
import br.com.jalvitia.dao.DatabaseOracle;
import br.com.jalvitia.dao.DatabaseSQLServer;
import br.com.jalvitia.dao.table.Field;
import br.com.jalvitia.dao.table.Procedure;
import br.com.jalvitia.dao.table.Table;
import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * Reads a schema as FrmPrincipal and FrmUpdate do: getDatabase with the driver of
 * daogenerate.property, loadSchemas, loadDatabase and loadProcedures.
 */
public class ADatabaseTest {

    /**
     * Matches the database name, not the new name, and fails the test with that name when the
     * column is absent, so callers never get null.
     */
    private static Field field(Table table, String name) {
        for (Field f : table.getFields()) {
            if (f.getNameDb().equals(name)) {
                return f;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Same lookup by name for tables, with the same failure when the table is absent.
     */
    private static Table table(List<Table> tables, String name) {
        for (Table t : tables) {
            if (t.getName().equals(name)) {
                return t;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Recreates the schema from the script first, then calls loadSchemas before loadDatabase and
     * checks that escola is listed before loading it.
     */
    private static ADatabase read(String driver, String url, String script) throws Exception {
        Banco.script(url, script);
        ADatabase db = ADatabase.getDatabase(Banco.USER, Banco.PASS, driver, url);
        db.loadSchemas();
        assertTrue(db.getSchemas().contains("escola"));
        db.loadDatabase("escola");
        return db;
    }

    @Test
    public void leSchemaPostgreSql() throws Exception {
        ADatabase db = read(Banco.PG_DRIVER, Banco.PG_URL, "escola-postgres.sql");
        assertEquals(DAOFactory.POSTGRESQL, db.getTypeDao());
        assertEquals(2, db.getTables().size());
        Table aluno = table(db.getTables(), "aluno");
        Table curso = table(db.getTables(), "curso");
        Field mat = field(aluno, "mat_aluno");
        // mat_aluno is both the key and a generated id, while the foreign key below must be
        // neither.
        assertTrue(mat.isPk() && mat.isGenerateId());
        Field fk = field(aluno, "cod_curso");
        assertTrue(fk.isFk() && !fk.isPk() && !fk.isGenerateId());
        // assertSame requires the very Table object held in getTables, and the link also runs back
        // through getReferenciadoPor.
        assertSame(curso, fk.getTableReference());
        assertTrue(curso.getReferenciadoPor().contains(aluno));
        assertEquals("int", fk.getTipo());
        assertEquals("long", field(aluno, "documento").getTipo());
        assertEquals("float", field(aluno, "media").getTipo());
        assertEquals("double", field(aluno, "nota").getTipo());
        assertEquals("String", field(aluno, "nome").getTipo());
        // Both are date columns, but the date maps to java.util.Date and the timestamp maps to
        // java.sql.Timestamp.
        assertEquals("java.util.Date", field(aluno, "nascimento").getTipo());
        assertEquals("java.sql.Timestamp", field(aluno, "atualizado").getTipo());
        assertEquals("byte[]", field(aluno, "foto").getTipo());

        // Only the first procedure is checked; its second parameter keeps its database name and
        // maps to int.
        Procedure matricular = db.loadProcedures("escola").get(0);
        assertEquals("matricular", matricular.getName());
        assertEquals(2, matricular.getParameters().size());
        assertEquals("String", matricular.getParameters().get(0).getTipo());
        assertEquals("p_curso", matricular.getParameters().get(1).getNameDb());
        assertEquals("int", matricular.getParameters().get(1).getTipo());
    }

    @Test
    public void leSchemaMySql() throws Exception {
        ADatabase db = read(Banco.MY_DRIVER, Banco.MY_URL, "escola-mysql.sql");
        assertEquals(DAOFactory.MYSQL, db.getTypeDao());
        Table aluno = table(db.getTables(), "aluno");
        assertTrue(field(aluno, "mat_aluno").isPk());
        Field fk = field(aluno, "cod_curso");
        assertTrue(fk.isFk());
        assertSame(table(db.getTables(), "curso"), fk.getTableReference());
        assertEquals("long", field(aluno, "documento").getTipo());
        assertEquals("java.util.Date", field(aluno, "nascimento").getTipo());
        assertEquals("boolean", field(aluno, "ativo").getTipo());
        // The same foto column maps to Object here, though getJavaType still maps VARBINARY to
        // byte[].
        assertEquals("Object", field(aluno, "foto").getTipo());
        assertEquals("byte[]", db.getJavaType(0, Types.VARBINARY));

        // The function is not offered (getProceduresReturnsFunctions=false): the procedure is.
        List<Procedure> procedures = db.loadProcedures("escola");
        assertEquals(1, procedures.size());
        assertEquals("renomear_curso", procedures.get(0).getName());
        assertEquals("p_curso", procedures.get(0).getParameters().get(0).getNameDb());

        // The generated method runs the procedure.
        for (Table t : db.getTables()) {
            // The package decides the output path br/com/sptest that is compiled just below.
            t.setPackages("br.com.sptest");
        }
        GenerateCrudGWT gc = new GenerateCrudGWT();
        gc.setTables(db.getTables());
        gc.setProcedures(procedures);
        // Writes only the stored-procedure class, which the next line compiles from generateFiles.
        gc.createClassStoreProcedure();
        Class<?> sp = Banco.compile(Arrays.asList(new File("generateFiles/java/servidor/src/br/com/sptest/dao/StoreProcedureSP.java")))
                .loadClass("br.com.sptest.dao.StoreProcedureSP");
        DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.MYSQL, Banco.MY_URL, Banco.USER, Banco.PASS);
        Statement st = factory.create().createStatement();
        st.execute("INSERT INTO escola.curso (nome) VALUES ('Fisica')");
        // The generated class takes the factory in its constructor; 1 is the code of the course
        // inserted just above, and Quimica is its new name.
        sp.getMethod("renomear_curso", int.class, String.class).invoke(sp.getConstructor(DAOFactory.class).newInstance(factory), 1, "Quimica");
        // Only the first row is read, so the check relies on the script leaving curso with just
        // the inserted row.
        ResultSet rs = st.executeQuery("SELECT nome FROM escola.curso");
        assertTrue(rs.next());
        assertEquals("Quimica", rs.getString(1));
        // Closing the factory closes the connection behind st as well.
        factory.close();
    }

    @Test
    public void conexaoRecusada() throws Exception {
        // A wrong password still yields an object; the login only fails once loadSchemas connects.
        ADatabase db = ADatabase.getDatabase(Banco.USER, "senha errada", Banco.PG_DRIVER, Banco.PG_URL);
        try {
            db.loadSchemas();
            fail();
        } catch (java.sql.SQLException e) {
            // The message must mention the password, so the failure is the login and not some
            // other SQL error.
            assertTrue(e.getMessage().contains("password"));
        }
        // An unknown driver class makes getDatabase return null rather than throw.
        assertNull(ADatabase.getDatabase(Banco.USER, Banco.PASS, "driver.Inexistente", Banco.PG_URL));
    }

    @Test
    public void tiposOracleESqlServer() {
        ADatabase oracle = new DatabaseOracle();
        assertEquals(DAOFactory.ORACLE, oracle.getTypeDao());
        // For Oracle, DECIMAL depends on the first argument: 0 gives int and 2 gives double.
        assertEquals("int", oracle.getJavaType(0, Types.DECIMAL));
        assertEquals("double", oracle.getJavaType(2, Types.DECIMAL));
        assertEquals("String", oracle.getJavaType(0, Types.TINYINT));
        // Unlike PostgreSQL, where the timestamp column gave java.sql.Timestamp, Oracle maps
        // TIMESTAMP to java.util.Date.
        assertEquals("java.util.Date", oracle.getJavaType(0, Types.TIMESTAMP));
        assertEquals("byte[]", oracle.getJavaType(0, Types.BLOB));
        assertEquals("Object", oracle.getJavaType(0, Types.OTHER));
        ADatabase sqlServer = new DatabaseSQLServer();
        assertEquals(DAOFactory.SQLSERVER, sqlServer.getTypeDao());
        assertEquals("long", sqlServer.getJavaType(0, Types.BIGINT));
        assertEquals("java.util.Date", sqlServer.getJavaType(0, Types.TIMESTAMP));
        assertEquals("boolean", sqlServer.getJavaType(0, Types.BIT));
        // In both subclasses, a type with no mapping falls back to Object.
        assertEquals("Object", sqlServer.getJavaType(0, Types.OTHER));
    }
}
