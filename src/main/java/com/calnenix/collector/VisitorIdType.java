package com.calnenix.collector;

/** Kinds of visitor ids IdGenerator makes. */
public enum VisitorIdType
{
    DEFAULT
}
