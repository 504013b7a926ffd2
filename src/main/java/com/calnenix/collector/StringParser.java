/*
 * Returns the input unchanged, so the parsed value is the raw string itself.
 */
package com.calnenix.collector;

class StringParser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return value;
    }
}
