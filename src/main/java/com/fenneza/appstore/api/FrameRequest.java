/*
 * Loads the store's frame layout from /sdk/frame through CachedRequest and refreshes a stale cache
 * in the background. While frameLoaded is false, isCacheFresh reports fresh, so the first fetch
 * skips the real check. Once a frame with sections comes back, the flag is set, and the real
 * freshness check decides whether to queue a FrameRefreshTask. refresh re-requests the frame and
 * overwrites the cache.
 */
package com.fenneza.appstore.api;

import com.mellario.MP_Application;
import com.mellario.buried.DeviceInfo2;
import com.mellario.callback.NetworkException;
import com.mellario.codec.CachedRequest;
import com.mellario.task.ImageTaskQueue;

public class FrameRequest extends CachedRequest {

    private boolean frameLoaded;

    @Override
    protected Object createResult() {
        return newResponse();
    }

    @Override
    protected String cacheKey() {
        // Example: channel abc and versionCode 12 give Frame_abc_12, so each channel and app
        // version keeps its own entry.
        return "Frame_" + DeviceInfo2.appChannel + "_"
                + MP_Application.versionCode;
    }

    protected com.fenneza.appstore.api.response.FrameInfo newResponse() {
        return new com.fenneza.appstore.api.response.FrameInfo();
    }

    @Override
    protected boolean isCacheFresh() {
        return frameLoaded ? super.isCacheFresh() : true;
    }

    public static com.fenneza.appstore.api.response.FrameInfo encodeParams(Object param)
            throws NetworkException {
        FrameRequest task = new FrameRequest();
        com.fenneza.appstore.api.response.FrameInfo frame = (com.fenneza.appstore.api.response.FrameInfo) task
                .fetch(param, "/sdk/frame");
        if (frame == null || frame.sections == null || frame.sections.size() <= 0) {
            return null;
        } else {
            task.frameLoaded = true;
            if (!task.isCacheFresh()) {
                ImageTaskQueue.enqueue(new FrameRefreshTask(task, param));
            }
            return frame;
        }
    }

    private FrameRequest() {
    }

    /** Fetches the frame from the server and replaces the cached copy. */
    void refresh(Object param) throws Exception {
        byte[] data = sendRequest("/sdk/frame", param != null ? encoder.encode(param) : new com.mellario.buried.PacketBuffer());
        // Saved only when the reply is longer than 12 bytes and the int at offset 8 passes
        // isSuccess, so a failed reply does not replace the cache.
        if (data != null && data.length > 12 && isSuccess(com.mellario.buried.ByteUtils.readInt(data, 8))) {
            saveCache(data);
        }
    }

}
