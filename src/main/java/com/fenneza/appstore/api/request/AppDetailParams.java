package com.fenneza.appstore.api.request;

import com.mellario.codec.FieldTag;

/** Request of /sdk/appDetail. */
public class AppDetailParams {

    @FieldTag(order = 2000)
    public int appId;

    @FieldTag(order = 2003)
    public String packageName;

    @FieldTag(order = 2001)
    public long version;

    public AppDetailParams(int appId, String packageName, long version) {
        this.appId = appId;
        this.packageName = packageName;
        this.version = version;
    }
}
