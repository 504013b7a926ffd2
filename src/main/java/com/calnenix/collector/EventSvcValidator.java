package com.calnenix.collector;

/**
 * Accepts any text that is not null. Anything else is rejected.
 */
class EventSvcValidator implements ConfigManager.ValueValidator
{
    @Override
    public boolean validate(String value)
    {
        boolean result = false;

        try
        {
            result = value != null;
        }
        catch(Exception e)
        {
        }

        return result;
    }
}
