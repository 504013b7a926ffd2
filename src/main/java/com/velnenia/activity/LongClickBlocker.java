package com.velnenia.activity;

import android.view.View;

/**
 * Attach to any view whose long press must do nothing.
 */
class LongClickBlocker implements View.OnLongClickListener {
    final WebviewActivity activity;

    LongClickBlocker(WebviewActivity self) {
        activity = self;
    }

    // Consumes every long click so no context menu is shown
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
