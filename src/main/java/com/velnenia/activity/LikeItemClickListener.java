/*
 * Click handler for one recommended item: it passes the clicked view to trackClick first, then
 * hands the item to the activity's click method.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.model.WhatYouLikeItem;

class LikeItemClickListener implements View.OnClickListener {
    final WhatYouLikeCallback owner;
    final WhatYouLikeItem item;

    LikeItemClickListener(WhatYouLikeCallback callback, WhatYouLikeItem item) {
        owner = callback;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.activity.trackClick(v);
        owner.activity.click(item);
    }
}
