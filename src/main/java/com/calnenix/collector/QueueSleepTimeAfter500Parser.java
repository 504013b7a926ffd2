package com.calnenix.collector;

/**
 * Returns an Integer. Non-numeric text throws NumberFormatException.
 */
class QueueSleepTimeAfter500Parser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return Integer.parseInt(value);
    }
}
