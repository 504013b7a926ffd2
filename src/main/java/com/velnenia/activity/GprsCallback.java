/*
 * Turns a Gprs reply into the flow figures on MyFlowActivity. onResult stores the reply on the
 * activity, has updateFlowDisplay fill three pairs of text views and a notice line, then saves the
 * reply as JSON in preferences. updateFlowDisplay reads activity.gprs, not its parameter, so the
 * field must be set first. Each figure is split by the activity's formatFlowParts or
 * formatFlowPartsPrecise into an integer part and a fraction part. They are shown as the value and
 * as "." + fraction + unit. Raw values carry K, one division by 1024 carries M and two carry G.
 */
package com.velnenia.activity;

import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Gprs;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class GprsCallback extends NetworkActivity.RequestCallback<Gprs> {
   final MyFlowActivity activity;

   GprsCallback(MyFlowActivity activity) {
      activity.super();
      this.activity = activity;
   }

   // Shows remaining, left-over and used flow, each scaled to K, M or G.
   private void updateFlowDisplay(Gprs gprs) {
      // Locale.US forces a dot separator, so Float.valueOf can parse the formatted text back; a
      // comma locale would make that parse throw. The pattern rounds to three decimals, for
      // example 1.23456 becomes "1.235".
      DecimalFormat format = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
      // The first pair, suiyiText and suiyidText, shows total_xs minus current_xs, and only when
      // both are present. This figure is not rounded through the format before splitting.
      if(this.activity.gprs.getCurrent_xs() != null && this.activity.gprs.getTotal_xs() != null) {
         float remainingXs = this.activity.gprs.getTotal_xs() - this.activity.gprs.getCurrent_xs();
         // The unit rule: above 1000 M (more than 1,024,000 K) the figure shows in G, below 1000 K
         // it shows in K, and otherwise in M. For example, 2,048,000 K is 2000 M, which is above
         // 1000, so it shows as 2048000 / 1048576 ≈ 1.953 G. 50,000 K shows as about 48.828 M, and
         // 500 shows as 500 K.
         if(remainingXs / 1024.0F > 1000.0F) {
            String[] parts = this.activity.formatFlowPartsPrecise(remainingXs / 1024.0F / 1024.0F);
            TextView valueView = this.activity.suiyiText;
            String intPart = parts[0];
            valueView.setText(intPart);
            TextView unitView = this.activity.suiyidText;
            StringBuilder builder = (new StringBuilder()).append(".");
            String fraction = parts[1];
            String unitText = builder.append(fraction).append("G").toString();
            unitView.setText(unitText);
         } else if(remainingXs < 1000.0F) {
            String[] parts = this.activity.formatFlowParts(remainingXs);
            TextView valueView = this.activity.suiyiText;
            String intPart = parts[0];
            valueView.setText(intPart);
            TextView unitView = this.activity.suiyidText;
            StringBuilder builder = (new StringBuilder()).append(".");
            String fraction = parts[1];
            String unitText = builder.append(fraction).append("K").toString();
            unitView.setText(unitText);
         } else {
            String[] parts = this.activity.formatFlowParts(remainingXs / 1024.0F);
            TextView valueView = this.activity.suiyiText;
            String intPart = parts[0];
            valueView.setText(intPart);
            TextView unitView = this.activity.suiyidText;
            StringBuilder builder = (new StringBuilder()).append(".");
            String fraction = parts[1];
            String unitText = builder.append(fraction).append("M").toString();
            unitView.setText(unitText);
         }
      }

      // The second pair, usedFlowText and remainCountFloatText, shows total minus current with the
      // same unit rule. Here each value is first rounded to three decimals through the format.
      if(this.activity.gprs.getCurrent() != null && this.activity.gprs.getCurrent_xs() != null && this.activity.gprs.getTotal() != null && this.activity.gprs.getTotal_xs() != null) {
         // remainParts is worked out in advance but used only by the M branch. For example, total
         // 3000 and current 952 give 2048 / 1024 = 2.0 M.
         Float roundedRemain = Float.valueOf(format.format((this.activity.gprs.getTotal().floatValue() - this.activity.gprs.getCurrent().floatValue()) / 1024.0F));
         String[] remainParts = this.activity.formatFlowParts(roundedRemain);
         float remain = (this.activity.gprs.getTotal() - this.activity.gprs.getCurrent()) / 1024.0F;
         if(remain > 1000.0F) {
            Float roundedGiga = Float.valueOf(format.format(remain / 1024.0F));
            String[] parts = this.activity.formatFlowPartsPrecise(roundedGiga.floatValue());
            TextView valueView = this.activity.usedFlowText;
            String intPart = parts[0];
            valueView.setText(intPart);
            TextView unitView = this.activity.remainCountFloatText;
            StringBuilder builder = (new StringBuilder()).append(".");
            String fraction = parts[1];
            String unitText = builder.append(fraction).append("G").toString();
            unitView.setText(unitText);
         } else if(remain * 1024.0F < 1000.0F) {
            String[] parts = this.activity.formatFlowParts(Float.valueOf(format.format(remain * 1024.0F)));
            TextView valueView = this.activity.usedFlowText;
            String intPart = parts[0];
            valueView.setText(intPart);
            TextView unitView = this.activity.remainCountFloatText;
            StringBuilder builder = (new StringBuilder()).append(".");
            String fraction = parts[1];
            String unitText = builder.append(fraction).append("K").toString();
            unitView.setText(unitText);
         } else {
            TextView valueView = this.activity.usedFlowText;
            String intPart = remainParts[0];
            valueView.setText(intPart);
            TextView unitView = this.activity.remainCountFloatText;
            StringBuilder builder = (new StringBuilder()).append(".");
            String fraction = remainParts[1];
            String unitText = builder.append(fraction).append("M").toString();
            unitView.setText(unitText);
         }
      }

      // Average daily usage so far this month, from the day part of the date
      if(this.activity.gprs.getGprs_usage() != null && this.activity.gprs.getCurrent_xs() != null && this.activity.gprs.getDate() != null && this.activity.gprs.getTotal() != null && this.activity.gprs.getCurrent() != null && this.activity.gprs.getAverage() != null && this.activity.gprs.getRemind_day() != null) {
         // substring(6) takes the date text from index 6 onward, and % 100 keeps the last two
         // digits of that number as the day count. If that tail parses to 15, the usage since
         // current_xs is divided by 15. A tail that is not a number throws NumberFormatException
         // out of onResult.
         float dailyUsage = (this.activity.gprs.getGprs_usage() - this.activity.gprs.getCurrent_xs()) / (Integer.parseInt(this.activity.gprs.getDate().substring(6)) % 100);
         // Days left equals the remaining volume divided by the daily rate. For example, 3000 left
         // at 200 a day gives 15.0.
         float remainingDays = (this.activity.gprs.getTotal() - this.activity.gprs.getCurrent()) / dailyUsage;
         TextView noticeView = this.activity.noticeText;
         int average = this.activity.gprs.getAverage().intValue();
         int remindDay = this.activity.gprs.getRemind_day().intValue();
         // The activity's buildDailyUsageText turns average, remind day, days left and the date
         // into the notice text.
         String notice = this.activity.buildDailyUsageText(average, remindDay, remainingDays, this.activity.gprs.getDate());
         noticeView.setText(notice);
      }
      // The third pair, usedFlowText2 and remainCountText, shows gprs_usage with the same rounding
      // and unit rule as the second pair.
      if(this.activity.gprs.getCurrent() != null && this.activity.gprs.getCurrent_xs() != null && this.activity.gprs.getTotal_xs() != null) {
         Float roundedUsage = Float.valueOf(format.format(this.activity.gprs.getGprs_usage().floatValue() / 1024.0F));
         String[] usageParts = this.activity.formatFlowParts(roundedUsage);
         float usage = this.activity.gprs.getGprs_usage().floatValue() / 1024.0F;
         LogUtil.debugWithTag("MyFlowActivity", "getGprs_usage" + this.activity.gprs.getGprs_usage());
         if(usage > 1000.0F) {
            Float roundedGiga = Float.valueOf(format.format(usage / 1024.0F));
            String[] parts = this.activity.formatFlowPartsPrecise(roundedGiga.floatValue());
            TextView valueView = this.activity.usedFlowText2;
            String intPart = parts[0];
            valueView.setText(intPart);
            TextView unitView = this.activity.remainCountText;
            StringBuilder builder = (new StringBuilder()).append(".");
            String fraction = parts[1];
            String unitText = builder.append(fraction).append("G").toString();
            unitView.setText(unitText);
         } else if(usage * 1024.0F < 1000.0F) {
            String[] parts = this.activity.formatFlowParts(Float.valueOf(format.format(usage * 1024.0F)));
            TextView valueView = this.activity.usedFlowText2;
            String intPart = parts[0];
            valueView.setText(intPart);
            TextView unitView = this.activity.remainCountText;
            StringBuilder builder = (new StringBuilder()).append(".");
            String fraction = parts[1];
            String unitText = builder.append(fraction).append("K").toString();
            unitView.setText(unitText);
         } else {
            TextView valueView = this.activity.usedFlowText2;
            String intPart = usageParts[0];
            valueView.setText(intPart);
            TextView unitView = this.activity.remainCountText;
            StringBuilder builder = (new StringBuilder()).append(".");
            String fraction = usageParts[1];
            String unitText = builder.append(fraction).append("M").toString();
            unitView.setText(unitText);
         }
      }

   }

   @Override
   public void onResult(Gprs gprs, boolean success) throws Exception {
      if(success) {
         // The field is assigned before updateFlowDisplay runs because that method reads the
         // field.
         this.activity.gprs = gprs;
         this.updateFlowDisplay(gprs);
         // The whole reply is serialised with Gson into preferences file "GPRS", key "GPRS".
         // Anything reading it back must parse it as Gprs.
         String json = (new Gson()).toJson(gprs);
         PreferenceUtils.putString(this.activity, "GPRS", "GPRS", json);
      } else if(gprs.getRemindType() == null || !"1".equals(gprs.getRemindType())) {
         ToastUtil2.showToast(this.activity, gprs.getMsg() + "");
      }

   }
}
