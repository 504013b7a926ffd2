/*
 * Shares wxText through shareWxText with true as the first flag, the counterpart of
 * ShareOptionOffListener.
 */
package com.velnenia.activity;

import android.view.View;

class ShareOptionOnListener
    implements android.view.View.OnClickListener
{

    final ShareActivity activity;

    ShareOptionOnListener(ShareActivity shareactivity)
    {
    	activity = shareactivity;
    }

    public void onClick(View view)
    {
		activity.shareWxText(true, activity.wxText);
    }
}
