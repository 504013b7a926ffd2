/*
 * Turns a tap on the banner pager into an advert click, picking the item by the tapped page
 * position modulo the fragment's banner list size.
 */
package com.velnenia.enterance.Fragment;

import com.velnenia.model.NewAdvertCommon;
import com.velnenia.utils.LogUtil;

class AdBannerClickListener implements MyViewPager.OnTapListener {

    final NewHomeFragment fragment;

    AdBannerClickListener(NewHomeFragment fragmentt) {
        fragment = fragmentt;
    }

    @Override
    public void onTap(int point) {
        try {
            // Pager positions can exceed the list size, e.g. position 7 with 3 banners selects
            // item 1; an empty list throws here and is only printed.
            int index = point % fragment.bannerItems.size();
            LogUtil.debug("setOnSimpleClickListenr=" + point);
            NewAdvertCommon.NewAdvertCommonItem item = (NewAdvertCommon.NewAdvertCommonItem) fragment.bannerItems.get(index);
            fragment.onAdvertItemClick(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
