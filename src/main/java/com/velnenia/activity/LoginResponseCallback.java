/*
 * Processes the login reply given to onLog. The response text is parsed into LoginWifiResult. If
 * NetworkActivity.isResultOk accepts it, the callback writes the session, the account, the
 * password, the city id, the net age, the check-box choices, and the decrypted random code and
 * skey to the "user" preferences. It then closes the loading dialog and tracks a success event.
 * Otherwise it tracks a failure event with the server message and shows that message in a toast.
 * Any exception along the way is logged and shown as a fixed failure toast.
 */
package com.velnenia.activity;

import android.content.Context;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.ApplicationEx;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.LoginWifiResult;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

class LoginResponseCallback implements com.chinamobile.flow.callback.LogListener {
   final NewLoginActivity activity;

   LoginResponseCallback(NewLoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onLog(String request, String responseContent) {
      try {
         LogUtil.info("Login.responsecontent=" + responseContent);
         // The reply is parsed before the status check so the failure branch can read getMsg.
         // Malformed JSON makes Gson throw, which lands in the outer catch.
         LoginWifiResult result = (new GsonBuilder()).create().fromJson(responseContent, LoginWifiResult.class);
         if(NetworkActivity.isResultOk(responseContent)) {
            AppDataHolder.pendingCount = 1;
            String session = result.getSession();
            PreferenceUtils.putString(this.activity, "user", "session", session);
            PreferenceUtils.putInt(this.activity.context, "user", "bsession", 1);
            // The account and password are read from the input fields when the reply arrives and
            // are trimmed. The account is stored under both "account" and "userName".
            String account = this.activity.accountInput.getText().toString().trim();
            String password = this.activity.passwordInput.getText().toString().trim();
            PreferenceUtils.putString(this.activity, "user", "account", account);
            PreferenceUtils.putString(this.activity, "user", "userName", account);
            PreferenceUtils.putString(this.activity, "user", "userPwd", password);
            ApplicationEx.instance.resetComponentManager();
            String cityId = result.getCityid();
            // A missing or empty city id is stored as "0", so a successful login always writes
            // some value under "cityid".
            if(cityId == null || cityId.length() == 0) {
               cityId = "0";
            }

            LogUtil.debug("Login.cityid=" + cityId);
            PreferenceUtils.putString(this.activity.context, "user", "cityid", cityId);

            try {
               String netAge = result.getNetAge();
               PreferenceUtils.putString(this.activity.context, "user", "netAge", netAge);
               LogUtil.debugWithTag("LoginTrace", "网龄1：" + netAge);
            } catch (Exception e) {
               PreferenceUtils.putString(this.activity.context, "user", "netAge", "");
               LogUtil.debugWithTag("LoginTrace", "网龄2：");
            }

            // "remember_pass1" and "auto_login1" follow the check boxes. "remember_pass" and
            // "auto_login" are set to true further down whatever the boxes show.
            if(this.activity.rememberPassBox.isChecked()) {
               PreferenceUtils.putBoolean(this.activity, "user", "remember_pass1", true);
               LogUtil.debugWithTag("记住密码", "记住密码");
            } else {
               PreferenceUtils.putBoolean(this.activity, "user", "remember_pass1", false);
            }

            if(this.activity.autoLoginBox.isChecked()) {
               PreferenceUtils.putBoolean(this.activity, "user", "auto_login1", true);
               LogUtil.debugWithTag("自动登陆", "自动登陆");
            } else {
               PreferenceUtils.putBoolean(this.activity, "user", "auto_login1", false);
            }

            // Random code and skey arrive encrypted with the stored nonce
            String encryptedRandomCode = result.getRandomcode();
            String encryptedSkey = result.getSkey();
            Context appContext = this.activity.context;
            // Both values are decrypted with the nonce that NonceCallback stored, so that reply
            // must have been handled before this one.
            String nonce = PreferenceUtils.getString(appContext, "user", "nonce", "");
            String randomCode = AppUtil.decryptNumber(encryptedRandomCode, nonce);
            String skey = AppUtil.decryptNumber(encryptedSkey, nonce);
            LogUtil.debugWithTag("LoginTrace", "解密后存储的随机串和seky");
            Context prefsContext = this.activity.context;
            // The key is spelled "rondomcode". Readers must use that exact spelling.
            PreferenceUtils.putString(prefsContext, "user", "rondomcode", randomCode);
            PreferenceUtils.putString(this.activity.context, "user", "skey", skey);
            PreferenceUtils.putBoolean(this.activity, "user", "remember_pass", true);
            PreferenceUtils.putBoolean(this.activity, "user", "auto_login", true);
            AppUtil.saveSysmode(this.activity, result);
            // The application is told about a plugin login only when the launching intent carries
            // "plugin" equal to "1".
            if ("1".equals(this.activity.getIntent().getStringExtra("plugin"))) {
               ApplicationEx.instance.onPluginLogin();
            }
            // The dialog is closed only after every preference above has been written.
            this.activity.dismissDialog();

            // Tracking has its own try block, so a collector failure is only printed and does not
            // reach the failure toast.
            try {
               HashMap successParams = new HashMap();
               successParams.put("WT.si_n", "login");
               successParams.put("WT.si_x", "99");
               com.calnenix.collector.DataCollector.getInstance().trackCustomEvent("/login", "", successParams);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            try {
               HashMap failureParams = new HashMap();
               failureParams.put("WT.si_n", "login");
               failureParams.put("WT.si_x", "-99");
               String errorMessage = result.getMsg();
               // Concatenating with "" turns a null server message into the text "null".
               failureParams.put("WT.errcode", "" + errorMessage);
               com.calnenix.collector.DataCollector.getInstance().trackCustomEvent("/login", "", failureParams);
            } catch (Exception e) {
               e.printStackTrace();
            }

            Context toastContext = this.activity.context;
            String message = result.getMsg();
            ToastUtil2.showToast(toastContext, message + "");
         }
      } catch (Exception e) {
         StringBuilder builder = (new StringBuilder()).append("");
         String errorText = e.toString();
         String logText = builder.append(errorText).toString();
         LogUtil.error(logText);
         // The fixed toast text means "login failed". It replaces the server message for any
         // exception.
         ToastUtil2.showToast(this.activity.context, "登录失败");
      }

   }
}
