/*
 * Closes the non-Wi-Fi confirmation dialog without starting a download, so the adapter's state
 * stays as it was.
 */
package com.plugin.manager;

import android.view.View;

import com.velnenia.widget.CancelableDialog;

class DownloadCancelListener implements View.OnClickListener {
    private final DownloadClickListener parent;
    private final CancelableDialog dialog;

    DownloadCancelListener(DownloadClickListener parent, CancelableDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
