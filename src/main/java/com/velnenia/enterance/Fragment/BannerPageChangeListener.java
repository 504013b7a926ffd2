/*
 * Keeps the banner indicator dots in step with the pager by passing each newly selected page
 * position to the fragment's updateDots; scroll callbacks are ignored.
 */
package com.velnenia.enterance.Fragment;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    final NewHomeFragment fragment;

    BannerPageChangeListener(NewHomeFragment fragmentt) {
        fragment = fragmentt;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.updateDots(position);
    }
}
