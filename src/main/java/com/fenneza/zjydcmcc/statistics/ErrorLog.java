package com.fenneza.zjydcmcc.statistics;

import android.util.Log;

/** Info and error output of the statistics module. */
public final class ErrorLog {

    private static final String TAG = "zjydcmcc";

    private ErrorLog() {
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
