package com.calnenix.collector;

/**
 * Accepts absolute http or https URLs. Anything else is rejected.
 */
class UrlValidator implements ConfigManager.ValueValidator
{
    @Override
    public boolean validate(String value)
    {
        boolean result = false;

        try
        {
            String v = value.toLowerCase();
            result = (v.startsWith("http://") || v.startsWith("https://")) && v.length() > 8;
        }
        catch(Exception e)
        {
        }

        return result;
    }
}
