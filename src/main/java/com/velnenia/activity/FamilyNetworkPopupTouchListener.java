package com.velnenia.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that dismisses the short number popup if it is showing
 * and clears the available short numbers.
 */
class FamilyNetworkPopupTouchListener implements View.OnTouchListener {
    final FamilyNetworkActivity activity;

    FamilyNetworkPopupTouchListener(FamilyNetworkActivity familyNetworkActivity) {
        this.activity = familyNetworkActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.shortNumPopup != null && activity.shortNumPopup.isShowing()) {
            activity.shortNumPopup.dismiss();
            activity.shortNumPopup = null;
            // The short numbers are cleared with the popup, so the next popup starts empty.
            // Returning false leaves the touch unconsumed.
            activity.availableShortNums.clear();
        }
        return false;
    }
}
