package com.evledex.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Mode 0 is MODE_PRIVATE. One static lock covers every node and key, so all reads and writes from
 * this class run one at a time.
 */
public class PrefsStore {

    // 所有操作都锁定此对象，以免发生线程冲突
    private static final Object lock = new Object();

    public static String getString(Context context, String node, String key, String value) {
        SharedPreferences perf = context.getSharedPreferences(node, 0);
        synchronized (lock) {
            return perf.getString(key, value);
        }
    }

    public static void putLong(Context context, String node, String key, long value) {
        SharedPreferences perf = context.getSharedPreferences(node, 0);
        synchronized (lock) {
            SharedPreferences.Editor editor = perf.edit();
            editor.putLong(key, value);
            // commit() writes to disk synchronously on the calling thread. Its boolean result is
            // ignored, so a failed write goes unreported.
            editor.commit();
        }
    }

    public static long getLong(Context context, String node, String key, long value) {
        SharedPreferences perf = context.getSharedPreferences(node, 0);
        synchronized (lock) {
            return perf.getLong(key, value);
        }
    }

    public static void putBoolean(Context context, String node, String key, boolean value) {
        SharedPreferences perf = context.getSharedPreferences(node, 0);
        synchronized (lock) {
            SharedPreferences.Editor editor = perf.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public static boolean getBoolean(Context context, String node, String key, boolean value) {
        SharedPreferences perf = context.getSharedPreferences(node, 0);
        synchronized (lock) {
            return perf.getBoolean(key, value);
        }
    }
}
