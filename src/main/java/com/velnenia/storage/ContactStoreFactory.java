package com.velnenia.storage;

import android.content.Context;

import com.velnenia.db.ContactStore;

public class ContactStoreFactory {
	/**
	 * Always returns a new DataManager, which callers see only as FlowDao.
	 */
	public static FlowDao create(Context context) {
		return new DataManager(context);
	}

	public static FlowDao getInstance(Context context) {
		return create(context);
	}

	public static FlowDao getFlowDao(Context context) {
		return create(context);
	}

	public static FlowDao getDao(Context context) {
		return create(context);
	}

	public static ContactStore open(Context context) {
		return create(context);
	}
}
