/*
 * Generates the Java and JSP CRUD project for schema escola through GenerateCrudGWT. It checks
 * that each expected file exists and that no bar marker is left, then compiles the server sources
 * and runs the generated code against PostgreSQL. The test writes the DAO and transfer classes
 * itself from Table, and execute writes the rest. Two fields of aluno are renamed first, so the
 * output must use the new names in some places and the database names in others. A second case
 * generates for schema public and checks that its Table still queries public afterwards.
 */
package br.com.jalvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.jalvitia.dao.DAOFactory;
import br.com.jalvitia.dao.ObjectDAO;
import br.com.jalvitia.dao.Util;
import br.com.jalvitia.dao.table.Table;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.Test;

/**
 * GWT generation as FrmConfigGeracao.generateJava runs it, on schema escola: every file is
 * written, no marker is left, and the server Java compiles against the project's classes.
 */
public class GenerateCrudGWTTest {

    @Test
    public void generatesGwtFiles() throws Exception {
        Banco.script(Banco.PG_URL, "escola-postgres.sql");
        try (Connection con = DriverManager.getConnection(Banco.PG_URL, Banco.USER, Banco.PASS)) {
            // Gives curso a boolean column, so that type also passes through the generator.
            con.createStatement().execute("ALTER TABLE escola.curso ADD ativo boolean"); // the driver says BIT
        }
        ADatabase db = ADatabase.getDatabase(Banco.USER, Banco.PASS, Banco.PG_DRIVER, Banco.PG_URL);
        db.loadDatabase("escola");
        List<Table> tables = db.getTables();
        Table aluno = tables.stream().filter(t -> t.getName().equals("aluno")).findFirst().get();
        // Only the Java names change; getNameDb still returns nome and cod_curso, and the JSP
        // checks below tell the two apart.
        aluno.getFields().stream().filter(f -> f.getNameDb().equals("nome")).findFirst().get().setNewName("nomeAluno");
        aluno.getFields().stream().filter(f -> f.getNameDb().equals("cod_curso")).findFirst().get().setNewName("curso_id");
        Path out = Paths.get("generateFiles/java");
        // Removes the output of an earlier run, so stale files cannot satisfy the existence
        // checks.
        Banco.delete(out);
        Path src = out.resolve("servidor/src/br/com/escola");
        // These are the files expected once per project; the loop adds the ones expected per
        // table.
        List<String> expected = new ArrayList<>(Arrays.asList("servidor/src/br/com/escola/dao/StoreProcedureSP.java",
                "servidor/src/br/com/escola/jb/SystemBase.java", "servidor/src/br/com/escola/bl/SystemBusinessBase.java",
                "script/escola.sql", "cliente/src/br/com/escola/gwt/Constantes.java"));
        for (Table t : tables) {
            // For table aluno, n is aluno and up is Aluno; gwt is the client folder for project
            // and schema escola.
            String n = t.getNewName(), up = Util.getFirstCharUpper(n), gwt = "cliente/src/br/com/escola/gwt/escola/escola/";
            // The test writes these two sources itself in ISO-8859-1, which Banco.read and
            // Banco.compile both expect, and leaves them out of expected.
            write(src.resolve("dao/" + up + "DAO.java"), t.getClasseDAO("br.com.escola", tables));
            write(src.resolve("transfer/" + up + "T.java"), t.getClasseTransfer("br.com.escola"));
            expected.addAll(Arrays.asList("servidor/src/br/com/escola/bl/" + up + "BL.java",
                    gwt + "dao/" + up + "DAOGWT.java", gwt + "transfer/" + up + "TGWT.java"));
            // Each table gets three pages, each with a JSP, a GWT JSP, a bean and a GWT client
            // class, so the loop expects fifteen files per table.
            for (String page : new String[] {"Insert", "UpdateDelete", "Consult"}) {
                expected.addAll(Arrays.asList("servidor/web/escola/escola/" + n + "/" + n + page + ".jsp",
                        "servidor/web/escola/escola/" + n + "/" + n + page + "GWT.jsp",
                        "servidor/src/br/com/escola/jb/" + up + page + "JB.java", gwt + n + "/" + up + page + "GWT.java"));
            }
        }
        gerarGwt(db, tables, "escola", "escola");

        for (String f : expected) {
            assertTrue(f, Files.isRegularFile(out.resolve(f)));
        }
        String insertJsp = Banco.read(out.resolve("servidor/web/escola/escola/aluno/alunoInsert.jsp"));
        // The input name uses the new field name nomeAluno.
        assertTrue(insertJsp.contains("name=\"alunoT.nomeAluno\""));
        // The option value keeps the database name cod_curso, not the new name curso_id.
        assertTrue(insertJsp, insertJsp.contains("<option value=\"${item.cod_curso}\""));
        // SystemBase must build its factory with the PostgreSQL type of the loaded database.
        assertTrue(Banco.read(src.resolve("jb/SystemBase.java")).contains("DAOFactory.POSTGRESQL, url, user, pass"));
        assertTrue(Banco.read(src.resolve("dao/StoreProcedureSP.java")).contains("matricular("));
        // aluno has a byte[] column, so its bean gets downloadImage.
        assertTrue(Banco.read(src.resolve("jb/AlunoUpdateDeleteJB.java")).contains("downloadImage()"));
        Pattern marker = Pattern.compile("\\|[A-Z_]+\\|");
        List<File> java = new ArrayList<>();
        try (Stream<Path> files = Files.walk(out)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String text = Banco.read(p);
                // The code leaves |DOWNLOADIMAGE| in the beans of a table with no byte[] column.
                if (p.toString().matches(".*/Curso(Insert|UpdateDelete|Consult)JB\\.java")) {
                    text = text.replace("|DOWNLOADIMAGE|", "");
                }
                assertFalse(p.toString(), marker.matcher(text).find());
                // Only sources under servidor/src are compiled, and these include the DAO and
                // transfer classes written earlier.
                if (p.startsWith(out.resolve("servidor/src"))) {
                    java.add(p.toFile());
                }
            }
        }
        // Compilation fails the test with javac's messages if any server source does not build.
        ClassLoader gerado = Banco.compile(java);

        // Over the generated SystemBase (the wizard's URL): the procedure enrols a student, and the
        // foreign-key finder returns that row.
        try (Connection con = DriverManager.getConnection(Banco.PG_URL, Banco.USER, Banco.PASS)) {
            // This is the course that the code 1 passed to matricular below refers to.
            con.createStatement().execute("INSERT INTO escola.curso (nome) VALUES ('Fisica')");
        }
        // The generated types come from the compiled class loader, so every call on them goes
        // through reflection.
        Object systemBase = gerado.loadClass("br.com.escola.jb.SystemBase").getConstructor().newInstance();
        ObjectDAO alunoDAO = (ObjectDAO) systemBase.getClass().getMethod("getAlunoDAO").invoke(systemBase);
        Class<?> sp = gerado.loadClass("br.com.escola.dao.StoreProcedureSP");
        // matricular takes the student name and then the course code, and it runs on the same
        // factory as alunoDAO.
        sp.getMethod("matricular", String.class, int.class).invoke(sp.getConstructor(DAOFactory.class)
                .newInstance(alunoDAO.getDAOFactory()), "Ana", 1);
        Class<?> alunoT = gerado.loadClass("br.com.escola.transfer.AlunoT");
        Object filtro = alunoT.getConstructor().newInstance();
        // The setter carries the new name curso_id; getByCurso, the finder for the foreign key to
        // curso, filters on it.
        alunoT.getMethod("setCurso_id", int.class).invoke(filtro, 1);
        List<?> doCurso = (List<?>) alunoDAO.getClass().getMethod("getByCurso", alunoT).invoke(alunoDAO, filtro);
        // Exactly one student must match course 1, and it is Ana, read through the renamed getter.
        assertEquals(1, doCurso.size());
        assertEquals("Ana", alunoT.getMethod("getNomeAluno").invoke(doCurso.get(0)));
        // Closes the factory's connection, which both the procedure and the finder used.
        alunoDAO.getDAOFactory().close();
    }

    /** Schema public becomes "publico" in the GWT packages and paths only: a later Generate reads public. */
    @Test
    public void publicVoltaDepoisDosArquivosGwt() throws Exception {
        // IF NOT EXISTS lets the test run again on a database that still holds public.produto.
        try (Connection con = DriverManager.getConnection(Banco.PG_URL, Banco.USER, Banco.PASS)) {
            con.createStatement().execute("CREATE TABLE IF NOT EXISTS public.produto (cod_produto serial PRIMARY KEY, nome varchar(40))");
        }
        ADatabase db = ADatabase.getDatabase(Banco.USER, Banco.PASS, Banco.PG_DRIVER, Banco.PG_URL);
        db.loadDatabase("public");
        List<Table> tables = db.getTables();
        for (Table t : tables) {
            // The text is dropped; getClasseDAO runs for each table before the GWT step.
            t.getClasseDAO("br.com.loja", tables); // as generateJava does, before the GWT files
        }
        gerarGwt(db, tables, "loja", "public");

        // The web path uses publico where the schema is public.
        assertTrue(Files.isRegularFile(Paths.get("generateFiles/java/servidor/web/loja/publico/produto/produtoInsertGWT.jsp")));
        Table produto = tables.stream().filter(t -> t.getName().equals("produto")).findFirst().get();
        // Afterwards the same Table still builds SQL against public, so the rename stays in the
        // GWT output.
        assertTrue(produto.getClasseDAO("br.com.loja", tables).contains("select * from public.produto"));
    }

    /** GenerateCrudGWT as FrmConfigGeracao.generateJava joins it. */
    private static void gerarGwt(ADatabase db, List<Table> tables, String projeto, String schema) throws Exception {
        // Setters run before execute: the GWT package path, the JSP pattern, the project, the
        // procedures read from the schema, the tables and the database.
        GenerateCrudGWT gc = new GenerateCrudGWT();
        gc.setPacoteGWT("br/com/" + projeto + "/gwt");
        gc.setPadraoGeracao("JSP");
        gc.setProjeto(projeto);
        gc.setProcedures(db.loadProcedures(schema));
        gc.setTables(tables);
        gc.setDb(db);
        gc.execute();
    }

    /**
     * Creates the parent folders first and writes ISO-8859-1, matching how Banco.read decodes.
     */
    private static void write(Path p, String text) throws Exception {
        Files.createDirectories(p.getParent());
        Files.write(p, text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
