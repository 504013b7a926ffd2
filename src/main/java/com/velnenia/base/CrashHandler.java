/*
 * Handles uncaught exceptions by first trying to show a crash dialog over the top activity from
 * ActivityStack. If no dialog can be shown, it hands the exception to the default handler captured
 * at construction. It then appends the stack trace to a log file on external storage. getInstance
 * builds a new handler on every call, so each one captures whatever default handler is current at
 * that moment.
 */
package com.velnenia.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class CrashHandler extends Exception implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        // Captured once here; used only when no dialog could be shown.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static CrashHandler getInstance() {
        return new CrashHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        boolean flog = this.showCrashDialog(ex);
        if (!flog && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
        // Runs after either path, so the stack trace is written to the log file even when the
        // dialog was shown.
        logException((Exception) ex);
    }


    /**
     * Returns false when ex is null or no activity is on the stack; otherwise it starts the dialog
     * thread and returns true.
     */
    private boolean showCrashDialog(Throwable ex) {
        if (ex == null) return false;

        Activity activity = ActivityStack.getInstance().peekTop();
        if (activity == null) return false;

        String report = buildReport(activity, ex);
        Thread dialogThread = new CrashDialogThread(this, activity, report);
        dialogThread.start();
        // Blocks the crashing thread for 10 seconds so the dialog thread can show the dialog and
        // the user can press a button before uncaughtException goes on to logging.
        SystemClock.sleep(10000);
        return true;
    }

    /**
     * Report layout: a version line, an Android release and model line, the exception message
     * ("null" if it has none), then one line per stack frame.
     */
    private String buildReport(Context context, Throwable ex) {
        StringBuffer sb = new StringBuffer();
        sb.append("Version: " + ApplicationEx.versionName + "(" + ApplicationEx.versionCode + ")\n");
        sb.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n");
        sb.append("Exception: " + ex.getMessage() + "\n");
        StackTraceElement[] stack = ex.getStackTrace();
        for (int i = 0; i < stack.length; i++) {
            sb.append(stack[i].toString() + "\n");
        }
        return sb.toString();
    }

    /**
     * Writes only the stack frames, without the exception type or message.
     */
    public static void logException(Exception e) {
        StringBuffer sbf = new StringBuffer();

        StackTraceElement[] stack = e.getStackTrace();
        for (int i = 0; i < stack.length; i++) {
            sbf.append(stack[i].toString() + "\n");
        }
        writeLog(sbf.toString());
    }

    /**
     * 写log日志
     *
     * @param msg 日志内容
     */
    public static void writeLog(String msg) {
        // Stays empty when external storage is not mounted, which makes the check below skip
        // writing.
        String fileDir = "";

        FileWriter filerWriter = null;
        PrintWriter printWriter = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                fileDir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/ywt/log/";
                File f = new File(fileDir);

                if (!f.exists()) {
                    f.mkdirs();
                }
                // The log file is ywt/log/log.txt under the external storage root.
                fileDir = fileDir + "log.txt";
            }
            if (!fileDir.equals("")) {
                File fs = new File(fileDir);
                if (!fs.exists()) {
                }
                // Opened in append mode, so each entry is added after earlier ones, under a dashed
                // header line with the local date and time.
                filerWriter = new FileWriter(fs, true);
                printWriter = new PrintWriter(filerWriter);
                printWriter.println("--------------------"
                        + new Date().toLocaleString()
                        + "---------------------");
                printWriter.println(msg);
                printWriter.close();
                filerWriter.close();
            }

        } catch (Exception e) {
            // Write failures are printed and swallowed, so a logging error never raises a second
            // exception inside the crash handler.
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }

            if (filerWriter != null) {
                try {
                    filerWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
