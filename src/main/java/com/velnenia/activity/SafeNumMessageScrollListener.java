/*
 * Turns the scroll position into a what=1 message for activity.messageHandler, comparing y with
 * half the screen height read on each call. On a 1920-pixel screen, y 500 sends arg1 2 at once, y
 * 1200 sends arg1 1 after 150 ms, and y 960 sends nothing.
 */
package com.velnenia.activity;

import android.os.Message;
import android.util.DisplayMetrics;

import com.velnenia.widget.MyScrollView;

class SafeNumMessageScrollListener
    implements MyScrollView.OnScrollChangedListener
{

    final SafeNumMessageActivity activity;

    SafeNumMessageScrollListener(SafeNumMessageActivity safenummessageactivity)
    {
    	activity = safenummessageactivity;
    }

    public void onScrollChanged(int x, int y, int oldX, int oldY)
    {

        Message message = new Message();
        message.what = 1;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeight = displaymetrics.heightPixels;
        if(y < screenHeight / 2)
        {
            message.arg1 = 2;
			activity.messageHandler.sendMessage(message);
        }
        if(y > screenHeight / 2)
        {
            message.arg1 = 1;
			activity.messageHandler.sendMessageDelayed(message, 150L);
        }
    }
}
