package com.fenneza.appstore.api.response;

import com.mellario.codec.FieldTag;

/** A topic (type 2) or group title (type 3) inside a section list; the image comes from Condition's tag 2513. */
public class GroupItem extends SectionItem {

    @FieldTag(order = 3101)
    public String title;

    @FieldTag(order = 3102)
    public String description;

    @Override
    public String toString() {
        return title;
    }
}
