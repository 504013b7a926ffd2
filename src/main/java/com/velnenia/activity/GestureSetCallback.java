/*
 * Handles the reply to saving the gesture security setting. On success it closes
 * GestureSecurityCreateActivity and shows a success toast; otherwise it shows the server message.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil2;

class GestureSetCallback extends NetworkActivity.RequestCallback<Base> {
  final GestureSecurityCreateActivity activity;
  GestureSetCallback(GestureSecurityCreateActivity activity){
    activity.super();
    this.activity=activity;
  }
  @Override
  public void onResult(Base item, boolean ret) throws Exception {
    if(ret){
      // finish is called before the toast, and the toast still uses the activity as its context.
      activity.finish();
      ToastUtil2.showToast(activity,"设置成功");
    }else if (item.getRemindType() == null || !"1".equals(item.getRemindType())) {
      ToastUtil2.showToast(activity, item.getMsg() + "");
    }
  }
}
