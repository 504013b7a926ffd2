/*
 * Builds a fresh share Bundle on each click and passes it, with the activity's qqListener, to
 * activity.tencent.shareToQQ, so the results arrive at that listener. Title and app name both come
 * from the app_name string, the summary and both URLs are fixed values, and req_type is set to 1.
 */
package com.velnenia.activity;

import android.os.Bundle;
import android.view.View;

import com.example.businesshall.R;

class QQShareClickListener
    implements android.view.View.OnClickListener
{

    final ShareActivity activity;

    QQShareClickListener(ShareActivity shareactivity)
    {
    	activity = shareactivity;
    }

    public void onClick(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", activity.getString(R.string.app_name));
        bundle.putString("summary", "\u624B\u673A\u5E94\u7528\u505AQQ\u5206\u4EAB\u4E0B\u8F7D\u5730\u5740");
        bundle.putString("targetUrl", "http://app.download.example/zjweb?t=3&s=QQ");
        bundle.putString("imageUrl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
        bundle.putString("appName", activity.getString(R.string.app_name));
		activity.tencent.shareToQQ(activity, bundle, activity.qqListener);
    }
}
