package com.fenneza.appstore.api;

import com.mellario.codec.FieldTag;

/** A reply carrying only a result code and message. */
public class SimpleResponse {

    @FieldTag(order = 1)
    public int code;

    @FieldTag(order = 2)
    public String message;
}
