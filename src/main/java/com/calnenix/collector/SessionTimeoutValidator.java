/*
 * Requires a positive int; zero, negatives, null and non-numeric input return false, so the
 * timeout is at least one minute.
 */
package com.calnenix.collector;

class SessionTimeoutValidator implements ConfigManager.ValueValidator
{
    @Override
    public boolean validate(String value)
    {
        boolean result = false;

        try
        {
            int tmp = Integer.parseInt(value);

            if(tmp > 0)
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
