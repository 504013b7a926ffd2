/*
 * Merges JSON objects key by key, and builds one string from a name and a value as two
 * length-prefixed encoded parts.
 */
package com.alipay.sdk.j;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class f {
	public f() {
	}

	/**
	 * Copies srcJson's keys first and then tempJson's, so on a duplicate key the tempJson value
	 * wins. A null argument is skipped. On a JSONException the error goes to g.a, and the keys
	 * copied so far are returned.
	 */
	public static JSONObject a(JSONObject srcJson, JSONObject tempJson) {
		JSONObject result = new JSONObject();

		try {
			JSONObject[] sources = new JSONObject[] { srcJson, tempJson };
			int count = sources.length;

			for (int index = 0; index < count;) {
				JSONObject item = sources[index];
				if (item != null) {
					Iterator iterator = item.keys();

					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						result.put(key, item.get(key));
					}
				}
				++index;
			}
		} catch (JSONException e) {
			g.a(e);
		}

		return result;
	}

	// Each part is prefixed with its length as 8 hex digits.
	public static String a(String name, String value) {
		String encodedName = com.alipay.sdk.c.d_2.a(name, com.alipay.sdk.a.a_2.b);
		String encodedValue = com.alipay.sdk.c.e.a(name, value);
		// Each length is the encoded string's character count in uppercase hex, so a 26-character
		// part gets the prefix 0000001A.
		return String
				.format(Locale.getDefault(), "%08X%s%08X%s", new Object[] {
						Integer.valueOf(encodedName.length()), encodedName,
						Integer.valueOf(encodedValue.length()), encodedValue });
	}
}
