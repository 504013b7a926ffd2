package com.velnenia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * Round on/off switch whose knob slides on a spring. A click toggles it and tells the listener;
 * setToggleOn/setToggleOff change the state silently.
 */
public class ToggleButton extends View {
    private static final int ON_COLOR = Color.parseColor("#4ebb7f");
    private static final int OFF_BORDER_COLOR = Color.parseColor("#dadbda");
    private static final int OFF_COLOR = Color.WHITE;

    private final Spring spring;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn = false;
    boolean animateToggle = true;
    private OnToggleChangeListener listener;
    private float radius, centerY, spotMinX, spotMaxX, spotX, borderWidth, offLineWidth;
    private int borderColor = OFF_BORDER_COLOR;

    public interface OnToggleChangeListener {
        void onToggleChanged(View toggleButton, boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = 2 * getResources().getDisplayMetrics().density;
        spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
        spring.addListener(new ToggleValueCallback(this));
        setOnClickListener(new ToggleClickListener(this));
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChangeListener(OnToggleChangeListener listener) {
        this.listener = listener;
    }

    public void toggle() {
        toggle(animateToggle);
    }

    public void toggle(boolean animate) {
        toggleOn = !toggleOn;
        takeEffect(animate);
        if (listener != null) {
            listener.onToggleChanged(this, toggleOn);
        }
    }

    public void setToggleOn() {
        toggleOn = true;
        takeEffect(animateToggle);
    }

    public void setToggleOff() {
        toggleOn = false;
        takeEffect(animateToggle);
    }

    private void takeEffect(boolean animate) {
        if (animate) {
            spring.setEndValue(toggleOn ? 1 : 0);
        } else {
            spring.setCurrentValue(toggleOn ? 1 : 0);
            applySpringValue(toggleOn ? 1 : 0);
        }
    }

    void applySpringValue(double value) {
        spotX = (float) (spotMinX + (spotMaxX - spotMinX) * value);
        offLineWidth = (float) ((1 - value) * (getHeight() - 2 * borderWidth));
        borderColor = blend(OFF_BORDER_COLOR, ON_COLOR, (float) Math.max(0, Math.min(1, value)));
        postInvalidate();
    }

    private static int blend(int from, int to, float f) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.rgb(r, g, b);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        radius = Math.min(width, height) * 0.5f;
        centerY = radius;
        spotMinX = radius;
        spotMaxX = width - radius;
        applySpringValue(toggleOn ? 1 : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(borderColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (offLineWidth > 0) {
            float half = offLineWidth * 0.5f;
            rect.set(spotX - half, centerY - half, spotMaxX + half, centerY + half);
            paint.setColor(OFF_COLOR);
            canvas.drawRoundRect(rect, half, half, paint);
        }
        float spot = radius - borderWidth;
        rect.set(spotX - spot, centerY - spot, spotX + spot, centerY + spot);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, spot, spot, paint);
    }
}
