/*
 * Closes the owning ConfirmDialog when the cancel button is clicked, without calling any confirm
 * listener.
 */
package com.velnenia.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ConfirmDialog owner;

    DismissClickListener(final ConfirmDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
