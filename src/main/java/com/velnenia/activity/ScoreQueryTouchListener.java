/*
 * Maps raw touch actions to ScoreQueryNewActivity. Action 0 (ACTION_DOWN) calls animatePress(1),
 * and action 1 (ACTION_UP) calls animatePress(2) and then dismissDialog. Both are consumed by
 * returning true, while any other action returns false and passes on.
 */
package com.velnenia.activity;

import android.view.MotionEvent;
import android.view.View;

import com.velnenia.utils.LogUtil;

class ScoreQueryTouchListener
    implements android.view.View.OnTouchListener
{

    final ScoreQueryNewActivity activity;

    ScoreQueryTouchListener(ScoreQueryNewActivity scorequerynewactivity)
    {
    	activity = scorequerynewactivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        switch(motionevent.getAction())
        {
        case 0: 
			activity.animatePress(1);
            LogUtil.debugWithTag("pym", "ACTION_DOWN");
            break;

        case 1: 
			activity.animatePress(2);
			activity.dismissDialog();
            LogUtil.debugWithTag("pym", "ACTION_UP");
            break;

        default:
            return false;
        }
        return true;
    }
}
