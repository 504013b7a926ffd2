package com.calnenix.collector;


import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The Data Collector takes tracked app activity (custom events, application errors, terminations, etc.),
 * hands it to a background executor for storage and leaves the transmission to the event queue processor.
 * <p/>
 * Events and settings passed in before the collector is initialized are cached and applied once initialization completes.
 */
public final class DataCollector {

    // static variables
    private static ConfigManager config;
    private static Logger logger;

    /**
     * Holds the platform context as a plain Object. SqliteDataStore casts it to an Android
     * Context, so setContext must run before the store is built.
     */
    private static Object context = null;

    // Synchronization
    //
    private static volatile boolean initialized = false;
    /**
     * Guards the initialized flag and every pre-initialization cache. Each tracked event is
     * therefore either queued or submitted, never both.
     */
    private static volatile Object lock = new Object();
    /**
     * Notified once, when initialization first completes and all cached work has been applied.
     */
    private static volatile Object readyLock = new Object();

    // these help manage session state (new sessions, etc) before
    // the instance itself is instantiated
    //
    private static String sessionId = null;
    /**
     * Kept before initialization. applyPendingConfig replays them as a full session only when id,
     * start time and last event time are all non-null.
     */
    private static String sessionStartTimeString = null;
    private static String lastEventTimeString = null;
    /**
     * pendingSessionFlag attaches only the id to the next queued event; pendingSessionInfoFlag
     * attaches id, start and last event time. queueEvent clears both, so only the first event
     * queued after a change carries that info.
     */
    private static boolean pendingSessionFlag = false;
    private static boolean pendingSessionInfoFlag = false;
    private static List<QueuedEvent> queuedEvents = new LinkedList<QueuedEvent>();


    /**
     * Settings cached with canOverwrite true. They are applied before cacheSettings, so a name
     * present in both is set first with overwrite allowed and then without it.
     */
    private static Map<String, String> cacheSettingsFlagged = Collections.synchronizedMap(new TreeMap<String, String>());
    private static Map<String, String> cacheSettings = Collections.synchronizedMap(new TreeMap<String, String>());
    /**
     * Applied as config overrides once initialized, after both settings caches.
     */
    private static Map<String, String> pendingRemoteSettings = Collections.synchronizedMap(new TreeMap<String, String>());

    public static String FIRST_VISIT_KEY = "wt_vt_f_tlh";
    public static String VISITOR_ID_KEY = "wt_vtid";
    public static String VISITOR_VS_KEY = "wt_vtvs";

    private static boolean disabled = false;
    private static boolean optedOut = false;
    // Collector Objects
    protected StateStore store;
    protected EventQueueProcessor eventQueue;
    protected IdGenerator idGenerator;
    // State Flags
    protected volatile boolean lastEventTimeDirty;
    protected volatile boolean sessionStartDirty;
    protected volatile boolean visitorIdDirty;
    // monitoring objects
    private List<Checkable> listeners;
    // Synchronization
    protected final Object visitorIdLock = new Object();
    // attributes
    protected String visitorId = "visitorID_empty";
    /**
     * -99 means not yet loaded. The getters read the stored value lazily on first use.
     */
    private volatile long lastEventTime = -99L;
    private volatile long sessionStartTime = -99L;

    /**
     * A single worker stores events one at a time, in submission order.
     */
    private ExecutorService executor;

    // PRIVATE/CONSTRUCTOR

    private DataCollector() {
        // The hook runs finalizeSession at JVM shutdown, so session timing is written out without
        // an explicit close.
        Runtime.getRuntime().addShutdownHook(new ShutdownThread(this));
        executor = Executors.newSingleThreadExecutor();

    }

    // sends an event that was cached before the collector was initialized
    private void sendQueuedEvent(QueuedEvent queuedEvent) {
        // A start time is only queued together with the id and last event time, so a full session
        // is replayed. Otherwise only the visitor id is replayed, if there is one.
        if (queuedEvent.getSessionStartTime() != null) {
            setSessionInfo(queuedEvent.getId(), queuedEvent.getSessionStartTime(), queuedEvent.getLastEventTime());
        } else if (queuedEvent.getId() != null) {
            setCustomVisitorId(queuedEvent.getId());
        }
        try {
            // Session params are added at send time, after the replay above. They reflect the
            // restored session, not the state when the event was tracked.
            EventBuilder.addSessionParams(this, queuedEvent.getParams());
        } catch (ConfigException e) {
            e.printStackTrace();
        }
        submitEvent(new EventTask(this, queuedEvent.getEventType(), queuedEvent.getParams(), queuedEvent.getOverrideParams()));
    }

    private void submitEvent(EventTask eventTask) {
        // Events are dropped silently while collection is disabled.
        if (!(!config.isEnabled() || disabled)) {
            try {
                // Once the executor is shut down, as in finalizeSession, submit throws
                // RejectedExecutionException. The task then runs on the caller's thread, so late
                // events are still stored.
                executor.submit(eventTask);
            } catch (RejectedExecutionException e) {
                try {
                    eventTask.run();
                } catch (Exception ex){

                }
            } catch (Exception ex) {

            }
        }
    }

    // CONFIGURATION METHODS

    /**
     * Sets the default logger object. This is the object that the data collector will use for logging, debugging, and informational messages
     */
    protected static void setLogger(LogWriter lw) {
        logger = lw;
    }

    /**
     * Sets the default configuration object used by the data collector.
     */
    protected static void setConfig(ConfigManager cfg) {
        config = cfg;
    }

    /**
     * Sets the Android context for the application, used by various elements of the data collector.
     */
    protected static void setContext(Object ctx) {
        context = ctx;
    }


    /**
     * Sets a config variable at run-time. Until the collector is initialized the value is cached and applied later.
     *
     * @param var_name     Name of the config variable to set.
     * @param var_value    New value of the config variable to set.
     * @param canOverwrite Whether the value may overwrite an existing setting.
     * @throws RuntimeException if the value is not a legal setting for the variable
     */
    public static void setConfigValue(String var_name, String var_value, boolean canOverwrite) {
        // Same lock as initialization, so a value lands either in the cache or in config and is
        // not lost in between.
        synchronized (lock) {
            // Invalid values are rejected both before and after initialization. The caller gets a
            // RuntimeException and nothing is cached.
            if (!ConfigManager.isValidSetting(var_name, var_value)) {
                String msg = String.format("Illegal Calnenix config setting value. %s = %s", var_name, var_value);
                logger.warn(msg);
                throw new RuntimeException(msg);
            }

            // if instance not yet constructed, use cache hashmap
            if (!initialized) {
                // The caches are TreeMaps. A later call for the same name replaces the cached
                // value, and names are applied in sorted order.
                if (canOverwrite) {
                    cacheSettingsFlagged.put(var_name, var_value);
                } else {
                    cacheSettings.put(var_name, var_value);
                }
            } else {
                // otherwise, instance already initialized...
                // just update the configuration itself
                config.setSetting(var_name, var_value, canOverwrite);
            }
        }
    }

    // Event tracking methods

    /**
     * Caches an event, together with any pending session info, until the collector is initialized.
     */
    private void queueEvent(Map<String, String> keys, Map<String, String> override_params, EventType eventType) throws ConfigException {
        // The caller holds lock. Nulls mean the queued event carries no session info of its own.
        String id = null;
        String ss = null;
        String le = null;

        if (pendingSessionFlag) {
            id = DataCollector.sessionId;
            pendingSessionFlag = false;
        }
        // Checked after pendingSessionFlag, so full session info wins over a bare id when both are
        // pending.
        if (pendingSessionInfoFlag) {
            id = DataCollector.sessionId;
            ss = DataCollector.sessionStartTimeString;
            le = DataCollector.lastEventTimeString;
            pendingSessionFlag = false;
            pendingSessionInfoFlag = false;
        }
        QueuedEvent event = new QueuedEvent(eventType, keys, override_params, id, ss, le);
        queuedEvents.add(event);
    }

    /**
     * Returns an instance of the Data Collector.
     *
     * @return an instance of the DataCollector.
     */
    public static DataCollector getInstance() {
        // The holder class loads on the first call, so the instance is created lazily and exactly
        // once.
        return SingletonHolder.instance;
    }

    protected static Object getContext() {
        // Returns null rather than failing; callers that cast it must cope with null.
        if (context == null) {
            getLogger().debug("WTDC.getContext: returning null context object. CalnenixConfigurator.ConfigureDC may not have been called, reference http://product.calnenix.com/DC/Android/mobile_adding_tracking_to_android.html section (4).");
        }
        return context;
    }

    protected static ConfigManager getConfig() {
        return config;
    }

    public static Logger getLogger() {
        return logger;
    }

    // Class Methods

    /**
     * <strong>Note: This is an internal function.</strong>
     * <p/>
     * Applies all pending session info, cached settings and queued events.
     */
    private void applyPendingConfig() {

        // The debug level is applied first, so the messages below follow the configured setting.
        logger.setDebug((config.isDebug()));

        logger.debug("Finalizing configuration thread");

        // check to see if we have valid session information (id, st, le)
        // note that if one of the three is missing, we need to
        // reset totally because we have incomplete old information
        if (sessionId != null && sessionStartTimeString != null && lastEventTimeString != null) {
            setSessionInfo(sessionId, sessionStartTimeString, lastEventTimeString);
        } else if (sessionId != null) {
            setCustomVisitorId(sessionId);
        }
        // now set any other cached settings
        for (String name : cacheSettingsFlagged.keySet()) {
            // Runs while initialized is already true, so setConfigValue writes straight to config
            // instead of caching again. The lock is re-entrant.
            setConfigValue(name, cacheSettingsFlagged.get(name), true);
        }
        for (String name : cacheSettings.keySet()) {
            setConfigValue(name, cacheSettings.get(name), false);
        }
        for (String name : pendingRemoteSettings.keySet()) {
            config.putOverride(name, pendingRemoteSettings.get(name));
        }
        // Events are replayed in tracking order, after all settings, so they are built with the
        // final config.
        for (QueuedEvent ev : queuedEvents) {
            sendQueuedEvent(ev);
        }
        logger.debug("Configuration thread complete");

    }

    /**
     * <strong>Note: This is an internal function.</strong>
     * <p/>
     * There is a shutdown hook which triggers this finalization
     */
    final void finalizeSession() {
        // save off timing info to enforce sessions across the life cycle of an activity
        getStore().setValue("lastEventTime", String.valueOf(getLastEventTime()));
        getStore().setValue("currentSessionStartTime", String.valueOf(getSessionStartTime()));
        // The terminate event is tracked while the executor still accepts work. Tasks still
        // pending at shutdownNow are counted in the log and then run on this thread.
        if (config.isCaptureApplicationShutdown()) {
            try {
                DataCollector.getInstance().trackAppTerminate(config.getAppName(), null);
            } catch (ConfigException e) {
            }
        }
        try {
            List<Runnable> remaining  = executor.shutdownNow();
            DataCollector.getLogger().debug("Number of Events unsaved before shutdown :"+remaining.size());
            for (Runnable task : remaining) {
                try {
                    task.run();
                } catch (Exception ex) {

                }
            }
        } catch (Exception e){

        }
        // The queue processor stops before the store closes, and the store closes last because the
        // steps above write to it.
        try {
            eventQueue.shutdown();
        } catch (Exception e) {
            //already closed
        }

        try {
            getStore().close();
        } catch (Exception e) {
            //already closed
        }

    }

    // SETTERS

    protected void setSessionStartTime(long starttime) {
        sessionStartTime = starttime;
        // The dirty flag makes persistState write the new value to the store.
        sessionStartDirty = true;
    }

    protected void setStore(StateStore store) {
        this.store = store;
    }

    protected void setEventQueue(EventQueueProcessor eventQueue) {
        this.eventQueue = eventQueue;
    }

    protected void setIdGenerator(IdGenerator idGenerator) {
        this.idGenerator = idGenerator;
    }

    protected void setVisitorId(String visitorId) {
        // Marks the id for persistState to write out.
        synchronized (visitorIdLock) {
            this.visitorId = visitorId;
            visitorIdDirty = true;
        }
    }

    /**
     * Sets the current session info
     *
     * @param id        the visitor id
     * @param starttime the session start time
     * @param lastcall  the time of the last event
     */
    public void setSessionInfo(String id, String starttime, String lastcall) {
        // Before initialization the strings are only cached. Afterwards both times must parse as
        // long, or Long.parseLong throws NumberFormatException.
        synchronized (lock) {
            if (!initialized) {
                // if instance not yet constructed, use cache hashmap
                DataCollector.sessionId = id;
                DataCollector.sessionStartTimeString = starttime;
                DataCollector.lastEventTimeString = lastcall;
                // after setting session id, session start time,
                // and last call time, reset flag so we know to
                // issue a fresh session request
                pendingSessionFlag = true;
                // meanwhile, also flag to set session id, start time,
                // and last call from whatever is set above
                // when instance is later initialized
                pendingSessionInfoFlag = true;
            }
            // otherwise, instance already initialized...
            else {
                // Runs before the times are set. A changed id resets the last event time to 0, and
                // setLastEventTime then overwrites that with lastcall.
                setCustomVisitorId(id);
                setSessionStartTime(Long.parseLong(starttime));
                setLastEventTime(Long.parseLong(lastcall));
                getLogger().debug(
                        "setSessionInfo: id=" + id + ", ss=" + starttime + ", le=" + lastcall);
            }
        }

    }

    /**
     * Trigger a custom event
     *
     * @param action    Custom action uri, "/custom" if null.
     * @param category  Custom category of the event.
     * @param keys      Custom keys sent with the event.
     * @throws ConfigException if building the event parameters fails
     */
    public void trackCustomEvent(String action, String category, Map<String, String> keys) throws ConfigException {

        // default the action uri
        action = action != null ? action : "/custom";

        // setup standard event params
        Map<String, String> params = Collections.synchronizedMap(new TreeMap<String, String>());
        // Params are built before taking the lock; only the choice between queueing and submitting
        // needs it.
        EventBuilder.addEventParams(params, action, category, category, "custom");
        EventBuilder.putParam(params, ParamName.WT_DL, "0");

        synchronized (lock) {
            // queue the event until the collector is initialized
            if (!initialized) {
                // keys travel as the event's override params, kept apart from the standard params.
                queueEvent(params, keys, EventType.APPLICATION_CUSTOM);
            } else {
                // create event hashmap, add event to processing queue
                EventBuilder.addSessionParams(this, params);
                submitEvent(new EventTask(this, EventType.APPLICATION_CUSTOM, params, keys));
            }
        }
    }

    public void trackAppTerminate(String category, Map<String, String> keys) throws ConfigException {
        String action = "/application/terminate";
        // setup standard event params
        Map<String, String> params = Collections.synchronizedMap(new TreeMap<String, String>());
        EventBuilder.addEventParams(params, action, category, category, "exit");
        EventBuilder.putParam(params, ParamName.WT_DL, "61");

        synchronized (lock) {
            // queue the event until the collector is initialized
            if (!initialized) {
                queueEvent(params, keys, EventType.APPLICATION_TERMINATE);
            } else {
                // create event hashmap, add event to processing queue
                EventBuilder.addSessionParams(this, params);
                submitEvent(new EventTask(this, EventType.APPLICATION_TERMINATE, params, keys));
            }
        }
    }

    protected void setListeners(List<Checkable> listeners) {
        this.listeners = listeners;
    }

    // INTERNAL

    // GETTERS

    protected void setInitialized(boolean i) {
        synchronized (lock) {
            // if this is the first time initialized is being set to true,
            // we must process any "queued" events
            if (!initialized && i == true) {
                // Set before applyPendingConfig so the replayed calls see an initialized collector
                // and take the direct path instead of queueing again.
                initialized = i;
                applyPendingConfig();
                synchronized (readyLock) {
                    // Waiters on readyLock wake only after all cached settings and events are
                    // applied.
                    readyLock.notifyAll();
                }
            }
            // A call with false clears the flag. A later call with true replays pending config
            // again.
            initialized = i;
        }
    }

    protected boolean isInitialized() {
        return initialized;
    }

    protected boolean storeEvent(Map<String, String> params) {
        // Locking on the executor serializes concurrent store writes.
        synchronized (executor) {
            // Null params store nothing and return false. Any store error is logged and also
            // returns false.
            if (null != params) {
                // add event to store
                StateStore store;
                try {
                    Packet p = new Packet(params);
                    store = getStore();
                    store.addEvent(p);
                } catch (Exception e) {
                    getLogger().debug("Exception thrown adding Event to datastore:" + e.getMessage(), e);
                    return false;
                }
                return true;
            }
            return false;
        }
    }

    protected void setLastEventTime(long lastcall) {
        lastEventTime = lastcall;
        lastEventTimeDirty = true;
    }

    /**
     * Sets the current visitor  from external sources
     *
     * @param id   The visitor id
     */
    public void setCustomVisitorId(String id) {
        synchronized (lock) {
            if (!initialized) {
                // if instance not yet constructed, use cache hashmap
                DataCollector.sessionId = id;
                // after setting session id, session start time,
                // and last call time, reset flag so we know to
                // issue a fresh session request
                pendingSessionFlag = true;
            }
            // otherwise, instance already initialized...
            else {
                synchronized (visitorIdLock) {
                    // A null id always counts as a change. An equal id leaves the visitor and the
                    // last event time untouched.
                    if (id == null || !id.equals(getVisitorId())) {
                        setVisitorId(id);
                        // A new visitor restarts event timing at 0.
                        setLastEventTime(0);
                        getLogger().debug("setCustomVisitorId: " + id);
                    }
                }
            }
        }

    }

    /**
     * Track an App Error
     *
     * @param category  The type of the error
     * @param keys      key-value pairs containg the details of the error
     * @throws ConfigException if building the event parameters fails
     */
    public void trackError(String category, Map<String, String> keys) throws ConfigException {
        String action = "/application/error";

        // setup standard event params
        Map<String, String> params = Collections.synchronizedMap(new TreeMap<String, String>());
        EventBuilder.addEventParams(params, action, category, category, "error");
        EventBuilder.putParam(params, ParamName.WT_DL, "61");

        synchronized (lock) {
            // queue the event until the collector is initialized
            if (!initialized) {
                queueEvent(params, keys, EventType.APPLICATION_ERROR);
            } else {

                // create event hashmap, add event to processing queue
                EventBuilder.addSessionParams(this, params);
                submitEvent(new EventTask(this, EventType.APPLICATION_ERROR, params, keys));
            }
        }

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Singleton: copies are refused.
        throw new CloneNotSupportedException("Clone the DataCollector, You can not, hmm");

    }

    protected StateStore getStore() {
        return store;
    }

    protected String getVisitorId() {
        synchronized (visitorIdLock) {
            // The sentinel means no id yet. The stored or newly generated id replaces it and is
            // marked dirty.
            if (visitorId.equals("visitorID_empty")) {
                setVisitorId(generateVisitorId());
            }
            return visitorId;
        }
    }

    protected long getSessionStartTime() {
        // A missing stored value gives 0. A store error or unparsable value leaves -99, so the
        // next call tries again.
        if (sessionStartTime == -99) {
            try {
                String ss = getStore().getValue("currentSessionStartTime");
                setSessionStartTime(ss != null ? Long.parseLong(ss) : 0);
            } catch (Exception e) {

            }
        }
        return sessionStartTime;
    }

    protected long getLastEventTime() {
        if (lastEventTime == -99) {
            try {
                String le = getStore().getValue("lastEventTime");
                setLastEventTime(le != null ? Long.parseLong(le) : 0);
            } catch (Exception e) {

            }
        }
        return lastEventTime;
    }

    /**
     * Checks if the user has opted out from data collection.
     *
     * @return a boolean value indicating if the user has opted out of data collection
     */
    public boolean isOptedOut() {
        return optedOut;
    }

    protected boolean areListenersReady() {
        // With no listeners, nothing can hold back sending.
        if (listeners == null || listeners.size() <= 0) {
            return true;
        }
        synchronized (listeners) {
            boolean ready = true;
            for (Checkable checker : listeners) {
                // &= evaluates every checker even after one fails, so each check always runs.
                ready &= checker.check();
            }
            return ready;
        }
    }

    /**
     * Returns the stored visitor id, generating and storing a new one if there is none.
     */
    protected String generateVisitorId() {

        synchronized (visitorIdLock) {
            // An id already in the store is reused, so the visitor keeps the same id across runs.
            String id = getStore().getValue("visitorId");
            if (id == null) {
                id = idGenerator.generate(VisitorIdType.DEFAULT);
                getStore().setValue("visitorId", id);
            }
            return id;
        }
    }

    protected void persistState() {
        // Each flag is cleared only after its value is written.
        if (lastEventTimeDirty) {
            getStore().setValue("lastEventTime", String.valueOf(getLastEventTime()));
            lastEventTimeDirty = false;
        }
        if (sessionStartDirty) {
            getStore().setValue("currentSessionStartTime", String.valueOf(getSessionStartTime()));
            sessionStartDirty = false;
            getLogger().debug("Saving new sessionStartTime to disk.");
        }
        if (visitorIdDirty) {
            // May generate and store an id if none was loaded yet.
            String id = getVisitorId();
            getStore().setValue("visitorId", id);
            visitorIdDirty = false;
            getLogger().debug("Saving new visitorId to disk.");
        }
    }

    /**
     * JVM class initialization makes this creation thread-safe without explicit locking.
     */
    private static class SingletonHolder {
        private static final DataCollector instance =
                new DataCollector();
    }



}
