package com.calnenix.collector;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data Collector event processor. This class monitors the event queue, transmits the queued events,
 * handles success/failure of the transmission and retry attempts, and performs the remote configuration checks.
 */
public final class EventQueueProcessor {
    private volatile boolean stopped = false;
    private long attemptCount = 1;
    private StateStore store;
    private ConfigManager config;

    private ProcessorThread processorThread;

    /**
     * The config is captured here, so DataCollector.setConfig must run first. The processor thread
     * starts right away.
     */
    protected EventQueueProcessor(StateStore store) {
        this.store = store;
        this.config = DataCollector.getConfig();
        processorThread = new ProcessorThread();
        processorThread.start();
    }

    /**
     * The remainder is made non-negative, so the result lies between 1 and 1 + 499*retryCount.
     * For example, retry 2 gives 1 to 999. sleepQuietly treats anything below 1 as no sleep.
     */
    private static long calculateBackoff(int retryCount) {
        Random r = new Random();
        return 1 + (Math.abs(r.nextLong() % 500) * retryCount);
    }

    private boolean sleepBeforeRetry(long i) {
        return checkRetryBackoff(i, false);
    }

    // when called for a network failure, only sleeps once every configured number of attempts
    private boolean checkRetryBackoff(long i, boolean fromMonitor) {
        // Outside the network-failure path it always sleeps. On that path it sleeps only every Nth
        // call: with N = 3, calls one and two return false, and the third sleeps and resets the
        // count.
        if (!fromMonitor || attemptCount++ >= config.getQueueRetryAttemptsBetweenSleeps()) {
            sleepQuietly(i);
            attemptCount = 1;
            return true;
        } else {
            return false;
        }
    }

    private void sleepQuietly(long i) {
        // Zero or negative durations skip sleeping.
        if (i < 1) {
            return;
        }
        try {
            Thread.sleep(i);
        } catch (InterruptedException e) {
        }
    }

    private void handleRcsResponse(Packet p) {
        int responseCode = p.getResponseCode();
        DataCollector.getLogger().debug("RCS Response: " + responseCode + " " + (p.getResponseBody() == null ? "" : p.getResponseBody()));
        // A 200 body must hold a "version" string and a "config" object, and every config value is
        // read as a string. Any parse failure is logged and config is left unchanged.
        if (responseCode == 200) {
            String responseBody = p.getResponseBody();

            try {
                JSONObject json = new JSONObject(responseBody);
                String version = json.getString("version");
                JSONObject settings = json.getJSONObject("config");
                Iterator<String> settingsIt = settings.keys();
                Map<String, String> s = new HashMap<String, String>();
                while (settingsIt.hasNext()) {
                    String key = settingsIt.next().toString();
                    s.put(key, settings.getString(key));
                }
                config.applyConfig(version, s);

            } catch (JSONException e1) {
                DataCollector.getLogger().debug("JSONException while parsing config response", e1);
            } catch (Exception e1) {
                DataCollector.getLogger().debug("Exception while parsing config response", e1);
            }

        } else if (responseCode == 204) {
            DataCollector.getLogger().debug("No config for this id");
        }
    }

    private boolean isStopped() {
        return stopped;
    }

    private boolean checkRemoteConfig() {
        long now = System.currentTimeMillis();
        long last = config.getLastUpdateTime();
        // An interval of 0 or less turns remote config checks off.
        if (config.getConfigCheckInterval() > 0 && now - last > config.getConfigCheckInterval()) {
            DataCollector.getLogger().debug("Performing remote configuration check");
            StringBuilder uri = new StringBuilder();
            uri.append(config.getConfigCheckUrl().replace("{configId}", config.getDcsid()).replace("{configVersion}", config.getConfigVersion()));
            uri.append("?");
            String params = buildRemoteConfigParams();
            uri.append(params);
            int currentHash = params.hashCode();
            // The flag tells the service whether the sent params changed since the last check. The
            // stored hash is updated when they did and the service answered.
            if (currentHash != config.getConfigCheckMetaDataHash()) {
                uri.append("&rcs.metaChanged=1");
            } else {
                uri.append("&rcs.metaChanged=0");
            }

            Packet p = new Packet();
            HttpSender sender = new HttpSender(p, uri.toString(), DataCollector.getLogger(), config);
            sender.sendConfigRequest();
            if (p.getResponseCode() == 200 || p.getResponseCode() == 204) {
                config.setConfigCheckMetaDataHash(currentHash);
            }
            handleRcsResponse(p);
            // Set even when the request failed, so the next check waits a full interval.
            config.setLastUpdateTime(now);
            return true;
        } else {
            DataCollector.getLogger().debug("No remote configuration check necessary");
        }
        return false;
    }

    private String buildRemoteConfigParams() {
        StringBuilder builder = new StringBuilder();

        Map<String, String> params = EventBuilder.buildParams(DataCollector.getInstance(), null, null, config);

        Map<String, String> overrideSettings = config.getOverrides();

        // Overrides replace params of the same name.
        for (String key : overrideSettings.keySet()) {
            if (params.containsKey(key)) {
                params.remove(key);
            }
            params.put(key, overrideSettings.get(key));
        }
        // Sorted keys give the same string for the same params, which keeps the hash in
        // checkRemoteConfig stable. For example, {b=2, a=1} gives "a=1&b=2".
        TreeSet<String> keys = new TreeSet<String>(params.keySet());
        for (String key : keys) {
            builder.append(key);
            builder.append('=');
            builder.append(params.get(key));
            builder.append('&');
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public void stop() {
        this.stopped = true;
        processorThread.interrupt();
    }

    /**
     * Tells the queue processor to transmit the given packet/event to the collection service.
     *
     * @param p Packet to transmit.
     */
    public void transmitEvent(Packet p) {
        if (p != null) {
            HttpSender sender = new HttpSender(p, config.getUrl(), config.getEventSvc(), config.getDcsid(), DataCollector.getLogger(), config);
            try {
                sender.send();
                sender.readResponse();
                DataCollector
                        .getLogger()
                        .debug("PQH:results of sending the packet, reponseTime=" + p.getResponseTime()
                                        + ", reponseCode=" + p.getResponseCode() + ", retryCount="
                                        + p.getRetryCount()
                        );
            } catch (Exception e) {
                // A response code already set by the sender is kept. Otherwise the failure is
                // marked with 11223344, which processQueue retries.
                if (p.getResponseCode() == 0) {
                    p.setResponseCode(11223344);
                }
                DataCollector.getLogger().error("PQH:transmitEvent", e);
            }
        }
    }

    /**
     * Processes the queue using the settings of the DataCollector configuration, transmitting the events
     * and handling success/failure of the transmission.
     */
    public void processQueue() {
        DataCollector.getLogger().debug("PQH:event processor started, tid=" + Thread.currentThread());
        outer:
        while (!isStopped()) {
            // Runs at the start of every pass, including passes restarted by continue.
            sleepQuietly(config.getQueueSleepTimeBetweenSends());
            DataCollector.getLogger().debug("PQH:aquiring read lock on the events queue");
            // make sure only lock for exactly long as we need
            boolean queueEmpty;
            Packet next;
            // wait releases the store monitor while idle, so the lock is held only while picking
            // the next event.
            synchronized (store) {
                while (true) {
                    // if no events on the queue then wait for one to arrive
                    if (store.getEventCount() == 0) {
                        int count;
                        try {
                            // wake up in time for the next remote config check
                            if (config.getConfigCheckInterval() > 0) {
                                long now = System.currentTimeMillis();
                                long next_poll = config.getLastUpdateTime() + config.getConfigCheckInterval();
                                long delta = next_poll - now;
                                // wait(0) would block indefinitely, so an overdue check waits 1 ms
                                // instead.
                                delta = delta <= 0 ? 1 : delta;
                                store.wait(delta);
                            } else {
                                store.wait();
                            }
                            count = store.getEventCount();
                        } catch (Exception e) {
                            DataCollector.getLogger().error("PQH:unknown error waiting on the read_event_lock", e);
                            return;
                        }
                        if (count != 0) {
                            continue;
                        }
                        // the wait timed out with no events, only the remote config is checked this round
                        queueEmpty = true;
                    } else {
                        queueEmpty = false;
                    }
                    if (!queueEmpty) {
                        next = store.nextEvent();

                        DataCollector.getLogger().debug("PQH:processing next event");
                        if (next == null) {
                            // A null event from a non-empty queue restarts the outer loop.
                            continue outer;
                        }
                    } else {
                        next = null;
                    }
                    break;
                }
            }

            // While opted out, the event already taken is held here, polled every 500 ms.
            while (DataCollector.getInstance().isOptedOut()) {
                if (isStopped()) {
                    if (next != null) {
                        store.requeueEvent(next);
                    }
                    return;
                }
                // sleep longer, so more time can go by in between checks
                sleepQuietly(500);
            }

            // wait until all monitors report ready, storing the event meanwhile
            boolean storeEvent = false;
            boolean isReady = DataCollector.getInstance().areListenersReady();
            while (!isReady) {
                // The event is requeued once, before the first wait. storeEvent then stays true
                // and sending is skipped this pass.
                if (!storeEvent && next != null) {
                    store.requeueEvent(next);
                    DataCollector.getLogger().debug("PQH:Storing event due to monitor failure");
                }
                boolean retried = sleepBeforeRetry(config.getQueueMonitorCheckPeriod());
                if (retried) {
                    isReady = DataCollector.getInstance().areListenersReady();
                }
                storeEvent = true;
            }
            // if the monitors held processing back, skip sending and
            // restart the loop at retrieving the events
            if (storeEvent) {
                continue;
            }

            // Runs on every pass, including passes with nothing to send.
            checkRemoteConfig();

            // nothing to send when the wait timed out on an empty queue
            if (queueEmpty) {
                continue;
            }

            transmitEvent(next);
            // check result code & take appropriate action if good or not...
            // 200 or 202, the event got through
            int code = next.getResponseCode();
            if (code == 200 || code == 202) {
                continue;
            } else if (code == 16544561) {
                // no network connection, put the event back
                store.requeueEvent(next);

                // The retry count is not incremented here, so this code never drops the event.
                DataCollector
                        .getLogger()
                        .debug("PQH:no network connect or the host is unreachable, attempt="
                                        + attemptCount
                                        + ", retries="
                                        + config.getQueueRetryAttemptsBetweenSleeps()
                                        + ", sleep="
                                        + config.getQueueMonitorCheckPeriod() + "ms");

                // Sleeps only after the configured number of consecutive network failures.
                checkRetryBackoff(config.getQueueMonitorCheckPeriod(), true);
                continue;
            } else if (code == 11223344) {
                // unknown response code, event is dropped once it ran out of retries
                next.incrementRetryCount();
                // Requeued while the retry count is at most the maximum. With a maximum of 3, the
                // fourth failure drops the event.
                if (next.getRetryCount() <= config.getEventRetryMaximum()) {
                    store.requeueEvent(next);
                }
                DataCollector.getLogger().debug("PQH:unknown response code");
                sleepBeforeRetry(calculateBackoff(next.getRetryCount()));
            } else if (code >= 500 && code <= 599) {
                next.incrementRetryCount();
                DataCollector.getLogger().debug("PQH:response code 500, retryCount=" + next.getRetryCount());

                if (next.getRetryCount() <= config.getEventRetryMaximum()) {
                    store.requeueEvent(next);
                }
                // server error, add random millis to sleep
                if (config.isQueueUseRandomBackoffOnError()) {
                    sleepBeforeRetry(calculateBackoff(next.getRetryCount()) + config.getQueueSleepTimeAfter500());
                } else {
                    sleepBeforeRetry(config.getQueueSleepTimeAfter500());
                }
            } else if ((code >= 400 && code <= 499) || code == 0) {
                // re-insert into queue and increment retry count for event
                next.incrementRetryCount();
                DataCollector.getLogger().debug("PQH:response code 400, retryCount=" + next.getRetryCount());

                // 4xx and 0 are requeued without any sleep.
                if (next.getRetryCount() <= config.getEventRetryMaximum()) {
                    store.requeueEvent(next);
                }
            }else{
                DataCollector.getLogger().debug("PQH:unhandled response code, sleeping queue processing");
                next.incrementRetryCount();
                if (next.getRetryCount() <= config.getEventRetryMaximum()) {
                    store.requeueEvent(next);
                }
            }
        }
    }

    public void shutdown() {
        stop();
    }

    private class ProcessorThread extends Thread {
        public void run() {
            while (true) {
                // Processing starts only after the collector is initialized, polled every 200 ms.
                if (DataCollector.getInstance().isInitialized()) {
                    break;
                }
                try {
                    sleep(200);

                } catch (InterruptedException e) {

                }
            }
            processQueue();
        }
    }
}
