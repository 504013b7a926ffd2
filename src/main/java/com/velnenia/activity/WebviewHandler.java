/*
 * Switches WebviewActivity between its web content and its error layout by message code. Code 200
 * loads the activity's url and shows the web container, but only when the url is non-empty and all
 * three views exist. Any other code shows the error layout and hides the web container.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velnenia.utils.LogUtil;

class WebviewHandler extends Handler {

    final WebviewActivity activity;

    WebviewHandler(WebviewActivity webviewactivity)
    {
        activity = webviewactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what)
        {
            case 200:
                if(activity.url != null && !TextUtils.isEmpty(activity.url) && activity.webView != null && activity.webviewContainer != null && activity.errorLayout != null)
                {

                    activity.webView.loadUrl(activity.url);
                    LogUtil.verboseWithTag("cp","请求的h5 url地址是=="+activity.url);
                    // 0 is View.VISIBLE and 8 is View.GONE.
                    activity.webviewContainer.setVisibility(0);
                    activity.errorLayout.setVisibility(8);
                }
                break;

            default:
                activity.errorLayout.setVisibility(0);
                activity.webviewContainer.setVisibility(8);
                break;

        }
    }
}
