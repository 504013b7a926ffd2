/*
 * Toggle switch drawn from three bitmaps: an on background, an off background and a sliding thumb.
 * onTouch records the finger position and state, onDraw paints from that state, and when the
 * finger lifts, the release point decides the new state. A registered listener hears about the
 * change only when the state actually flips.
 */
package com.chinamobile.flow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnenia.base.ApplicationEx;
import com.example.businesshall.R;

public class SlipButton extends View implements View.OnTouchListener {
	
	/**
	 * The initial state follows ApplicationEx.debugEnabled.
	 */
	private boolean checked = ApplicationEx.debugEnabled;

	private boolean touching = false;
	private float downX;
	private float currentX;

	private OnChangedListener changeListener;

	/**
	 * Becomes true only after setOnChangeListener runs, and guards the listener call in onTouch.
	 */
	private boolean onSlip = false;

	private Bitmap onBitmap;
	private Bitmap thumbBitmap;
	private Bitmap offBitmap;

	private Rect offRect;
	private Rect onRect;

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate(); // 重画
	}

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 载入图片资源
		onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slip_net_on);
		offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slip_net_off);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_button);
		// 获得需要滑动的Button的左边
		offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		// offRect is the thumb at the left edge, and onRect is the thumb flush with the right edge
		// of the off background.
		onRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0, offBitmap.getWidth(), thumbBitmap.getHeight());
		// 设置监听器
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		// The background test below shows the off image only when the switch is unchecked and no
		// drag is past the middle. Dragging beyond half the width shows the on image before
		// release.
		float x = 0;
		// 对开关位置进行处理
		if ((!touching || currentX < (onBitmap.getWidth() / 2)) && !checked) {
			// 画关闭时的背景
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			// 画打开时的背景
			canvas.drawBitmap(onBitmap, matrix, paint);
		}
		// 改变滑动按钮位置
		if (touching) {
			// While dragging, the thumb is centred under the finger. Past the right edge, its
			// centre stays at the edge.
			if (currentX >= onBitmap.getWidth()) {
				x = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else {
				x = currentX - thumbBitmap.getWidth() / 2;
			}
		} else {
			if (checked) {
				x = onRect.left;
			} else {
				x = offRect.left;
			}
		}
		// Keeps the thumb within [0, width - thumbWidth]. With a 100 px background and a 40 px
		// thumb, a finger at 90 gives x = 70, which is clamped to 60.
		if (x < 0) {
			x = 0;
		} else if (x > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			x = onBitmap.getWidth() - thumbBitmap.getWidth();
		}
		// 画滑动按钮
		canvas.drawBitmap(thumbBitmap, x, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the on bitmap's bounds returns false, so this view gets no further
			// events for that gesture.
			if (event.getX() > onBitmap.getWidth() || event.getY() > onBitmap.getHeight()) {
				return false;
			}
			// 滑动
			touching = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			boolean lastStatus = checked;
			// Only the release point counts: lifting on the right half turns the switch on, even
			// for a tap with no drag.
			if (event.getX() >= (onBitmap.getWidth() / 2)) {
				checked = true;
			} else {
				checked = false;
			}
			// 如果设置了监听器，就调用其方法
			if (onSlip && (lastStatus != checked)) {
				// The listener is notified only when the state changed.
				changeListener.onChanged(checked);
			}
			break;
		default:
			break;
		}

		// 重画控件
		invalidate();
		// Consuming every handled event keeps MOVE and UP events coming to this listener.
		return true;
	}

	// 设置监听器
	public void setOnChangeListener(OnChangedListener listener) {
		// Setting a listener also enables notifications.
		onSlip = true;
		changeListener = listener;
	}
}
