/*
 * Finishes a guide screen on tap, with the action chosen by activity.guideType, compared without
 * regard to case.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;

import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.PreferenceUtils;

class SafeNumGuideClickListener
    implements android.view.View.OnClickListener
{

    final SafeNumGuideActivity activity;

    SafeNumGuideClickListener(SafeNumGuideActivity safenumguideactivity)
    {
    	activity = safenumguideactivity;
    }

    public void onClick(View view)
    {
        // The app guide stores the "guide" preference and opens NewMainActivity before finishing.
        // The safe-number guide stores its own preference and finishes with result -1 (RESULT_OK).
        // Any other guideType leaves the screen open.
        if("appguide".equalsIgnoreCase(activity.guideType))
        {
            PreferenceUtils.putString(activity, "sp", "guide", "guide");
            Intent intent = new Intent(activity, NewMainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else
        if("safenumguide".equalsIgnoreCase(activity.guideType))
        {
            PreferenceUtils.putString(activity, "sp", "safenumguide", "safenumguide");
            activity.setResult(-1);
            activity.finish();
        }
    }
}
