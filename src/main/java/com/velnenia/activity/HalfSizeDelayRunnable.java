/*
 * Waits 20 ms on the running thread, then posts message code 1 to the activity's animationHandler;
 * in HalfSizeAnimationHandler that code starts the show animation.
 */
package com.velnenia.activity;

class HalfSizeDelayRunnable implements Runnable {
  final HalfSizeActivity activity;
  HalfSizeDelayRunnable(HalfSizeActivity activity) {
    this.activity = activity;
  }
  @Override
  public void run() {
    try {
      Thread.sleep(20);
      activity.animationHandler.sendEmptyMessage(1);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
