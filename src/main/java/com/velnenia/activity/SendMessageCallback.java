/*
 * Sets MsgSettingActivity's notification toggle from the server's answer. If the request fails, it
 * uses the value saved for the current account in the "sendMessage" preferences. The toggle view
 * is switched to match notifyEnabled in both cases.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.SendMessage;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;

class SendMessageCallback extends NetworkActivity.RequestCallback<SendMessage> {
   final MsgSettingActivity activity;

   SendMessageCallback(MsgSettingActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onResult(SendMessage message, boolean success) throws Exception {
      if(success) {
         // Only "0" turns notifications off. Any other value, including null, counts as on.
         if("0".equals(message.getNotify())) {
            this.activity.notifyEnabled = false;
         } else {
            this.activity.notifyEnabled = true;
         }

         if(this.activity.notifyEnabled) {
            this.activity.messageToggle.setToggleOn();
         } else {
            this.activity.messageToggle.setToggleOff();
         }
      } else {
         if(message.getRemindType() == null || !"1".equals(message.getRemindType())) {
            ToastUtil2.showToast(this.activity, message.getMsg() + "");
         }

         // Fall back to the locally stored setting for this account
         this.activity.notifyEnabled = PreferenceUtils.getBoolean(this.activity.context, "sendMessage", this.activity.account, true);
         if(this.activity.notifyEnabled) {
            this.activity.messageToggle.setToggleOn();
         } else {
            this.activity.messageToggle.setToggleOff();
         }
      }

   }
}
