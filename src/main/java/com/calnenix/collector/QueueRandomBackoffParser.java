package com.calnenix.collector;

/**
 * Only "true", in any case, parses to true.
 */
class QueueRandomBackoffParser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return Boolean.parseBoolean(value);
    }
}
