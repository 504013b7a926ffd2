/*
 * A raw-typed request callback for PwdActivity whose onResult is empty, so replies cause no action
 * in this class.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;

class VoidCallback extends NetworkActivity.RequestCallback {
    final PwdActivity activity;

    VoidCallback(PwdActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(Object data, boolean isHint) throws Exception {
    }
}
