package com.velnenia.utils;

/**
 * 请求签名 vcode 的加密：AES，密钥为 40 号序列（AppUtil.getSerialByType(40)）
 */
public class CryptoUtil {

	public static String encrypt(String plain) throws Exception {
		String serial = AppUtil.getSerialByType(40);
		if (plain == null || serial.length() == 0) {
			throw new IllegalStateException("no vcode key");
		}
		return AppUtil.encryptNumber(plain, serial);
	}
}
