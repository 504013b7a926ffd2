package com.velnenia.storage;

import android.content.Context;

public class ContactStoreFactory {
	/**
	 * Always returns a new DataManager, which callers see only as FlowDao.
	 */
	public static FlowDao create(Context context) {
		return new DataManager(context);
	}
}
