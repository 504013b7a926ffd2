package com.mellario.codec;

/** Decodes one record payload (tag/length records, ordered fields first) into a new instance. */
public class PacketDecoder<T> extends ObjectDecoder {

    public T decode(byte[] data, int start, int end, Class<? extends T> type) throws Exception {
        if (data == null) {
            return null;
        }
        T instance = type.newInstance();
        decode(data, start, end, (Object) instance);
        return instance;
    }
}
