/*
 * Handles a WeChat share result message. It builds an event name from the page title's prefix and
 * the message code, passes that name to f.a and MobileAgent.onEvent, and reports the code to the
 * page through weixin_share_cbk.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;

import c.a.a.f;
import com.velnenia.utils.ChannelUtil;
import com.chinaMobile.MobileAgent;

class WeixinShareHandler extends Handler {
    final WebviewActivity activity;

    WeixinShareHandler(WebviewActivity self) {
        activity = self;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // For example, a prefix of P and a what of 0 give the event name P_weixinshare_0.
            f.a(activity.context,
                    ChannelUtil.getEventPrefix(activity.title) + "_weixinshare_"
                            + msg.what, null, 1);
        } catch (Exception localException) {
        }

        // The separate try blocks let the page callback run even if either event call throws.
        try {
            MobileAgent.onEvent(activity.context,
                    ChannelUtil.getEventPrefix(activity.title) + "_weixinshare_"
                            + msg.what);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The code is passed as a quoted string, so what 0 gives weixin_share_cbk('0').
        activity.webView.loadUrl("javascript:weixin_share_cbk('" + msg.what
                + "')");
    }
}
