package com.calnenix.collector;

import java.util.UUID;

/** Makes visitor ids: 32 hex digits from a random UUID. */
public class IdGenerator
{
    public String generate(VisitorIdType type)
    {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
