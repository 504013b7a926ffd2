/*
 * Handles a VirtualNewActivity reply by toasting its message unless the remind type is "1", taking
 * the same path whether or not the request succeeded.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.ToastUtil2;

class VirtualNewErrorCallback extends NetworkActivity.RequestCallback<VirtualNewService> {
    final VirtualNewActivity activity;

    VirtualNewErrorCallback(VirtualNewActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(VirtualNewService vs, boolean success) throws Exception {
        if (success) {
            // Both branches run the same check, so success alone never suppresses the message;
            // only the remind type decides.
            if (vs.getRemindType() == null || !"1".equals(vs.getRemindType())) {
                ToastUtil2.showToast(activity, "" + vs.getMsg());
            }
        } else if (vs.getRemindType() == null || !"1".equals(vs.getRemindType())) {
            ToastUtil2.showToast(activity, "" + vs.getMsg());
        }
    }
}
