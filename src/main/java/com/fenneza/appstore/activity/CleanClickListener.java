package com.fenneza.appstore.activity;

import android.view.View;

/** Clears the search input and returns to the search history. */
class CleanClickListener implements View.OnClickListener {

    private final SearchActivity activity;

    CleanClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.suggestEnabled = false;
        activity.searchInput.setText("");
        activity.suggestEnabled = true;
        activity.showHistory();
    }
}
