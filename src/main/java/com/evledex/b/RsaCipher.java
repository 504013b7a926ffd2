package com.evledex.b;

import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import codec.ByteDecoder;
import codec.ByteEncoder;

import org.bouncycastle.util.encoders.Base64;

public class RsaCipher { 
	
	/**
	 * publicKey is Base64 of an X.509 SubjectPublicKeyInfo. The whole plaintext goes into one
	 * doFinal, so it must fit a single RSA block for the key size. The text is encoded with the
	 * platform default charset.
	 */
	public static String encryptRsa(String encryted, String publicKey) throws Exception {
		byte[] pbkey = Base64.decode(publicKey);
	
		X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(pbkey);

		java.security.KeyFactory keyFactory = java.security.KeyFactory
				.getInstance("RSA");
		java.security.PublicKey key=keyFactory.generatePublic(x509EncodedKeySpec);
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte result[] = cipher.doFinal(encryted.getBytes());
		String s = new ByteEncoder().encode(result);
		return s;
	}
	
	/**
	 * 解码
	 * @param encryptedStr  要解码的密文串
	 * @param privateKey    密钥
	 * @return              原文
	 * @throws Exception
	 * 
	 */
	public static String decryptRsa(String encryptedStr, String privateKey) throws Exception {
		// privateKey is Base64 of a PKCS#8 key. encryptedStr must be the ByteEncoder form that
		// encryptRsa produces, not Base64. Decoding uses the default charset, so it must match the
		// encrypting side.
		byte[] pbkey = Base64.decode(privateKey);
		
		PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(pbkey);
		java.security.KeyFactory keyFactory = java.security.KeyFactory.getInstance("RSA");
		java.security.PrivateKey key = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] encryteds = new ByteDecoder().decode(encryptedStr);
		byte result[] = cipher.doFinal(encryteds);
		return new String(result);
	}
}
