/*
 * Handles uncaught exceptions by building an error event in a sorted map: the exception message
 * and the thread's string, each cut to 512 characters. When stack trace capture is enabled, up to
 * getStackTrace() frames are joined with underscores, cut to 512 characters and stored under the
 * thread key, replacing the thread entry. The map and the app name go to DataCollector's
 * trackError, and a ConfigException from that call is logged rather than rethrown.
 */
package com.calnenix.collector;

import java.util.Map;
import java.util.TreeMap;

public final class CrashReporter implements Thread.UncaughtExceptionHandler
{
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException("Clone the UncaughtExceptionHandler, You can not, hmm");
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex)
    {
        int maxsize = 512; // maximum length of each reported value
        ConfigManager config = DataCollector.getConfig();

        if(config.isDebug())
        {
            ex.printStackTrace();
        }

        Map<String, String> map = new TreeMap<String, String>();
        String exMsg = (ex != null && ex.getMessage() != null) ? ex.getMessage() : "";
        String exThread = (thread != null) ? thread.toString() : "";

        // A 600-character message keeps its first 512 characters; shorter text is unchanged.
        exMsg = exMsg.substring(0, (exMsg.length() > maxsize ? maxsize : exMsg.length()));
        map.put(ParamName.WT_ER.toString(), exMsg);

        exThread = exThread.substring(0, (exThread.length() > maxsize ? maxsize : exThread.length()));
        map.put(ParamName.WT_ER_TH.toString(), exThread);

        StringBuilder stackTrace = new StringBuilder();
        if(config.isEnableStackTraceCapture())
        {
            int fullStackTrace = config.getStackTrace();
            StackTraceElement[] stackSource = ex.getStackTrace();

            if(stackSource.length > 0)
            {
                // The loop stops at whichever is smaller, the configured count or the trace
                // length; a count of 0 leaves the builder empty.
                for(int i = 0; i < fullStackTrace && i < stackSource.length; i++)
                {
                    stackTrace.append(stackSource[i]).append("_");
                }

                stackTrace = new StringBuilder(
                        stackTrace.substring(0, (stackTrace.length() <= maxsize ? stackTrace.length() : maxsize)));
                map.put(ParamName.WT_ER_TH.toString(), stackTrace.toString());
            }
        }

        try
        {
            DataCollector.getInstance().trackError(config.getAppName(), map);
        }
        catch(ConfigException e)
        {
            DataCollector.getLogger().error("Irony, the error event is causing an error", e);
        }
    }
}
