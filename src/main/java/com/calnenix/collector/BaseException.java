package com.calnenix.collector;

/** Base of the collector's checked exceptions. */
public class BaseException extends Exception
{
    public BaseException(String message)
    {
        super(message);
    }
}
