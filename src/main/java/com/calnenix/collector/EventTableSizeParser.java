/*
 * Converts a validated event table size to a boxed Integer, which getEventTableSizeMaximum casts
 * back.
 */
package com.calnenix.collector;

class EventTableSizeParser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return Integer.parseInt(value);
    }
}
