// Stand-in for China Mobile AOE push SDK's AoiCallback (not served).
package com.cmcc.aoe.push.aoeSDK;

public interface AoiCallback {
    void onInit(int result, String token);

    void onUnregister(int result);

    void onPostData(int result, byte[] data);

    void onNotifyData(int result, byte[] data);

    void onSetPushState(int result);

    void onSetTags(int result);
}
