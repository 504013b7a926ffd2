package com.calnenix.collector;

/**
 * Returns the text unchanged.
 */
class AppPublisherParser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return value;
    }
}
