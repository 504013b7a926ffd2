/*
 * Each click creates and registers a fresh weiboApi on the activity, then shares only if
 * checkEnvironment(true) passes.
 */
package com.velnenia.activity;

import android.view.View;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;

class WeiboShareClickListener
    implements android.view.View.OnClickListener
{

    final ShareActivity activity;

    WeiboShareClickListener(ShareActivity shareactivity)
    {
    	activity = shareactivity;
    }

    public void onClick(View view)
    {
		activity.weiboApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
		activity.weiboApi.registerApp();
        if(!activity.weiboApi.isWeiboAppInstalled())
        {
			// The download listener is attached only when the client app is not installed.
			activity.weiboApi.registerWeiboDownloadListener(new WeiboDownloadListener(this));
        }
        try
        {
            if(activity.weiboApi.checkEnvironment(true))
            {
				activity.shareWeibo(true, false, false, false, false, false);
            }
        }
        catch (WeiboShareException e)
        {
            // A WeiboShareException from the environment check is printed, and the click ends
            // without sharing.
            e.printStackTrace();
        }
    }
}
