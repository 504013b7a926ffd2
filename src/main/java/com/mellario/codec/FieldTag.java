package com.mellario.codec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field for the binary codec. An unordered field is a tag/length record whose tag is
 * order; an ordered field is written raw, sorted by order, before the records. itemTag wraps each
 * element of a list field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldTag {
    int order();

    boolean ordered() default false;

    int itemTag() default 0;
}
