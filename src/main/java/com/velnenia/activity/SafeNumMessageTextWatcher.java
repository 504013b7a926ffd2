/*
 * Works with SafeNumMessageKeyListener on the contact recipient field, recording the text before
 * each change and checking it after the change.
 */
package com.velnenia.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SafeNumMessageTextWatcher implements TextWatcher
{

    final SafeNumMessageActivity activity;
    /**
     * start and end hold the selection bounds read in afterTextChanged, and lastText holds the
     * text as it was before the latest change.
     */
    int end;
    String lastText;
    int start;

    SafeNumMessageTextWatcher(SafeNumMessageActivity safenummessageactivity)
    {
    	activity = safenummessageactivity;
        start = 0;
        end = 0;
        lastText = "";
    }

    public void afterTextChanged(Editable editable)
    {
		if(activity.person.getName() != null)
        {
			start = activity.contactInput.getSelectionStart();
			end = activity.contactInput.getSelectionEnd();
			// When the contact name's length equals the previous text's length, the field came
			// from a contact and the cursor is not at 0, the character before the cursor through
			// the selection end is removed as well.
			if(activity.person.getName().length() == lastText.length() && activity.fromContact && end != 0)
            {
                editable.delete(start - 1, end);
            }
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
		lastText = charsequence.toString();
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
