package com.calnenix.collector;

import java.util.Map;

/** An event tracked before the collector was initialized, with the session info pending at that time. */
final class QueuedEvent
{
    private final EventType eventType;
    private final Map<String, String> params;
    private final Map<String, String> overrideParams;
    private final String id;
    private final String sessionStartTime;
    private final String lastEventTime;

    QueuedEvent(EventType eventType, Map<String, String> params, Map<String, String> overrideParams, String id,
                String sessionStartTime, String lastEventTime)
    {
        this.eventType = eventType;
        this.params = params;
        this.overrideParams = overrideParams;
        this.id = id;
        this.sessionStartTime = sessionStartTime;
        this.lastEventTime = lastEventTime;
    }

    EventType getEventType()
    {
        return eventType;
    }

    Map<String, String> getParams()
    {
        return params;
    }

    Map<String, String> getOverrideParams()
    {
        return overrideParams;
    }

    String getId()
    {
        return id;
    }

    String getSessionStartTime()
    {
        return sessionStartTime;
    }

    String getLastEventTime()
    {
        return lastEventTime;
    }
}
