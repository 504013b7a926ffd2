package com.jalnovia.zjchinamobile.uitl;

/**
 * Alipay's synchronous pay answer "resultStatus={9000};memo={...};result={...}" split into its
 * parts; 9000 means paid.
 */
public class ZFBResult {

	public String resultStatus;
	public String result;
	public String memo;

	public ZFBResult(String rawResult) {
		if (rawResult == null || rawResult.length() == 0) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = value(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = value(part, "result");
			} else if (part.startsWith("memo")) {
				memo = value(part, "memo");
			}
		}
	}

	private static String value(String part, String key) {
		String prefix = key + "={";
		return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
	}
}
