package com.velnenia.sms;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

/**
 * 读取短信收件箱中最新的一条
 */
public class SmsReader {
	private final Activity activity;
	private final Uri uri;

	public SmsReader(Activity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	public SmsMessage readLatest() {
		Cursor c = activity.getContentResolver().query(uri, new String[] { "_id", "address", "body" }, null, null, "date desc");
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() ? new SmsMessage(c.getString(0), c.getString(1), c.getString(2)) : null;
		} finally {
			c.close();
		}
	}
}
