package com.fenneza.appstore.api.model;

import com.mellario.codec.FieldTag;

/** A home tab: its title and the id of the section list (/sdk/section) it shows. */
public class TabInfo {

    @FieldTag(order = 3100)
    public int id;

    @FieldTag(order = 3101)
    public String title;

    @FieldTag(order = 3103)
    public int type;
}
