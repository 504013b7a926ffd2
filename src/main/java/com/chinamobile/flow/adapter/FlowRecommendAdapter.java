/*
 * Adapter that draws traffic packages as grid cells with the traffic size, the fee, a remark and
 * an optional icon, styled by the mode given at construction. Modes 1 and 3 mark the package state
 * in the remark or icon; mode 2 shows the purchase count and a package image from ImageLoader.
 * Each cell whose state is neither 1 nor 2 gets a RecommendClickListener that reports the package
 * and mode to the OrderClickListener set on this adapter.
 */
package com.chinamobile.flow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.model.FlowRecommend;
import com.velnenia.utils.ImageLoader;
import com.chinamobile.flow.util.FlowUtils;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

public class FlowRecommendAdapter extends BaseAdapter {
	private Context context;
	public List<FlowRecommend> recommends=new ArrayList<FlowRecommend>();
	private GridView gridView;
	private int initialMode=1;
	/**
	 * Chooses the cell style in getView: 1, 2, 3, or any other value for a plain cell without
	 * remark or icon.
	 */
	int mode;
	/**
	 * Read by RecommendClickListener at click time, so setting it later also affects cells already
	 * drawn.
	 */
	OrderClickListener listener;

	//orders 套餐的数据源
	//mode 界面风格
	public FlowRecommendAdapter(Context context, List<FlowRecommend> orders,int mode,GridView gridView) {
		this.context = context;
		this.recommends.addAll(orders);
		this.mode=mode;
		this.gridView=gridView;
	}
	
	/**
	 * Receives the tapped package with the adapter's mode so one handler can serve all three
	 * styles.
	 */
	public interface OrderClickListener {
		public void onOrderClick(FlowRecommend order,int mode);
	}

	public void setOnOrderClickListener(OrderClickListener listener) {
		this.listener = listener;
	}

	public void setRecommends(List<FlowRecommend> recommends){
		this.recommends.clear();
		this.recommends.addAll(recommends);
		notifyDataSetInvalidated();
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.flow_order_item, null);
		RelativeLayout flowLayout=(RelativeLayout) view.findViewById(R.id.flowLayout);
		TextView flowData = (TextView) view.findViewById(R.id.flowData);
		TextView feeData = (TextView) view.findViewById(R.id.feeData);
		TextView remark = (TextView) view.findViewById(R.id.remark);
		ImageView recommendIv=(ImageView) view.findViewById(R.id.recommendIv);
		
		FlowRecommend recommend=recommends.get(index);
		flowData.setText(FlowUtils.formatSizeKb((float) recommend.getFreesource()));
		feeData.setText(recommend.getFee()+"元");
		if(mode==1){
			
			// State 1 is marked "当前在用", state 2 "下月生效", state 3 shows the recommend icon, and any
			// other state shows neither.
			if(recommend.getState()==1){
				remark.setText("当前在用");
				remark.setVisibility(View.VISIBLE);
				recommendIv.setVisibility(View.GONE);
			}else if(recommend.getState()==2){
				remark.setText("下月生效");
				remark.setVisibility(View.VISIBLE);
				recommendIv.setVisibility(View.GONE);
			}else if(recommend.getState()==3){
				recommendIv.setImageResource(R.drawable.recommend);
				recommendIv.setVisibility(View.VISIBLE);
				remark.setVisibility(View.GONE);
			}else{
				recommendIv.setVisibility(View.GONE);
				remark.setVisibility(View.GONE);
			}
			flowLayout.setBackgroundResource(R.drawable.bg_update_order);
		}else if(mode==2){
			
		flowLayout.setBackgroundResource(R.drawable.bg_add_order);
		//add remark or not
		if(recommend.getNumber()>0){
			remark.setVisibility(View.VISIBLE);
			remark.setText("已购"+recommend.getNumber()+"次");
		}
		//if have icon use the icon or local icon 
		String iconUrl=recommend.getPicpath();
		// A package image takes precedence over the state-3 icon; when load returns no bitmap the
		// icon is hidden.
		if( iconUrl!= null)
		{
			Bitmap icon = ImageLoader.getInstance().load(iconUrl, new RecommendImageCallback(this), 0);
			if(icon != null) {
			    recommendIv.setVisibility(View.VISIBLE);
			    recommendIv.setImageBitmap(icon);
			} else {
			    recommendIv.setVisibility(View.GONE);
			}
		}else if(recommend.getState()==3){
			recommendIv.setImageResource(R.drawable.recommend);
			recommendIv.setVisibility(View.VISIBLE);
		}else{
			recommendIv.setVisibility(View.GONE);
		}
		}else if(mode==3){
			
			 
			if(recommend.getState()==1){
				remark.setText("当前在用");
				remark.setVisibility(View.VISIBLE);
				recommendIv.setVisibility(View.GONE);
			}else if(recommend.getState()==2){
				remark.setText("下月生效");
				remark.setVisibility(View.VISIBLE);
				recommendIv.setVisibility(View.GONE);
			}else if(recommend.getState()==3){
				recommendIv.setImageResource(R.drawable.recommend);
				recommendIv.setVisibility(View.VISIBLE);
				remark.setVisibility(View.GONE);
			}else{
				recommendIv.setVisibility(View.GONE);
				remark.setVisibility(View.GONE);
			}
			flowLayout.setBackgroundResource(R.drawable.bg_spare_order);
		}else{
			flowLayout.setBackgroundResource(R.drawable.bg_update_order);
			remark.setVisibility(View.GONE);
			recommendIv.setVisibility(View.GONE);
		}
		
		// Cells in state 1 or 2 get no click listener, so they cannot be ordered again.
		if (recommend.getState() !=1 && recommend.getState() !=2) {
			RecommendClickListener onOrderClickCase=new RecommendClickListener(this, recommend);
			view.setOnClickListener(onOrderClickCase);
		}
		
		return view;
	}

	@Override
	public int getCount() {
        System.out.println("adapter list.size=="+recommends.size());
		return recommends.size();
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public Object getItem(int index) {
		return recommends.get(index);
	}
}
