package com.calnenix.collector;

import android.util.Log;

/** The collector's Logger on Android's log, tag "Calnenix". */
public class LogWriter implements Logger
{
    private static final String TAG = "Calnenix";
    private volatile boolean debug;

    @Override
    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    @Override
    public void debug(String message)
    {
        if(debug)
        {
            Log.d(TAG, String.valueOf(message));
        }
    }

    @Override
    public void debug(String message, Throwable t)
    {
        if(debug)
        {
            Log.d(TAG, String.valueOf(message), t);
        }
    }

    @Override
    public void warn(String message)
    {
        Log.w(TAG, String.valueOf(message));
    }

    @Override
    public void error(String message, Throwable t)
    {
        Log.e(TAG, String.valueOf(message), t);
    }
}
