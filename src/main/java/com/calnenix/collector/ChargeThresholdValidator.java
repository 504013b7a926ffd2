/*
 * Accepts a charge threshold only when it parses as an int from 0 to 100 inclusive; null or
 * non-numeric input returns false.
 */
package com.calnenix.collector;

class ChargeThresholdValidator implements ConfigManager.ValueValidator
{
    @Override
    public boolean validate(String value)
    {
        boolean result = false;

        try
        {
            int tmp = Integer.parseInt(value);

            if(tmp >= 0 && tmp <= 100)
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
