/*
 * Hides PaymentActivity's advert layout when its close control is clicked.
 */
package com.velnenia.activity;

import android.view.View;

class CloseAdListener implements View.OnClickListener {
    final PaymentActivity activity;

    CloseAdListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // GONE, unlike INVISIBLE, also frees the space the layout took.
        activity.advertLayout.setVisibility(View.GONE);
    }
}
