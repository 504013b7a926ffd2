/*
 * Fetches one app's detail from /sdk/appDetail through CachedRequest, which calls createResult for
 * an empty AppDetail and cacheKey to name the cached copy. The constructor is private, so
 * getAppDetail is the only way in, and it rewrites the description's line-break escapes before
 * returning it.
 */
package com.fenneza.appstore.api;

import android.text.TextUtils;

import com.mellario.callback.NetworkException;
import com.mellario.codec.CachedRequest;

/**
 * app 详情请求
 */
public class AppDetailRequest extends CachedRequest {

    @Override
    protected Object createResult() {
        return newResponse();
    }

    /**
     * Read by cacheKey to name the cache entry; fetch receives the same parameters separately.
     */
    private com.fenneza.appstore.api.request.AppDetailParams request;

    private AppDetailRequest(com.fenneza.appstore.api.request.AppDetailParams request) {
        this.request = request;
    }

    public static com.fenneza.appstore.api.response.AppDetail getAppDetail(
            com.fenneza.appstore.api.request.AppDetailParams request) throws NetworkException {
        com.fenneza.appstore.api.response.AppDetail appDetail = (com.fenneza.appstore.api.response.AppDetail) new AppDetailRequest(
                request).fetch(request, "/sdk/appDetail");
        if (appDetail != null && !TextUtils.isEmpty(appDetail.description)) {
            // Turns the literal text \n\r (backslash, n, backslash, r) into a real carriage return
            // and line feed; the next line does the same for \n \r written with a space.
            appDetail.description = appDetail.description.replaceAll("\\\\n\\\\r", "\\\r\\\n");
            appDetail.description = appDetail.description.replaceAll("\\\\n \\\\r", "\\\r\\\n");
        }
        return appDetail;
    }

    @Override
    protected String cacheKey() {
        // Example: appId 7, packageName com.example.a and version 3 give detail_7_com.example.a_3.
        return "detail_" + request.appId + "_" + request.packageName + "_"
                + (int) request.version;
    }

    protected com.fenneza.appstore.api.response.AppDetail newResponse() {
        return new com.fenneza.appstore.api.response.AppDetail();
    }
}
