/*
 * Handles the check reply for VirtualActivity. On success with a reply, it opens
 * VirtualBanliActivity with the reply's group name, group id and record list. It also passes the
 * phone given to the constructor and the activity's verifyCode and serialId. On failure it toasts
 * the reply's message unless the remind type is "1".
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.VirtualService;
import com.velnenia.utils.ToastUtil2;

import java.io.Serializable;
import java.util.List;

class VirtualCheckResultCallback extends NetworkActivity.RequestCallback<VirtualService> {
    final VirtualActivity activity;
    final String phoneNumber;

    VirtualCheckResultCallback(VirtualActivity activity, String phone) {
        activity.super();
        this.activity = activity;
        this.phoneNumber = phone;
    }

    @Override
    public void onResult(VirtualService vs, boolean success) throws Exception {
        if (success) {
            if (vs != null) {
                Intent intent = new Intent(activity, VirtualBanliActivity.class);
                List<VirtualService.VirtualNetRecordItem> list = vs.getList();
                String vpmn_name = vs.getVpmn_name();
                String vpmn_id = vs.getVpmn_id();
                intent.putExtra("vpmn_name", vpmn_name);
                intent.putExtra("vpmn_id", vpmn_id);
                // The cast selects the Serializable overload of putExtra, so the list object and
                // its items must be serializable to travel in the intent.
                intent.putExtra("list", (Serializable) list);
                intent.putExtra("vpmn_phone", phoneNumber);
                intent.putExtra("code", activity.verifyCode);
                intent.putExtra("serialid", activity.serialId);
                activity.startActivity(intent);
            }
        } else if (vs.getRemindType() == null || !"1".equals(vs.getRemindType())) {
            ToastUtil2.showToast(activity, "" + vs.getMsg());
        }
    }
}
