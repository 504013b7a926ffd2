package com.calnenix.collector;

/**
 * Accepts a UTC offset in hours from -12 to 14, e.g. "8" or "-5.5". Anything else is rejected.
 */
class TimezoneValidator implements ConfigManager.ValueValidator
{
    @Override
    public boolean validate(String value)
    {
        boolean result = false;

        try
        {
            float tmp = Float.parseFloat(value);
            result = tmp >= -12 && tmp <= 14;
        }
        catch(Exception e)
        {
        }

        return result;
    }
}
