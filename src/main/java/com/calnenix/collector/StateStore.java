package com.calnenix.collector;

/**
 * The collector's persistent state: named values (visitor id, session times) and the queue of
 * events waiting to be sent. The store is also the monitor the queue processor waits on; addEvent
 * notifies it.
 */
public interface StateStore
{
    void setValue(String name, String value);

    String getValue(String name);

    void addEvent(Packet packet);

    int getEventCount();

    /** Takes the oldest event out of the queue; null when there is none. */
    Packet nextEvent();

    /** Puts an event taken by nextEvent back into the queue. */
    void requeueEvent(Packet packet);

    void close();
}
