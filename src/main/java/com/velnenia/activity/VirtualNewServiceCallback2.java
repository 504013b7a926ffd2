package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtil;

/**
 * Sends the user on after the virtual network query. A non-empty short number opens
 * VirtualNewActivity with the returned details. An empty one, or a failed request, opens
 * VirtualActivity.
 */
class VirtualNewServiceCallback2 extends NetworkActivity.RequestCallback<VirtualNewService> {
    private final BusinesshandingActivity activity;

    VirtualNewServiceCallback2(BusinesshandingActivity activity)
    {
        // RequestCallback is an inner class of NetworkActivity, so this activity has to be
        // supplied as its enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(VirtualNewService res, boolean success) throws Exception
    {
        if (success) {

            // getShort_no() must not be null here, or equals throws before either screen opens.
            if (!res.getShort_no().equals("")) {
                Intent intent = new Intent(activity, VirtualNewActivity.class);

                intent.putExtra("short_no", res.getShort_no());
                intent.putExtra("Vpmn_id", res.getVpmn_id());
                intent.putExtra("vpmn_name", res.getVpmn_name());
                intent.putExtra("billid", res.getBillid());
                intent.putExtra("rent_time", res.getRent_time());
                intent.putExtra("fee", res.getFee());
                intent.putExtra("city_no", res.getCity_no());
                // is_white is sent as a String, so the receiving screen has to read it with
                // getStringExtra.
                intent.putExtra("is_white", String.valueOf(res.getIs_white()));
                intent.putExtra("validcount", res.getValidcount());
                intent.putExtra("flag", "0");
                intent.putExtra("code", "");
                intent.putExtra("serialid", "");
                LogUtil.debugWithTag("输出内容为", "<<<<<<<<" + res.getVpmn_name());
                activity.startActivity(intent);
            }
            else {
                Intent intent = new Intent(activity, VirtualActivity.class);


                intent.putExtra("code", "");
                intent.putExtra("serialid", "");
                activity.startActivity(intent);
            }
        }
        else {
            // A failed request opens the same screen, with the same empty code and serialid, as an
            // empty short number.
            Intent intent = new Intent(activity, VirtualActivity.class);


            intent.putExtra("code", "");
            intent.putExtra("serialid", "");
            activity.startActivity(intent);

        }
    }
}
