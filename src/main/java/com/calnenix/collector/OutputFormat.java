package com.calnenix.collector;

/** How events are written for the collection service: a plain query string or JSON. */
public enum OutputFormat
{
    PLAIN, JSON
}
