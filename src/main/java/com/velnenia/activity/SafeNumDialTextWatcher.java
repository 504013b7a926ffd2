/*
 * Keeps the dial screen in step with the typed number. Before each change it dismisses the
 * activity's dialog. On each change it filters the adapter by the new text, shows the delete icon
 * and hides the contact image.
 */
package com.velnenia.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SafeNumDialTextWatcher implements TextWatcher
{
    final SafeNumDialActivity activity;
    
    SafeNumDialTextWatcher(SafeNumDialActivity safenumdialactivity) {
    	
        this.activity = safenumdialactivity;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        activity.dismissDialog();
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Runs after the edit is applied, so the filter receives the new text.
        activity.adapter.getFilter().filter(charsequence);
    	activity.deleteIcon.setVisibility(View.VISIBLE);
        activity.contactImage.setVisibility(View.GONE);
    }
}
