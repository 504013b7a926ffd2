// Stand-in for the Sina Weibo SDK's WeiboShareSDK (not served): its API answers that Weibo is not installed, so nothing is shared.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() {
                return false;
            }

            public boolean isWeiboAppInstalled() {
                return false;
            }

            public boolean isWeiboAppSupportAPI() {
                return false;
            }

            public int getWeiboAppSupportAPI() {
                return -1;
            }

            public boolean checkEnvironment(boolean showDownloadDialog) {
                return false;
            }

            public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
            }

            public boolean sendRequest(BaseRequest request) {
                return false;
            }

            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                return false;
            }
        };
    }
}
