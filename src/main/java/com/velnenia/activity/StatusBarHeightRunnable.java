/*
 * Measures the status bar height as the top edge of the window's visible display frame and stores
 * it in the shared AppDataHolder.entranceCount.
 */
package com.velnenia.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import com.velnenia.base.AppDataHolder;
import com.velnenia.utils.LogUtil;

class StatusBarHeightRunnable implements Runnable {
   final NewLogoActivity activity;

   StatusBarHeightRunnable(NewLogoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      Rect frame = new Rect();
      Window window = this.activity.getWindow();
      View decorView = window.getDecorView();
      decorView.getWindowVisibleDisplayFrame(frame);
      // frame.top is the gap between the top of the screen and the visible area, which is the
      // status bar height when nothing else covers the top.
      int statusBarHeight = frame.top;
      AppDataHolder.entranceCount = statusBarHeight;
      String logText = "StatusBarHeight :" + AppDataHolder.entranceCount;
      LogUtil.verboseWithTag("ScreenInfo", logText);
   }
}
