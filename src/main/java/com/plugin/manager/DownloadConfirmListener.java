/*
 * Starts the download once the user accepts the non-Wi-Fi prompt, reusing the url, position and
 * holder captured by the DownloadClickListener that opened the dialog.
 */
package com.plugin.manager;

import android.view.View;

import com.velnenia.widget.CancelableDialog;

class DownloadConfirmListener implements View.OnClickListener {
    private final DownloadClickListener parent;
    private final CancelableDialog dialog;
    private final String url;

    DownloadConfirmListener(DownloadClickListener parent, CancelableDialog dialog, String url) {
        this.parent = parent;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // true targets downloadableItems, the same as the Wi-Fi path.
        parent.adapter.startDownload(this.url, parent.position, parent.holder, true, false);
    }

}
