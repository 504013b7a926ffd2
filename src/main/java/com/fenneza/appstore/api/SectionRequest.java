/*
 * Fetches a store section, a list of single apps and app groups, from /sdk/section with caching,
 * then walks the raw reply itself to build the list. loadCache and sendRequest keep whichever
 * bytes the base fetch used in rawBytes, and parseSection reads them as tag and size records. With
 * forceRefresh, isCacheFresh first clears the sections of the same appId once this entry is over
 * ten minutes old. Only the static getSection methods create instances.
 */
package com.fenneza.appstore.api;

import android.text.TextUtils;

import com.fenneza.appstore.api.request.RequestBuilder;
import com.fenneza.appstore.api.response.AppItem;
import com.fenneza.appstore.api.response.GroupItem;
import com.fenneza.appstore.api.response.ListResult;
import com.fenneza.appstore.api.response.SectionItem;
import com.mellario.buried.ByteUtils;
import com.mellario.buried.PacketBuffer;
import com.mellario.callback.NetworkException;
import com.mellario.codec.CachedRequest;
import com.mellario.codec.PacketDecoder;

public class SectionRequest extends CachedRequest {

    private RequestBuilder request;

    @Override
    public Object fetch(Object param, String url) throws NetworkException {
        return parseSection(param, url);
    }

    @Override
    protected Object createResult() {
        return newResponse();
    }

    public ListResult parseSection(Object param, String url) throws NetworkException {
        // cacheKey, isCacheFresh and loadCache read this field, so it is set before the base fetch
        // runs.
        request = (RequestBuilder) param;
        ListResult result = (ListResult) super.fetch(param, url);
        if (result == null || rawBytes == null || rawBytes.length == 0) {
            return null;
        }
        byte[] data = rawBytes;
        int start = 0;
        int length = data.length;
        // find the item list block and limit parsing to it
        while (start < length) {
            // Each record is a 4-byte tag, a 4-byte size, then size body bytes. On tag 1514 the
            // end is cut to that body and start is left at its first nested record. Example: a
            // 1514 record of size 40 at offset 0 gives start 8 and length 48. With no 1514 record,
            // no items are read.
            int tagId = ByteUtils.readInt(data, start);
            start += 4;
            int size = ByteUtils.readInt(data, start);
            start += 4;
            if (tagId == TAG_ITEM_LIST) {
                length = start + size;
                break;
            }
            start += size;
        }
        while (start < length) {
            int tagId = ByteUtils.readInt(data, start);
            start += 4;
            int size = ByteUtils.readInt(data, start);
            start += 4;
            // Nested records tagged 600 are items, and the byte 8 into the body is the type. Type
            // 1 becomes a list item from an AppItem, type 2 or 3 is added as a decoded GroupItem,
            // and other types are skipped.
            if (tagId == 600) {
                int itemType = (int) data[start + 8];
                try {
                    if (itemType == 1) {
                        SectionItem item = itemCache.decode(
                                data, start, start + size,
                                AppItem.class);
                        if (item != null) {
                            result.list
                                    .add(AppItem.toListItem(
                                            (AppItem) item,
                                            includeDetail));
                        }
                    } else if (itemType == 2 || itemType == 3) {
                        SectionItem item = sectionCache
                                .decode(data, start, start + size,
                                        GroupItem.class);
                        if (item != null) {
                            result.list.add(item);
                        }
                    }
                } catch (Exception e) {
                    // A failing record is printed and skipped; start still advances by its size,
                    // so later records are read.
                    e.printStackTrace();
                }
            }
            start += size;
        }
        result.count = result.list.size();
        return result;
    }

    @Override
    protected boolean isCacheFresh() {
        // Only forced refreshes purge. When this section's entry is missing or older than 600000
        // ms (ten minutes), removeCacheByPrefix is called with ITEM<appId>_, which begins every
        // section key of that appId. The trailing underscore keeps ITEM5_ from being a prefix of
        // ITEM50_10_2.
        if (forceRefresh) {
            long checkTime = 600000L;
            if (UpdateListTask
                    .isCacheExpired(cacheKey(), checkTime)) {
                UpdateListTask.removeCacheByPrefix(
                        CACHE_KEY_PREFIX + request.appId + "_");
            }
        }
        return super.isCacheFresh();
    }

    @Override
    protected byte[] loadCache() throws Exception {
        // Keeps the cached bytes so parseSection can walk them when the base fetch answered from
        // cache.
        rawBytes = super.loadCache();
        if (rawBytes != null && rawBytes.length > 0) {
            int delay = 200;
            String uri = request.uri;
            if (!TextUtils.isEmpty(uri)) {
                int idx = uri.lastIndexOf(":");
                if (idx > 0) {
                    String uuid = uri.substring(idx + 1);
                }
            }
            // delay is always 200 here, so a non-empty cache read waits 200 ms before returning;
            // an interrupted sleep is printed and ignored.
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return rawBytes;
    }

    @Override
    protected byte[] sendRequest(String url, PacketBuffer data)
            throws NetworkException {
        // Keeps the network reply for parseSection, the same way loadCache does.
        rawBytes = super.sendRequest(url, data);
        return rawBytes;
    }

    private byte[] rawBytes;

    private static final String CACHE_KEY_PREFIX = "ITEM";
    private static final PacketDecoder<GroupItem> sectionCache = new PacketDecoder<>();
    private static final PacketDecoder<AppItem> itemCache = new PacketDecoder<>();
    private static final int TAG_ITEM_LIST = 1514;
    private static final int TAG_ITEM_EXTRA = 1523;

    /**
     * The parts are joined with "_" after the prefix. For example, appId 5, podId 10 and podType 2
     * give "ITEM5_10_2".
     */
    private static String buildCacheKey(int appId, int podId, int podType) {
        return CACHE_KEY_PREFIX + appId + "_" + podId + "_" + podType;
    }

    @Override
    protected String cacheKey() {
        return buildCacheKey(request.appId, request.podId, request.podType);
    }

    protected ListResult newResponse() {
        return new ListResult();
    }

    boolean includeDetail = true;
    /**
     * Set only through the private constructor from getSection; it turns on the purge in
     * isCacheFresh.
     */
    boolean forceRefresh;

    public static ListResult getSection(int appId, int podId, int podType,
            String flag, boolean keepSession) throws NetworkException {
        return getSection(appId, podId, podType, flag, keepSession, false);
    }

    public static ListResult getSection(int appId, int podId, int podType,
            String flag, boolean keepSession, boolean forceRefresh)
            throws NetworkException {
        // A fresh instance per call keeps request and rawBytes from being shared between fetches.
        SectionRequest request = new SectionRequest(forceRefresh);
        return request.parseSection(
                new RequestBuilder().setPod(appId, podId,
                        podType).setFlag(flag), "/sdk/section");
    }

    public static ListResult getSection(RequestBuilder request)
            throws NetworkException {
        SectionRequest req = new SectionRequest();
        return req.parseSection(request, "/sdk/section");
    }

    private SectionRequest() {
    }

    /** A page of a paged section view: the list id and title of one tab. */
    public static class Tab {
        public int id;
        public String title;

        public Tab(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    private SectionRequest(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }
}
