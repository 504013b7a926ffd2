/*
 * Applies a confirmed change of the notification setting. On success it flips notifyEnabled and
 * the toggle, then saves the new value under the account in the "sendMessage" preferences, where
 * SendMessageCallback reads it.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.SendMessage;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;

class SendMessageToggleCallback extends NetworkActivity.RequestCallback<SendMessage> {
   final MsgSettingActivity activity;

   SendMessageToggleCallback(MsgSettingActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onResult(SendMessage message, boolean success) throws Exception {
      if(success) {
         // The flip is based on the local state only. On success the reply content is not read.
         if(this.activity.notifyEnabled) {
            this.activity.messageToggle.setToggleOff();
            this.activity.notifyEnabled = false;
         } else {
            this.activity.notifyEnabled = true;
            this.activity.messageToggle.setToggleOn();
         }

         PreferenceUtils.putBoolean(this.activity.context, "sendMessage", this.activity.account, this.activity.notifyEnabled);
      } else if(message.getRemindType() == null || !"1".equals(message.getRemindType())) {
         ToastUtil2.showToast(this.activity, message.getMsg() + "");
      }

   }
}
