/*
 * Click handler that reaches AutoActivity through the timer's owner and replaces its state text
 * with a fixed message asking the user to wait.
 */
package com.velnenia.activity;

import android.view.View;

 class AutoTipClickListener implements View.OnClickListener {
    final AutoActivity.AutoCountDownTimer owner;

    AutoTipClickListener(AutoActivity.AutoCountDownTimer timer) {
        owner = timer;
    }

    @Override
    public void onClick(View view) {
        this.owner.autoActivity.stateText.setText("不要任性，等会儿再点吧");
    }
}
