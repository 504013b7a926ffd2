/*
 * Passes the featured-first reply to the server fragment. On success it logs the request content
 * and hands the result to ServerFragment2.instance.showFeatured. When that static instance is null
 * the result is dropped, and a failed reply does nothing.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.ServerFragment2;
import com.velnenia.model.DataRequest;
import com.velnenia.model.FeaturedFirst;
import com.velnenia.utils.LogUtil;

class FeaturedFirstCallback extends NetworkActivity.RequestCallback<FeaturedFirst> {

    final DataRequest request;
    private final NewMainActivity mainActivity;

    FeaturedFirstCallback(NewMainActivity activity, DataRequest request) {
        activity.super();
        this.request = request;
        mainActivity = activity;
    }

    @Override
    public void onResult(FeaturedFirst value, boolean isSuccess) throws Exception {
        if (isSuccess) {
            LogUtil.debugWithTag("客户端: ", "getopFeatureFirst=" + request.content);
            if (ServerFragment2.instance != null) {
                ServerFragment2.instance.showFeatured(value);
            }
        }
    }

}
