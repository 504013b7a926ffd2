package com.fenneza.appstore.api.request;

import com.mellario.codec.FieldTag;

/** Request of /sdk/freeflow: the app whose download would use mobile traffic. */
public class FreeFlowParams {

    @FieldTag(order = 2000)
    public int appId;

    @FieldTag(order = 2003)
    public String packageName;

    @FieldTag(order = 2001)
    public int versionCode;

    public FreeFlowParams(int appId, String packageName, int versionCode) {
        this.appId = appId;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }
}
