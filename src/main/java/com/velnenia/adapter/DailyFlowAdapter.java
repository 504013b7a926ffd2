/*
 * Binds one row per day of data usage. Each row shows the day's date, replaced by 今天 (today) or 昨天
 * (yesterday) when it matches, and the day's amount formatted by AppUtil.formatFlow, or 未统计 (not
 * counted) for a negative amount. Row views are cached in a DailyFlowHolder stored as the row's
 * tag. Only the last row shows the bottom layout instead of the bottom icon.
 */
package com.velnenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.MyFlowDayList;
import com.velnenia.utils.AppUtil;
import com.example.businesshall.R;

import java.util.Date;
import java.util.List;

public class DailyFlowAdapter extends BaseAdapter {

    class DailyFlowHolder {
        TextView dateView, flowView;
        LinearLayout bottomLayout;
        ImageView bottomIcon;
    }

    private Context context;
    private List<MyFlowDayList.MyFlowDayListItem> items;

    public DailyFlowAdapter(Context context, List<MyFlowDayList.MyFlowDayListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero rows.
        if (items != null && items.size() > 0)
            return items.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && items.size() > 0) {
            return items.get(position);
        } else {
            // With no items this returns the boxed Integer 0 instead of a list entry.
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DailyFlowHolder holder = null;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached in the tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new DailyFlowHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_day, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.flowView = (TextView) convertView.findViewById(R.id.flow);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ly_daybottom);
            holder.bottomIcon = (ImageView) convertView.findViewById(R.id.iv_bottom);
            convertView.setTag(holder);
        } else {
            holder = (DailyFlowHolder) convertView.getTag();
        }

        if (items != null && items.size() > 0) {
            MyFlowDayList.MyFlowDayListItem item = items.get(position);

            holder.dateView.setText(item.getDate());

            // Dashes are stripped from the item date so it can be compared as a plain digit string
            // with AppUtil.today() and with lastDay.
            String itemDate = item.getDate().replace("-", "");
            if (AppUtil.today().equals(itemDate)) {
                holder.dateView.setText("今天");
            }
            Date nowTime = new Date(System.currentTimeMillis());
            // Yesterday is taken as exactly 24 hours before the current time, then built as a
            // four-digit year followed by a two-digit month and day; Date.getMonth is zero-based,
            // hence the +1, and getYear counts from 1900.
            Date reqUseTime = new Date(nowTime.getTime() - 24 * 3600 * 1000);
            String lastDay = reqUseTime.getYear() + 1900 + AppUtil.twoDigit(reqUseTime.getMonth() + 1)
                    + AppUtil.twoDigit(reqUseTime.getDate());

            if (itemDate.equals(lastDay)) {
                holder.dateView.setText("昨天");
            }

            if (item.getAmount() < 0) {
                holder.flowView.setText("未统计");
            } else {
                String info = AppUtil.formatFlow(item.getAmount(), "k");
                holder.flowView.setText(info);
            }

            // Both views are set in each branch, so a recycled row that was once the last row is
            // reset correctly.
            if (items.size() == position + 1) {
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.bottomIcon.setVisibility(View.GONE);
            } else {
                holder.bottomLayout.setVisibility(View.GONE);
                holder.bottomIcon.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

}
