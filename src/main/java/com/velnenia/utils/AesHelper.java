package com.velnenia.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存的密码加密：AES，密钥为 20 号序列的 MD5，Base64 保存
 */
public class AesHelper {

	private static Cipher cipher(int mode) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(AppUtil.getSerialByType(20).getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(md.digest(), "AES"));
		return cipher;
	}

	public static String encryptToBase64(String value) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decryptFromBase64(String value) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
	}
}
