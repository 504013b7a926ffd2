package com.mellario.callback;

import com.mellario.buried.PacketBuffer;
import com.mellario.codec.ObjectEncoder;

/** Raw byte source: posts the encoded parameters to a path of the default host. */
public abstract class DataSource {

    public byte[] fetch(Object params, String path) throws NetworkException {
        PacketBuffer buffer = params != null ? new ObjectEncoder().encode(params) : new PacketBuffer();
        return NetworkClient.postToDefaultHost(path, buffer);
    }
}
