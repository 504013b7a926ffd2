package com.velnenia.activity;

import android.widget.AbsListView;

class SafeNumDialScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final SafeNumDialActivity activity;

    SafeNumDialScrollListener(SafeNumDialActivity safenumdialactivity)
    {
    	activity = safenumdialactivity;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    /**
     * State 1 (touch scroll) and state 2 (fling) both hide the dial pad. Idle, state 0, does
     * nothing.
     */
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        switch(i)
        {
        case 1:
			activity.hideDialPad();
            break;

        case 2:
			activity.hideDialPad();
            break;

        default:
            break;
        }
    }
}
