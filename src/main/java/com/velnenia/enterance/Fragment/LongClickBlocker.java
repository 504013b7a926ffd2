/*
 * Consumes every long click on the view it is set on, so no default long-press action follows.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {

    LongClickBlocker(FindFragment f) {
        owner = f;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
    
    FindFragment  owner;
}
