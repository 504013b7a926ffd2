/*
 * Backs a sectioned list whose headers are group titles and whose items are the service sub-items
 * under each title. groupTitles and childItems are parallel lists: childItems.get(i) holds the
 * items shown under groupTitles.get(i). Item rows show the name, description and an image loaded
 * from the item's URL with a local placeholder, plus a new icon for items marked "1" that have not
 * been opened. Each bind attaches a new ServiceItemClickListener, which reads these
 * package-private fields and host when clicked.
 */
package com.velnenia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.OpBusiness.OpBusinessItem.OpBusinessSubItem;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.custom.view.MyImageView;
import com.custom.view.MyTextView;
import com.example.businesshall.R;
import com.ryanharter.viewpager.pinnedheaderlistview.SectionedAdapter;

import java.util.ArrayList;
import java.util.List;

public class ServiceRightAdapter extends SectionedAdapter {
/**
 * Section titles; their count is the section count, so childItems needs at least as many lists.
 */
ArrayList<String> groupTitles;
	
	ArrayList<List<OpBusinessSubItem>> childItems;
	
	
	/**
	 * Used as the Context for inflation and preferences and passed on as the navigation host.
	 */
	NetworkActivity host;
	
	public ServiceRightAdapter(NetworkActivity mContext, ArrayList<String> groupTitles, ArrayList<List<OpBusinessSubItem>> childItems) {
		super();
		this.host = mContext;
		this.groupTitles = groupTitles;
		this.childItems = childItems;
	}
	
	@Override
	public Object getSectionItem(int section, int position) {
		return childItems.get(section).get(position);
	}

	@Override
	public long getSectionItemId(int section, int position) {
		return position;
	}

	@Override
	public int computeSectionCount() {
		return groupTitles.size();
	}

	@Override
	public int getItemCountInSection(int section) {
		// No null check, so every section needs a non-null item list.
		return childItems.get(section).size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,ViewGroup parent) {
		ChildViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(host).inflate(R.layout.list_item_serviceright, null);
			viewHolder.nameView = (MyTextView)convertView.findViewById(R.id.tv_name);
			viewHolder.subView = (MyTextView)convertView.findViewById(R.id.tv_sub);
			viewHolder.descView = (MyTextView)convertView.findViewById(R.id.tv_desc);
			viewHolder.smallIconView = (MyImageView)convertView.findViewById(R.id.miv_small);
			viewHolder.newIconView = (MyImageView)convertView.findViewById(R.id.miv_new);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ChildViewHolder)convertView.getTag();
		}
		
		if(childItems != null && childItems.size() > 0){
			viewHolder.nameView.setText(childItems.get(section).get(position).getName());
			viewHolder.descView.setText(childItems.get(section).get(position).getDescr());
			String imgUrl = childItems.get(section).get(position).getImage();
			LogUtil.debugWithTag("service", "图片地址："+imgUrl);
			// The placeholder resource stays in place if the image cannot be loaded.
			ViewNodeHelper.loadNetBackgroundRes(viewHolder.smallIconView, imgUrl, R.drawable.service_smallbg);
			
			// The new icon shows only when newFunc is "1" and the "NewServerN" plus m_id flag is
			// still false; the same key is set by the click listener.
			if(childItems.get(section).get(position).getNewFunc() != null && "1".equals(childItems.get(section).get(position).getNewFunc())){
				//显示new图标，判断是否显示
				if(!PreferenceUtils.isFirstShow(host, "NewServerN"+childItems.get(section).get(position).getM_id(), false)){
					viewHolder.newIconView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.newIconView.setVisibility(View.INVISIBLE);
				}
			}else{
				viewHolder.newIconView.setVisibility(View.INVISIBLE);
			}
			
		}
		
		// A fresh listener each bind keeps section and position matched to recycled rows; the
		// row's root must be a RelativeLayout for the cast.
		convertView.setOnClickListener(new ServiceItemClickListener(this, section, position, (RelativeLayout)convertView));
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,ViewGroup parent) {
		GroupViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(host).inflate(R.layout.list_item_servicerighthead, null);
			viewHolder.titleView = (MyTextView)convertView.findViewById(R.id.tv_headname);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		
		// Header text is set only when titles exist; otherwise a recycled header keeps its old
		// title.
		if(groupTitles != null && groupTitles.size() > 0){
			String title = groupTitles.get(section);
			viewHolder.titleView.setText(title);
		}
		return convertView;
	}
	
	class ChildViewHolder{
		MyTextView nameView;
		MyTextView subView;
		MyTextView descView;
		MyImageView smallIconView;
		MyImageView newIconView;
	}
	
	class GroupViewHolder{
		MyTextView titleView;
	}

}
