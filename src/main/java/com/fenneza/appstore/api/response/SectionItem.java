package com.fenneza.appstore.api.response;

import com.mellario.codec.FieldTag;
import com.mellario.entry.Condition;

/**
 * One entry (record tag 600) of a section list. Its first bytes are raw ordered fields: id (4),
 * position (4) and type (1: 1 app, 2 topic, 3 group title), so the type sits 8 bytes into the
 * record, where SectionRequest reads it.
 */
public class SectionItem extends Condition {

    @FieldTag(order = 1, ordered = true)
    public int id;

    @FieldTag(order = 2, ordered = true)
    public int position;

    @FieldTag(order = 3, ordered = true)
    public byte type;
}
