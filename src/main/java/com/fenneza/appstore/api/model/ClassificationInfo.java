package com.fenneza.appstore.api.model;

import com.fenneza.appstore.api.response.SectionItem;
import com.mellario.codec.FieldTag;

/** A category tile: name, space-separated tags and icon (tag 2513). */
public class ClassificationInfo extends SectionItem {

    @FieldTag(order = 3101)
    public String name;

    @FieldTag(order = 3104)
    public String tags;
}
