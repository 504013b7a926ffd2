// Stand-in for the Sina Weibo SDK's IWeiboShareAPI (not served).
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();

    boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException;

    void registerWeiboDownloadListener(IWeiboDownloadListener listener);

    boolean sendRequest(BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
