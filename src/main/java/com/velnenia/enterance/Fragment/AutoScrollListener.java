/*
 * Keeps a left section list in step with a right list while the right list scrolls. Each onScroll
 * call maps the first visible right row to its section, marks only that section in the fragment's
 * shared expandedFlags array, and clears every other flag. When the mark is new, it scrolls the
 * left list so the section stays in view and hands the flags to the left adapter. The very first
 * onScroll call only sets initialSelection and returns. The fragment's loading flag is true only
 * while row 0 is first and exactly seven rows are visible.
 */
package com.velnenia.enterance.Fragment;

import android.annotation.SuppressLint;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.velnenia.adapter.ServiceLeftAdapter;
import com.velnenia.adapter.ServiceRightAdapter;
import com.velnenia.utils.LogUtil;

// 自动滚动
class AutoScrollListener implements AbsListView.OnScrollListener {
    final ServiceLeftAdapter itemHolder;
    final ServerFragment2 owner;
    final ServiceRightAdapter positionResolver;

    AutoScrollListener(ServerFragment2 fragment, ServiceRightAdapter serviceRightAdapter, ServiceLeftAdapter serviceLeftAdapter) {
        owner = fragment;
        positionResolver = serviceRightAdapter;
        itemHolder = serviceLeftAdapter;
    }

    @SuppressLint("ResourceAsColor")
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean needRefresh;
        int first, i;
        LinearLayout localLinearLayout;
        LogUtil.debugWithTag("zyf", new StringBuilder("firstVisibleItem").append(firstVisibleItem).append("visibleItemCount").append(visibleItemCount).append("totalItemCount").append(totalItemCount).toString());
        if((firstVisibleItem == 0) && (visibleItemCount == 7)){
            owner.loading = true;
        }
        else{
            owner.loading = false;
        }
        // Converts a right-list row index into the index of the left-list section it belongs to.
        first = this.positionResolver.getSectionForPosition(firstVisibleItem);
        needRefresh = false;
        if (this.owner.initialSelection) {
            // The loop stops at the smaller of the left list's item count and the adapter's cached
            // view count. expandedFlags must be at least that long.
            for (i = 0; (i < this.owner.leftList.getCount()) && (i < this.itemHolder.viewCache.size()); i++) {
                // 获得左边每个对应的view
                localLinearLayout = (LinearLayout) this.itemHolder.viewCache.get(i);
                if (i == first) {
                    if (!this.owner.expandedFlags[i]) {
                        // 如果未展开，标志为true
                        this.owner.expandedFlags[i] = true;
                        needRefresh = true;
                    }
                    // The section lies below the visible left rows when it exceeds sectionIndex +
                    // childCount - 2. Example: sectionIndex 0 with 6 visible children gives a
                    // threshold of 4, so section 5 scrolls down.
                    if (first > this.owner.sectionIndex + this.owner.leftList.getChildCount() - 1-1) {
                        // The last section is scrolled to by position. Any other section moves
                        // down by one row's measured height over 100 ms.
                        if ((needRefresh) && (first == this.owner.leftList.getCount() - 1)) {
                            this.owner.leftList.smoothScrollToPosition(first);
                        }
                        if ((needRefresh) && (first != this.owner.leftList.getCount() - 1)) {
                            this.owner.leftList.smoothScrollBy(localLinearLayout.getMeasuredHeight(), 100);
                        }
                    } else {
                        // Scrolling up happens only for a newly marked section at or above
                        // sectionIndex. Otherwise the rest of this iteration is skipped.
                        if ((first > this.owner.sectionIndex) || (!needRefresh)) {
                            continue;
                        }
                        // Section 0 scrolls straight to the top. A later section moves up by one
                        // row height.
                        if (first == 0) {
                            this.owner.leftList.smoothScrollToPosition(0);
                        }
                        if (first != 0) {
                            this.owner.leftList.smoothScrollBy(-localLinearLayout.getMeasuredHeight(), 100);
                        }
                    }
                }
                else {
                    // Unmarking every other section leaves at most one true flag within the looped
                    // range.
                    this.owner.expandedFlags[i] = false;
                }
            }
            // The adapter gets the flags only when the selected section actually changed, not on
            // every scroll event.
            if (needRefresh) {
                this.itemHolder.setSelectedFlags(this.owner.expandedFlags);
            }
        }
        else {
            // The first callback, which fires at layout time, only arms the listener.
            this.owner.initialSelection = true;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
