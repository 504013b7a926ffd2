package com.fenneza.appstore.api.request;

import com.mellario.codec.FieldTag;

/** Request of /sdk/section: which list (appId: tab, category or topic id), from which index, how many. */
public class RequestBuilder {

    @FieldTag(order = 3000)
    public int appId;

    @FieldTag(order = 3001)
    public int podId;

    @FieldTag(order = 3002)
    public int podType;

    @FieldTag(order = 3003)
    public String flag;

    @FieldTag(order = 3004)
    public byte type;

    public String uri;

    public RequestBuilder setPod(int appId, int podId, int podType) {
        this.appId = appId;
        this.podId = podId;
        this.podType = podType;
        return this;
    }

    public RequestBuilder setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public RequestBuilder create(int appId, int podId, int podType, byte type) {
        this.type = type;
        return setPod(appId, podId, podType);
    }
}
