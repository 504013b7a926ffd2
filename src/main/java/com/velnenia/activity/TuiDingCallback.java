/*
 * Reports the result of an unsubscribe request in MyBusinessActivity. Status "0" and status "2"
 * each show a toast and call retryPendingRequests. Any other status on a successful reply does
 * nothing.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.TuiDingService;
import com.velnenia.utils.ToastUtil2;

class TuiDingCallback extends NetworkActivity.RequestCallback<TuiDingService> {
   final MyBusinessActivity activity;

   TuiDingCallback(MyBusinessActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onResult(TuiDingService service, boolean success) throws Exception {
      if(success) {
         if("0".equals(service.getStatus())) {
            // The text means "unsubscribed successfully".
            ToastUtil2.showToast(this.activity.context, "退订成功");
            this.activity.retryPendingRequests();
         } else if("2".equals(service.getStatus())) {
            // The text means "unsubscribing". It takes the same follow-up as status "0".
            ToastUtil2.showToast(this.activity.context, "退订中");
            this.activity.retryPendingRequests();
         }
      } else if(service.getRemindType() == null || !"1".equals(service.getRemindType())) {
         ToastUtil2.showToast(this.activity, service.getMsg() + "");
      }

   }
}
