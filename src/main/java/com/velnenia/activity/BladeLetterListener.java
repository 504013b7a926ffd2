/*
 * Scrolls the address-book list to the position stored in alphaIndexer for a letter picked on the
 * BladeView index strip.
 */
package com.velnenia.activity;

import com.velnenia.widget.BladeView;

class BladeLetterListener implements BladeView.BladeLetterSelectListener {
    final SafeNumAddressBookActivity activity;

    BladeLetterListener(SafeNumAddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(String letter) {
        // Letters with no entry in alphaIndexer are ignored, so the list stays where it is.
        if(this.activity.alphaIndexer.get(letter) != null) {
            this.activity.listView.setSelection(((Integer)this.activity.alphaIndexer.get(letter)).intValue());
        }

    }
}
