/*
 * Receives the advert-list response. Success logs the request body it was built with and passes
 * the result to handleAdvertList, while failure only logs the server message.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.utils.LogUtil;

class AdvertCallback extends NetworkActivity.RequestCallback<NewAdvertCommon> {

    final NewMainActivity activity;
    final DataRequest request;

    AdvertCallback(NewMainActivity activity, DataRequest request){
        activity.super();
        this.activity = activity;
        // The request is kept so its content can be logged on success.
        this.request = request;
    }

    @Override
    public void onResult(NewAdvertCommon rt, boolean isSuccess) throws Exception {
        if (isSuccess) {
            LogUtil.debugWithTag("客户端: ", "getSpAdvert="+ request.content);
            activity.handleAdvertList(rt);
        } else {
            LogUtil.debugWithTag("客户端: ", "getSpAdvert error返回=" + rt.getMsg());
        }
    }

}
