/*
 * Lets one delete key clear a recipient taken from contacts as a whole. Key 67 (KEYCODE_DEL) with
 * action 1 (ACTION_UP), while fromContact is set, empties contactInput, nulls the person's name,
 * clears the flag and consumes the event.
 */
package com.velnenia.activity;

import android.view.KeyEvent;
import android.view.View;

class SafeNumMessageKeyListener
    implements android.view.View.OnKeyListener
{

    final SafeNumMessageActivity activity;

    SafeNumMessageKeyListener(SafeNumMessageActivity safenummessageactivity)
    {
    	activity = safenummessageactivity;
    }

    public boolean onKey(View view, int i, KeyEvent keyevent)
    {

        if(i == 67 && keyevent.getAction() == 1 && activity.fromContact)
        {
			activity.contactInput.setText("");
			activity.person.setName(null);
			activity.fromContact = false;
            return true;
        } else
        {
            return false;
        }
    }
}
