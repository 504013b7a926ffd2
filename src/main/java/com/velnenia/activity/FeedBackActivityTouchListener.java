/*
 * Hides the soft keyboard when a touch starts on the feedback screen.
 */
package com.velnenia.activity;

import android.view.MotionEvent;
import android.view.View;

import com.velnenia.utils.AppUtils;

class FeedBackActivityTouchListener implements View.OnTouchListener {
  final FeedBackActivity activity;
  FeedBackActivityTouchListener(FeedBackActivity activity){
    this.activity=activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if(event.getAction()== MotionEvent.ACTION_DOWN){
      AppUtils.hideSoftKeyboard();
    }
    // Returning false leaves the event unconsumed, so the touched view still handles it normally.
    return false;
  }
}
