/*
 * Appends timestamped text lines to a log file, debug_log.data by default, and turns exceptions
 * and their cause chains into single-line text joined by HTML line-break tags before logging them.
 * writeLog also echoes the text through AppIconUtil.logDebug, then writes to the package's log
 * folder on shared storage or, when no storage directory exists, to the app cache directory.
 */
package com.mellario.buried;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class DebugLogger {
    public static void log(Context context, String text) {
        writeLog(context, text, "debug_log.data");
    }

    public static void logError(Context context, Exception e) {
        log(context, formatException(null, e));
    }

    public static void logErrorWithMessage(Context context, String msg,
            Exception e) {
        log(context, formatException(msg, e));
    }

    public static void writeLog(Context context, String text, String fileName) {
        AppIconUtil.logDebug(text);

        File dir = AppIconUtil.getStorageDir();
        if (dir != null) {
            // The mkdirs result is not checked; if the folder can't be made, opening the file
            // below throws and the entry is only printed.
            dir = new File(dir, context.getPackageName() + "/log/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            // 使用应用Cache
            dir = context.getCacheDir();
        }
        if (dir != null) {
            FileOutputStream out = null;
            try {
                File checkfile = new File(dir, fileName);
                if (!checkfile.exists()) {
                    checkfile.createNewFile();
                }
                // Append mode keeps earlier entries; each entry is the Date's toString, two
                // spaces, the text and a newline.
                out = new FileOutputStream(checkfile, true);
                String timeTag = new Date(System.currentTimeMillis()).toString();
                String info = timeTag + "  " + text + '\n';
                out.write(info.getBytes("utf-8"));
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                AppIconUtil.closeQuietly(out);
            }
        }
    }

    /**
     * 将异常及其原因链转化为以&lt;br/&gt;分隔的文本
     */
    private static String formatException(String msg, Exception e) {
        // Output is the optional message and a break tag, the exception's toString, one tab-at
        // line per frame, then a Caused by section for each cause.
        StringBuilder buf = new StringBuilder();
        if (!TextUtils.isEmpty(msg)) {
            buf.append(msg + " <br/>" );
        }
        buf.append(e.toString());
        StackTraceElement[] trace = e.getStackTrace();

        if(trace != null){
            for (StackTraceElement traceElement : trace) {
                buf.append("\tat " + traceElement + "<br/>");
            }
        }
        

        Throwable ourCause = e.getCause();
        while (ourCause != null) {
            buf.append("Caused by: ");
            buf.append(ourCause + "<br/>");
            StackTraceElement[] causedTrace = ourCause.getStackTrace();

            // Print suffix common with enclosing stack trace
            int m = trace.length, n = causedTrace.length;
            // Counts frames shared at the bottom of both traces by walking from their ends; e.g.
            // an outer trace of 10 frames and a cause of 12 whose last 8 match prints the cause's
            // first 4 frames, then a line saying 8 more.
            int framesInCommon = 0;
            while (--n >= 0 && --m >= 0
                    && trace[m].equals(causedTrace[n]))
                framesInCommon++;

            for (int i=0; i < causedTrace.length - framesInCommon; i++)
                buf.append("\tat " + causedTrace[i] + "<br/>");

            if (framesInCommon > 0)
                buf.append("\t... " + framesInCommon + " more<br/>");

            ourCause = ourCause.getCause();
            // Each cause is compared with the trace printed just before it, not always the top
            // exception's trace.
            trace = causedTrace;
        }

        return buf.toString();
    }
}
