/*
 * Lists the SIM contacts kept in the local contact store. initAppVersion fetches them from the DAO
 * as a cursor and copies columns 0 and 1 into SimContact objects. They go into the list the
 * adapter already holds, and the adapter is then notified so the ListView redraws. The back icon
 * finishes the screen.
 */
package com.velnenia.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 此为sim卡备份页面
 *
 */
public class SimContactsActivity extends NetworkActivity implements
		View.OnClickListener {

	private ImageView back;
	private ListView listContact;
	private SimContactAdapter adapter;

	private List<SimContact> simContacts;

	@Override
	public void initData() {
		// 指定加载布局
		setContentView(R.layout.activity_address_book);
	}

	@Override
	public void initListener() {
		// 初始化控件
		back = (ImageView) findViewById(R.id.btn_back);
		listContact = (ListView) findViewById(R.id.list_address_book);
		// Created here and later handed to the adapter, so initAppVersion relies on this list and
		// listContact being set first.
		simContacts = new ArrayList<SimContact>();
	}

	@Override
	public void initEvents() {
		// 设置监听事件
		back.setOnClickListener(this);
	}

	@Override
	public void initAppVersion() {
		Cursor cursor = null;
		FlowDao dao = ContactStoreFactory.create(this);
		cursor = dao.getSimContacts();
		adapter = new SimContactAdapter(this, simContacts);
		listContact.setAdapter(adapter);
		// A null cursor leaves the list empty; the adapter is already attached, so the screen just
		// shows no rows.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SimContact simContact = new SimContact();
				simContact.name = cursor.getString(0);
				simContact.number = cursor.getString(1);
				simContacts.add(simContact);
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	private class SimContactAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<SimContact> list;

		/**
		 * Keeps the activity's list by reference, so rows added to simContacts appear after
		 * notifyDataSetChanged.
		 */
		private SimContactAdapter(Context context, List<SimContact> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no id of their own, so the position is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SimContactViewHolder holder = null;
			// Recycled rows carry their holder as the tag, so the two TextViews are looked up only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new SimContactViewHolder();
				convertView = inflater.inflate(
						R.layout.list_item_address_book, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_name_phone_sim);
				holder.number = (TextView) convertView
						.findViewById(R.id.tv_number_phone_sim);
				convertView.setTag(holder);
			} else {
				holder = (SimContactViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).name);
			holder.number.setText(list.get(position).number);
			return convertView;
		}

		private class SimContactViewHolder {
			TextView name;
			TextView number;
		}

	}

	/**
	 * Holds one stored record, filled by initAppVersion.
	 */
	private class SimContact {
		public String name;
		public String number;
	}
}
