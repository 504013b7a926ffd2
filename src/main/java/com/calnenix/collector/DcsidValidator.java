package com.calnenix.collector;

import java.util.regex.Pattern;

class DcsidValidator implements ConfigManager.ValueValidator
{
    @Override
    public boolean validate(String value)
    {
        // "dcs", then 22 letters or digits, an underscore and 4 letters or digits
        boolean isValid = false;

        // The value is lowercased first, so uppercase letters pass, and a valid id is 30
        // characters long. A null value throws.
        if(Pattern.matches("^dcs[0-9a-z]{22}_[0-9a-z]{4}$", value.toLowerCase()))
        {
            isValid = true;
        }

        return isValid;
    }
}
