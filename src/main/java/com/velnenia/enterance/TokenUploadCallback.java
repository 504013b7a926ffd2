/*
 * Callback for a token upload. onStart, onSuccess, onError, onComplete and onNoNetwork have empty
 * bodies, and onResult only writes one verbose log line whatever value or isSuccess it receives,
 * so no outcome changes app state here.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.MainInfo;
import com.velnenia.utils.LogUtil;

class TokenUploadCallback extends NetworkActivity.RequestCallback<MainInfo> {

    private final NewMainActivity mainActivity;

    TokenUploadCallback(NewMainActivity activity) {
        activity.super();
        mainActivity = activity;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onResult(MainInfo value, boolean isSuccess) throws Exception {
        LogUtil.verboseWithTag("AOE", "token上传成功");
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNoNetwork() {

    }
}
