/*
 * Converts a validated response timeout to a boxed Integer for getResponseTimeout's cast.
 */
package com.calnenix.collector;

class ResponseTimeoutParser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return Integer.parseInt(value);
    }
}
