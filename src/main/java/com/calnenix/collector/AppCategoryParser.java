package com.calnenix.collector;

/**
 * Returns the text unchanged.
 */
class AppCategoryParser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return value;
    }
}
