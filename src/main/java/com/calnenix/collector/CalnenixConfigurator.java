package com.calnenix.collector;

import android.content.Context;

/**
 * Sets up the collector once per process: context, logger, settings (the wt_dc_* string
 * resources), the SQLite state store, the queue processor and, when enabled, the crash reporter.
 * Events tracked before this are kept and sent afterwards.
 */
public final class CalnenixConfigurator
{
    private static final Object lock = new Object();
    private static boolean configured;

    private CalnenixConfigurator()
    {
    }

    public static void ConfigureDC(Context context)
    {
        synchronized(lock)
        {
            if(configured || context == null)
            {
                return;
            }
            configured = true;
            DataCollector.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            LogWriter logger = new LogWriter();
            DataCollector.setLogger(logger);
            ConfigManager config = new ConfigManager();
            DataCollector.setConfig(config);
            logger.setDebug(config.isDebug());

            DataCollector collector = DataCollector.getInstance();
            SqliteDataStore store = new SqliteDataStore(logger);
            collector.setStore(store);
            collector.setIdGenerator(new IdGenerator());
            collector.setEventQueue(new EventQueueProcessor(store));
            if(config.isUseUncaughtExceptionHandler())
            {
                Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
            }
            collector.setInitialized(true);
        }
    }

    public static boolean isConfigured()
    {
        synchronized(lock)
        {
            return configured;
        }
    }
}
