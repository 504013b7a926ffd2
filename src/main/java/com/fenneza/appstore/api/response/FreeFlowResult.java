package com.fenneza.appstore.api.response;

import com.mellario.codec.FieldTag;

/** Reply of /sdk/freeflow: whether downloading this app is free of mobile traffic. */
public class FreeFlowResult {

    @FieldTag(order = 3300)
    public int freeFlow;

    public boolean isFreeFlow() {
        return freeFlow == 1;
    }
}
