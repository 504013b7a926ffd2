/*
 * Opens AboutUsActivity from the ShareActivity that owns this listener each time the bound view is
 * tapped, using a plain explicit intent.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;

class AboutUsClickListener implements View.OnClickListener {
    final ShareActivity activity;

    AboutUsClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }
}
