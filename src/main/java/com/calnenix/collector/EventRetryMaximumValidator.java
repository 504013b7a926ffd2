/*
 * Accepts a retry maximum that parses as an int and is zero or greater; null or non-numeric input
 * returns false.
 */
package com.calnenix.collector;

class EventRetryMaximumValidator implements ConfigManager.ValueValidator
{
    @Override
    public boolean validate(String value)
    {
        boolean result = false;

        try
        {
            int tmp = Integer.parseInt(value);

            if(tmp >= 0)
            {
                result = true;
            }
        }
        catch(Exception e)
        {
        }

        return result;
    }
}
