/*
 * Click handler passing the clicked view to SafeNumApplyView.selectOffer, so one instance can
 * serve several offer views.
 */
package com.velnenia.widget;

import android.view.View;

class OwnerClickForwarder implements View.OnClickListener {
    final SafeNumApplyView owner;

    OwnerClickForwarder(SafeNumApplyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.selectOffer(view);
    }
}
