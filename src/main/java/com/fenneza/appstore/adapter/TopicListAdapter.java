/*
 * Shows topic banners as image rows with a title. It supplies what ImageListAdapter asks for, the
 * image URL, placeholder, target view and holder, while createView fixes each row's height from
 * the screen width and bindView sets the title.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.adapter.holder.TopicHolder;
import com.fenneza.appstore.api.model.TopicItem;
import com.fenneza.appstore.config.AppConfig;
import com.fenneza.appstore.res.R;
import com.mellario.adapter.ImageListAdapter;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.buried.DensityUtil;
import com.mellario.buried.DensityUtil;
import com.mellario.entry.Condition;

import java.util.List;

public class TopicListAdapter extends ImageListAdapter<TopicItem> {

    public TopicListAdapter(Activity context, List<TopicItem> items) {
        super(context, items);
    }


    @Override
    protected Condition resolveCondition(Condition item) {
        // Only the image URL is carried over; nothing else is set on the new Condition.
        String imageUrl = ((TopicItem) item).imageUrl;
        Condition condition = new Condition();
        condition.setImageUrl(imageUrl);
        return condition;
    }

    @Override
    protected int getPlaceholderResId() {
        return AppConfig.getBannerDefaultRes();
    }

    @Override
    protected View getItemView(ViewHolder holder) {
        return ((TopicHolder)holder).imageView;
    }

    @Override
    protected ViewHolder createHolder() {
        return new TopicHolder();
    }

    @Override
    public View createView(int position, ViewGroup parent, ViewHolder holder) {
        View view = inflater.inflate(R.layout.fenneza_list_item_topics, null);
        TopicHolder tHolder = (TopicHolder)holder;
        tHolder.imageView = (ImageView) view.findViewById(R.id.list_item_content_iv);
        tHolder.titleView = (TextView) view.findViewById(R.id.list_item_title_tv);
        // Row height is (screen width - 32dp) * 13 / 36 in integer pixels; e.g. 1080 px wide, with
        // 32dp as 96 px, gives 984 * 13 / 36 = 355.
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, isListView() * 13 / 36));
        
        return view;
    }

    private int isListView() {
        // Returns the screen width minus 32dp, in pixels.
        return DensityUtil.getScreenWidth(context) - DensityUtil.dip.toPx(32.0F);
    }

    @Override
    protected void bindView(ViewHolder holder) {
        TopicHolder tholder = (TopicHolder) holder;
        TopicItem item = (TopicItem) tholder.data;
        // The title is set first, then the base class binds the holder as well.
        tholder.titleView.setText(item.title);
        super.bindView(holder);
    }

}
