/*
 * Shows Baidu map search results as rows of place name and address. The divider line is hidden on
 * the last row, and each row gets a PoiClickListener so a tap is passed back to the owning
 * LocationActivity.
 */
package com.velnenia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.velnenia.activity.LocationActivity;
import com.example.businesshall.R;

import java.util.List;

public class PoiAddressAdapter extends BaseAdapter {
    LocationActivity activity = null;
    private LayoutInflater inflater = null;
    private List<PoiInfo> poiItems = null;

    /**
     * poiItems must not be null, since getCount and getItem use it directly.
     */
    public PoiAddressAdapter(final LocationActivity activity, List<PoiInfo> poiItems) {
        this.activity = activity;
        this.poiItems = poiItems;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return this.poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.map_poi_item, null, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvAddr = (TextView) convertView.findViewById(R.id.tv_addr);
        ImageView ivLine = (ImageView) convertView.findViewById(R.id.iv_line);

        PoiInfo info = (PoiInfo) this.getItem(position);
        tvName.setText(info.name);
        tvAddr.setText(info.address);
        // INVISIBLE rather than GONE hides the last row's line while keeping its space in the
        // layout.
        if (getCount() == (position + 1)) {
            ivLine.setVisibility(View.INVISIBLE);
        } else {
            ivLine.setVisibility(View.VISIBLE);
        }
        // The listener is replaced at every bind, so a recycled row acts on the position it now
        // shows.
        convertView.setOnClickListener(new PoiClickListener(this, position));

        return convertView;
    }
}
