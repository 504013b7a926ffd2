/*
 * Picks the screen to open after a lookup in MoreActivities. An empty short_no on success, or any
 * failed reply, opens VirtualActivity with empty "code" and "serialid" extras. A non-empty
 * short_no opens VirtualNewActivity with the reply's fields, "flag" set to "0", and the same empty
 * "code" and "serialid".
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtil;

class VirtualNewServiceCallback extends NetworkActivity.RequestCallback<VirtualNewService> {
   final MoreActivities activity;

   VirtualNewServiceCallback(MoreActivities activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onResult(VirtualNewService service, boolean success) throws Exception {
      if(success) {
         // equals is called on short_no itself, so a null short_no throws NullPointerException
         // instead of choosing a screen.
         if(service.getShort_no().equals("")) {
            Intent virtualIntent = new Intent(this.activity, VirtualActivity.class);
            virtualIntent.putExtra("code", "");
            virtualIntent.putExtra("serialid", "");
            this.activity.startActivity(virtualIntent);
         } else {
            Intent virtualNewIntent = new Intent(this.activity, VirtualNewActivity.class);
            virtualNewIntent.putExtra("short_no", service.getShort_no());
            virtualNewIntent.putExtra("Vpmn_id", service.getVpmn_id());
            virtualNewIntent.putExtra("vpmn_name", service.getVpmn_name());
            virtualNewIntent.putExtra("billid", service.getBillid());
            virtualNewIntent.putExtra("rent_time", service.getRent_time());
            virtualNewIntent.putExtra("fee", service.getFee());
            virtualNewIntent.putExtra("city_no", service.getCity_no());
            // String.valueOf makes this extra a String whatever getIs_white returns, and a null
            // object becomes "null".
            virtualNewIntent.putExtra("is_white", String.valueOf(service.getIs_white()));
            virtualNewIntent.putExtra("validcount", service.getValidcount());
            virtualNewIntent.putExtra("flag", "0");
            virtualNewIntent.putExtra("code", "");
            virtualNewIntent.putExtra("serialid", "");
            LogUtil.debugWithTag("输出内容为", "<<<<<<<<" + service.getVpmn_name());
            this.activity.startActivity(virtualNewIntent);
         }
      } else {
         // A failed reply shows no message and falls back to the same screen as an empty short_no.
         Intent fallbackIntent = new Intent(this.activity, VirtualActivity.class);
         fallbackIntent.putExtra("code", "");
         fallbackIntent.putExtra("serialid", "");
         this.activity.startActivity(fallbackIntent);
      }

   }
}
