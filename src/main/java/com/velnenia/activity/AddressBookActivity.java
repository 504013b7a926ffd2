/*
 * Lists the phone's contacts, read from the contacts provider in sort_key order as JSON objects
 * with name, phoneNumber and sortkey, through ContactAdapter, or shows an empty layout when there
 * are none. Tapping a row strips the number and writes it into static fields and views of
 * FamilyNetworkActivity when the intent's type is "0", or into ShareDialog2 otherwise, and then
 * closes the screen. Contacts load from initAppVersion and need the list and views that
 * initListener creates.
 */
package com.velnenia.activity;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnenia.adapter.ContactAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.ShareDialog2;
import com.example.businesshall.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookActivity extends NetworkActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView btnBack;
	private ListView listView;
	/**
	 * nameColumn, phoneColumn and the literal index 2 in loadContacts all rely on this column
	 * order.
	 */
	private String[] projection = new String[] {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			"sort_key"
	};
	private int nameColumn = 0, phoneColumn = 1;
	private ContactAdapter adapter;
	private ArrayList<JSONObject> contacts;
	//判断是否是提交家庭网申请时调用的
	private String type;
	private LinearLayout emptyLayout; 
	@Override
	public void initAppVersion() {
		if(getIntent() != null){
			// Read before loadContacts runs. A type of "0" sends the chosen number to the family
			// network screen instead of the share dialog.
			type = getIntent().getStringExtra("type");
		}
		// loadContacts fills contacts and listView, which initListener creates, so initListener
		// must run first.
		loadContacts();
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_address_book);
	}


	@Override
	public void initListener() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		emptyLayout = (LinearLayout) findViewById(R.id.ly_no_list);
		contacts = new ArrayList<JSONObject>();
		listView = (ListView) findViewById(R.id.list_address_book);
	}

	@Override
	public void initEvents() {
		btnBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			JSONObject json = contacts.get(position);
			String phone = null;
			String name = json.getString("name");
			phone = json.getString("phoneNumber");
			if(phone.startsWith("+86"))
				phone = phone.substring(3);
			// Example: "+86 123-4567" loses the +86 prefix and then its spaces and dashes,
			// becoming "1234567". Other country prefixes are kept as typed.
			phone = phone.replaceAll(" ", "");
			phone = phone.replaceAll("-", "");
			// The results go straight into static fields and views of the other screens, so those
			// views must already be assigned when a row is tapped.
			if(type != null && "0".equals(type)){				
				FamilyNetworkActivity.cachedName = name;
				FamilyNetworkActivity.cachedPhone = phone;
				FamilyNetworkActivity.phoneInput.setText(phone);
				FamilyNetworkActivity.parentPhoneInput.setText(phone);
			}else{				
				ShareDialog2.phoneInput.setText(phone);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Closes after a tap whether or not the JSON read succeeded.
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	private void loadContacts() {
		// Queries phone rows, one per number, so a contact with two numbers appears twice. The
		// sort_key column orders the list.
		Cursor cursor = getApplicationContext().getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				projection, // Which columns to return.
				null, // WHERE clause.
				null, // WHERE clause value substitution
				"sort_key");	
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(phoneColumn);
				String name = cursor.getString(nameColumn);
				String sort_key = cursor.getString(2);
				LogUtil.debugWithTag("输出联系人的sort_key", "》》》》》》》》》》》》》》》》》"+sort_key);
				LogUtil.debugWithTag("输出联系人的contactName", "》》》》》》》》》》》》》》》》》"+name);
				try {
					JSONObject json = new JSONObject();
					// A contact without a display name is listed under its number.
					if (name == null) {
						json.put("name", number);
					} else {
						json.put("name", name);
					}
					json.put("phoneNumber", number);
					json.put("sortkey", sort_key);
					contacts.add(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		// With no rows, or a null cursor, the empty layout is shown and no adapter is set.
		if(contacts!= null && contacts.size()>0){
			adapter = new ContactAdapter(this, contacts); 
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	
	}

}
