package com.calnenix.collector;

/**
 * Returns the text unchanged.
 */
class AppVersionParser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return value;
    }
}
