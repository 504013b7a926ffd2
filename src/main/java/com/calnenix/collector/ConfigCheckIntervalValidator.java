package com.calnenix.collector;

/**
 * Accepts any integer; zero or less turns the check off. Anything else is rejected.
 */
class ConfigCheckIntervalValidator implements ConfigManager.ValueValidator
{
    @Override
    public boolean validate(String value)
    {
        boolean result = false;

        try
        {
            Long.parseLong(value);
            result = true;
        }
        catch(Exception e)
        {
        }

        return result;
    }
}
