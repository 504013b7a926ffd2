/*
 * Draws a circular progress arc over an image view's drawable, with an optional icon painted on
 * top. It mirrors the text-view version, but the rectangle comes from the image drawable on every
 * draw and is moved down one pixel. setProgress invalidates that stored rectangle without any
 * offset. Progress is clamped to 0–100 and drawn as 3.6 degrees per percent from startAngle.
 */
package com.mellario.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellario.buried.DensityUtil;

/**
 * 带进度的圆圈
 */
public class ImageCycleProgress extends ImageView {
    private Paint paint = new Paint();
    /**
     * Reused across draws; onDraw refreshes it from the image drawable's bounds, shifted one pixel
     * down, and setProgress invalidates exactly this rectangle.
     */
    private Rect bounds;
    private RectF arcRect = new RectF(0, 0, 0, 0);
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
    private int insetX = 3;
    private int insetY = 3;

    public ImageCycleProgress(Context context) {
        super(context);
    }

    public ImageCycleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCycleProgress(Context context, AttributeSet attrs, int defStyle) {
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

    private Drawable icon;

    /**
     * The old icon's callback is removed and the new one is pointed at this view. A layout is
     * requested only when replacing an icon with one of a different intrinsic size. The view state
     * is copied only when replacing with a stateful icon.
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
        // Compared before clamping, e.g. −5 against a current 0 differs, clamps to 0 and still
        // invalidates.
        if (progress != this.progress) {
            if (progress < 0) {
                progress = 0;
            } else if (progress >= 100) {
                progress = 100;
            }

            this.progress = progress;
            if (bounds != null) {
                // Before the first draw the rectangle is null, so the whole view is invalidated.
                invalidate(bounds);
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
        // Without an image drawable nothing beyond the image view itself is drawn.
        Drawable d = getDrawable();
        if (d != null) {
            if (bounds == null) {
                bounds = new Rect();
            }
            // Copied into this view's own rectangle, so the shift below leaves the drawable's
            // bounds untouched.
            bounds.set(d.getBounds());
            canvas.save();
            // 圆圈相对图片下移1像素
            bounds.top += 1;
            bounds.bottom += 1;
            arcRect.left = bounds.left + insetX;
            arcRect.top = bounds.top + insetY;
            arcRect.right = bounds.right - insetX;
            arcRect.bottom = bounds.bottom - insetY;
            // Clipping keeps the stroke inside the shifted rectangle.
            canvas.clipRect(bounds);

            paint.setColor(color);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DensityUtil.dip.toPx(2.0f));

            // The sweep is ceil(3.6 × progress) degrees, e.g. 25 gives 90 and 100 gives a full
            // circle.
            canvas.drawArc(arcRect, startAngle, (float) Math.ceil(3.6 * progress), false, paint);


            if (icon != null) {
                // The icon takes the shifted bounds, so it lines up with the arc rather than the
                // image.
                icon.setBounds(bounds);
                icon.draw(canvas);
            }
            canvas.restore();
        }
    }
}
