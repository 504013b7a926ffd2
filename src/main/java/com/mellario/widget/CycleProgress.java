/*
 * Draws a circular progress arc around the top compound drawable of a text view, with an optional
 * icon painted over it. setProgress clamps the value to 0–100 and invalidates only the arc's area
 * once a draw has recorded its position. onDraw centres the canvas on the top drawable, strokes an
 * arc of 3.6 degrees per percent from startAngle, and then paints the icon in the same bounds. The
 * colour, angle and inset setters take effect on the next draw.
 */
package com.mellario.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mellario.buried.DensityUtil;

/**
 * 带进度的圆圈
 */
public class CycleProgress extends TextView {
    private Paint paint = new Paint();
    /**
     * Captured from the top drawable at the first draw that has one and reused afterwards; it is
     * in the drawable's coordinates, before the canvas translation.
     */
    private Rect bounds;
    private RectF arcRect = new RectF(0, 0, 0, 0);
    /**
     * Translation applied in the last draw; setProgress adds it to the bounds to invalidate the
     * arc's area in view coordinates.
     */
    private int drawOffsetX;
    private int drawOffsetY;
    /**
     * Holds a whole number from 0 to 100 after clamping in setProgress.
     */
    private float progress;
    private int iconResId;
    /**
     * 圆弧的起始角度，0度在右侧，顺时针增加，270度在正上方
     */
    private float startAngle = 270.0f;
    /**
     * 圆圈的颜色
     */
    private int color = 0x88B9F902;
    private Drawable icon;

    /**
     * Pixels trimmed from each side of the bounds to form the arc's rectangle.
     */
    private int insetX = 3;
    private int insetY = 3;

    public CycleProgress(Context context) {
        super(context);
    }

    public CycleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CycleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIconResource(int resId) {
        if (resId != iconResId) {
            iconResId = resId;
            // A resource id of 0 clears the icon.
            setIcon(iconResId != 0 ? getResources().getDrawable(iconResId) : null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the callback and hides the icon so it stops invalidating or animating through this
        // detached view.
        if (icon != null) {
            icon.setCallback(null);
            icon.setVisible(false, false);
        }
        super.onDetachedFromWindow();
    }

    /**
     * The old icon's callback is removed and the new one is pointed at this view, which
     * verifyDrawable accepts. A layout is requested only when replacing an icon with one of a
     * different intrinsic size. The view state is copied onto the new icon only in the replacing
     * case, when the icon is stateful.
     */
    private void setIcon(Drawable drawable) {
        if (icon != drawable) {
            boolean needUnscheduled = false;
            if (icon != null && drawable != icon) {
                icon.setCallback(null);
                needUnscheduled = true;
            }

            if (drawable != null) {
                drawable.setCallback(this);
                if (needUnscheduled) {
                    if (drawable.getIntrinsicWidth() != icon.getIntrinsicWidth()
                            || drawable.getIntrinsicHeight() != icon.getIntrinsicHeight()) {
                        requestLayout();
                    }
                }
            }

            icon = drawable;
            invalidate();

            if (needUnscheduled && drawable != null && drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        // Accepting the icon here lets its invalidations and scheduled animation frames reach this
        // view.
        return dr == icon || super.verifyDrawable(dr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (icon != null && icon.isStateful()) {
            icon.setState(getDrawableState());
        }
    }

    public void setProgress(int progress) {
        // The int is compared with the float field before clamping, e.g. with progress at 100, a
        // call with 150 still differs, clamps to 100 and invalidates again.
        if (progress != this.progress) {
            if (progress < 0) {
                progress = 0;
            } else if (progress >= 100) {
                progress = 100;
            }

            this.progress = progress;
            // Before the first draw there is no recorded rectangle, so the whole view is
            // invalidated.
            if (bounds != null) {
                invalidate(bounds.left + drawOffsetX, bounds.top + drawOffsetY,
                        bounds.right + drawOffsetX, bounds.bottom + drawOffsetY);
            } else {
                invalidate();
            }
        }
    }

    public void setStartAngle(float startAngle) {
        // These setters do not invalidate; the new value shows on the next draw.
        this.startAngle = startAngle;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setInsets(int insetX, int insetY) {
        this.insetX = insetX;
        this.insetY = insetY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Index 1 of the compound drawables is the top one; without it only the text view itself
        // is drawn.
        Drawable d = getCompoundDrawables()[1];
        if (d != null) {
            if (bounds == null) {
                bounds = d.getBounds();
            }
            canvas.save();
            int drawableLeft, drawableTop;
            {
                int left = getLeft();
                int right = getRight();
                final int paddingLeft = getCompoundPaddingLeft();
                final int paddingRight = getCompoundPaddingRight();
                final int paddingTop = getPaddingTop();
                drawableLeft = paddingLeft + getScrollX();
                drawableTop = paddingTop + getScrollY();
                // 将画布移到上方图标居中的位置
                drawOffsetX = (right - left - paddingRight - paddingLeft - bounds.width()) / 2 + drawableLeft;
                drawOffsetY = drawableTop;
                canvas.translate(drawOffsetX, drawOffsetY);
            }
            arcRect.left = bounds.left + insetX;
            arcRect.top = bounds.top + insetY;
            arcRect.right = bounds.right - insetX;
            arcRect.bottom = bounds.bottom - insetY;
            // Clipping keeps the stroke from spilling outside the drawable's rectangle.
            canvas.clipRect(bounds);
            paint.setColor(color);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DensityUtil.dip.toPx(2.0f));
            // The sweep is ceil(3.6 × progress) degrees, e.g. 50 gives 180, 100 gives a full 360
            // and 1 gives 4.
            canvas.drawArc(arcRect, startAngle, (float) Math.ceil(3.6 * progress), false, paint);
            if (icon != null) {
                // Painted after the arc, so the icon sits on top of it within the same bounds.
                icon.setBounds(bounds);
                icon.draw(canvas);
            }
            canvas.restore();
        }
    }
}
