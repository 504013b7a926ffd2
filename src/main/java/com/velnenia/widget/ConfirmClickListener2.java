/*
 * Relays the confirm button click to the dialog's current listener, read at click time; the dialog
 * stays open.
 */
package com.velnenia.widget;

import android.view.View;

class ConfirmClickListener2 implements View.OnClickListener
{
    final ConfirmDialog owner;

    ConfirmClickListener2(final ConfirmDialog owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        if (owner.confirmListener != null) {
            owner.confirmListener.onConfirm();
        }
    }
}
