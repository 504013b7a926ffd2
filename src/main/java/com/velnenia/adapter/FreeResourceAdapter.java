/*
 * Lists data bundles as rows showing the product name, the used and remaining amounts, and a
 * circular gauge of used over total as a percentage. Amounts are labelled as kilobytes: under 1000
 * they stay in KB with one decimal, up to 1000 MB they are divided by 1024, and above that they
 * are divided by 1024 twice and shown with three decimals. Views and gauge colours are set up once
 * per inflated row and cached in a FreeResourceHolder tag.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.FreeResourceList;
import com.velnenia.widget.CircleProgress;
import com.example.businesshall.R;

import java.util.List;

public class FreeResourceAdapter extends BaseAdapter {

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class FreeResourceHolder {
        // 已用流量，已用流量单位，剩余流量，剩余流量单位
        TextView serviceNameView, usedFlowView, usedFlowUnitView, haveFlowView, haveFlowUnitView;
        CircleProgress progressView;
    }

    private Context context;
    private List<FreeResourceList.FreeResourceListItem> items;

    public FreeResourceAdapter(Context context, List<FreeResourceList.FreeResourceListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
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
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FreeResourceHolder holder = null;
        if (convertView == null) {
            holder = new FreeResourceHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_bag, null);
            holder.serviceNameView = (TextView) convertView.findViewById(R.id.service_name);
            holder.usedFlowView = (TextView) convertView.findViewById(R.id.used_flow);
            holder.usedFlowUnitView = (TextView) convertView.findViewById(R.id.used_flow_unit);
            holder.haveFlowView = (TextView) convertView.findViewById(R.id.have_flow);
            holder.haveFlowUnitView = (TextView) convertView.findViewById(R.id.have_flow_unit);
            holder.progressView = (CircleProgress) convertView
                    .findViewById(R.id.roundBar_gprs);
            // The gauge colours do not depend on the item, so they are set only when the row is
            // created and stay in place through recycling.
            holder.progressView
                    .setMainColor(context.getResources().getColor(R.color.progressbar_blue));
            holder.progressView.setBottomColor(context.getResources().getColor(R.color.white));
            holder.progressView
                    .setTextColor(context.getResources().getColor(R.color.progressbar_blue));
            convertView.setTag(holder);
        } else {
            holder = (FreeResourceHolder) convertView.getTag();
        }
        if (items != null && items.size() > 0) {
            FreeResourceList.FreeResourceListItem item = items.get(position);
            float useFlow = item.getAmount();// 已用
            // The GB test compares the MB value against 1000. So 2097152 KB is 2048 MB and shows
            // 2.000GB, 5120 KB falls to the MB branch as 5.0MB, and 800 KB stays as 800.0KB.
            if (useFlow / 1024F > 1000) {
                holder.usedFlowView.setText(formatThreeDecimal(useFlow / 1024 / 1024) + "GB");
            } else if (useFlow < 1000) {
                holder.usedFlowView.setText(formatOneDecimal(useFlow) + "KB");
            } else {
                holder.usedFlowView.setText(formatOneDecimal(useFlow / 1024F) + "MB");
            }
            // Remaining is total minus used; if used exceeds the total, the result is negative and
            // lands in the KB branch because it is below 1000.
            float restFlow = item.getTotal() - item.getAmount();// 剩余
            if (restFlow / 1024F > 1000) {
                holder.haveFlowView.setText(formatThreeDecimal(restFlow / 1024 / 1024) + "GB");
            } else if (restFlow < 1000) {
                holder.haveFlowView.setText(formatOneDecimal(restFlow) + "KB");
            } else {
                holder.haveFlowView.setText(formatOneDecimal(restFlow / 1024F) + "MB");
            }
            holder.serviceNameView.setText(item.getProductName());
            // The small offset is added before truncating to int, so a float that sits just below
            // a whole number is still counted as that number.
            int used = (int) (item.getAmount() + 0.000001);
            int restx = (int) (item.getTotal() + 0.000001);
            // A zero total skips the division to avoid dividing by zero. The gauge is then
            // reset to zero.
            if (restx != 0) {
                // This is integer arithmetic. 300 used of 1000 gives 30. used * 100 is computed
                // as a long, so it does not wrap for large amounts.
                holder.progressView.setMainProgress((int) ((long) used * 100 / restx));
            } else {
                holder.progressView.setMainProgress(0);
            }
        }
        return convertView;
    }

    /**
     * String.format uses the default locale, so the decimal separator follows the device settings.
     */
    private String formatOneDecimal(float number) {
        return String.format("%.1f", number);
    }

    private String formatThreeDecimal(float number) {
        return String.format("%.3f", number);
    }
}
