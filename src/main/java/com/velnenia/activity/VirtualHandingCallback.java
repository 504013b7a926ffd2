/*
 * Routes the user from the business handling screen based on the virtual network reply. A
 * non-empty short number opens VirtualNewActivity with the group's details. An empty short number
 * or a failed request opens VirtualActivity instead. The current activity is not finished, so back
 * returns to it.
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtil;

class VirtualHandingCallback extends NetworkActivity.RequestCallback<VirtualNewService> {
    final BusinesshandingActivity activity;

    VirtualHandingCallback(BusinesshandingActivity self) {
        self.super();
        activity = self;
    }

    @Override
    public void onResult(VirtualNewService result,
            boolean succeeded) throws Exception {
        if (succeeded) {
            // Only a non-empty short number opens the detail screen; "" takes the else branch.
            if (!result.getShort_no().equals("")) {
                Intent virtualIntent = new Intent(activity,
                        VirtualNewActivity.class);
                virtualIntent.putExtra("short_no", result.getShort_no());
                virtualIntent.putExtra("Vpmn_id", result.getVpmn_id());
                virtualIntent.putExtra("vpmn_name", result.getVpmn_name());
                virtualIntent.putExtra("billid", result.getBillid());
                virtualIntent.putExtra("rent_time", result.getRent_time());
                virtualIntent.putExtra("fee", result.getFee());
                virtualIntent.putExtra("city_no", result.getCity_no());
                // is_white goes through String.valueOf, so the receiver always reads it as a
                // String extra whatever type the getter returns.
                virtualIntent.putExtra("is_white",
                        String.valueOf(result.getIs_white()));
                virtualIntent.putExtra("validcount", result.getValidcount());
                // On this path flag is "0", and code and serialid are empty strings.
                virtualIntent.putExtra("flag", "0");
                virtualIntent.putExtra("code", "");
                virtualIntent.putExtra("serialid", "");
                // The vpmn name is logged before the detail screen starts.
                LogUtil.debugWithTag("输出内容为", ("<<<<<<<<" + result.getVpmn_name()));
                activity.startActivity(virtualIntent);
            } else {
                Intent intent2 = new Intent(activity, VirtualActivity.class);
                intent2.putExtra("code", "");
                intent2.putExtra("serialid", "");
                activity.startActivity(intent2);
            }
        } else {
            // A failed request takes the same path as an empty short number, again with empty code
            // and serialid.
            Intent intent2 = new Intent(activity, VirtualActivity.class);
            intent2.putExtra("code", "");
            intent2.putExtra("serialid", "");
            activity.startActivity(intent2);
        }
    }
}
