package com.fenneza.appstore.api.request;

import com.mellario.buried.PacketBuffer;
import com.mellario.callback.NetworkClient;
import com.mellario.callback.NetworkException;
import com.mellario.codec.FieldTag;
import com.mellario.codec.ObjectEncoder;

import java.io.UnsupportedEncodingException;

/** Request of /sdk/search: keyword, start index and count. The reply is JSON text, read by ResultParser. */
public class SearchRequest {

    @FieldTag(order = 3201)
    public String keyword;

    @FieldTag(order = 3001)
    public int start;

    @FieldTag(order = 3002)
    public int count;

    public String search(String keyword, int start, int count) throws NetworkException {
        this.keyword = keyword;
        this.start = start;
        this.count = count;
        PacketBuffer body = new ObjectEncoder().encode(this);
        byte[] reply = NetworkClient.postToDefaultHost("/sdk/search", body);
        try {
            return reply == null ? null : new String(reply, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new NetworkException(100);
        }
    }
}
