package com.calnenix.collector;

/**
 * Only "true", in any case, parses to true.
 */
class BooleanParser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return Boolean.parseBoolean(value);
    }
}
