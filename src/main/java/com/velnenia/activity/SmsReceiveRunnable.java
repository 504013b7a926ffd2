/*
 * Puts a received SMS code into the password field, closes the loading dialog if it exists, and
 * starts login with activity.preLogin for the trimmed account.
 */
package com.velnenia.activity;

import android.widget.EditText;

class SmsReceiveRunnable implements Runnable {
   final NewLoginActivity activity;
   final String smsCode;

   SmsReceiveRunnable(NewLoginActivity activity, String smsCode) {
      this.activity = activity;
      this.smsCode = smsCode;
   }

   @Override
   public void run() {
      // It sets text on views, so Android requires it to run on the main thread.
      EditText passwordInput = this.activity.passwordInput;
      String code = this.smsCode;
      passwordInput.setText(code);
      // The dialog may never have been created, which is why it is checked for null before
      // closing.
      if(this.activity.loadingDialog != null) {
         System.out.println("sms receive dismiss");
         this.activity.loadingDialog.dismiss();
      }

      EditText accountInput = this.activity.accountInput;
      String account = accountInput.getText().toString().trim();
      this.activity.preLogin(account);
   }
}
