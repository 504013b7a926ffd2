/*
 * Converts the frame count to an Integer, which CrashReporter uses as its frame limit.
 */
package com.calnenix.collector;

class StackTraceParser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return Integer.parseInt(value);
    }
}
