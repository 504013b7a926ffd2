package com.calnenix.collector;

/** A persistent string map (settings and remote-config metadata). */
public interface KeyValueStore
{
    boolean contains(String key);

    String get(String key);

    void put(String key, String value);

    void put(ConfigManager.ConfigSetting setting, String value);
}
