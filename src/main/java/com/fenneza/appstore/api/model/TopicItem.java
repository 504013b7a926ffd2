package com.fenneza.appstore.api.model;

import com.fenneza.appstore.api.response.SectionItem;
import com.mellario.codec.FieldTag;

/** A topic banner: title and banner image. */
public class TopicItem extends SectionItem {

    @FieldTag(order = 3101)
    public String title;

    @FieldTag(order = 3105)
    public String imageUrl;
}
