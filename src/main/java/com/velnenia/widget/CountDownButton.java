package com.velnenia.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that counts down 60 seconds once started, showing "(n)", and then tells its listener.
 */
public class CountDownButton extends Button {
    private static final int SECONDS = 60;
    int remaining;
    boolean stopped = true;
    CountDownListener listener;
    final Handler handler = new Handler();
    final Runnable ticker = new CountDownTicker(this);

    public interface CountDownListener {
        void onCountDownTick();

        void onCountDownEnd();
    }

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(ticker);
        stopped = false;
        remaining = SECONDS + 1;
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopped = true;
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
