package com.calnenix.collector;

/** Logging of the collector; debug output only while debug is set. */
public interface Logger
{
    void setDebug(boolean debug);

    void debug(String message);

    void debug(String message, Throwable t);

    void warn(String message);

    void error(String message, Throwable t);
}
