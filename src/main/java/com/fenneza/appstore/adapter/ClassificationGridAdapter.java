/*
 * Shows classification entries as grid cells on top of ImageListAdapter. It gives the base class a
 * ClassificationViewHolder, the icon view and a placeholder icon resource. It inflates the cell
 * layout into the holder's three views, and when binding it writes the entry's name and tag string
 * before the base binding runs.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.adapter.holder.ClassificationViewHolder;
import com.fenneza.appstore.api.model.ClassificationInfo;
import com.fenneza.appstore.config.AppConfig;
import com.fenneza.appstore.res.R;
import com.mellario.adapter.ImageListAdapter;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.buried.DensityUtil;
import com.mellario.buried.DensityUtil;

import java.util.List;

public class ClassificationGridAdapter extends ImageListAdapter<ClassificationInfo> {

	public ClassificationGridAdapter(Activity context, List<ClassificationInfo> data) {
		super(context, data);
	}

	@Override
	protected int getPlaceholderResId() {
		return AppConfig.getIconDefaultRes();
	}

	@Override
	protected View getItemView(ViewHolder holder) {
		return ((ClassificationViewHolder) holder).icon;
	}

	@Override
	protected ViewHolder createHolder() {
		return new ClassificationViewHolder();
	}

	@Override
	public View createView(int position, ViewGroup parent, ViewHolder holder) {
		// The layout is inflated without a parent, so the root's XML layout params are not
		// resolved against a container. The holder fields filled here are the ones bindView reads
		// later.
		View view = inflater.inflate(R.layout.fenneza_grid_item_classification, null);

		ClassificationViewHolder classificationHolder = (ClassificationViewHolder) holder;
		classificationHolder.icon = (ImageView) view.findViewById(R.id.grid_item_icon_iv);
		classificationHolder.titleText = (TextView) view.findViewById(R.id.grid_item_title_tv);
		classificationHolder.contentText = (TextView) view.findViewById(R.id.grid_item_content_tv);

		return view;
	}

	private int computeColumnWidth() {
		// Subtracts the toPx value for 30 from the screen width and halves the result. With a 1080
		// screen width and a toPx result of 90 this gives (1080 - 90) / 2 = 495.
		return (int) ((DensityUtil.getScreenWidth(context) - DensityUtil.dip.toPx(30.0F)) / 2.0);
	}

	@Override
	protected void bindView(ViewHolder holder) {
		ClassificationViewHolder classificationHolder = (ClassificationViewHolder) holder;

		ClassificationInfo appInfo = (ClassificationInfo) classificationHolder.data;

		classificationHolder.titleText.setText(appInfo.name);
		classificationHolder.contentText.setText(formatTags(appInfo.tags));

		super.bindView(holder);
	}

	private String formatTags(String tags) {
		// Null and empty tags both become an empty string, so setText never gets null. Otherwise
		// each single space is replaced one for one, so two spaces in a row produce two
		// replacement characters.
		if (TextUtils.isEmpty(tags)) {
     		tags = "";
     	} else {
     	//半角空格替换为全角逗号
     		tags = tags.replaceAll(" ", "\uff0c");
     	}
		return tags;
	}
}
