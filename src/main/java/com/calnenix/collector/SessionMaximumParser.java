/*
 * Treats the value as minutes and returns milliseconds as a Long: 480 becomes 28,800,000.
 */
package com.calnenix.collector;

class SessionMaximumParser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return Long.parseLong(value) * 60 * 1000;
    }
}
