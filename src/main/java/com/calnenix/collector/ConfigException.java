package com.calnenix.collector;

/**
 * Configuration error that carries only a message. CrashReporter catches it from trackError.
 */
public class ConfigException extends com.analytics.collector.common.BaseException
{
    public ConfigException(String message)
    {
        super(message);
    }
}
