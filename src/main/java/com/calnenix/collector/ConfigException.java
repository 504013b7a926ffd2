/*
 * Exception type that carries only a message; CrashReporter catches it around trackError.
 */
package com.calnenix.collector;

public class ConfigException extends BaseException
{
    public ConfigException(String message)
    {
        super(message);
    }
}
