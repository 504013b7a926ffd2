package com.fenneza.appstore.activity;

import android.view.View;

/** Top-bar back button: leaves the screen as the back key does. */
class SearchBackClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    SearchBackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
