/*
 * Accepts any int of zero or more; 0 is allowed and makes CrashReporter's stack trace loop append
 * nothing.
 */
package com.calnenix.collector;

class StackTraceValidator implements ConfigManager.ValueValidator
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
