/*
 * Finishes SafeNumDelayActivity with a result when the delay succeeds; otherwise toasts the
 * message unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil2;

class SafeNumDelayCallback extends NetworkActivity.RequestCallback<Base> {
    final SafeNumDelayActivity activity;

    SafeNumDelayCallback(SafeNumDelayActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(Base data, boolean isHint) throws Exception {
        if(isHint) {
            // -1 is the value of Activity.RESULT_OK, so the caller receives a successful result.
            this.activity.setResult(-1);
            this.activity.finish();
        } else if(data.getRemindType() == null || !"1".equals(data.getRemindType())) {
            ToastUtil2.showToast(this.activity, "" + data.getMsg());
        }

    }
}
