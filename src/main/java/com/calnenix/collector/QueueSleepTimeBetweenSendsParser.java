package com.calnenix.collector;

/**
 * Returns a Long. Non-numeric text throws NumberFormatException.
 */
class QueueSleepTimeBetweenSendsParser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return Long.parseLong(value);
    }
}
