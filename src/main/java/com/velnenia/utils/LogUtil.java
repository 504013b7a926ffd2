/*
 * Static wrappers over android.util.Log that drop null messages and split long ones into
 * chunkSize-character pieces, each written as a separate entry. Every level except error also
 * requires the enabled switch. debugWithTag and verboseWithTag also skip null or empty tags.
 */
package com.velnenia.utils;

import android.util.Log;

/**
 * Logs,可以打印全部Log
 */
public class LogUtil {

	/**
	 * Log开关
	 */
	public static boolean enabled = false;

	/**
	 * Fixed tag used by the methods that take no tag argument.
	 */
	private static final String TAG = "pym";

	/**
	 * 单条Log的最大长度，超出时按这个长度作分割
	 */
	private static int chunkSize = 1500;

	public static void verbose(String log) {
		if (enabled && log != null) {
			// For a 3200-character message with chunkSize 1500, the loop writes 1500 characters,
			// then 1500 more, and the remaining 200 are written after the loop.
			while (log.length() > chunkSize) {
				Log.v(TAG, log.substring(0, chunkSize));
				log = log.substring(chunkSize);
			}
			Log.v(TAG, log);
		}
	}

	public static void debug(String log) {
		if (enabled && log != null) {
			while (log.length() > chunkSize) {
				Log.d(TAG, log.substring(0, chunkSize));
				log = log.substring(chunkSize);
			}
			Log.d(TAG, log);
		}
	}

	public static void info(String log) {
		if (enabled && log != null) {
			while (log.length() > chunkSize) {
				Log.i(TAG, log.substring(0, chunkSize));
				log = log.substring(chunkSize);
			}
			Log.i(TAG, log);
		}

	}

	public static void infoWithTag(String tag, String log) {
		if (enabled && log != null) {
			while (log.length() > chunkSize) {
				Log.i(tag, log.substring(0, chunkSize));
				log = log.substring(chunkSize);
			}
			Log.i(tag, log);
		}

	}

	public static void warn(String log) {
		if (enabled && log != null) {

			while (log.length() > chunkSize) {
				Log.w(TAG, log.substring(0, chunkSize));
				log = log.substring(chunkSize);
			}
			Log.w(TAG, log);
		}
	}

	public static void error(String log) {
		// Error output ignores the enabled switch, so it is written even when the other levels are
		// silenced.
		if (log != null) {
			while (log.length() > chunkSize) {
				Log.e(TAG, log.substring(0, chunkSize));
				log = log.substring(chunkSize);
			}
			Log.e(TAG, log);
		}
	}

	public static void verboseWithTag(String tag, String log) {
		// The tag "heart" is filtered case-insensitively, so verbose messages under that tag never
		// reach the log.
		if (tag != null && !"heart".equalsIgnoreCase(tag)
				&& tag != null && tag.length() > 0 && enabled && log != null) {
			while (log.length() > chunkSize) {
				Log.v(tag, log.substring(0, chunkSize));
				log = log.substring(chunkSize);
			}
			Log.v(tag, log);
		}
	}

	public static void debugWithTag(String tag, String log) {
		if (tag != null && tag.length() > 0 && enabled && log != null) {
			while (log.length() > chunkSize) {
				Log.d(tag, log.substring(0, chunkSize));
				log = log.substring(chunkSize);
			}
			Log.d(tag, log);
		}
	}

}
