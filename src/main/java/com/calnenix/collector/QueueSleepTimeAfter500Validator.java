package com.calnenix.collector;

/**
 * Accepts zero or more. Anything else is rejected.
 */
class QueueSleepTimeAfter500Validator implements ConfigManager.ValueValidator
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
