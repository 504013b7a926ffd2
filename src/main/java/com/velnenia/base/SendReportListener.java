/*
 * Handles the crash dialog's report button. It dismisses the dialog, opens a chooser for sending
 * an email whose body is the crash report, and then exits the app.
 */
package com.velnenia.base;

import android.content.DialogInterface;
import android.content.Intent;

class SendReportListener implements DialogInterface.OnClickListener {
    final CrashDialogThread dialog;

    SendReportListener(CrashDialogThread thread) {
        super();
        this.dialog = thread;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent myIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email-style messages.
        myIntent.setType("message/rfc822");
        String[] recipient = new String[]{"crash-report@mail.example"};
        myIntent.putExtra(Intent.EXTRA_EMAIL, recipient);
        myIntent.putExtra(Intent.EXTRA_SUBJECT, "一网通异常错误报告");
        myIntent.putExtra(Intent.EXTRA_TEXT, this.dialog.message);
        this.dialog.context.startActivity(Intent.createChooser(
                myIntent, "发送错误报告"));
        // Exit is requested right after the chooser is launched, not after the message has been
        // sent.
        ActivityStack.getInstance().exitApp(this.dialog.context);
    }
}
