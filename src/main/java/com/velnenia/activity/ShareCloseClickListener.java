/*
 * Closes the share screen. It unregisters wxApi first, starts NewMainActivity only when backToMain
 * is set, and finishes the activity in both cases.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;

import com.velnenia.enterance.NewMainActivity;

class ShareCloseClickListener
    implements android.view.View.OnClickListener
{

    final ShareActivity activity;

    ShareCloseClickListener(ShareActivity shareactivity)
    {
    	activity = shareactivity;
    }

    public void onClick(View view)
    {
		activity.wxApi.unregisterApp();
        if(activity.backToMain)
        {
            Intent intent = new Intent(activity, NewMainActivity.class);
			activity.startActivity(intent);
        }
		activity.finish();
    }
}
