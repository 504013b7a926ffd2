/*
 * Turns an object's FieldTag-marked fields into a PacketBuffer in the layout ObjectDecoder reads.
 * encode writes the ordered fields first, raw and in sorted order, then one tagged record per
 * remaining field. Lists and nested objects are encoded by calling encode again on each value and
 * wrapping its bytes in a record. Both field-writing methods catch and print exceptions, so a
 * field that fails is left out and the rest are still written.
 */
package com.mellario.codec;

import android.annotation.SuppressLint;

import com.mellario.buried.AppIconUtil;
import com.mellario.buried.PacketBuffer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectEncoder extends AnnotatedFieldCache {

    /**
     * Uses the same class-name caches as the decoder, so whichever of the two first sees a class
     * scans it.
     */
    @SuppressLint("UseSparseArrays")
    public PacketBuffer encode(Object instance) {
        String canonical = instance.getClass().getName();
        Map<Integer, FieldEntry> tagMap = fieldMapCache.get(canonical);
        FieldEntry[] sortedFields = sortedFieldCache.get(canonical);
        if (tagMap == null) {
            tagMap = new HashMap<Integer, FieldEntry>();
            sortedFields = collectFields(instance, canonical, (HashMap<Integer, FieldEntry>) tagMap);
        }
        // Each call builds its own buffer; nested calls' buffers are copied into the parent's
        // record.
        PacketBuffer output = new PacketBuffer();

        if (sortedFields != null) {
            int count = sortedFields.length;
            if (count > 0) {
                for (int x = 0; x < count; x++) {
                    encodeField(output, instance, sortedFields[x].field);
                }
            }
        }
        if (tagMap != null) {
            // Tagged records follow HashMap iteration order, not order value. This works because
            // the decoder finds each field by its tag rather than by position.
            Set<Map.Entry<Integer, FieldEntry>> entries = tagMap.entrySet();
            if (entries != null && entries.size() > 0) {
                for (Map.Entry<Integer, FieldEntry> e : entries) {
                    FieldEntry fentry = e.getValue();
                    encodeAnnotatedField(e.getKey(), output, instance, fentry.field, fentry.annotation);
                }
            }
        }
        return output;
    }

    /**
     * The tag is the entry's order value, since the map is keyed by it. A null reference value
     * writes no record, so the decoder leaves that field as it was.
     */
    @SuppressWarnings("unchecked")
    private void encodeAnnotatedField(int tag, PacketBuffer output, Object instance, Field field, FieldTag fTag) {
        try {
            Class<?> fieldType = field.getType();
            if (fieldType.isPrimitive()) {
                if (fieldType == boolean.class) {
                    // true is written as 1 and false as 0, a single byte the decoder treats as
                    // true when non-zero.
                    output.writeTaggedByte(tag, (byte) (field.getBoolean(instance) ? 1 : 0));
                    return;
                } else if (fieldType == byte.class) {
                    output.writeTaggedByte(tag, field.getByte(instance));
                    return;
                } else if (fieldType == char.class) {
                    output.writeTaggedChar(tag, field.getChar(instance));
                    return;
                } else if (fieldType == short.class) {
                    // A short is written as a 2-byte char, matching the 2 bytes decodeField reads
                    // for short.
                    output.writeTaggedChar(tag, (char) field.getShort(instance));
                    return;
                } else if (fieldType == int.class) {
                    output.writeTaggedInt(tag, field.getInt(instance));
                    return;
                } else if (fieldType == long.class) {
                    output.writeTaggedLong(tag, field.getLong(instance));
                    return;
                }
            } else if (fieldType == byte[].class) {
                byte[] data = (byte[]) field.get(instance);
                if (data != null) {
                    output.writeTaggedBytes(tag, data);
                }
                return;
            } else if (fieldType == String.class) {
                String str = (String) field.get(instance);
                if (str != null) {
                    // Strings go out as their UTF-8 bytes, which decodeField reads back with
                    // decodeUtf8 over the record length.
                    output.writeTaggedBytes(tag, AppIconUtil.utf8Bytes(str));
                }
                return;
            } else if (fieldType == ArrayList.class || fieldType == List.class) {
                // A list is written as one record under the field's order value, whose payload is
                // the concatenated element records.
                ArrayList<Object> data = (ArrayList<Object>) field.get(instance);
                if (data != null) {
                    PacketBuffer elementBuffer;
                    PacketBuffer allElementBuffer = new PacketBuffer();
                    byte[] bytes;
                    int count = data.size();
                    for (int x = 0; x < count; x++) {
                        Object item = data.get(x);
                        // Null elements are skipped, so the decoded list holds only the non-null
                        // ones.
                        if (item != null && (elementBuffer = encode(item)) != null) {

                            bytes = elementBuffer.toByteArray();
                            // The element buffer is reused: after its bytes are copied out, it is
                            // reset and receives the same bytes wrapped as a record under itemTag,
                            // the tag the decoder skips.
                            elementBuffer.reset();
                            elementBuffer.writeTaggedBytes(fTag.itemTag(),bytes);
                            // Example: elements encoding to 6 and 10 bytes become records of 14
                            // and 18 bytes with the 8-byte tag and length the decoder reads, so
                            // the list payload is 32 bytes.
                            allElementBuffer.writeBytes(elementBuffer.toByteArray());
                        }
                    }
                    // fTag.order() equals tag here because the tag map is keyed by order value.
                    output.writeTaggedBytes(fTag.order(), allElementBuffer.toByteArray());
                }
                return;
            } else if (fieldType == Byte.class) {
                Byte data = (Byte) field.get(instance);
                if (data != null)
                    output.writeTaggedByte(tag, data);
            } else if (fieldType == Character.class) {
                Character data = (Character) field.get(instance);
                if (data != null)
                    output.writeTaggedChar(tag, data);
            } else if (fieldType == Short.class) {
                Short data = (Short) field.get(instance);
                if (data != null)
                    output.writeTaggedChar(tag, (char) data.shortValue());
            } else if (fieldType == Integer.class) {
                Integer data = (Integer) field.get(instance);
                if (data != null)
                    output.writeTaggedInt(tag, data);
            } else if (fieldType == Long.class) {
                Long data = (Long) field.get(instance);
                if (data != null)
                    output.writeTaggedLong(tag, data);
            } else if (fieldType == Boolean.class) {
                // One byte, as the decoder reads it: 1 for true, 0 for false.
                Boolean data = (Boolean) field.get(instance);
                if (data != null)
                    output.writeTaggedByte(tag, (byte) (data ? 1 : 0));
            } else if (fieldType == Date.class) {
                // The time in milliseconds as a long, as the decoder reads it.
                Date data = (Date) field.get(instance);
                if (data != null)
                    output.writeTaggedLong(tag, data.getTime());
            } else {
                // Any other type is encoded as a nested object, with its own ordered fields and
                // records forming the payload of one record.
                Object data = field.get(instance);
                if (data != null) {
                    PacketBuffer elementBuffer = encode(data);
                    if (elementBuffer != null) {
                        // A nested object whose fields write nothing still produces a record with
                        // an empty payload.
                        output.writeTaggedBytes(fTag.order(),elementBuffer.toByteArray());
                    }
                }
            }
        } catch (Exception ex) {
            // The exception is printed and this field is skipped.
            ex.printStackTrace();
        }
    }

    /**
     * Ordered fields carry no tag or length, so their widths must match decodeField: boolean and byte 1, char
     * and short 2, int 4, long 8. A null boxed value writes no bytes, which moves every later
     * ordered field forward.
     */
    private void encodeField(PacketBuffer output, Object instance, Field field) {
        // Types not handled below, such as String, Date, arrays, lists, float and double, write
        // nothing here.
        try {
            Class<?> fieldType = field.getType();
            if (fieldType.isPrimitive()) {
                if (fieldType == boolean.class) {
                    output.writeByte((byte) (field.getBoolean(instance) ? 1 : 0));
                    return;
                } else if (fieldType == byte.class) {
                    byte value = field.getByte(instance);
                    output.writeByte(value);
                    return;
                } else if (fieldType == char.class) {
                    char value = field.getChar(instance);
                    output.writeChar(value);
                    return;
                } else if (fieldType == short.class) {
                    // The cast keeps the 16 bits, so -1 is written as the char 0xFFFF.
                    char value = (char) field.getShort(instance);
                    output.writeChar(value);
                    return;
                } else if (fieldType == int.class) {
                    int value = field.getInt(instance);
                    output.writeInt(value);
                    return;
                } else if (fieldType == long.class) {
                    long value = field.getLong(instance);
                    output.writeLong(value);
                    return;
                }
            } else if (fieldType == Byte.class) {
                Byte data = (Byte) field.get(instance);
                if (data != null)
                    output.writeByte(data);
            } else if (fieldType == Character.class) {
                Character data = (Character) field.get(instance);
                if (data != null)
                    output.writeChar(data);
            } else if (fieldType == Short.class) {
                Short data = (Short) field.get(instance);
                if (data != null)
                    output.writeChar((char) data.shortValue());
            } else if (fieldType == Integer.class) {
                Integer data = (Integer) field.get(instance);
                if (data != null)
                    output.writeInt(data);
            } else if (fieldType == Long.class) {
                Long data = (Long) field.get(instance);
                if (data != null)
                    output.writeLong(data);
            }
        } catch (Exception ex) {
            // An exception here is printed, and the field writes nothing, which shifts later
            // ordered fields as a null does.
            ex.printStackTrace();
        }
    }
}
