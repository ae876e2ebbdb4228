/*
 * Loads escola from PostgreSQL and turns curso's first column into a String key and its third
 * column into a second key. It then runs GenerateCrudDotNet into generateFiles/csharp and checks
 * the master page, business classes, sitemap and six pages per table by searching for expected
 * text. Each file written is then scanned for a leftover uppercase marker between bars, and the
 * folder is deleted before and after the run. A second case builds a Table by hand to check a
 * two-column key and a time column.
 */
package br.com.jalvitia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.jalvitia.dao.Util;
import br.com.jalvitia.dao.table.Field;
import br.com.jalvitia.dao.table.Table;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.Test;

/** Dot Net generation as FrmConfigGeracao.generateDotNet runs it, on schema escola. */
public class GenerateCrudDotNetTest {

    @Test
    public void generatesDotNetFiles() throws Exception {
        Banco.script(Banco.PG_URL, "escola-postgres.sql");
        ADatabase db = ADatabase.getDatabase(Banco.USER, Banco.PASS, Banco.PG_DRIVER, Banco.PG_URL);
        db.loadDatabase("escola");
        List<Table> tables = db.getTables();
        for (Table t : tables) {
            if (t.getName().equals("curso")) {
                t.getFields().get(0).setTipo("String"); // cod_curso as a text key, as a user may set it
                t.getFields().get(2).setPk(true); // and criado, a date, as a second key column
            }
            // The returned text is dropped; these calls are made for each table before execute, as
            // generateDotNet makes them.
            t.getClasseDAODotNet("", tables);
            t.getClasseTransferDotNet("");
        }
        Path out = Paths.get("generateFiles/csharp");
        // Removes the output of an earlier run, so stale files cannot satisfy the checks.
        Banco.delete(out);
        GenerateCrudDotNet gc = new GenerateCrudDotNet();
        // Passes no procedures, so the run is made without any.
        gc.setProcedures(null);
        gc.setTables(tables);
        gc.setDb(db);
        gc.execute();

        String sitemap = Banco.read(out.resolve("web.sitemap"));
        assertTrue(Banco.read(out.resolve("LayoutMaster.Master")).contains("LayoutMaster.Master.cs"));
        assertTrue(Banco.read(out.resolve("LayoutMaster.Master.cs")).contains("class LayoutMaster"));
        for (Table t : tables) {
            // For table aluno, n is aluno and up is Aluno; they build every expected path and
            // class name.
            String n = t.getNewName(), up = Util.getFirstCharUpper(n);
            Path dir = out.resolve("aspx/" + n);
            assertTrue(Banco.read(out.resolve("bl/SystemBusinessBase.cs")).contains("get" + up + "DAO()"));
            assertTrue(Banco.read(out.resolve("bl/" + up + "BL.cs")).contains(up + "DAO " + n + "DAO = get" + up + "DAO()"));
            assertTrue(sitemap.contains("~/aspx/" + n + "/Form" + up + "Consult.aspx"));
            for (String page : new String[] {up + "ConsultGWT", up + "InsertGWT", up + "UpdateDeleteGWT",
                    "Form" + up + "Consult", "Form" + up + "Insert", "Form" + up + "UpdateDelete"}) {
                // Each page's markup must name its own code-behind class, and the code-behind must
                // declare that class as a Page subclass.
                assertTrue(Banco.read(dir.resolve(page + ".aspx")).contains("Inherits=\"" + page + "\""));
                assertTrue(Banco.read(dir.resolve(page + ".aspx.cs")).contains("class " + page + " : Page"));
            }
            for (Field f : t.getFields()) {
                String fp = Util.getFirstCharUpper(f.getNewName());
                assertTrue(Banco.read(dir.resolve("Form" + up + "Consult.aspx")).contains("DataField=\"" + fp + "\""));
                // Looks for the field name between backslash-escaped quotes, that is, written
                // inside a C# string literal.
                assertTrue(Banco.read(dir.resolve(up + "ConsultGWT.aspx.cs")).contains("\\\"" + f.getNewName() + "\\\""));
                assertTrue(Banco.read(dir.resolve(up + "UpdateDeleteGWT.aspx.cs")).contains("\"" + fp + "\" }"));
                // Form values are copied into the transfer object, for example alunoT.Nome = for
                // the nome column of aluno.
                assertTrue(Banco.read(dir.resolve("Form" + up + "UpdateDelete.aspx.cs")).contains(n + "T." + fp + " = "));
            }
        }
        // A date, a bigint and a bytea column of aluno.
        for (String page : new String[] {"Insert", "UpdateDelete"}) {
            // On both the insert and the update form, nascimento (a date) must parse with
            // DateTime.Parse and documento (a bigint) with Convert.ToInt64.
            String code = Banco.read(out.resolve("aspx/aluno/FormAluno" + page + ".aspx.cs"));
            assertTrue(code, code.contains("DateTime.Parse(txtNascimento.Text)") && code.contains("Convert.ToInt64(txtDocumento.Text)"));
        }
        String consult = Banco.read(out.resolve("aspx/curso/FormCursoConsult.aspx.cs"));
        // criado, made a key above, is read back from the key array with DateTime.Parse.
        assertTrue(consult, consult.contains("cursoT.Criado = DateTime.Parse(keys[k++]);"));
        Table aluno = tables.stream().filter(t -> t.getName().equals("aluno")).findFirst().get();
        // The bytea column foto becomes a byte[] field in the C# transfer class.
        assertTrue(aluno.getClasseTransferDotNet("").contains("private byte[] foto;"));
        // Matches a leftover template marker: uppercase letters or underscores between two bars,
        // such as |X_Y|.
        Pattern marker = Pattern.compile("\\|[A-Z_]+\\|");
        try (Stream<Path> files = Files.walk(out)) {
            // The cast turns the stream's iterator method into an Iterable for the for loop, while
            // the try closes the walk.
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                assertFalse(p.toString(), marker.matcher(Banco.read(p)).find());
            }
        }
        Banco.delete(out);
    }

    /** A two-column key and a time column in the C# that Table writes. */
    @Test
    public void chaveCompostaEHora() {
        // Both int columns are keys, so the transfer's key string must join them with a comma.
        Field aluno = new Field("mat_aluno", "int"), curso = new Field("cod_curso", "int");
        aluno.setPk(true);
        curso.setPk(true);
        Table t = new Table("matricula");
        t.setFields(new Vector<Field>(Arrays.asList(aluno, curso, new Field("horario", "java.sql.Time"))));
        assertTrue(t.getClasseTransferDotNet("").contains("return Mat_aluno+\",\"+Cod_curso+\"\";"));
        // A java.sql.Time column is read from the data reader as a TimeSpan.
        assertTrue(t.getClasseDAODotNet("", Arrays.asList(t)).contains("Horario = (TimeSpan) dataReader[\"horario\"]"));
    }
}
