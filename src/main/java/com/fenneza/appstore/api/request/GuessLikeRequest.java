package com.fenneza.appstore.api.request;

import com.mellario.buried.PacketBuffer;
import com.mellario.callback.NetworkClient;
import com.mellario.callback.NetworkException;
import com.mellario.codec.FieldTag;
import com.mellario.codec.ObjectEncoder;
import com.mellario.entry.DownloadInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Request of /sdk/guessLike: apps recommended for a session (type 1 the download queue's
 * suggestions, 2 the completed-downloads list). The reply is JSON text, read by ResponseListParser.
 */
public class GuessLikeRequest {

    @FieldTag(order = 3200)
    public String sessionId;

    @FieldTag(order = 3004)
    public int type;

    @FieldTag(order = 1545, itemTag = 600)
    public ArrayList<LocalApp> apps;

    public String request(String sessionId, int type, List<DownloadInfo> localApps) throws NetworkException {
        this.sessionId = sessionId;
        this.type = type;
        this.apps = LocalApp.of(localApps);
        PacketBuffer body = new ObjectEncoder().encode(this);
        byte[] reply = NetworkClient.postToDefaultHost("/sdk/guessLike", body);
        try {
            return reply == null ? null : new String(reply, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new NetworkException(100);
        }
    }
}
