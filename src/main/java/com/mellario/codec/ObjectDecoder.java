/*
 * Fills an object's FieldTag-marked fields from a byte array, using the field lists from
 * AnnotatedFieldCache. decode first reads the ordered fields back to back. It then reads a run of
 * records, each a 4-byte tag, a 4-byte length and that many payload bytes, and sets the field
 * mapped to each tag. decodeField converts bytes by the field's declared type and calls decode
 * again for lists and nested objects.
 */
package com.mellario.codec;

import android.annotation.SuppressLint;

import com.mellario.buried.AppIconUtil;
import com.mellario.buried.ByteUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ObjectDecoder extends AnnotatedFieldCache {

    /**
     * Returns the offset where reading stopped. Example: a record at offset 12 with tag 3, length
     * 4 and end 24 has its header read at 12 and 16 and its payload at 20 to 23. offset becomes
     * 24, fewer than 8 bytes remain, and 24 is returned.
     */
    @SuppressLint("UseSparseArrays") final int decode(byte[] source, int offset, int end, Object instance) {
        String canonical = instance.getClass().getName();
        if (end > source.length) {
            end = source.length;
        }
        
        HashMap<Integer, FieldEntry> tagMap = fieldMapCache.get(canonical);
        FieldEntry[] sortedFields = sortedFieldCache.get(canonical);

        if (tagMap == null) {
            tagMap = new HashMap<Integer, FieldEntry>();
            sortedFields = collectFields(instance, canonical, tagMap);
        }
        FieldEntry fentry;
        int length = 0;
        if (sortedFields != null) {
            int count = sortedFields.length;
            if (count > 0) {
                for (int x = 0; x < count; x++) {
                    // Each ordered field advances offset by the width decodeField returns. length
                    // is 0 here, so types without a fixed width read nothing and return 0, leaving
                    // offset unchanged.
                    offset += decodeField(offset, source, length, instance, sortedFields[x].field);
                }
            }
        }
        while (offset >= 0 && end - offset >= 8) {
            int tag = ByteUtils.readInt(source, offset);
            offset = offset + 4;
            length = ByteUtils.readInt(source, offset);
            offset = offset + 4;
            // A negative length or one past end stops decoding and leaves later bytes unread. A
            // record whose tag has no field is skipped by its length.
            if (length < 0 || length > end - offset) {
                break;
            }
            fentry = tagMap.get(tag);
            if (fentry != null && fentry.field != null) {
                decodeField(offset, source, length, instance, fentry.field);
            }
            // decodeField's return value is ignored here; the record length alone moves offset.
            offset = offset + length;
        }
        return offset;
    }

    /**
     * Returns the bytes read for fixed-width types. It returns 0 for length-prefixed types, for
     * primitives not listed such as float and double, and after any exception, which is printed
     * and logged rather than thrown.
     */
    @SuppressWarnings("unchecked")
    private int decodeField(int offset, byte[] source, int len, Object instance, Field field) {
        try {
            Class<?> fieldType = field.getType();
            if (fieldType.isPrimitive()) {
                if (fieldType == boolean.class) {
                    field.set(instance, source[offset] != 0);
                    return 1;
                } else if (fieldType == byte.class) {
                    field.set(instance, (byte) (source[offset] & 0xff));
                    return 1;
                } else if (fieldType == char.class) {
                    field.set(instance, ByteUtils.readChar(source, offset, true));
                    return 2;
                } else if (fieldType == short.class) {
                    field.set(instance, ByteUtils.readShort(source, offset, true));
                    return 2;
                } else if (fieldType == int.class) {
                    field.set(instance, ByteUtils.readInt(source, offset));
                    return 4;
                } else if (fieldType == long.class) {
                    field.set(instance, ByteUtils.readLong(source, offset, true));
                    return 8;
                }
            } else if (fieldType == Byte[].class || fieldType == byte[].class) {
                byte[] cache = new byte[len];
                System.arraycopy(source, offset, cache, 0, len);
                field.set(instance, cache);
            } else if (fieldType == String.class) {
                field.set(instance, ByteUtils.decodeUtf8(source, offset, len));
            } else if (fieldType == ArrayList.class || fieldType == List.class) {
                int end = offset + len;
                // The element class comes from the field's generic type argument, so the field
                // must be declared with one, and each element is made with its no-argument
                // constructor.
                Class<?> elementClass = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                // Elements are appended to a list the field already holds, so decoding into a
                // reused object adds to its old contents.
                ArrayList<Object> elements = (ArrayList<Object>) field.get(instance);
                if (elements == null) {
                    elements = new ArrayList<Object>();
                    field.set(instance, elements);
                }
                if (end > source.length) {
                    end = source.length;
                }
                // Each element is its own tag-length record whose tag is ignored, and it is
                // decoded within its own length bound.
                while (offset >= 0 && end - offset >= 8) {
                    offset = offset + 4; // skip the tag section
                    int clen = ByteUtils.readInt(source, offset);
                    offset = offset + 4; // skip the length section
                    if (clen < 0 || clen > end - offset) {
                        break;
                    }
                    Object element = elementClass.newInstance();
                    decode(source, offset, offset + clen, element);
                    offset = offset + clen;
                    elements.add(element);
                }
            } else {
                if (fieldType == Date.class) {
                    field.set(instance, new Date(ByteUtils.readLong(source, offset, true)));
                    return 8;
                } else if (fieldType == Boolean.class) {
                    field.set(instance, source[offset] != 0);
                    return 1;
                } else if (fieldType == Byte.class) {
                    field.set(instance, (byte) (source[offset] & 0xff));
                    return 1;
                } else if (fieldType == Character.class) {
                    field.set(instance, ByteUtils.readChar(source, offset, true));
                    return 2;
                } else if (fieldType == Short.class) {
                    field.set(instance, ByteUtils.readShort(source, offset, true));
                    return 2;
                } else if (fieldType == Integer.class) {
                    field.set(instance, ByteUtils.readInt(source, offset));
                    return 4;
                } else if (fieldType == Long.class) {
                    field.set(instance, ByteUtils.readLong(source, offset, true));
                    return 8;
                }
                // Any other type is treated as a nested object. An existing value is decoded into;
                // otherwise a new one is created with the no-argument constructor.
                Object data = field.get(instance);
                if (data == null) {
                    data = field.getType().newInstance();
                }
                decode(source, offset, offset + len, data);
                field.set(instance, data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppIconUtil.logError("Field:" + field.getName() + " setValue Failure");
        }
        return 0;
    }

}
