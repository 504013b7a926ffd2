/*
 * Handles the reply to a request made from VirtualBanliActivity. On success with a reply, it opens
 * VirtualDetailActivity with the group name, the short number and flag "1", then toasts the
 * reply's message. On failure it toasts the message unless the remind type is "1".
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.VirtualService;
import com.velnenia.utils.ToastUtil2;

class VirtualBanliResultCallback extends NetworkActivity.RequestCallback<VirtualService> {
    final VirtualBanliActivity activity;

    VirtualBanliResultCallback(VirtualBanliActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(VirtualService vs, boolean success) throws Exception {
        if (success) {
            if (vs != null) {
                Intent intent = new Intent(activity, VirtualDetailActivity.class);
                String vpmn_name = vs.getVpmn_name();
                String short_no = vs.getShort_no();
                intent.putExtra("vpmn_name", vpmn_name);
                intent.putExtra("short_no", short_no);
                intent.putExtra("flag", "1");
                activity.startActivity(intent);
                ToastUtil2.showToast(activity.context, vs.getMsg(), true);
            }
        } else if (vs.getRemindType() == null || !"1".equals(vs.getRemindType())) {
            // Prefixing an empty string turns a null message into the text "null" instead of
            // passing null to the toast.
            ToastUtil2.showToast(activity, "" + vs.getMsg());
        }
    }
}
