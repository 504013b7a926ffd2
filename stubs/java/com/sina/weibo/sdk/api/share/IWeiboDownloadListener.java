// Stand-in for the Sina Weibo SDK's IWeiboDownloadListener (not served).
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
    void onCancel();
}
