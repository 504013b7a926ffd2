package com.calnenix.collector;

/**
 * Accepts integers above zero. Anything else is rejected.
 */
class QueueMonitorCheckPeriodValidator implements ConfigManager.ValueValidator
{
    @Override
    public boolean validate(String value)
    {
        boolean result = false;

        try
        {
            result = Long.parseLong(value) > 0;
        }
        catch(Exception e)
        {
        }

        return result;
    }
}
