/*
 * Opens the activity's share dialog through showUpdateDialog on each click, whichever view was
 * tapped.
 */
package com.velnenia.activity;

import android.view.View;

class ShareClickListener
    implements android.view.View.OnClickListener
{

    final ShareActivity activity;

    ShareClickListener(ShareActivity shareactivity)
    {
    	activity = shareactivity;
    }

    public void onClick(View view)
    {
		activity.showUpdateDialog();
    }
}
