/*
 * Popup-menu listener whose switch has only a default case, so every item click returns false and
 * is reported as not consumed.
 */
package com.velnenia.activity;

import android.view.MenuItem;

import com.velnenia.widget.PopupMenuHelper;

class OrderMenuItemListener implements PopupMenuHelper.OnMenuItemClickListener {
    private final OrderActivity activity;

    OrderMenuItemListener(OrderActivity orderActivity) {
        this.activity = orderActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return false;
        }
    }
}
