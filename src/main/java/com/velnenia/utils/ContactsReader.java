package com.velnenia.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsReader {
	
	private static final String[] CONTACT_PROJECTION = 
	{  
	    Phone.DISPLAY_NAME, 
	    Phone.NUMBER,
	    Phone.CONTACT_ID
	}; 
	/**
	 * Builds [{"name", "numlist":[...]}] from phone rows sorted by sort_key. Numbers are merged
	 * only while consecutive rows share a contact id, so one contact's rows split apart give
	 * separate entries.
	 */
	public static JSONArray readContacts(Context context) {
		JSONArray contacts = new JSONArray();
		try {
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = cr.query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACT_PROJECTION, null, null, "sort_key");
			if (cursor != null) {
				String strContactId = "";
				// This placeholder is emitted only once some row has carried a contact id.
				JSONObject contact = new JSONObject();
				contact.put("name", "");
				contact.put("numlist", new JSONArray());
				while (cursor.moveToNext()) {
					String name = cursor.getString(0);
					if (name == null)
						name = "";
					String number = cursor.getString(1);
					if (number == null)
						number = "";
					String contactId = cursor.getString(2);
					LogUtil.debug((new StringBuilder("contactName=")).append(name).append(",phoneNumber=").append(number).append(",contactId=").append(contactId).toString());
					// Rows without a contact id are skipped entirely.
					if (!TextUtils.isEmpty(contactId)) {
						if (strContactId.length() == 0)
							strContactId = contactId;
						if (strContactId.equalsIgnoreCase(contactId)) {
							contact.put("name", name);
							contact.getJSONArray("numlist").put(number);
						} else {
							contacts.put(contact);
							contact = new JSONObject();
							contact.put("name", name);
							JSONArray numlist = new JSONArray();
							numlist.put(number);
							contact.put("numlist", numlist);
							strContactId = contactId;
						}
					}
				}
				// The last open group is flushed here.
				if (strContactId.length() > 0 && contact != null)
					contacts.put(contact);
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			// Any exception is logged, and the contacts collected so far are still returned.
			LogUtil.debugWithTag("pym", (new StringBuilder("")).append(e.toString()).toString());
		}
		return contacts;
	}

}
