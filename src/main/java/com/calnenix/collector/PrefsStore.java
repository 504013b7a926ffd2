package com.calnenix.collector;

import android.content.Context;
import android.content.SharedPreferences;

/** KeyValueStore on the shared preferences file of the given name. */
public class PrefsStore implements KeyValueStore
{
    private final SharedPreferences prefs;

    public PrefsStore(String name)
    {
        prefs = ((Context)DataCollector.getContext()).getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean contains(String key)
    {
        return prefs.contains(key);
    }

    @Override
    public String get(String key)
    {
        return prefs.getString(key, null);
    }

    @Override
    public void put(String key, String value)
    {
        prefs.edit().putString(key, value).commit();
    }

    @Override
    public void put(ConfigManager.ConfigSetting setting, String value)
    {
        put(setting.getKey(), value);
    }
}
