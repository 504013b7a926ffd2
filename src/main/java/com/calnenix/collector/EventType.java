package com.calnenix.collector;

/** Kinds of tracked events. */
public enum EventType
{
    APPLICATION_CUSTOM, APPLICATION_TERMINATE, APPLICATION_ERROR
}
