/*
 * Passes a click on an offer view to SafeNumDelayActivity.selectOffer, with the clicked view as
 * the argument.
 */
package com.velnenia.activity;

import android.view.View;

class SafeNumClickListener implements View.OnClickListener {
    final SafeNumDelayActivity activity;

    SafeNumClickListener(SafeNumDelayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.selectOffer(view);
    }
}
