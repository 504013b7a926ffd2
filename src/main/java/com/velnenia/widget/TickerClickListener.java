/*
 * Replaces the state row's click action during the countdown, so a tap only writes a fixed message
 * into the owner's stateText.
 */
package com.velnenia.widget;

import android.view.View;

class TickerClickListener implements View.OnClickListener {
	final SafeNumAppliedView.StateCountDownTimer timer;
	
	TickerClickListener( SafeNumAppliedView.StateCountDownTimer timer) {
		this.timer = timer;
	}
	@Override
	public void onClick(View view) {
		timer.owner.stateText.setText("不要任性，等会儿再点吧");
	}
	
}
