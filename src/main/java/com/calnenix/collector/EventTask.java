package com.calnenix.collector;

import java.util.Map;

/** Stores one tracked event (its final parameters) in the state store, on the collector's worker thread. */
final class EventTask implements Runnable
{
    private final DataCollector collector;
    private final EventType eventType;
    private final Map<String, String> params;
    private final Map<String, String> overrideParams;

    EventTask(DataCollector collector, EventType eventType, Map<String, String> params, Map<String, String> overrideParams)
    {
        this.collector = collector;
        this.eventType = eventType;
        this.params = params;
        this.overrideParams = overrideParams;
    }

    @Override
    public void run()
    {
        Map<String, String> event = EventBuilder.buildParams(collector, params, overrideParams, DataCollector.getConfig());
        if(collector.storeEvent(event))
        {
            DataCollector.getLogger().debug("Stored " + eventType + " event");
        }
        collector.persistState();
    }
}
