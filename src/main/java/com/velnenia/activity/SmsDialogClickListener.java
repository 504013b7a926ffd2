/*
 * Handles the SMS-code dialog buttons on the login screen. The close button only closes
 * loadingDialog.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.AppUtil;
import com.velnenia.utils.SmsCodeDialog;
import com.example.businesshall.R;

class SmsDialogClickListener implements SmsCodeDialog.OnSendClickListener {
   final NewLoginActivity activity;

   SmsDialogClickListener(NewLoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onButtonClick(View view) {
      switch(view.getId()) {
      case R.id.btn_close:
         this.activity.loadingDialog.dismiss();
         break;
      case R.id.btn_send:
         // The send button passes a fixed number and a fixed text to AppUtil.sendSms, then starts
         // the dialog's countdown.
         AppUtil.sendSms(this.activity, "10086", null, "2010");
         this.activity.loadingDialog.startCountDown();
      }

   }
}
