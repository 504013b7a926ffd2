/*
 * Debounces taps by making a view unclickable and scheduling a task that makes it clickable again
 * after delayMillis, 1000 ms unless changed.
 */
package com.velnenia.utils;

import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class ClickUtil {
    static int delayMillis = 1000;

    public static void debounceClick(View v){
        // 抖动去除
        v.setClickable(false);

        ClickResetTask clickResetTask = new ClickResetTask(v);
        // Each call starts its own daemon timer; the task posts setClickable to the UI thread.
        Timer timer = new Timer(true);
        timer.schedule(clickResetTask, delayMillis);
    }


    /**
     * The task runs on the timer's thread, so it posts the re-enable to the view's UI thread and
     * then cancels itself so it runs only once.
     */
    static class ClickResetTask extends TimerTask {

        View view;
        public ClickResetTask(View v) {
            view = v;
        }

        @Override
        public void run() {
            LogUtil.debugWithTag("clickManager", "run");
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setClickable(true);
                }
            });
            cancel();
        }

    }
}
