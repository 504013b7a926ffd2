/*
 * Detects the soft keyboard opening or closing by watching this layout's height change while its
 * width stays the same, and reports each change through KeyboardListener. onMeasure saves the
 * latest measure specs so that onSizeChanged can re-measure with them after notifying the
 * listener. A change counts only when it exceeds a quarter of the display height, which the
 * two-argument constructor reads.
 */
package com.velnenia.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.RelativeLayout;

public class InputMethodRelativeLayout extends RelativeLayout {
	private int screenHeight;
	private int screenWidth;
	protected KeyboardListener listener;
	private boolean keyboardShown = false;
	private int heightSpec;
	private int widthSpec;

	public InputMethodRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		screenWidth = display.getWidth();//屏幕宽
		screenHeight = display.getHeight();//屏幕高
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		widthSpec = widthMeasureSpec;
		heightSpec = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {//如果软键盘弹出,size改变
		// The first layout (old size zero) and any width change are skipped, so initial sizing or
		// rotation is not reported as keyboard movement.
		if (listener != null && w == oldw && (oldw != 0 && oldh != 0)) {
			// With a display 1920 pixels high the threshold is 480, so a drop from 1800 to 1100
			// counts as shown, while a 200-pixel change returns without notifying.
			if (h < oldh && Math.abs(h - oldh) > screenHeight * 1 / 4) {
				keyboardShown = true;
			} else if (h > oldh && Math.abs(h - oldh) > screenHeight * 1 / 4) {
				keyboardShown = false;
			} else {
				return;
			}
			listener.onKeyboardChanged(keyboardShown, oldh, h);
			measure(widthSpec - w + getWidth(), heightSpec - h + getHeight());//按新尺寸重新测量
		}
	}

	public void setListener(KeyboardListener listener) {
		this.listener = listener;
	}

	public static interface KeyboardListener {
		public void onKeyboardChanged(boolean shown, int oldh, int newh);
	}
}
