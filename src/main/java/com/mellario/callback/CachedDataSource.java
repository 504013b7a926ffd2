/*
 * Wraps the superclass fetch with a keyed byte cache. readCache returns stored bytes only while
 * the entry for getCacheKey() is fresh, and a null or empty result falls through to the network
 * fetch. Only newly fetched data is written back, and only when shouldCache accepts it. Cache read
 * and write errors are logged and otherwise ignored.
 */
package com.mellario.callback;

import com.mellario.MP_Application;

public abstract class CachedDataSource extends DataSource {

	protected com.mellario.cache.ByteCache store;

	public CachedDataSource() {
		store = com.mellario.cache.ByteCache.getInstance(MP_Application.context);
	}

	@Override
	public final byte[] fetch(Object results, String DefaultDataSource) throws NetworkException {
		byte[] data = null;
		boolean shouldUseCache = true;
		try {
			data = readCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (data == null || data.length <= 0) {
			shouldUseCache = false;
			data = super.fetch(results, DefaultDataSource);
		}
		
		try {
			if (!shouldUseCache && shouldCache(data)) {
				writeCache(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}

	protected boolean shouldCache(byte[] data) {
		return true;
	}
	
	protected boolean isCacheFresh() {
		// The freshness window is one hour: 60 * 60 * 1000 = 3,600,000 ms.
		return store.isFresh(getCacheKey(), 60 * 60 * 1000L);
	}
	
	protected byte[] readCache() throws Exception {
		return isCacheFresh() ? store.read((Object) getCacheKey()) : null;
	}

	protected void writeCache(byte[] data) throws Exception {
		store.write(getCacheKey(), data, data);
	}

	protected abstract String getCacheKey();
}
