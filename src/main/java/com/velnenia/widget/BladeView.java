package com.velnenia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Vertical index bar of letters; touching a letter tells the listener and shows it in a popup.
 */
public class BladeView extends View {
    private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler();
    private BladeLetterSelectListener listener;
    private int choose = -1;
    PopupWindow popup;
    private TextView popupText;

    public interface BladeLetterSelectListener {
        void onLetterSelected(String letter);
    }

    public BladeView(Context context) {
        super(context);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLetterSelectListener(BladeLetterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        paint.setTextSize(itemHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#1e90ff") : Color.DKGRAY);
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            canvas.drawText(LETTERS[i], x, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    showPopup(LETTERS[index]);
                    if (listener != null) {
                        listener.onLetterSelected(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            default:
                choose = -1;
                handler.postDelayed(new DismissRunnable(this), 800);
                invalidate();
                break;
        }
        return true;
    }

    private void showPopup(String letter) {
        if (popup == null) {
            popupText = new TextView(getContext());
            popupText.setBackgroundColor(Color.GRAY);
            popupText.setTextColor(Color.WHITE);
            popupText.setTextSize(40);
            popupText.setGravity(Gravity.CENTER);
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            popup = new PopupWindow(popupText, size, size);
        }
        popupText.setText(letter);
        if (!popup.isShowing() && getWindowToken() != null) {
            popup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }
    }
}
