/*
 * Feeds a list of featured services. Each row gets the item's URL title and a description cut to
 * its first ten characters. The item's image value is passed to
 * ViewNodeHelper.loadNetBackgroundRes together with R.drawable.service_bigbg. Rows reuse a
 * FeaturedServiceHolder stored in the view tag.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.FeaturedFirstItem;
import com.custom.view.MyImageView;
import com.custom.view.MyTextView;
import com.example.businesshall.R;

import java.util.List;

public class FeaturedServiceAdapter extends BaseAdapter {

    class FeaturedServiceHolder {
        MyImageView imageView;
        MyTextView titleView, descView;
    }

    private Context context;
    private List<FeaturedFirstItem> items;

    public FeaturedServiceAdapter(Context context, List<FeaturedFirstItem> items) {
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
        FeaturedServiceHolder holder = null;

        // When no recycled view is given, the row layout is inflated with a null parent and its
        // three custom views are cached in a new holder.
        if (convertView == null) {
            holder = new FeaturedServiceHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_newservice, null);
            holder.imageView = (MyImageView) convertView.findViewById(R.id.miv);
            holder.titleView = (MyTextView) convertView.findViewById(R.id.tv_title);
            holder.descView = (MyTextView) convertView.findViewById(R.id.tv_desc);

            convertView.setTag(holder);
        } else {
            holder = (FeaturedServiceHolder) convertView.getTag();
        }

        if (items != null && items.size() > 0) {
            FeaturedFirstItem item = items.get(position);

            holder.titleView.setText(item.getUrltitle());
            // Any exception thrown while setting the description is caught and ignored, so binding
            // still goes on to the image.
            try {
                // Descriptions of ten or more characters are cut to the first ten: a 15-character
                // text shows characters 0 to 9, while a 9-character text is shown whole; a null
                // description is passed to setText as is.
                if (item.getDesc1() != null && item.getDesc1().length() > 9) {
                    holder.descView.setText(item.getDesc1().substring(0, 10));
                } else {
                    holder.descView.setText(item.getDesc1());
                }
            } catch (Exception e) {
            }

            ViewNodeHelper.loadNetBackgroundRes(holder.imageView, item.getImage(), R.drawable.service_bigbg);
        }
        return convertView;
    }

}
