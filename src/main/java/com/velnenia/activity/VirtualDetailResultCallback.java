/*
 * Handles the reply to a request from VirtualDetailActivity. On success with a reply, it shows a
 * fixed success toast and finishes the activity. On failure it toasts the reply's message unless
 * the remind type is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.VirtualService;
import com.velnenia.utils.ToastUtil2;

class VirtualDetailResultCallback extends NetworkActivity.RequestCallback<VirtualService> {
    final VirtualDetailActivity activity;

    VirtualDetailResultCallback(VirtualDetailActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(VirtualService vs, boolean success) throws Exception {
        if (success) {
            if (vs != null) {
                ToastUtil2.showToast(activity.context, "退网成功！");
                activity.finish();
            } else if (vs != null && (vs.getRemindType() == null || !"1".equals(vs.getRemindType()))) {
                ToastUtil2.showToast(activity, "" + vs.getMsg());
            }
        } else if (vs.getRemindType() == null || !"1".equals(vs.getRemindType())) {
            // The toast is skipped only for a remind type of exactly "1"; a missing remind type
            // still shows it.
            ToastUtil2.showToast(activity, "" + vs.getMsg());
        }
    }
}
