/*
 * Handler for HuoDongActivity whose handleMessage body is empty, so every message is ignored.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;

class HuoDongHandler extends Handler {
  final HuoDongActivity activity;
  HuoDongHandler(HuoDongActivity activity){
    this.activity=activity;
  }
  @Override
  public void handleMessage(Message msg){
  }
}
