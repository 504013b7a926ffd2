/*
 * Pairs a FieldTag-marked field with its order value and annotation; ORDER sorts entries by that
 * value for ordered fields.
 */
package com.mellario.codec;

import java.lang.reflect.Field;
import java.util.Comparator;

class FieldEntry {
    
    static final Comparator<FieldEntry> ORDER = new FieldOrderComparator();
    
    int order;    
    Field field;
    FieldTag annotation;

    public FieldEntry(int order, Field field, FieldTag annotation) {
        this.order = order;
        this.field = field;
        this.annotation = annotation;
    }
}
