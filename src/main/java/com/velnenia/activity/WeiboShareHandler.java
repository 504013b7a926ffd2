/*
 * Handles a Weibo share result message. It builds an event name from the page title's prefix and
 * the message code, passes that name to f.a and MobileAgent.onEvent, and reports the code to the
 * page through weibo_share_cbk.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;

import c.a.a.f;
import com.velnenia.utils.ChannelUtil;
import com.chinaMobile.MobileAgent;

class WeiboShareHandler extends Handler {
    final WebviewActivity activity;

    WeiboShareHandler(WebviewActivity self) {
        activity = self;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        try {
            // For example, a prefix of P and a what of 2 give the event name P_weiboshare_2.
            f.a(activity.context,
                    ChannelUtil.getEventPrefix(activity.title) + "_weiboshare_"
                            + msg.what, null, 1);
        } catch (Exception localException) {
        }

        // Each call has its own try, so a failure in one stops neither the other nor the page
        // callback.
        try {
            MobileAgent.onEvent(activity.context,
                    ChannelUtil.getEventPrefix(activity.title) + "_weiboshare_"
                            + msg.what);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // msg.what reaches the page as a quoted string, so code 2 becomes weibo_share_cbk('2').
        if (activity.webView != null)
            activity.webView.loadUrl("javascript:weibo_share_cbk('"
                    + msg.what + "')");
    }
}
