package com.fenneza.appstore.activity;

import android.content.Intent;
import android.view.View;

/** The top bar's search button: opens the search screen. */
class SearchEntryClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    SearchEntryClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
