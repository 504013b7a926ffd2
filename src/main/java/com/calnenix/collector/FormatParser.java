package com.calnenix.collector;

/**
 * Returns the OutputFormat of that name, in any case.
 */
class FormatParser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return OutputFormat.valueOf(value.toUpperCase());
    }
}
