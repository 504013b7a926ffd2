/*
 * Keeps the collector's settings as enum constants, each holding a key, a required flag, a default
 * string, a validator, a parser and its current parsed value, so values live on the constants and
 * every ConfigManager in the process shares them. The constructor reads the app's version code and
 * seeds or updates the meta store. It then loads values from the app's string resources and
 * overlays values saved in the config store. Afterwards, setSetting and applyConfig validate
 * incoming values and may persist them under a lock, and the typed getters cast each parsed value
 * to its expected type. Remote-check metadata (config version, last update time, hash) sits in a
 * separate meta store.
 */
package com.calnenix.collector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager
{
    /**
     * Meta store keys; currentConfigVersionKey, lastUpdateTimeKey and appVersionKey are seeded by
     * the constructor when absent.
     */
    private static String currentConfigVersionKey = "CurrentConfigVersion";
    private static String lastUpdateTimeKey = "LastUpdateTime";
    private static String configCheckMetaDataHashKey = "ConfigCheckMetaDataHashCode";
    private static String appVersionKey = "AppVersion";

    /**
     * Guards setSetting and applyConfig; applyConfig calls setSetting while holding it, which
     * works because Java monitors are reentrant.
     */
    private Object lock = new Object();
    /**
     * Set from PackageInfo and stays null if the package lookup fails; getAppName falls back to
     * it.
     */
    private String packageName = null;
    /**
     * Version code plus ".0", for example 12 gives "12.0"; getAppVersion falls back to it.
     */
    private String defaultAppVersion = null;
    /**
     * Taken from DataCollector when the object is built, so DataCollector must already hold a
     * context at that point.
     */
    private Context context = (Context)DataCollector.getContext();
    private KeyValueStore configStore = new PrefsStore("CalnenixConfig");
    private KeyValueStore metaStore = new PrefsStore("CalnenixMeta");
    /**
     * Escaped key/value pairs filled by putOverride and guarded by the map's own monitor, not by
     * lock.
     */
    private Map<String, String> overrides = new HashMap<String, String>();

    /**
     * Config setting keys
     */
    public enum ConfigSetting
    {
        /**
         * Arguments per constant are key, required, default string, validator and parser. Each
         * default is parsed when the enum class initializes, so every default must be accepted by
         * its own parser. A required key with no string resource makes loadSettings throw.
         */
        WT_DC_DCSID("wt_dc_dcsid", true, "MISSING_DCSID", new DcsidValidator(), new StringParser()),
        WT_DC_URL("wt_dc_url", true, "http://dc.acme.example/v1/", new UrlValidator(), new UrlParser()),
        WT_DC_DEBUG("wt_dc_debug", false, "false", new BooleanValidator(), new BooleanParser()),
        WT_DC_FORMAT("wt_dc_format", false, "plain", new FormatValidator(), new FormatParser()),
        WT_DC_CAPTURE_APPLICATION_SHUTDOWN("wt_dc_capture_application_shutdown",
                                           false,
                                           "false",
                                           new ShutdownCaptureValidator(),
                                           new ShutdownCaptureParser()),
        WT_DC_USE_UNCAUGHT_EXCEPTION_HANDLER("wt_dc_use_uncaught_exception_handler",
                                             false,
                                             "false",
                                             new UncaughtHandlerValidator(),
                                             new UncaughtHandlerParser()),
        /**
         * SessionTimeoutParser treats the value as minutes: 30 becomes 1,800,000 ms.
         */
        WT_DC_SESSION_TIMEOUT("wt_dc_session_timeout",
                              false,
                              "30",
                              new SessionTimeoutValidator(),
                              new SessionTimeoutParser()),
        /**
         * SessionMaximumParser treats the value as minutes: 480 becomes 28,800,000 ms.
         */
        WT_DC_SESSION_MAXIMUM("wt_dc_session_maximum",
                              false,
                              "480",
                              new SessionMaximumValidator(),
                              new SessionMaximumParser()),
        WT_DC_EVENT_TABLE_SIZE_MAXIMUM("wt_dc_event_table_size_maximum",
                                       false,
                                       "10000",
                                       new EventTableSizeValidator(),
                                       new EventTableSizeParser()),
        WT_DC_CHARGE_THRESHOLD_MINIMUM("wt_dc_charge_threshold_minimum",
                                       false,
                                       "30",
                                       new ChargeThresholdValidator(),
                                       new ChargeThresholdParser()),
        WT_DC_ENABLE_STACK_TRACE_CAPTURE("wt_dc_enable_stack_trace_capture",
                                         false,
                                         "false",
                                         new StackTraceCaptureValidator(),
                                         new StackTraceCaptureParser()),
        /**
         * CrashReporter uses this as its frame limit, so the default 1 keeps only the top frame.
         */
        WT_DC_STACK_TRACE("wt_dc_stack_trace", false, "1", new StackTraceValidator(), new StackTraceParser()),
        WT_DC_RESPONSE_TIMEOUT("wt_dc_response_timeout",
                               false,
                               "10000",
                               new ResponseTimeoutValidator(),
                               new ResponseTimeoutParser()),
        WT_DC_EVENT_RETRY_MAXIMUM("wt_dc_event_retry_maximum",
                                  false,
                                  "5",
                                  new EventRetryMaximumValidator(),
                                  new EventRetryMaximumParser()),
        WT_DC_ENABLED("wt_dc_enabled", true, "true", new EnabledValidator(), new EnabledParser()),
        WT_DC_TIMEZONE("wt_dc_timezone", true, "-8", new TimezoneValidator(), new TimezoneParser()),
        WT_DC_APP_VERSION("wt_dc_app_version",
                          true,
                          "YOUR_APPLICATION_VERSION_HERE",
                          new AppVersionValidator(),
                          new AppVersionParser()),
        WT_DC_APP_NAME("wt_dc_app_name", true, "YOUR_APPLICATION_NAME_HERE", new AppNameValidator(), new AppNameParser()),
        WT_DC_APP_CATEGORY("wt_dc_app_category",
                           true,
                           "YOUR_APPLICATION_CATEGORY_HERE",
                           new AppCategoryValidator(),
                           new AppCategoryParser()),
        WT_DC_APP_PUBLISHER("wt_dc_app_publisher",
                            true,
                            "YOUR_APPLICATION_PUBLISHER_HERE",
                            new AppPublisherValidator(),
                            new AppPublisherParser()),
        WT_DC_QUEUE_MONITOR_CHECK_PERIOD("wt_dc_queue_monitor_check_period",
                                         false,
                                         "300",
                                         new QueueMonitorCheckPeriodValidator(),
                                         new QueueMonitorCheckPeriodParser()),
        WT_DC_QUEUE_SLEEP_TIME_AFTER_500("wt_dc_queue_sleep_time_after_500",
                                         false,
                                         "300000",
                                         new QueueSleepTimeAfter500Validator(),
                                         new QueueSleepTimeAfter500Parser()),
        WT_DC_QUEUE_SLEEP_TIME_BETWEEN_SENDS("wt_dc_queue_sleep_time_between_sends",
                                             false,
                                             "10", new QueueSleepTimeBetweenSendsValidator(),
                                             new QueueSleepTimeBetweenSendsParser()),
        WT_DC_QUEUE_RETRY_ATTEMPTS_BETWEEN_SLEEPS("wt_dc_queue_retry_attempts_between_sleeps",
                                                  false,
                                                  "0",
                                                  new QueueRetryAttemptsValidator(),
                                                  new QueueRetryAttemptsParser()),
        WT_DC_QUEUE_USE_RANDOM_BACKOFF_ON_ERROR("wt_dc_queue_use_random_backoff_on_error",
                                                false,
                                                "true",
                                                new QueueRandomBackoffValidator(),
                                                new QueueRandomBackoffParser()),
        WT_DC_EVENT_SVC("wt_dc_event_svc", false, "events.svc", new EventSvcValidator(), new EventSvcParser()),
        WT_DC_CONFIG_CHECK_INTERVAL("wt_dc_config_check_interval",
                                    false,
                                    "-1",
                                    new ConfigCheckIntervalValidator(),
                                    new ConfigCheckIntervalParser()),
        WT_DC_CONFIG_CHECK_URL("wt_dc_config_check_url",
                               false,
                               "https://rcs.acme.example/rcs/v1/remoteConfig/mobile/{configId}/{configVersion}",
                               new ConfigCheckUrlValidator(),
                               new ConfigCheckUrlParser());

        private String key;
        private boolean required;
        private ValueValidator validator;
        private String defaultString;
        /**
         * rawValue and parsedValue change at run time through setValue, and because they sit on
         * enum constants the change is visible process-wide.
         */
        private String rawValue;
        private ValueParser parser;
        private Object parsedValue;

        /**
         * Defaults skip the validator: rawValue starts as the default string and is parsed right
         * away.
         */
        private ConfigSetting(String key, boolean required, String defaultStringValue, ValueValidator validator,
                              ValueParser parser)
        {
            this.key = key;
            this.required = required;
            this.validator = validator;
            this.defaultString = defaultStringValue;
            this.rawValue = defaultStringValue;
            this.parser = parser;
            this.parsedValue = parser.parse(this.rawValue);
        }

        /**
         * Linear scan with an exact, case-sensitive match; returns null for an unknown or null
         * key.
         */
        public static ConfigSetting fromKey(String key)
        {
            ConfigSetting setting = null;

            for(ConfigSetting s : values())
            {
                if(s.getKey().equals(key))
                {
                    setting = s;
                    break;
                }
            }

            return setting;
        }

        public boolean isRequired()
        {
            return required;
        }

        /**
         * A rejected value leaves the previous raw and parsed values in place. Only accepted
         * strings reach the parser, so a parser such as Integer.parseInt does not see input that
         * its validator refused.
         */
        public boolean setValue(String value)
        {
            boolean valueIsValid = validator.validate(value);

            if(valueIsValid)
            {
                rawValue = value;
                parsedValue = parser.parse(rawValue);
            }

            return valueIsValid;
        }

        public String getKey()
        {
            return key;
        }

        public Object getValue()
        {
            return parsedValue;
        }

        /**
         * Runs the validator only and changes no state.
         */
        public boolean isValid(String value)
        {
            return validator.validate(value);
        }
    }

    /**
     * The numeric validators shown catch parse failures and return false instead of throwing.
     */
    public interface ValueValidator
    {
        public boolean validate(String value);
    }

    /**
     * Receives either the default string or a string that the paired validator accepted.
     */
    public interface ValueParser
    {
        public Object parse(String value);
    }

    public ConfigManager()
    {
        // -99 stays in place if the package lookup fails, and it is then stored as the app
        // version.
        int versionCode = -99;
        boolean hasAppVersionChanged = false;

        try
        {
            // This local shadows the field; the field is set from info.packageName below.
            String packageName = this.context.getPackageName();
            PackageInfo info = this.context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
            defaultAppVersion = versionCode + ".0";
            this.packageName = info.packageName;
        }
        catch(PackageManager.NameNotFoundException e)
        {
        }

        try
        {
            // Seeds missing meta entries so that the later Integer.parseInt and the getters find
            // values.
            if(!metaStore.contains(currentConfigVersionKey))
            {
                metaStore.put(currentConfigVersionKey, "0");
            }

            if(!metaStore.contains(lastUpdateTimeKey))
            {
                metaStore.put(lastUpdateTimeKey, "0");
            }

            if(!metaStore.contains(appVersionKey))
            {
                metaStore.put(appVersionKey, String.valueOf(versionCode));
            }

            // A changed version code resets the config version to "0" and flags the upgrade.
            // Example: stored "11" and current 12 store "12", set the version to "0" and set
            // hasAppVersionChanged to true.
            if(versionCode != Integer.parseInt(metaStore.get(appVersionKey)))
            {
                metaStore.put(appVersionKey, String.valueOf(versionCode));
                metaStore.put(currentConfigVersionKey, "0");
                hasAppVersionChanged = true;
            }
        }
        catch(Exception e)
        {
            // A stored version that cannot be parsed is only logged; initialize still runs with
            // the flag false.
            DataCollector.getLogger().error("Unable to determine app version" + e.getMessage(), e);
        }

        initialize(hasAppVersionChanged);
    }

    /**
     * Overlays persisted values on top of those from resources. An invalid stored value is logged
     * and skipped, so the resource or default value stays.
     */
    private void validateStoredValues()
    {
        for(ConfigSetting setting : ConfigSetting.values())
        {
            String value = this.configStore.get(setting.getKey());

            if(value != null)
            {
                if(!setting.setValue(value))
                {
                    DataCollector.getLogger().warn(String.format("Invalid value in config store (%s) for %s",
                                                                 value,
                                                                 setting.getKey()));
                }
            }
        }
    }

    /**
     * The order matters: resources load first, then stored values, so saved remote values override
     * resource values.
     */
    private void initialize(boolean hasAppVersionChanged)
    {
        loadSettings(hasAppVersionChanged);
        validateStoredValues();
    }

    private void loadSettings(boolean ignoreConfigStore)
    {
        for(ConfigSetting setting : ConfigSetting.values())
        {
            // Builds a resource name such as "com.example.app:string/wt_dc_dcsid"; getIdentifier
            // returns 0 when no such resource exists.
            String configKey = this.context.getPackageName() + ":string/" + setting.getKey();
            int id = this.context.getResources().getIdentifier(configKey, null, null);

            // The RuntimeException propagates out of the constructor, so the manager cannot be
            // built without every required resource.
            if(id == 0 && setting.isRequired())
            {
                String message = "Missing required Acme config setting: " + setting.getKey();
                DataCollector.getLogger().warn(message);
                throw new RuntimeException(message);
            }

            if(id != 0)
            {
                String value = this.context.getResources().getString(id);

                // The prefix check ignores case, and the original text is then cut after 8
                // characters: "UPGRADE:45" becomes "45".
                if(value.toLowerCase().startsWith("upgrade:"))
                {
                    value = value.substring("upgrade:".length());

                    // The value is stored only after an app version change, which lets it replace
                    // a previously saved value when validateStoredValues runs. Without an upgrade,
                    // the saved value still wins.
                    if(ignoreConfigStore)
                    {
                        configStore.put(setting, value);
                    }
                }

                // An invalid resource value fails hard, unlike an invalid stored value, which is
                // only logged.
                if(!setting.setValue(value))
                {
                    String message = String.format("Invalid value (%s) for %s", value, setting.getKey());
                    DataCollector.getLogger().warn(message);
                    throw new RuntimeException(message);
                }
            }
        }
    }

    /**
     * Keys that match no ConfigSetting count as valid.
     */
    public static boolean isValidSetting(String key, String value)
    {
        ConfigSetting setting = ConfigSetting.fromKey(key);

        return setting == null ? true : setting.isValid(value);
    }

    public long getSessionTimeout()
    {
        // The value is in milliseconds, because SessionTimeoutParser multiplies the minutes by
        // 60,000.
        return (Long)ConfigSetting.WT_DC_SESSION_TIMEOUT.getValue();
    }

    public long getSessionMaximum()
    {
        return (Long)ConfigSetting.WT_DC_SESSION_MAXIMUM.getValue();
    }

    public int getChargeThresholdMinimum()
    {
        // Always 0 to 100, since the validator enforces that range and the default is 30.
        return (Integer)ConfigSetting.WT_DC_CHARGE_THRESHOLD_MINIMUM.getValue();
    }

    public long getConfigCheckInterval()
    {
        return (Long)ConfigSetting.WT_DC_CONFIG_CHECK_INTERVAL.getValue();
    }

    public String getConfigCheckUrl()
    {
        return (String)ConfigSetting.WT_DC_CONFIG_CHECK_URL.getValue();
    }

    public int getResponseTimeout()
    {
        return (Integer)ConfigSetting.WT_DC_RESPONSE_TIMEOUT.getValue();
    }

    /**
     * Gets the last time a remote config file was retrieved from the RCS endpoint
     */
    protected Long getLastUpdateTime()
    {
        Long ret;

        try
        {
            ret = Long.parseLong(metaStore.get(lastUpdateTimeKey));
        }
        catch(Exception ex)
        {
            ret = 0l;
        }

        return ret;
    }

    /**
     * Sets the hash code value of the meta data part when retrieving config from the RCS endpoint
     */
    protected void setConfigCheckMetaDataHash(int val)
    {
        metaStore.put(ConfigManager.configCheckMetaDataHashKey, String.valueOf(val));
    }

    /**
     * Sets the last time a remote config file was retrieved from the RCS endpoint
     */
    protected void setLastUpdateTime(Long val)
    {
        metaStore.put(lastUpdateTimeKey, String.valueOf(val));
    }

    /**
     * Add an override for the specified remote setting to the overrides collection
     */
    protected void putOverride(String key, String value)
    {
        synchronized(overrides)
        {
            overrides.put(EventBuilder.escape(key), EventBuilder.escape(value));
        }
    }

    // set the setting in the collection
    public void setSetting(String key, String value, boolean save)
    {
        synchronized(lock)
        {
            boolean valueIsValid = true;
            ConfigSetting setting = ConfigSetting.fromKey(key);

            if(setting != null)
            {
                valueIsValid = setting.setValue(value);
            }

            if(save && valueIsValid)
            {
                configStore.put(key, value);
            }
        }
    }

    /**
     * Records the version first, then validates and saves each entry; rejected entries are skipped
     * silently. Holding lock for the whole batch makes a concurrent setSetting wait until every
     * entry is done.
     */
    public void applyConfig(String version, Map<String, String> config)
    {
        synchronized(lock)
        {
            metaStore.put(ConfigManager.currentConfigVersionKey, version);

            for(String key : config.keySet())
            {
                setSetting(key, config.get(key), true);
            }
        }
    }

    /**
     * Reads "0" after first seeding or after an app version change.
     */
    protected String getConfigVersion()
    {
        return metaStore.get(ConfigManager.currentConfigVersionKey);
    }

    /**
     * Returns the same map that putOverride fills, not a copy; the monitor is released as soon as
     * the method returns.
     */
    protected Map<String, String> getOverrides()
    {
        synchronized(overrides)
        {
            return overrides;
        }
    }

    /**
     * Missing or empty gives 0; a non-numeric stored value makes Integer.parseInt throw.
     */
    protected int getConfigCheckMetaDataHash()
    {
        int ret = 0;
        String tmp = metaStore.get(configCheckMetaDataHashKey);

        if(tmp != null && tmp.length() != 0)
        {
            ret = Integer.parseInt(tmp);
        }

        return ret;
    }

    public String getDcsid()
    {
        return (String)ConfigSetting.WT_DC_DCSID.getValue();
    }

    public String getUrl()
    {
        return (String)ConfigSetting.WT_DC_URL.getValue();
    }

    public boolean isDebug()
    {
        return (Boolean)ConfigSetting.WT_DC_DEBUG.getValue();
    }

    public boolean isUseUncaughtExceptionHandler()
    {
        return (Boolean)ConfigSetting.WT_DC_USE_UNCAUGHT_EXCEPTION_HANDLER.getValue();
    }

    public boolean isEnabled()
    {
        return (Boolean)ConfigSetting.WT_DC_ENABLED.getValue();
    }

    public boolean isCaptureApplicationShutdown()
    {
        return (Boolean)ConfigSetting.WT_DC_CAPTURE_APPLICATION_SHUTDOWN.getValue();
    }

    /**
     * Falls back in order: the configured name, then the package name, then the placeholder. For
     * example, a placeholder resource in package "com.example.app" returns "com.example.app".
     */
    public String getAppName()
    {
        String appName = (String)ConfigSetting.WT_DC_APP_NAME.getValue();
        if(appName == null || appName.equals("") || appName.equals("YOUR_APPLICATION_NAME_HERE"))
        {
            DataCollector.getLogger().debug("wt_dc_app_name config setting was still set to the default");
            appName = packageName;
        }

        return appName == null || appName.equals("") ? "YOUR_APPLICATION_NAME_HERE" : appName;
    }

    /**
     * Falls back to defaultAppVersion, so version code 7 yields "7.0"; if the lookup failed, the
     * placeholder is returned.
     */
    public String getAppVersion()
    {
        String appVersion = (String)ConfigSetting.WT_DC_APP_VERSION.getValue();
        if(appVersion == null || appVersion.equals("") || appVersion.equals("YOUR_APPLICATION_VERSION_HERE"))
        {
            DataCollector.getLogger().debug("wt_dc_app_version config setting was still set to the default");
            appVersion = defaultAppVersion;
        }

        return appVersion == null || appVersion.equals("") ? "YOUR_APPLICATION_VERSION_HERE" : appVersion;
    }

    public String getAppCategory()
    {
        return (String)ConfigSetting.WT_DC_APP_CATEGORY.getValue();
    }

    public String getAppPublisher()
    {
        return (String)ConfigSetting.WT_DC_APP_PUBLISHER.getValue();
    }

    /**
     * The cast relies on FormatParser producing an OutputFormat.
     */
    public OutputFormat getFormat()
    {
        return (OutputFormat)ConfigSetting.WT_DC_FORMAT.getValue();
    }

    public int getEventTableSizeMaximum()
    {
        return (Integer)ConfigSetting.WT_DC_EVENT_TABLE_SIZE_MAXIMUM.getValue();
    }

    public long getQueueSleepTimeBetweenSends()
    {
        return (Long)ConfigSetting.WT_DC_QUEUE_SLEEP_TIME_BETWEEN_SENDS.getValue();
    }

    public long getQueueMonitorCheckPeriod()
    {
        return (Long)ConfigSetting.WT_DC_QUEUE_MONITOR_CHECK_PERIOD.getValue();
    }

    public int getQueueRetryAttemptsBetweenSleeps()
    {
        return (Integer)ConfigSetting.WT_DC_QUEUE_RETRY_ATTEMPTS_BETWEEN_SLEEPS.getValue();
    }

    public int getEventRetryMaximum()
    {
        return (Integer)ConfigSetting.WT_DC_EVENT_RETRY_MAXIMUM.getValue();
    }

    public boolean isQueueUseRandomBackoffOnError()
    {
        return (Boolean)ConfigSetting.WT_DC_QUEUE_USE_RANDOM_BACKOFF_ON_ERROR.getValue();
    }

    public int getQueueSleepTimeAfter500()
    {
        return (Integer)ConfigSetting.WT_DC_QUEUE_SLEEP_TIME_AFTER_500.getValue();
    }

    public String getEventSvc()
    {
        return (String)ConfigSetting.WT_DC_EVENT_SVC.getValue();
    }

    public boolean isEnableStackTraceCapture()
    {
        return (Boolean)ConfigSetting.WT_DC_ENABLE_STACK_TRACE_CAPTURE.getValue();
    }

    /**
     * The number of stack frames CrashReporter includes when capture is enabled.
     */
    public int getStackTrace()
    {
        return (Integer)ConfigSetting.WT_DC_STACK_TRACE.getValue();
    }

    public String getTimezone()
    {
        return (String)ConfigSetting.WT_DC_TIMEZONE.getValue();
    }
}
