/*
 * Receives the delayed long-press message for the small floating window. On message 1, it acts
 * only if the finger is still down and the circle is not shown yet. It then vibrates, resizes the
 * window to the circle's size, swaps the layout for the circle, shows the menu and moves the
 * window under the finger.
 */
package com.velnenia.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velnenia.base.FloatWindowManager;

/**
 * 小悬浮窗长按的处理
 */
class CollapseHandler extends Handler {
	final FloatWindowSmall smallWindow;

	CollapseHandler(FloatWindowSmall floatWindowSmall) {
		this.smallWindow = floatWindowSmall;
	}

	@Override
	public void handleMessage(Message msg) {
		if (1 == msg.what && this.smallWindow.pressed
				&& this.smallWindow.circleView.getVisibility() != View.VISIBLE) {
			FloatWindowManager.vibrate(this.smallWindow.getContext(), 1);

			this.smallWindow.layoutParams.width = this.smallWindow.circleWidth;
			this.smallWindow.layoutParams.height = this.smallWindow.circleHeight;
			this.smallWindow.windowManager.updateViewLayout(this.smallWindow,
					this.smallWindow.layoutParams);
			this.smallWindow.smallWindowLayout.setVisibility(View.GONE);
			this.smallWindow.circleView.setVisibility(View.VISIBLE);
			FloatWindowManager.showMenu(this.smallWindow.getContext());
			this.smallWindow.moveWindow();
		}
	}
}
