/*
 * Accepts only strings that parse to a positive int, so zero, negatives and non-numeric input are
 * rejected and the size is at least 1.
 */
package com.calnenix.collector;

class EventTableSizeValidator implements ConfigManager.ValueValidator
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
