/*
 * ProgressBar turned on its side: measuring and sizing swap width and height, and drawing rotates
 * the canvas, so the horizontal bar appears vertical.
 */
package com.chinamobile.flow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalProgressBar(Context context) {
		super(context);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// After rotating -90 degrees and translating by -height, a point (x, y) lands on the
		// screen at (y, height - x), so progress along x fills from the bottom up.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures as a horizontal bar by passing the specs swapped, then swaps the measured
		// result back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the swapped size so the superclass lays out its drawable for the unrotated
		// orientation.
		super.onSizeChanged(h, w, oldw, oldh);
	}
	
}
