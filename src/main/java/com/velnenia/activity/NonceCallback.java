/*
 * Handles the nonce reply during login. On success it decrypts the nonce with RsaUtils, using a
 * private key built by concatenating three helper results. It stores the plain nonce as "nonce" in
 * the "user" preferences, where LoginResponseCallback reads it. It then calls activity.login with
 * the trimmed account and password. A failed reply ends the flow with no message.
 */
package com.velnenia.activity;

import android.widget.EditText;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Nonce;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.RsaUtils;
import com.velnenia.utils.ToastUtil2;

class NonceCallback extends NetworkActivity.RequestCallback<Nonce> {
   final NewLoginActivity activity;

   NonceCallback(NewLoginActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onResult(Nonce nonce, boolean success) throws Exception {
      if(success) {
         String encryptedNonce = nonce.getNonce();
         // The decryption key is assembled from three parts
         StringBuilder keyBuilder = (new StringBuilder()).append(AppUtil.getPrivateKey(this.activity.context)).append(PreferenceUtils.getPrivateKey(this.activity.context));
         String lastKeyPart = ToastUtil2.getPrivateKey(this.activity.context);
         // The parts are joined in a fixed order: AppUtil, then PreferenceUtils, then ToastUtil2.
         // Changing the order changes the key.
         String privateKey = keyBuilder.append(lastKeyPart).toString();
         LogUtil.debugWithTag("LoginTrace", "解密前的随机字符串nance:：" + encryptedNonce);

         // A decryption failure is only logged with the server message. Any nonce stored earlier
         // stays in place.
         try {
            String decryptedNonce = RsaUtils.decryptWithPrivateKey(encryptedNonce, privateKey);
            LogUtil.debugWithTag("LoginTrace", "解密后的随机字符串nance:：");
            PreferenceUtils.putString(this.activity, "user", "nonce", decryptedNonce);
         } catch (Exception e) {
            LogUtil.debugWithTag("LoginTrace", nonce.getMsg());
         }

         EditText accountInput = this.activity.accountInput;
         String account = accountInput.getText().toString().trim();
         EditText passwordInput = this.activity.passwordInput;
         String password = passwordInput.getText().toString().trim();
         // Login runs whether or not decryption succeeded.
         this.activity.login(account, password);
      }

   }
}
