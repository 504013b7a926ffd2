// Stand-in for China Mobile AOE push SDK's AoiSDK (not served): init hands the app a token and keeps its callback;
// the stand-in host service AOEService delivers a message to the callback kept last.
package com.cmcc.aoe.push.aoeSDK;

import android.content.Context;

import java.util.UUID;

public class AoiSDK {
    private static AoiCallback callback;
    private static String token;

    public int init(Context context, String appId, AoiCallback callback) {
        synchronized (AoiSDK.class) {
            AoiSDK.callback = callback;
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
        }
        callback.onInit(0, token);
        return 0;
    }

    public void appStatistics(String type, String key) {
    }

    /** Hands a pushed message to the app's callback; false when no app registered. */
    public static synchronized boolean deliver(byte[] data) {
        if (callback == null) {
            return false;
        }
        callback.onNotifyData(0, data);
        return true;
    }
}
