/*
 * Fetches an app detail looked up by a key from /sdk/appKeyDetail and caches it under a key-based
 * name. Like the appId-based detail request, it turns literal \n\r escapes in the description into
 * real line breaks. Only the static getKeyDetail creates instances.
 */
package com.fenneza.appstore.api;

import android.text.TextUtils;

import com.mellario.callback.NetworkException;
import com.mellario.codec.CachedRequest;

public class DetailByKeyRequest extends CachedRequest {

    @Override
    protected Object createResult() {
        return newResponse();
    }

    private com.fenneza.appstore.api.request.KeyDetailParams request;

    private DetailByKeyRequest(com.fenneza.appstore.api.request.KeyDetailParams request) {
        this.request = request;
    }

    public static com.fenneza.appstore.api.response.AppDetail getKeyDetail(
            com.fenneza.appstore.api.request.KeyDetailParams request) throws NetworkException {
        com.fenneza.appstore.api.response.AppDetail appDetail = (com.fenneza.appstore.api.response.AppDetail) new DetailByKeyRequest(
                request).fetch(request, "/sdk/appKeyDetail");
        if (appDetail != null && !TextUtils.isEmpty(appDetail.description)) {
            appDetail.description = appDetail.description.replaceAll("\\\\n\\\\r", "\\\r\\\n");
            appDetail.description = appDetail.description.replaceAll("\\\\n \\\\r", "\\\r\\\n");
        }
        return appDetail;
    }

    @Override
    protected String cacheKey() {
        // Example: key abc gives tz_detail_abc. Because of the tz_ start, these keys never equal
        // the detail_ keys built from an appId.
        return "tz_detail_" + request.key;
    }

    protected com.fenneza.appstore.api.response.AppDetail newResponse() {
        return new com.fenneza.appstore.api.response.AppDetail();
    }
}
