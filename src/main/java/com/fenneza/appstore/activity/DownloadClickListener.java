package com.fenneza.appstore.activity;

import android.content.Intent;
import android.view.View;

/** The top bar's download button: opens the task centre. */
class DownloadClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    DownloadClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, TaskCenterActivity.class));
    }
}
