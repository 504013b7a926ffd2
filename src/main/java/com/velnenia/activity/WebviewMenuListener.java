/*
 * Handles the web screen's popup menu. Refresh reloads the current page. Close may open the main
 * screen first and then finishes the activity.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.MenuItem;

import com.velnenia.enterance.NewMainActivity;
import com.velnenia.widget.PopupMenuHelper;
import com.example.businesshall.R;

class WebviewMenuListener implements PopupMenuHelper.OnMenuItemClickListener {
    final WebviewActivity activity;

    WebviewMenuListener(WebviewActivity self) {
        activity = self;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                // The null check lets refresh do nothing when no WebView exists.
                if (activity.webView != null) {
                    activity.webView.reload();
                }
                break;
            case R.id.close:
                // With backToMain set, NewMainActivity starts before finishing, so closing lands
                // on the main screen instead of the previous one.
                if (activity.backToMain) {
                    Intent intent = new Intent();
                    intent.setClass(activity, NewMainActivity.class);
                    activity.startActivity(intent);
                }
                activity.finish();
                break;
            default:
                break;
        }
        // Returns false for every item, handled or not.
        return false;
    }
}
