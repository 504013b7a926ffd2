package com.calnenix.collector;

/**
 * Accepts the name of an OutputFormat, in any case. Anything else is rejected.
 */
class FormatValidator implements ConfigManager.ValueValidator
{
    @Override
    public boolean validate(String value)
    {
        boolean result = false;

        try
        {
            OutputFormat.valueOf(value.toUpperCase());
            result = true;
        }
        catch(Exception e)
        {
        }

        return result;
    }
}
