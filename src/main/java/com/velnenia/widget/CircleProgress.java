package com.velnenia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring gauge: a bottom ring, the progress arc over it and the percentage in the middle.
 */
public class CircleProgress extends View {
    int maxProgress = 100;
    private int mainProgress;
    private int mainColor = Color.BLUE;
    private int bottomColor = Color.LTGRAY;
    private int textColor = Color.BLUE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    final ProgressAnimator animator = new ProgressAnimator(this);

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainColor(int color) {
        mainColor = color;
        invalidate();
    }

    public void setBottomColor(int color) {
        bottomColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setMainProgress(int progress) {
        mainProgress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(bottomColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(mainColor);
        canvas.drawArc(oval, -90, 360f * mainProgress / maxProgress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(getHeight() / 5f);
        String text = mainProgress + "%";
        canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }

    /** Raises the progress by one every 16 ms tick from 0 up to maxProgress. */
    public static class ProgressAnimator {
        final CircleProgress outer;
        final CircleProgressHandler handler;
        boolean running;
        float currentProgress;
        long lastUpdateTime;

        ProgressAnimator(CircleProgress outer) {
            this.outer = outer;
            handler = new CircleProgressHandler(this, outer);
        }

        public void start() {
            running = true;
            currentProgress = 0;
            for (int i = 1; i <= outer.maxProgress; i++) {
                handler.sendEmptyMessageDelayed(16, i * 16L);
            }
        }

        public void stop() {
            running = false;
            handler.removeMessages(16);
        }
    }
}
