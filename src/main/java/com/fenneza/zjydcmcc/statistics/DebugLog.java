package com.fenneza.zjydcmcc.statistics;

import android.util.Log;

/** Debug output of the statistics module. */
public final class DebugLog {

    public static boolean enabled = false;

    private DebugLog() {
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d("zjydcmcc", String.valueOf(msg));
        }
    }
}
