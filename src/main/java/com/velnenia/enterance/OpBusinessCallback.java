/*
 * Passes the op-business reply to the server fragment. On success it logs the request content and
 * hands the result to ServerFragment2.instance.showOpBusiness. A null static instance drops the
 * result, and a failed reply does nothing.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.ServerFragment2;
import com.velnenia.model.DataRequest;
import com.velnenia.model.OpBusiness;
import com.velnenia.utils.LogUtil;

class OpBusinessCallback extends NetworkActivity.RequestCallback<OpBusiness> {

    private final NewMainActivity mainActivity;
    final DataRequest request;

    OpBusinessCallback(NewMainActivity activity, DataRequest request) {
        activity.super();
        mainActivity = activity;
        this.request = request;
    }

    @Override
    public void onResult(OpBusiness value, boolean isSuccess) throws Exception {
        if (isSuccess) {
            LogUtil.debugWithTag("客户端: ", "getOpBusiness=" + request.content);
            if (ServerFragment2.instance != null) {
                ServerFragment2.instance.showOpBusiness(value);
            }
        }
    }

}
