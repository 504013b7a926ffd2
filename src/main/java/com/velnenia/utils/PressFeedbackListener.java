package com.velnenia.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

import com.velnenia.base.NetworkActivity;

final class PressFeedbackListener implements View.OnTouchListener {

	final View view; 
	final NetworkActivity.ResultCallback listener;
	final boolean flag;

	PressFeedbackListener(View view, NetworkActivity.ResultCallback listener, boolean flag) {
		this.view = view;
		this.listener = listener;
		this.flag = flag;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ColorMatrix matrix = new ColorMatrix();
		// Pressed look: the background is desaturated to 20% while held.
		matrix.setSaturation(0.2F);
		switch (event.getAction()) {
		default: 
			break;
		case MotionEvent.ACTION_DOWN:
			// The tint goes on the view given to the constructor, not necessarily the touched one.
			this.view.getBackground().setColorFilter(new ColorMatrixColorFilter(matrix));
			break;
		case MotionEvent.ACTION_UP:
			this.view.getBackground().setColorFilter(null);
			// The callback fires only when the release lands inside the touched view. A
			// cancel only clears the tint.
			if (event.getX() >= 0 && event.getX() < view.getWidth()
					&& event.getY() >= 0 && event.getY() < view.getHeight()) {
				listener.onFinished(flag);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			this.view.getBackground().setColorFilter(null);
			break;
		}
		// Consuming every event means click listeners on the touched view never run.
		return true;
	}

}
