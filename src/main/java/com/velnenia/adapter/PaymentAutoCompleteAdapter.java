/*
 * Drives the dropdown of recent payment numbers. A prefix filter selects entries from the list
 * passed to the constructor and writes the result into the shared AppDataHolder.recentList,
 * appending a 清除历史记录 (clear history) entry. It then copies that list into this adapter. getView
 * and AutoCompleteClickListener both read rows by position from the shared list; publishResults
 * rebuilds it and the adapter contents together so they stay in step.
 */
package com.velnenia.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.velnenia.activity.PaymentActivity;
import com.velnenia.base.AppDataHolder;
import com.velnenia.utils.LogUtil;
import com.example.businesshall.R;

import java.util.ArrayList;

public class PaymentAutoCompleteAdapter extends ArrayAdapter<String> {
    private PrefixFilter filter = null;
    /**
     * Replaced by the constructor argument; the filter takes matches only from this list, never
     * from the adapter's own contents.
     */
    private ArrayList<String> items = new ArrayList<String>();
    /**
     * Held while the filter scans items and while results are published into the shared list.
     */
    private final Object filterLock = new Object();
    private boolean filterSuspended = false;
    private LayoutInflater inflater = null;
    PaymentActivity activity = null;

    public PaymentAutoCompleteAdapter(PaymentActivity activity, ArrayList<String> items) {
        super(activity, R.layout.autotvdropdownitem);
        this.inflater =  LayoutInflater.from(activity);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.payment_autodropdownitem, parent, false);
        }
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        // Rows are drawn from the shared list, not from ArrayAdapter's contents. The final entry
        // is the appended clear-history item, shown centred in green; every other row is
        // left-aligned in dark gray.
        if (AppDataHolder.recentList != null && AppDataHolder.recentList.size() > position) {
            tv_num.setText("" + AppDataHolder.recentList.get(position));
            if (AppDataHolder.recentList.size() == (position + 1)) {
                tv_num.setGravity(Gravity.CENTER);
                tv_num.setTextColor(getContext().getResources().getColor(R.color.standard_green));
            } else {
                tv_num.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                tv_num.setTextColor(getContext().getResources().getColor(R.color.darkgray1));
            }
        }

        // A new listener carrying this row's position is attached at each bind, so a recycled view
        // always reports its current position.
        if (tv_num != null) tv_num.setOnClickListener(new AutoCompleteClickListener(this, position));

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused afterwards.
        if (filter == null) {
            filter = new PrefixFilter();
        }
        return filter;
    }

    private class PrefixFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<String> mItems = new ArrayList<String>();
            FilterResults results = new FilterResults();
            if (!filterSuspended) {
                // A single-space constraint only logs and yields no matches.
                if (constraint != null && " ".equals(constraint)) {
                    LogUtil.verbose("ProductNameAdapter---performFiltering---" + constraint);
                } else if (constraint != null && !"".equals(constraint)) {

                    synchronized (filterLock) {
                        try {
                            for (int i = 0; i < items.size(); i++) {
                                // The typed text is uppercased and trimmed, and startsWith is case
                                // sensitive, so "ab" becomes "AB" and matches "ABC" but not "abc".
                                String prefix = constraint.toString().toUpperCase().trim();
                                String value = items.get(i);
                                if (value.startsWith(prefix)) {
                                    mItems.add(value);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.error("performFiltering---" + e.toString());
                        } finally {
                            results.values = mItems;
                            results.count = mItems.size();
                        }
                    }
                }
            }
            // A null, empty or single-space constraint, or a suspended filter, ends here with an
            // empty list and a count of 0.
            results.values = mItems;
            results.count = mItems.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            PaymentAutoCompleteAdapter.this.clear();
            synchronized (filterLock) {
                // The results list itself becomes the shared recent list. When it is non-empty,
                // the clear-history entry is added to its end before every entry is copied into
                // the adapter, so an empty result leaves both empty with no extra row.
                AppDataHolder.recentList = (ArrayList<String>) results.values;
                if(AppDataHolder.recentList.size() > 0) {
                    AppDataHolder.recentList.add("清除历史记录");
                }
                for (int i = 0; i < AppDataHolder.recentList.size(); i++) {
                    try {
                         String tStr = AppDataHolder.recentList.get(i);
                        PaymentAutoCompleteAdapter.this.add(tStr);
                    } catch (Exception e) {
                        LogUtil.error("publishResults号码过滤出错---" + i);
                    }
                }
            }
            PaymentAutoCompleteAdapter.this.notifyDataSetChanged();
        }
    }

}
