/*
 * Switches FindFragment's views by status code: 200 loads forwardUrl and shows the web layout, and
 * any other code shows the entry layout.
 */
package com.velnenia.enterance.Fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewSwitchHandler extends Handler {

    ViewSwitchHandler(FindFragment parent) {
        super();
        owner = parent;
    }

    /**
     * Overriding dispatchMessage means handleMessage and message callbacks are never used.
     */
    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
        case 200:
            owner.webView.loadUrl(owner.forwardUrl);
            owner.webLayout.setVisibility(View.VISIBLE);
            owner.entryLayout.setVisibility(View.GONE);
            break;
        default:
            owner.entryLayout.setVisibility(View.VISIBLE);
            owner.webLayout.setVisibility(View.GONE);
            break;
        }
    }

    FindFragment owner;
    
}
