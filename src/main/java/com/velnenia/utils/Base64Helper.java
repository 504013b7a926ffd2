package com.velnenia.utils;

import android.util.Base64;

public class Base64Helper {

	public static String decode(String text) {
		// Both directions use the platform default charset for the string bytes.
		return new String(Base64.decode(text.getBytes(), Base64.DEFAULT));
	}

	public static String encode(String text) {
		// DEFAULT wraps output at 76 characters and ends it with a newline.
		return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
	}
}
