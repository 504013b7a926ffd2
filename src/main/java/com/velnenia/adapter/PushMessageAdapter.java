/*
 * Binds a list of push messages. Each row shows the message title, its timestamp formatted as
 * year-month-day and 24-hour time in the content view, and an unread marker that is visible only
 * for unread messages. Child views are found once per inflated row and kept in a PushMessageHolder
 * set as the view's tag.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.model.PushMessage;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PushMessageAdapter extends BaseAdapter {

    class PushMessageHolder {

        ImageView iconView, readTagView, unreadView;
        TextView contentView, titleView;

    }

    private Context context;
    private List<PushMessage> messages;

    public PushMessageAdapter(Context context, List<PushMessage> pms) {
        this.context = context;
        messages = pms;
    }

    @Override
    public int getCount() {
        // messages must not be null here, although getItem checks for null.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        if (messages != null && messages.size() > 0) {
            return messages.get(position);
        } else {
            // Returns the boxed Integer 0 rather than a message when the list is null or empty.
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PushMessageHolder holder = null;

        if (convertView == null) {
            holder = new PushMessageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_messageIcon);
            holder.readTagView = (ImageView) convertView
                    .findViewById(R.id.iv_messageReadTag);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_messageTitle);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_messageContent);
            holder.unreadView = (ImageView) convertView.findViewById(R.id.unread);

            convertView.setTag(holder);
        } else {
            holder = (PushMessageHolder) convertView.getTag();
        }

        if (messages != null && messages.size() > 0) {
            PushMessage pm = messages.get(position);
            // A new formatter is built on each bind; it uses the default locale and time zone, and
            // HH gives hours 00 to 23.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final Date date = new Date(pm.getTimeStamp());

            holder.titleView.setText(pm.getTitle());
            holder.contentView.setText(sDateFormat.format(date));
            // Both branches set the marker, so a recycled row that was unread is reset when bound
            // to a read message.
            if (pm.isReaded()) {
                holder.unreadView.setVisibility(View.INVISIBLE);
            } else {
                holder.unreadView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

}
