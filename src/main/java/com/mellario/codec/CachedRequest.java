/*
 * Backs BaseRequest with a ByteCache entry per cacheKey: a fresh stored response is decoded
 * instead of posting, and each network response with content is written back.
 */
package com.mellario.codec;

import com.mellario.MP_Application;
import com.mellario.cache.ByteCache;

public abstract class CachedRequest<T> extends BaseRequest<T> {
    
    protected ByteCache store;

    public CachedRequest() {
        this.store = ByteCache.getInstance(MP_Application.context);
    }
    
    protected boolean isCacheFresh(){
        // The limit 1000 * 60 * 60 is 3,600,000, one hour when counted in milliseconds.
        return store.isFresh(cacheKey(), 1000 * 60 * 60);
    }    
    
    @Override
    protected byte[] loadCache() throws Exception {
        return isCacheFresh() ? store.readEntry((Object) cacheKey()) : null;
    }

    @Override
    protected void saveCache(byte[] data) throws Exception {
        store.write(cacheKey(), data, data);
    }
    
    protected abstract String cacheKey();
}
