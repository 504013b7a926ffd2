package com.fenneza.appstore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** A download button: its label over a bar filled to the progress (0-100), with a thin border. */
public class TextRectProgress extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int secondaryProgress;
    private float borderWidth = 1f;

    public TextRectProgress(Context context) {
        super(context);
    }

    public TextRectProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setSecondaryProgress(int secondaryProgress) {
        this.secondaryProgress = Math.max(0, Math.min(100, secondaryProgress));
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (secondaryProgress > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x3340A3DC);
            canvas.drawRect(0, 0, w * secondaryProgress / 100f, h, paint);
        }
        if (progress > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x8840A3DC);
            canvas.drawRect(0, 0, w * progress / 100f, h, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(0xFF40A3DC);
            canvas.drawRect(borderWidth / 2, borderWidth / 2, w - borderWidth / 2, h - borderWidth / 2, paint);
        }
        super.onDraw(canvas);
    }
}
