/*
 * Boolean.parseBoolean gives true only for "true", ignoring case; any other text gives false.
 */
package com.calnenix.collector;

class UncaughtHandlerParser implements ConfigManager.ValueParser
{
    @Override
    public Object parse(String value)
    {
        return Boolean.parseBoolean(value);
    }
}
