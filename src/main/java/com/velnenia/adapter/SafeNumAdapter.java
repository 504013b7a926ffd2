package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.velnenia.model.Person;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Call log of the safe-number dial pad, one row per number; the filter keeps the entries whose
 * number or name contains the typed text.
 */
public class SafeNumAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private List<Person> all = new ArrayList<Person>();
    private List<Person> shown = new ArrayList<Person>();

    public SafeNumAdapter(Context context) {
        this.context = context;
    }

    public void setData(Map<String, Person> callLog) {
        all = new ArrayList<Person>(callLog.values());
        shown = all;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_safenum_dial, null);
        }
        Person person = shown.get(position);
        String name = person.getName();
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name == null || name.length() == 0 ? person.getPhoneNumber() : name);
        ((TextView) convertView.findViewById(R.id.tv_number)).setText(person.getPhoneNumber());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(person.getDial_date());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Person> matches = new ArrayList<Person>();
                String text = constraint == null ? "" : constraint.toString();
                for (Person person : all) {
                    String name = person.getName();
                    if (person.getPhoneNumber().contains(text) || (name != null && name.contains(text))) {
                        matches.add(person);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown = (List<Person>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
