/*
 * Weibo SDK download listener for WebviewActivity whose cancel callback is empty, so a cancel
 * triggers nothing in this class.
 */
package com.velnenia.activity;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

class WeiboDownloadCancelListener implements IWeiboDownloadListener {

    final WebviewActivity activity;

    WeiboDownloadCancelListener(WebviewActivity webviewactivity)
    {
        activity = webviewactivity;
    }

    @Override
    public void onCancel()
    {
    }
}
