package com.fenneza.appstore.api.request;

import com.mellario.codec.FieldTag;

/** Request of /sdk/appKeyDetail: the free-traffic zone's app key and its institution code. */
public class KeyDetailParams {

    @FieldTag(order = 3400)
    public int key;

    @FieldTag(order = 3401)
    public String instCode;

    public KeyDetailParams(int key, String instCode) {
        this.key = key;
        this.instCode = instCode;
    }
}
