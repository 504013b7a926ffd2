package com.fenneza.appstore.api.response;

import com.fenneza.appstore.api.model.TabInfo;
import com.mellario.codec.FieldTag;

import java.util.List;

/** Reply of /sdk/frame: the home tabs, each naming the section list it shows. */
public class FrameInfo {

    @FieldTag(order = 1514)
    public List<TabInfo> sections;
}
