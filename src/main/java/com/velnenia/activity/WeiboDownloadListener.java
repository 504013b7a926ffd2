/*
 * WeiboShareClickListener registers this download-prompt listener only when the client app is
 * missing, and its onCancel takes no action.
 */
package com.velnenia.activity;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

class WeiboDownloadListener
    implements IWeiboDownloadListener
{

    final WeiboShareClickListener parent;

    WeiboDownloadListener(WeiboShareClickListener weiboshareclicklistener)
    {
        parent = weiboshareclicklistener;
    }

    public void onCancel()
    {
    }
}
