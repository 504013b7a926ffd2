/*
 * PagerAdapter base that keeps the default page width and adds pageWidthAt, which returns whatever
 * getPageWidth, or a subclass override of it, gives.
 */
package com.ryanharter.viewpager;

import android.support.v4.view.PagerAdapter;

/**
 * An extension of PagerAdapter that exposes getPageWidth
 */
public abstract class WidthPagerAdapter extends PagerAdapter {

    @Override public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    public float pageWidthAt(int position) {
        return getPageWidth(position);
    }

}
