package com.calnenix.collector;

/**
 * Accepts "true" or "false" in any case. Anything else is rejected.
 */
class UncaughtHandlerValidator implements ConfigManager.ValueValidator
{
    @Override
    public boolean validate(String value)
    {
        boolean result = false;

        try
        {
            result = value != null && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"));
        }
        catch(Exception e)
        {
        }

        return result;
    }
}
