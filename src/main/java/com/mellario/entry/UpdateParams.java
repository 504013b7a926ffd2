package com.mellario.entry;

import com.mellario.codec.FieldTag;

/** Request of /update/selfUpdate: the package and version of this app and its channel. */
public class UpdateParams {

    @FieldTag(order = 2003)
    public String packageName;

    @FieldTag(order = 2001)
    public int versionCode;

    @FieldTag(order = 83)
    public String channel;
}
