/*
 * Routes the user from the public business screen based on the virtual network reply. A non-empty
 * short number opens VirtualNewActivity with the group's details. An empty short number or a
 * failed request opens VirtualActivity instead. The public screen stays open beneath the new one.
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtil;

class VirtualServiceCallback2 extends NetworkActivity.RequestCallback<VirtualNewService> {
    final BusinessPublicActivity activity;

    VirtualServiceCallback2(BusinessPublicActivity self) {
        self.super();
        activity = self;
    }

    @Override
    public void onResult(VirtualNewService result,
            boolean succeeded) throws Exception {
        if (succeeded) {
            // An empty short number, "", skips the detail screen and goes to VirtualActivity.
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
                // String.valueOf makes is_white a String extra, so the receiving screen reads it
                // with a string getter.
                virtualIntent.putExtra("is_white",
                        String.valueOf(result.getIs_white()));
                virtualIntent.putExtra("validcount", result.getValidcount());
                // flag is "0" here, while code and serialid are passed as empty strings.
                virtualIntent.putExtra("flag", "0");
                virtualIntent.putExtra("code", "");
                virtualIntent.putExtra("serialid", "");

                // The vpmn name is logged just before starting the detail screen.
                LogUtil.debugWithTag("输出内容为", ("<<<<<<<<" + result.getVpmn_name()));
                activity.startActivity(virtualIntent);
            } else {
                Intent intent2 = new Intent(activity, VirtualActivity.class);
                intent2.putExtra("code", "");
                intent2.putExtra("serialid", "");
                activity.startActivity(intent2);
            }
        } else {
            // When the request fails, VirtualActivity opens with empty code and serialid, the same
            // as for an empty short number.
            Intent intent2 = new Intent(activity, VirtualActivity.class);
            intent2.putExtra("code", "");
            intent2.putExtra("serialid", "");
            activity.startActivity(intent2);
        }
    }
}
