/*
 * Orders ViewPager.ItemInfo entries by ascending position; for example, positions 3 and 5 compare
 * to -2, so 3 sorts first.
 */
package com.ryanharter.viewpager;

import java.util.Comparator;

final class ItemComparator implements Comparator<ViewPager.ItemInfo> {

    @Override
    public int compare(ViewPager.ItemInfo lhs, ViewPager.ItemInfo rhs) {
        return compareItems(lhs, rhs);
    }

    public int compareItems(ViewPager.ItemInfo lhs, ViewPager.ItemInfo rhs){
        return lhs.position - rhs.position;
    }

}
