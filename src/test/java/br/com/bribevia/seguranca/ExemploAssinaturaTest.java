/*
 * Generates an RSA keystore with the JDK keytool and runs ExemploAssinatura's main in a separate
 * JVM, which must print a good signature. It then checks that EasyCertDigital rejects a signature
 * over changed data. Everything is written under a temporary directory, which is removed at the
 * end.
 */
package br.com.bribevia.seguranca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import org.junit.Test;

public class ExemploAssinaturaTest {

    private static final String SENHA = "SENHA_DO_KEYSTORE";

    /**
     * Merges stderr into stdout and reads all output before waiting, so the child cannot block on
     * a full pipe. A non-zero exit code fails the test, with that output as the message.
     */
    private static String executa(Path dir, String... comando) throws Exception {
        Process p = new ProcessBuilder(comando).directory(dir.toFile()).redirectErrorStream(true).start();
        String saida = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(saida, 0, p.waitFor());
        return saida;
    }

    @Test
    public void exemploAssinaEVerifica() throws Exception {
        Path dir = Files.createTempDirectory("assinatura");
        String bin = System.getProperty("java.home") + "/bin/";
        try {
            // The path is resolved against the temporary directory, which is also the working
            // directory of both child processes, so a relative form of this path names the same
            // file for each.
            File cert = dir.resolve("C:/backup/certificado/tomcat.jks").toFile();
            cert.getParentFile().mkdirs();
            executa(dir, bin + "keytool", "-genkeypair", "-keyalg", "RSA", "-alias", "tomcat", "-dname", "CN=Teste",
                    "-keystore", cert.getPath(), "-storepass", SENHA, "-keypass", SENHA);

            String saida = executa(dir, bin + "java", "-cp", System.getProperty("java.class.path"), ExemploAssinatura.class.getName());
            assertTrue(saida, saida.contains("Assinatura OK!"));

            byte[] assinado = EasyCertDigital.createSignature(EasyCertDigital.getPrivateKeyFromFile(cert, "tomcat", SENHA), "texto".getBytes());
            // The signature was made over texto, so verifying it against texto! must fail, which
            // shows verification depends on the data.
            assertFalse(EasyCertDigital.verifySignature(EasyCertDigital.getPublicKeyFromFile(cert, "tomcat", SENHA), "texto!".getBytes(), assinado));
        } finally {
            try (Stream<Path> s = Files.walk(dir)) {
                // Reverse order deletes children before the directories that hold them.
                s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
