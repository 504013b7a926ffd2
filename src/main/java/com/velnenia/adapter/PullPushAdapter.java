/*
 * Binds the push message list. Each row shows the title, the description, a read or unread title
 * colour, an optional red dot, the month and day of the timestamp, and an icon picked from the
 * numeric message type. Type 0 marks a history entry, which hides the description and date text.
 * When highlightFirstUnread is set, the first such row bound gets the msg_in background on its
 * date view. Row views are cached in a PullPushHolder kept as the view's tag.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.model.PullPush;
import com.example.businesshall.R;

import java.util.Calendar;
import java.util.List;

public class PullPushAdapter extends BaseAdapter {

    class PullPushHolder {
        ImageView iconView, redPointView;
        TextView titleView, descView, dateView;
    }

    private Context context;
    private List<PullPush.PullPushData> items;
    /**
     * Starts true and is cleared by the first type-0 row bound; no code in this class sets it
     * back, so over the adapter's life at most one row gets the history highlight.
     */
    private boolean firstHistoryPending = true;

    /**
     * Set only by the constructor; when false, no row gets the msg_in background.
     */
    private boolean highlightFirstUnread = false;

    public PullPushAdapter(Context context, List<PullPush.PullPushData> items, boolean highlightFirstUnread) {
        this.context = context;
        this.items = items;
        this.highlightFirstUnread = highlightFirstUnread;
    }

    @Override
    public int getCount() {
        // Unlike getItem, this does not check for null, so the list passed in must not be null.
        return items.size();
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
        PullPushHolder holder = null;

        if (convertView == null) {
            holder = new PullPushHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_new_message, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_messageIcon);
            holder.redPointView = (ImageView) convertView.findViewById(R.id.tv_red);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);

            convertView.setTag(holder);
        } else {
            holder = (PullPushHolder) convertView.getTag();
        }

        if (items != null && items.size() > 0) {
            PullPush.PullPushData item = items.get(position);

            holder.titleView.setText(item.getTitle());
            holder.descView.setText(item.getDesc());
            // Types 0 and 9 hide the description, so it is made visible again on every bind before
            // the type is applied; otherwise a recycled row would keep it hidden.
            holder.descView.setVisibility(View.VISIBLE);
            // A readed value of "0" means unread and gets the unreaded colour; any other value,
            // null included, gets the readed colour.
            if ("0".equals(item.getReaded())) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.unreaded));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.readed));
            }

            // Likewise, only "0" hides the red dot; null or any other value shows it.
            if ("0".equals(item.getRedPoint())) {
                holder.redPointView.setVisibility(View.INVISIBLE);
            } else {
                holder.redPointView.setVisibility(View.VISIBLE);
            }
            //实现时间格式化
            long timestamp = item.getTimestamp();
            Calendar calendar = Calendar.getInstance();
            // Calendar uses the default time zone, and MONTH is zero-based, hence the +1 before
            // the month is shown followed by 月 and the day followed by 日.
            calendar.setTimeInMillis(timestamp);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            holder.dateView.setText(month + "月" + day + "日");
            // Starts at 1 so a missing or non-numeric type falls back to the msg_active icon used
            // for type 1.
            int type = 1;

            try {
                type = Integer.parseInt(item.getMsgType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (type) {
                case 0:
                    holder.iconView.setImageResource(R.drawable.msg_history);
                    holder.descView.setVisibility(View.GONE);
                    holder.dateView.setText("");
                    // Only the first history row bound can get the msg_in background; later
                    // history rows skip this block.
                    if (firstHistoryPending) {
                        // 第一个历史推送
                        if (this.highlightFirstUnread) {
                            holder.dateView.setBackgroundResource(R.drawable.msg_in);
                        }
                        firstHistoryPending = false;
                    }
                    break;
                case 3:
                    holder.iconView.setImageResource(R.drawable.msg_month);
                    // Clearing the background resource removes any highlight a recycled history
                    // row left on the date view.
                    holder.dateView.setBackgroundResource(0);
                    break;
                case 4:
                    holder.iconView.setImageResource(R.drawable.msg_flow);
                    holder.dateView.setBackgroundResource(0);
                    break;
                case 2:
                    holder.iconView.setImageResource(R.drawable.msg_pay);
                    holder.dateView.setBackgroundResource(0);
                    break;
                case 1:
                    holder.iconView.setImageResource(R.drawable.msg_active);
                    holder.dateView.setBackgroundResource(0);
                    break;
                case 5:
                    holder.iconView.setImageResource(R.drawable.msg_net);
                    holder.dateView.setBackgroundResource(0);
                    break;
                case 6:
                    holder.iconView.setImageResource(R.drawable.msg_mail);
                    holder.dateView.setBackgroundResource(0);
                    break;
                case 7:
                    holder.iconView.setImageResource(R.drawable.msg_rp);
                    holder.dateView.setBackgroundResource(0);
                    break;
                case 8:
                    holder.iconView.setImageResource(R.drawable.msg_card);
                    holder.dateView.setBackgroundResource(0);
                    break;
                case 9:
                    holder.iconView.setImageResource(R.drawable.msg_notify);
                    holder.descView.setVisibility(View.GONE);
                    holder.dateView.setBackgroundResource(0);
                    break;
                case 10:
                    holder.dateView.setBackgroundResource(0);
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

}
