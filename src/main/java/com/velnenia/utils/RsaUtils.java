/*
 * Encrypts a string with an RSA public key and decrypts it with the matching private key, both
 * supplied as Base64 text. Ciphertext passes through ByteCodec's encoder on the way out and its
 * decoder on the way in, so decryptWithPrivateKey expects text in the form encryptWithPublicKey
 * produces.
 */
package com.velnenia.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.util.encoders.Base64;

/**
 * Rsa算法加密
 * 
 */
public class RsaUtils {

	/**
	 * 采用公钥对字符串进行RSA加密
	 * 
	 * @param params
	 *            明文
	 * @param publicKey
	 *            Base64 编码的公钥
	 * @return 编码后的密文
	 */

	public static String encryptWithPublicKey(String params, String publicKey) throws Exception {
		byte[] keyBytes = Base64.decode(publicKey);
		// The public key must be X.509 SubjectPublicKeyInfo bytes; the private key below must be
		// PKCS#8.
		X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey pubKey = keyFactory.generatePublic(spec);
		// A bare RSA transformation leaves mode and padding to the provider default.
		Cipher cipher1 = Cipher.getInstance("RSA");
		cipher1.init(Cipher.ENCRYPT_MODE, pubKey);
		// One doFinal call, so the plaintext bytes must fit in a single RSA block for the key
		// size; getBytes uses the platform default charset, as does new String in the decrypt.
		byte[] encryptedBytes1 = cipher1.doFinal(params.getBytes());
		String encryptedString1 = new ByteCodec.ByteEncoder().encode(encryptedBytes1);
		return encryptedString1;
	}

	/**
	 * 将RSA加密后的字符串采用私钥解密
	 * 
	 * @param encryptedParams
	 *            编码后的密文
	 * @param privateKey
	 *            Base64 编码的私钥
	 * @return 明文
	 */

	public static String decryptWithPrivateKey(String encryptedParams, String privateKey) throws Exception {
		byte[] keyBytes = Base64.decode(privateKey);
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey priKey = keyFactory.generatePrivate(spec);
		Cipher cipher1 = Cipher.getInstance("RSA");
		cipher1.init(Cipher.DECRYPT_MODE, priKey);
		byte[] decryptedBytes1 = cipher1.doFinal(new ByteCodec.ByteDecoder().decode(encryptedParams));
		String decryptedString1 = new String(decryptedBytes1);
		return decryptedString1;
	}

}
