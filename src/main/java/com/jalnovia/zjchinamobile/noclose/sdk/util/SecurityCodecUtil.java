package com.jalnovia.zjchinamobile.noclose.sdk.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import android.util.Base64;

/**
 * The pay envelope's codecs: DES (ECB, PKCS5 padding, key = first 8 bytes of the key text) with
 * Base64 text, and SHA1withRSA signatures in Base64 over UTF-8 text with Base64 PKCS#8 / X.509
 * keys.
 */
public class SecurityCodecUtil {

	private static final String CHARSET = "utf-8";

	private static Cipher desCipher(int mode, String key) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, factory.generateSecret(new DESKeySpec(key.getBytes(CHARSET))));
		return cipher;
	}

	public static String encryptDESC(String data, String key, String charset) throws Exception {
		byte[] out = desCipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(charset));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decryptDESC(String data, String key) throws Exception {
		byte[] out = desCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
		return new String(out, CHARSET);
	}

	public static String sign_SHA1WithRSA(String data, String privateKey) throws Exception {
		PrivateKey key = KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		signature.update(data.getBytes(CHARSET));
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	public static boolean signVerify_SHA1WithRSA(String data, String publicKey, String sign) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(key);
		signature.update(data.getBytes(CHARSET));
		return signature.verify(Base64.decode(sign, Base64.DEFAULT));
	}
}
