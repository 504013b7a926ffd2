package com.velnenia.db;

import android.content.Context;

import com.velnenia.model.Family.FamilyItem;

import java.util.List;

/**
 * Family member store of the current account, as FamilyNetworkActivity uses it
 * (ContactStoreFactory.open); DataManager's family table backs it.
 */
public interface ContactStore {

	void saveItem(Context context, FamilyItem item);

	void updateItem(Context context, FamilyItem item);

	void deleteItem(Context context, FamilyItem item);

	List<FamilyItem> loadItems(Context context, List<FamilyItem> items);

	void clearItems(Context context);

	void close();
}
