/*
 * Fills the recommendation slots on the business handling screen from the server reply. Item i
 * sets slot i's icon, name, short description and click listener, and icons are fetched through
 * ImageLoader. On failure, a toast may show the message.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.WhatYouLike;
import com.velnenia.model.WhatYouLikeItem;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.ToastUtil2;

import java.util.List;

class WhatYouLikeCallback extends NetworkActivity.RequestCallback<WhatYouLike> {
    final BusinesshandingActivity activity;

    WhatYouLikeCallback(BusinesshandingActivity self) {
        self.super();
        activity = self;
    }

    @Override
    public void onResult(WhatYouLike result,
            boolean succeeded) throws Exception {
        if (succeeded) {
            List<WhatYouLikeItem> items = result.getLikelist();
            // The slot arrays images, marketNameViews, descViews and layouts are indexed by i, so
            // each must have at least as many entries as the list.
            for (int i = 0; i < items.size(); i++) {
                WhatYouLikeItem item = items.get(i);
                Bitmap bitmap = null;
                // A null or empty icon URL skips loading and leaves the slot's image unchanged.
                if (item.getAndroidIcon() != null
                        && !"".equals(item.getAndroidIcon())) {
                    // IconLoadCallback carries i, so any bitmap it receives lands on this same
                    // slot. A non-null return value is applied right away below.
                    bitmap = ImageLoader.getInstance().loadBitmap(item.getAndroidIcon(),
                            new IconLoadCallback(this, i), 2);
                }
                if (activity.images[i] != null && bitmap != null) {
                    activity.images[i].setImageBitmap(bitmap);
                }

                activity.marketNameViews[i].setText(item.getMarketname());
                activity.descViews[i].setText(item.getShortdesc());
                activity.layouts[i]
                        .setOnClickListener(new LikeItemClickListener(this, item));
            }
        } else if (result.getRemindType() == null
                || !"1".equals(result.getRemindType())) {
            // This toast is skipped when the remind type is "1".
            ToastUtil2.showToast(activity, ("" + result.getMsg()));
        }
    }
}
