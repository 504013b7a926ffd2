/*
 * One-shot layout listener that copies the laid-out header content height into the XListView after
 * the first layout, then unregisters itself so later layouts do not overwrite it.
 */
package com.velnenia.widget;

import android.view.ViewTreeObserver;

class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    XListViewLayoutListener(XListView listView) { this.listView = listView; }

    @Override
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        listView.headerViewHeight = listView.headerViewContent.getHeight();
        ViewTreeObserver obs = listView.getViewTreeObserver();
        obs.removeGlobalOnLayoutListener(this);
    }
}
