package com.fenneza.appstore.api.request;

import com.mellario.codec.FieldTag;

/** Request of /sdk/guess (promoted apps): the list id, start index and count of the slot. */
public class AdRequest {

    @FieldTag(order = 3000)
    public int appId;

    @FieldTag(order = 3001)
    public int start;

    @FieldTag(order = 3004)
    public int type;

    public AdRequest request(int appId, int start, int type) {
        this.appId = appId;
        this.start = start;
        this.type = type;
        return this;
    }
}
