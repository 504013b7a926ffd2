/*
 * Supplies AppListResponse results for the /sdk/appUpdate fetch in getUpdateApps. It also wraps
 * the app-wide ByteCache in two static helpers that SectionRequest uses to check entry age and to
 * drop entries.
 */
package com.fenneza.appstore.api;

import com.mellario.MP_Application;
import com.mellario.cache.ByteCache;
import com.mellario.codec.BaseRequest;

class UpdateListTask extends BaseRequest {

    @Override
    protected Object createResult() {
        return newResponse();
    }

    protected AppListResponse newResponse() {
        return new AppListResponse();
    }

    /** True when the cached entry of key is missing or older than maxAgeMillis. */
    static boolean isCacheExpired(String key, long maxAgeMillis) {
        return !ByteCache.getInstance(MP_Application.context).isFresh(key, maxAgeMillis);
    }

    static void removeCacheByPrefix(String prefix) {
        ByteCache.getInstance(MP_Application.context).removeEntries(prefix);
    }

}
