/*
 * Signs and checks byte buffers with SHA-256 and keys read from a keystore file. Each key getter
 * reopens and loads the file through getKeyStore. createSignature and verifySignature choose the
 * signature algorithm from the key, and txt2Hexa turns the result into hex text.
 */
package br.com.bribevia.seguranca;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Digital signatures with the keys of a certificate kept in a keystore file.
 */
public class EasyCertDigital {

	/**
	 * Loads the file as a keystore of the platform's default type, unlocked with pwd; the stream
	 * is closed even when loading fails.
	 */
	private static KeyStore getKeyStore(File cert, String pwd) throws Exception {
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		InputStream is = new FileInputStream(cert);
		try {
			ks.load(is, pwd.toCharArray());
		} finally {
			is.close();
		}
		return ks;
	}

	public static PrivateKey getPrivateKeyFromFile(File cert, String alias, String pwd) throws Exception {
		// The same password unlocks both the keystore and the key entry under the alias.
		return (PrivateKey) getKeyStore(cert, pwd).getKey(alias, pwd.toCharArray());
	}

	public static PublicKey getPublicKeyFromFile(File cert, String alias, String pwd) throws Exception {
		return getKeyStore(cert, pwd).getCertificate(alias).getPublicKey();
	}

	/**
	 * SHA256 with the key's own algorithm (RSA, DSA or EC).
	 */
	private static Signature getSignature(String keyAlgorithm) throws Exception {
		// For example, an RSA key gives SHA256withRSA and an EC key gives SHA256withECDSA.
		return Signature.getInstance("SHA256with" + ("EC".equals(keyAlgorithm) ? "ECDSA" : keyAlgorithm));
	}

	public static byte[] createSignature(PrivateKey key, byte[] buffer) throws Exception {
		Signature sig = getSignature(key.getAlgorithm());
		sig.initSign(key);
		sig.update(buffer);
		return sig.sign();
	}

	public static boolean verifySignature(PublicKey key, byte[] buffer, byte[] signed) throws Exception {
		Signature sig = getSignature(key.getAlgorithm());
		sig.initVerify(key);
		sig.update(buffer);
		return sig.verify(signed);
	}

	public static String txt2Hexa(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff stops sign extension, so the byte -1 prints as ff; every byte
			// becomes exactly two lowercase digits.
			sb.append(String.format("%02x", bytes[i] & 0xff));
		}
		return sb.toString();
	}
}
