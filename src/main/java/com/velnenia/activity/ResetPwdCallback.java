/*
 * Handles the reset password reply. It turns off NetworkActivity.sAutoLoginEnabled for any reply.
 * On success it toasts and closes the activity; on failure it toasts the message unless remindType
 * is "1". The other overrides only call the base class.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.model.DataRequest;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.ToastUtil2;

class ResetPwdCallback extends NetworkActivity.RequestCallback<Base> {
    final ResetPwdActivity activity;
    final DataRequest request;

    ResetPwdCallback(ResetPwdActivity activity, DataRequest request) {
        activity.super();
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResult(Base data, boolean isHint) throws Exception {
        // The flag is cleared before isHint is checked, so a failed reset also disables it.
        NetworkActivity.sAutoLoginEnabled = false;
        // Logs the request's content field, not the reply.
        LogUtil.debugWithTag("cmwap return", this.request.content);
        if(isHint) {
            ToastUtil2.showToast(this.activity.context, "密码修改成功！");
            this.activity.finish();
        } else if(data.getRemindType() == null || !"1".equals(data.getRemindType())) {
            ToastUtil2.showToast(this.activity, "" + data.getMsg());
        }

    }
    @Override
    public void onNoNetwork() {
        super.onNoNetwork();
    }
    @Override
    public void onError(Throwable t) {
        super.onError(t);
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }
}
