/*
 * Keeps the auto-login and remember-password check boxes of the login screen consistent, and
 * reports each click on the auto-login box to two event trackers.
 */
package com.velnenia.activity;

import android.widget.CompoundButton;

import com.chinaMobile.MobileAgent;

class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
   final NewLoginActivity activity;

   AutoLoginCheckListener(NewLoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean checked) {
      // Auto login needs a remembered password
      if(checked && !this.activity.rememberPassBox.isChecked()) {
         // Ticking auto-login also ticks remember-password. Unticking auto-login leaves
         // remember-password as it is.
         this.activity.rememberPassBox.setChecked(true);
      }

      c.a.a.f.a(this.activity, "cb_auto_login", null, "click", 1);

      // A failure in the MobileAgent call is only printed, so the check-box change still takes
      // effect.
      try {
         MobileAgent.onEvent(this.activity.context, "cb_auto_login");
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
