package com.velnenia.utils;

import java.security.MessageDigest;

/**
 * 摘要工具：MD5 小写十六进制
 */
public class CryptoUtils {

	public static String hash(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return AppUtil.bytesToHex(md.digest(s.getBytes("UTF-8"))).toLowerCase();
		} catch (Exception e) {
			return "";
		}
	}

	/** 缓存文件名：地址的摘要 */
	public static String encrypt(String url) {
		return hash(url);
	}

	/** 按号码区分的配置文件后缀 */
	public static String getKeySuffix(String account) {
		return account == null || account.length() == 0 ? "" : hash(account);
	}
}
