/*
 * On any touch, dismisses confirmPopup if it is showing and then drops the reference.
 */
package com.velnenia.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that dismisses the popup if it is showing.
 */
class FamilyNetworkTouchDismissListener implements View.OnTouchListener {

    final FamilyNetworkActivity activity;

    FamilyNetworkTouchDismissListener(FamilyNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.confirmPopup != null && activity.confirmPopup.isShowing()) {
            activity.confirmPopup.dismiss();
            // With the field null, later touches skip the dismiss until a new popup is assigned.
            activity.confirmPopup = null;
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
