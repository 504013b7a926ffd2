/*
 * Shares wxText through shareWxText with false as the first flag, where ShareOptionOnListener
 * passes true.
 */
package com.velnenia.activity;

import android.view.View;

class ShareOptionOffListener
    implements android.view.View.OnClickListener
{

    final ShareActivity activity;

    ShareOptionOffListener(ShareActivity shareactivity)
    {
    	activity = shareactivity;
    }

    public void onClick(View view)
    {
		activity.shareWxText(false, activity.wxText);
    }
}
