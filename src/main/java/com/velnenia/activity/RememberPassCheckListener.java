/*
 * Keeps the remember-password and auto-login check boxes consistent, and reports each click on the
 * remember-password box to two event trackers.
 */
package com.velnenia.activity;

import android.widget.CompoundButton;

import com.chinaMobile.MobileAgent;

class RememberPassCheckListener implements CompoundButton.OnCheckedChangeListener {
   final NewLoginActivity activity;

   RememberPassCheckListener(NewLoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean checked) {
      // Auto login needs a remembered password
      if(!checked && this.activity.autoLoginBox.isChecked()) {
         // Unticking remember-password also unticks auto-login. Ticking remember-password leaves
         // auto-login as it is.
         this.activity.autoLoginBox.setChecked(false);
      }

      c.a.a.f.a(this.activity, "cb_remember_pass", null, "click", 1);

      // A failure in the MobileAgent call is only printed, so the check-box change still takes
      // effect.
      try {
         MobileAgent.onEvent(this.activity.context, "cb_remember_pass");
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
