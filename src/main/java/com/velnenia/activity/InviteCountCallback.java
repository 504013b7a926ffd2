/*
 * Handles the reply for the remaining invite count in AddressBookNewActivity2. It parses the JSON
 * body with Gson, stores the count and shows the alert text, or toasts the server message.
 */
package com.velnenia.activity;

import com.velnenia.model.Invite;
import com.velnenia.login.ResponseHandler;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.ToastUtil2;
import com.google.gson.Gson;

class InviteCountCallback extends ResponseHandler {
   final AddressBookNewActivity2 activity;
  InviteCountCallback(AddressBookNewActivity2 activity){
    this.activity=activity;
  }
  @Override
  public void onSuccess(String content) {
    LogUtil.debugWithTag("HuoDongActivity", "getHuoDong2-请求得到数据\n" + content);
    Gson gson = new Gson();
    Invite invite = gson.fromJson(content, Invite.class);
    // A result of 0 means success; any other value shows getMsg as a toast.
    if (invite.getResult() == 0) {
      // Integer.valueOf converts validcount into leftCount before showAlertText runs, so the alert
      // sees the new count.
      activity.leftCount=Integer.valueOf(invite.getValidcount());
      activity.showAlertText();
    }else{
      ToastUtil2.showToast(activity.context,invite.getMsg()+"");
    }
  }

  /**
   * The start, failure and finish hooks only delegate to ResponseHandler.
   */
  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onFailure(Throwable error, String content) {
    super.onFailure(error, content);
  }

  @Override
  public void onFinish() {
    super.onFinish();
  }
}
