/*
 * Cancel-button click handler: each click only dismisses the SimConfirmDialog passed to its
 * constructor.
 */
package com.velnenia.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SimConfirmDialog dialog;

    CancelClickListener(SimConfirmDialog dialog) { this.dialog = dialog; }

    @Override
    public void onClick(View v) { dialog.dismiss(); }
}
