/*
 * Saves the seek bar position as the warning threshold in the "SmallView" preferences and shows it
 * as a label. A drag by the user also clears "haveWarning".
 */
package com.velnenia.activity;

import android.widget.SeekBar;

import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class WarningSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   final MsgSettingActivity activity;

   WarningSeekBarListener(MsgSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // The value is saved on every change, including changes made in code, so the stored value
      // always matches the bar.
      PreferenceUtils.putInt(this.activity, "SmallView", "warningValue", progress);
      LogUtil.debugWithTag(this.activity.getClass().toString(), "progress : " + progress);
      // Position 0 shows the text for "no reminder". Any other position shows the number with "M",
      // for example "50M".
      if(progress == 0) {
         this.activity.warningValueText.setText("不提醒");
      } else {
         this.activity.warningValueText.setText(progress + "M");
      }

      // Only drags by the user reset "haveWarning"; setting the progress in code leaves it as it
      // is.
      if(fromUser) {
         PreferenceUtils.putBoolean(this.activity, "SmallView", "haveWarning", false);
      }

   }

   /**
    * The interface requires this; nothing happens when a drag starts or ends.
    */
   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
