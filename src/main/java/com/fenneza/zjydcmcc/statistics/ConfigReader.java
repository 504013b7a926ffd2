package com.fenneza.zjydcmcc.statistics;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings of the statistics module (prefs "zjydcmcc_config"): report path, upload counter, traffic shadows. */
public final class ConfigReader {

    private static final String PREFS = "zjydcmcc_config";

    private ConfigReader() {
    }

    private static SharedPreferences prefs() {
        Context ctx = AppContext.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getValue(String key, String defaultValue) {
        SharedPreferences p = prefs();
        return p == null ? defaultValue : p.getString(key, defaultValue);
    }

    public static void setValue(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).commit();
        }
    }

    public static long get(String key, long defaultValue) {
        SharedPreferences p = prefs();
        return p == null ? defaultValue : p.getLong(key, defaultValue);
    }

    public static void put(String key, long value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putLong(key, value).commit();
        }
    }

    public static long readLong(String key, long defaultValue) {
        return get(key, defaultValue);
    }

    public static void writeLong(String key, Long value) {
        put(key, value == null ? 0L : value);
    }
}
