package br.com.jalvitia;

import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * The test databases that .ci/run creates, and a loader for the SQL scripts under src/test/resources.
 */
public class Banco {
    public static final String PG_DRIVER = "org.postgresql.Driver";
    /**
     * With escapeSyntaxCallMode=callIfNoReturn, pgjdbc sends a {call} escape that has no return
     * value as CALL, so procedures run.
     */
    public static final String PG_URL = "jdbc:postgresql://localhost:5432/symerex?escapeSyntaxCallMode=callIfNoReturn";
    public static final String MY_DRIVER = "com.mysql.cj.jdbc.Driver";
    /**
     * databaseTerm=SCHEMA makes MySQL databases appear as schemas, which loadSchemas needs. The
     * URL names no database, so scripts qualify every name.
     */
    public static final String MY_URL = "jdbc:mysql://localhost:3306/?databaseTerm=SCHEMA&getProceduresReturnsFunctions=false";
    public static final String USER = "symerex";
    public static final String PASS = "symerex";

    /** Runs each statement of the script (separated by a semicolon at the end of a line). */
    public static void script(String driverUrl, String resource) throws Exception {
        String sql;
        // A missing resource yields a null stream, and readAllBytes then fails with
        // NullPointerException.
        try (InputStream is = Banco.class.getResourceAsStream("/" + resource)) {
            sql = new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (Connection con = DriverManager.getConnection(driverUrl, USER, PASS);
             Statement st = con.createStatement()) {
            // A statement ends at a semicolon followed only by whitespace up to a newline. A
            // procedure body must keep its inner semicolons off line ends, or it is cut there.
            for (String s : sql.split(";\\s*\\n")) {
                if (s.trim().length() > 0) {
                    st.execute(s);
                }
            }
        }
    }

    /** A generated file as the generator writes it (ISO-8859-1). */
    public static String read(Path p) throws Exception {
        return new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1);
    }

    /** Compiles generated Java against the project's classes and loads it. */
    public static ClassLoader compile(List<File> java) throws Exception {
        Path classes = Files.createTempDirectory("gerado");
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        StringWriter errors = new StringWriter();
        // -proc:none skips annotation processors on the classpath. The encoding matches the
        // ISO-8859-1 the generator writes.
        boolean ok = javac.getTask(errors, null, null, Arrays.asList("-d", classes.toString(), "-proc:none",
                "-encoding", "ISO-8859-1", "-cp", System.getProperty("java.class.path")), null,
                javac.getStandardFileManager(null, null, null).getJavaFileObjectsFromFiles(java)).call();
        if (!ok) {
            throw new AssertionError(errors.toString());
        }
        // Banco's loader is the parent, so generated classes share project types such as
        // DAOFactory and ObjectDAO, and the tests' casts to them work.
        return new URLClassLoader(new URL[] {classes.toUri().toURL()}, Banco.class.getClassLoader());
    }

    /** Deletes a generated folder with all it holds. */
    public static void delete(Path p) throws Exception {
        // A missing path is a no-op. Reverse order deletes children before their folders.
        if (Files.exists(p)) {
            try (Stream<Path> s = Files.walk(p)) {
                s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }
}
