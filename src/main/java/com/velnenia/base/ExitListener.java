/*
 * Handles the crash dialog's exit button by dismissing the dialog and exiting the app through
 * ActivityStack with the dialog thread's context.
 */
package com.velnenia.base;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {
    final CrashDialogThread dialog;

    ExitListener(CrashDialogThread thread) {
        super();
        this.dialog = thread;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityStack.getInstance().exitApp(this.dialog.context);
    }
}
