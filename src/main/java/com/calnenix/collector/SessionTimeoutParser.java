/*
 * Treats the value as minutes and returns milliseconds as a Long: 30 becomes 1,800,000.
 */
package com.calnenix.collector;

class SessionTimeoutParser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return Long.parseLong(value) * 60 * 1000;
    }
}
