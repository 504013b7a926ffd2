/*
 * Click handler where each click calls startLoadMore on the XListView it was built with.
 */
package com.velnenia.widget;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final XListView listView;

    LoadMoreClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
