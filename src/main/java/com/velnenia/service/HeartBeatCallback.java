package com.velnenia.service;

import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.chinamobile.flow.callback.LogListener;

/**
 * 心跳回调
 */
class HeartBeatCallback implements LogListener {

    final FloatWindowService service;

    HeartBeatCallback(FloatWindowService service) {
        this.service = service;
    }

    /**
     * Each heartbeat log stores normalizedNow() under HeartBeat/LastUploadTime, so the stored
     * value tracks the latest heartbeat.
     */
    @Override
    public void onLog(String strConnectionType, String strResponseData) {
        long currTime = service.normalizedNow();
        PreferenceUtils.putLong(service, "HeartBeat", "LastUploadTime", currTime);
        LogUtil.info("HeartBeat---connectionType=" + strConnectionType + ",strResponseData=" + strResponseData + ",currTime=" + currTime);
    }
}
