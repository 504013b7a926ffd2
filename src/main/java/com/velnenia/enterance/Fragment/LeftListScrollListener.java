package com.velnenia.enterance.Fragment;

import android.widget.AbsListView;

/**
 * Keeps the first visible row of the left section list in sectionIndex, which AutoScrollListener
 * uses to decide whether the highlighted section is scrolled out of view.
 */
class LeftListScrollListener implements AbsListView.OnScrollListener {
    final ServerFragment2 owner;

    LeftListScrollListener(ServerFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        owner.sectionIndex = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
