/*
 * Back action for the order activity's title bar. When fromBack is set it first starts
 * NewMainActivity, then finishes the order activity either way; the right button does nothing.
 */
package com.chinamobile.flow.activity;

import android.content.Intent;
import android.view.View;

import com.velnenia.enterance.NewMainActivity;
import com.chinamobile.flow.view.TitleBar;

class TitleBarBackListener implements TitleBar.TitleBarListener {

    final FlowOrderActivity orderActivity;

    TitleBarBackListener(FlowOrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    @Override
    public void onLeftClick(View v) {
        if (orderActivity.fromBack) {
            Intent intent = new Intent(orderActivity, NewMainActivity.class);
            orderActivity.startActivity(intent);
        }
        orderActivity.finish();
    }

    @Override
    public void onRightClick(View v) {
    }
}
