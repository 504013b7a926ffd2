package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.businesshall.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Phone contacts read as JSON objects with "name" and "phoneNumber", one row each.
 */
public class ContactAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<JSONObject> contacts;

    public ContactAdapter(Context context, ArrayList<JSONObject> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_address_book, null);
        }
        JSONObject contact = contacts.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name_phone_sim)).setText(contact.optString("name"));
        ((TextView) convertView.findViewById(R.id.tv_number_phone_sim)).setText(contact.optString("phoneNumber"));
        return convertView;
    }
}
