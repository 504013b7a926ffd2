/*
 * Shows the crash dialog on its own thread, because the crashing thread cannot be relied on to
 * show UI. It prepares a Looper, builds a non-cancelable dialog offering report or exit, and then
 * loops so the dialog's events are handled.
 */
package com.velnenia.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

class CrashDialogThread extends Thread {
    final CrashHandler outer;
    final Context context;
    final String message;

    CrashDialogThread(CrashHandler handler, Context context, String s) {
        super();
        this.outer = handler;
        this.context = context;
        this.message = s;
    }

    @Override
    public void run() {
        // AlertDialog needs a Looper on the thread that creates it; loop() then blocks this thread
        // while dispatching the dialog's events.
        Looper.prepare();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("应用程序异常");
        builder.setMessage("应用程序出现异常，即将退出，请单击提交报告按钮提交，我们会尽快修复这个问题。");
        builder.setPositiveButton("提交报告", new SendReportListener(this));
        builder.setNegativeButton("退出", new ExitListener(this));
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        Looper.loop();
    }
}
