package com.calnenix.collector;

/**
 * Accepts zero or more. Anything else is rejected.
 */
class QueueRetryAttemptsValidator implements ConfigManager.ValueValidator
{
    @Override
    public boolean validate(String value)
    {
        boolean result = false;

        try
        {
            result = Long.parseLong(value) >= 0;
        }
        catch(Exception e)
        {
        }

        return result;
    }
}
