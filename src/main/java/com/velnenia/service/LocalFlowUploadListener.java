package com.velnenia.service;

import com.velnenia.login.ResponseHandler;
import com.velnenia.utils.LogUtil;

class LocalFlowUploadListener extends ResponseHandler {

    final LocalFlowService service;

    LocalFlowUploadListener(LocalFlowService service) {
        this.service = service;
    }

    /**
     * Updates lastUploadTime on success. The log prints lastTrafficTime, not the new upload time.
     */
    @Override
    public void onSuccess(String result) {
        LogUtil.debugWithTag("客户端", "上传时间：" + "2222222" + String.valueOf(service.lastTrafficTime) + "服务端返回：" + result);
        /* 最后上传时间 */
        service.lastUploadTime = System.currentTimeMillis();
    }
}
