package com.fenneza.appstore.activity;

import android.text.TextUtils;
import android.view.View;

/** The search button: searches the typed keyword. */
class SearchClickListener implements View.OnClickListener {

    private final SearchActivity activity;

    SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String keyword = activity.searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            activity.showSearchResult(keyword, 0);
        }
    }
}
