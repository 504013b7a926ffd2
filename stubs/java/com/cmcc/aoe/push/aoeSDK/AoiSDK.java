// Stand-in for China Mobile AOE push SDK's AoiSDK (not served): registers nowhere, so no push arrives.
package com.cmcc.aoe.push.aoeSDK;

import android.content.Context;

public class AoiSDK {
    private AoiCallback callback;

    public int init(Context context, String appId, AoiCallback callback) {
        this.callback = callback;
        return 0;
    }

    public void appStatistics(String type, String key) {
    }
}
