/*
 * Hides the soft keyboard when a touch starts on the feedback background, without consuming the
 * touch.
 */
package com.velnenia.activity;

import android.view.MotionEvent;
import android.view.View;

import com.velnenia.utils.AppUtils;

/**
 * 意见反馈-点击键盘背景,键盘隐藏
 */
class FeedBackTouchListener implements View.OnTouchListener {

  /** 所在的Activity */
  private final FeedBackActivity activity;

  FeedBackTouchListener(FeedBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // The brace-less if guards only the hideSoftKeyboard call, so false is returned for every
    // action.
    if(event.getAction() == MotionEvent.ACTION_DOWN)
    AppUtils.hideSoftKeyboard();
    return false;
  }
}
