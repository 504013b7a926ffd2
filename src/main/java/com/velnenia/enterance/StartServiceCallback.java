/*
 * Shows the star-level response on the Me tab and caches the request body under "starlevel" in
 * "newmaindata". The cache write happens only when the Me fragment exists, so a response arriving
 * without it is neither shown nor stored.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.MeFragment;
import com.velnenia.model.DataRequest;
import com.velnenia.model.StartService;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class StartServiceCallback extends NetworkActivity.RequestCallback<StartService> {

    final NewMainActivity activity;
    final DataRequest request;

    StartServiceCallback(NewMainActivity activity,DataRequest request){
        activity.super();
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResult(StartService rt, boolean isSuccess) throws Exception {
        if (isSuccess) {
            if (MeFragment.instance != null) {
                MeFragment.instance.showStars(rt);
                // The stored value is request.content, the body that was sent, not the response.
                PreferenceUtils.putString(activity,
                        "newmaindata", "starlevel",
                        request.content);
            }
        } else {
            LogUtil.debug("" + rt.getMsg());
        }
    }
}
