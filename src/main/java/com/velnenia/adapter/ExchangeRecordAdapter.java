/*
 * Fills a list of points exchange records: each row shows the record's name, its point value with
 * 分 appended, and its date, taken from ScoreQueryService.ExchangeRecordItem entries. Child views
 * are found once per inflated row and kept in an ExchangeRecordHolder attached as the row's tag.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.ScoreQueryService;
import com.example.businesshall.R;

import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {

    class ExchangeRecordHolder {
        TextView nameView, pointView, timeView;
    }

    private Context context;
    private List<ScoreQueryService.ExchangeRecordItem> items;

    public ExchangeRecordAdapter(Context context, List<ScoreQueryService.ExchangeRecordItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Null or empty lists report zero rows, so the list asks getView for no positions.
        if (items != null && items.size() > 0) {
            return items.size();
        } else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && items.size() > 0) {
            return items.get(position);
        } else {
            // Returns the boxed Integer 0 rather than a record when there are no items.
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeRecordHolder holder = null;
        if (convertView == null) {
            holder = new ExchangeRecordHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_point_change_record, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.pointView = (TextView) convertView.findViewById(R.id.point);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ExchangeRecordHolder) convertView.getTag();
        }

        // Unlike the count, this binding reads items without a null check, relying on getCount
        // having returned a positive size.
        String name = items.get(position).getName();
        String date = items.get(position).getDate();
        String point = items.get(position).getPoint();

        holder.nameView.setText(name);
        // The point string is shown with 分 (points) appended, so "120" displays as 120分.
        holder.pointView.setText(point + "分");
        holder.timeView.setText(date);

        return convertView;
    }

}
