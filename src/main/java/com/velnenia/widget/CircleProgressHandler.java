/*
 * Main-thread handler that advances a CircleProgress animation one step for each message with what
 * 16, working on state shared with its ProgressAnimator: it increments currentProgress, pushes it
 * to the view, records the update time, and stops the animator at maxProgress.
 */
package com.velnenia.widget;

import android.os.Handler;
import android.os.Message;

class CircleProgressHandler extends Handler {
    final CircleProgress.ProgressAnimator animator;
    final CircleProgress progress;

    CircleProgressHandler(CircleProgress.ProgressAnimator animator, CircleProgress progress) {
        this.animator = animator;
        this.progress = progress;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16: // 进度刷新
                // Messages still queued after the animator stopped are ignored, so they cannot
                // push progress further.
                if (animator.running) {
                    animator.currentProgress++;
                    animator.outer.setMainProgress((int) animator.currentProgress);
                    animator.lastUpdateTime = System.currentTimeMillis();
                    // With maxProgress 100, the message that raises currentProgress to 100 still
                    // draws 100 and then stops the animator.
                    if (animator.currentProgress >= animator.outer.maxProgress)
                        animator.stop();
                }
                break;
            default:
                break;
        }
    }
}
