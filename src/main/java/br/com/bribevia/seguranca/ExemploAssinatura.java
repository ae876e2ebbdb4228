package br.com.bribevia.seguranca;

import java.io.File;
import java.security.PrivateKey;
import java.security.PublicKey;

public class ExemploAssinatura {

    /**
     * gera uma assinatura com chave certificada e a verifica
     */
    public static void main(String[] args) {
        System.out.println("Assinando");
        String txt = "String a ser encriptada";

        /**
         * Aqui abaixo passamos o nome do arquivo, o alias cadastrado no arquivo
         * de certificado e a senha do arquivo de certificado.
         */
        try {
            // Keystore path, alias and password are fixed for this example and must exist for it
            // to run.
            File cert = new File("C:/backup/certificado/tomcat.jks");
            String alias = "tomcat";
            String pwd = "SENHA_DO_KEYSTORE";
            PrivateKey privateKey = EasyCertDigital.getPrivateKeyFromFile(cert, alias, pwd);
            PublicKey publicKey = EasyCertDigital.getPublicKeyFromFile(cert, alias, pwd);
            // txt.getBytes() uses the platform charset, and signing and verifying must see the
            // same bytes.
            byte[] txtAssinado = EasyCertDigital.createSignature(privateKey, txt.getBytes());
            System.out.println(EasyCertDigital.txt2Hexa(txtAssinado));
            // Checks the signature against the public key of the same alias; any change to the
            // text or signature gives false.
            if (EasyCertDigital.verifySignature(publicKey, txt.getBytes(), txtAssinado)) {
                System.out.println("Assinatura OK! ");
            } else {
                System.out.println("Assinatura NOT OK!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
