/*
 * Collects the FieldTag-marked fields of an object's class and its superclasses into two static
 * maps keyed by class name, shared by ObjectEncoder and ObjectDecoder through inheritance. Ordered
 * fields go into an array sorted by order value, and the rest go into a map from order value to
 * entry. Callers check the tag map first, so each class is scanned once.
 */
package com.mellario.codec;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnotatedFieldCache {
    
    /**
     * A stored map, even an empty one, marks the class as scanned, and callers test only this map.
     */
    protected static final Map<String, HashMap<Integer, FieldEntry>> fieldMapCache = new HashMap<String, HashMap<Integer, FieldEntry>>();
    protected static final Map<String, FieldEntry[]> sortedFieldCache = new HashMap<String, FieldEntry[]>();

    protected FieldEntry[] collectFields(Object instance, String canonical, HashMap<Integer, FieldEntry> fieldMap) {
        List<FieldEntry> sortedFields = new ArrayList<FieldEntry>();
        FieldEntry[] fields = null;
        scanClassFields(instance.getClass(), fieldMap, sortedFields);
        int size = sortedFields.size();
        if (size > 0) {
            fields = new FieldEntry[size];
            sortedFields.toArray(fields);
            // Arrays.sort on objects is stable, so fields with equal order keep scan order,
            // superclass fields first.
            Arrays.sort(fields, FieldEntry.ORDER);
            sortedFieldCache.put(canonical, fields);
        }
        fieldMapCache.put(canonical, fieldMap);
        return fields;
    }

    private void scanClassFields(Class<?> clazz, HashMap<Integer, FieldEntry> fieldMap, List<FieldEntry> sortedFields) {
        Class<?> superclass = clazz.getSuperclass();
        if (superclass != null) {
            scanClassFields(superclass, fieldMap, sortedFields);
        }
        for (Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true);
            FieldTag fieldTag = field.getAnnotation(FieldTag.class);
            if (fieldTag != null) {
                FieldEntry fieldEntry = new FieldEntry(fieldTag.order(), field, fieldTag);
                if (fieldTag.ordered()) {
                    sortedFields.add(fieldEntry);
                } else {
                    // A later field with the same order replaces an earlier one, so a subclass
                    // field overrides a superclass field of that order.
                    fieldMap.put(fieldTag.order(), fieldEntry);
                }
            }
        }
    }

}
