/*
 * Builds a screen that shows two sections of service entries, handle and query, as grids with four
 * square cells per row. Each cell holds an icon, a name and a red badge. initAppVersion reads both
 * lists from the default service. It sets currentTag before building each section so that
 * createItem can read that section's flag, then clears it. createItem keeps badge state for each
 * item in preferences and raises or lowers shared badge counters as items become new or stop being
 * new.
 */
package com.velnenia.activity;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.NewService;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.custom.view.MyImageView;
import com.custom.view.MyTextView;
import com.custom.view.ScreenUtil;
import com.example.businesshall.R;

import java.util.List;

public class NewMoreActivity extends NetworkActivity implements
		View.OnClickListener {
	private ImageView backButton = null;
	private TextView titleView = null;
	private LinearLayout handleLayout = null;
	private LinearLayout queryLayout = null;
	private TextView handleTextView = null;
	private TextView queryTextView = null;
	/**
	 * Side length in pixels of each square grid cell, a quarter of the screen width; it stays zero
	 * until initAppVersion sets it.
	 */
	private int itemSize = 0;
	private int pointSize;
	/**
	 * Section name that createItem appends to "FNewMoreR" to find the section flag; it holds a
	 * value only while one section is being built.
	 */
	private String currentTag="";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button is the only view given this listener.
		case R.id.tv_commonback:
			finish();
			break;
		}
	}

	@Override
	public void initData() {
		setContentView(R.layout.newmore);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void initListener() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		queryTextView = (TextView) findViewById(R.id.tv_query);
		handleTextView = (TextView) findViewById(R.id.tv_handle);
		handleLayout = (LinearLayout) findViewById(R.id.ll_handle);
		queryLayout = (LinearLayout) findViewById(R.id.ll_query);
	}

	@Override
	public void initEvents() {
		// Relies on initListener having already assigned backButton; if it has not, this throws a
		// NullPointerException.
		backButton.setOnClickListener(this);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void initAppVersion() {
		titleView.setText("\u66f4\u591a");
		pointSize = (int) getResources().getDimension(R.dimen.red_point);
		// For a 1080 px wide screen, each cell is 270 by 270 px.
		itemSize = ((ScreenUtil.getScreenWidth()) / 4);
		try {
			// Any exception in this block, such as a null list, is logged, and the sections after
			// it are not built.
			NewService service = AppDataHolder.getDefaultService(this);
			List<NewService.NewServiceItem> queryList =	service.getMorequerylist();
			List<NewService.NewServiceItem> handleList = service.getMorehandlelist();
			
			if (handleList.size() > 0) {
				handleTextView.setVisibility(View.VISIBLE);
				// Must be set before addItems, because createItem reads it for every item in this
				// section.
				currentTag = "morehandlelist";
				addItems(handleLayout, handleList);
				// Flags the whole section only after its items are built, so the next time the
				// screen is built, createItem copies the flag to every item in the section.
				if(NewHomeFragment.hasNewMainData()){
					PreferenceUtils.setFirstShow(this, "FNewMoreR"+currentTag, true);
				}
			}
			if (queryList.size() > 0) {
				queryTextView.setVisibility(View.VISIBLE);
				currentTag = "morequerylist";
				addItems(queryLayout, queryList);
				if(NewHomeFragment.hasNewMainData()){
					PreferenceUtils.setFirstShow(this, "FNewMoreR"+currentTag, true);
				}
			}	
			// Cleared so that later createItem calls don't read a stale section flag.
			currentTag="";
		} catch (Exception e) {
			LogUtil.error("getData=" + e.toString());
		}
	}

	private void addItems(LinearLayout layout, List<NewService.NewServiceItem> items) {
		if (items != null) {
			try {
				int count=items.size();
				LinearLayout retryLayout=null;
				// Four items per row
				for (int i = 0; i < count; i++) {
					// A new row starts every fourth item, and the previous row is added first.
					// With 6 items, row one gets items 0 to 3; at i=4 it is added and row two gets
					// items 4 and 5.
					if (i %4 == 0) {
						if (retryLayout != null) {
							layout.addView(retryLayout);
						}
						retryLayout=retryPendingRequests();
					}
					ViewGroup view=createItem(items.get(i));
					retryLayout.addView(view);
				}
				// Adds the last row, whether full or partial; an empty list leaves retryLayout
				// null and adds nothing.
				if (retryLayout != null) {
					layout.addView(retryLayout);
				}
			} catch (Exception e) {
				LogUtil.error("ShowNodeS=" + e.toString());
			}
		}
	}

	private LinearLayout retryPendingRequests() {
		LinearLayout layout = new LinearLayout(this, null);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		// Leaves a 20 px gap below each row.
		layout.setPadding(0, 0, 0, 20);
		return layout;
	}

	@SuppressWarnings("deprecation")
	private ViewGroup createItem(NewService.NewServiceItem serviceItem) {
		LinearLayout subLayout = new LinearLayout(this);
		RelativeLayout linear = new RelativeLayout(this);
		try {
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					itemSize,itemSize);
			subLayout.setLayoutParams(params1);
			subLayout.setOrientation(LinearLayout.VERTICAL);
			subLayout.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams x10Params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			linear.setLayoutParams(x10Params);
			linear.setBackgroundResource(R.drawable.fragment_serveritem);

			String logoUrl = serviceItem.getImage();
			String name = serviceItem.getName();
			MyImageView image = new MyImageView(this);
			RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
					85, 85);
			imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageViewParams.topMargin = 10;
			// The icon gets a fixed id so the badge and the name can be placed relative to it.
			image.setId(com.fenneza.appstore.sdk.R.id.image);
			ViewNodeHelper.setViewBackgroundRes(image, logoUrl,R.drawable.app_icon);
			image.setLayoutParams(imageViewParams);

			MyTextView redTextView = new MyTextView(this);
			RelativeLayout.LayoutParams redTopParams = new RelativeLayout.LayoutParams(
					pointSize, pointSize);
			// The negative margins pull the badge over the icon's top-right corner.
			redTopParams.leftMargin = -10;
			redTopParams.topMargin = -10;
			redTopParams.addRule(RelativeLayout.RIGHT_OF, com.fenneza.appstore.sdk.R.id.image);
			redTopParams.addRule(RelativeLayout.ALIGN_TOP, com.fenneza.appstore.sdk.R.id.image);
			redTextView.setLayoutParams(redTopParams);
			redTextView.setBackgroundResource(R.drawable.red_point_x);
			// If the current section is flagged, that flag is copied to this item's own key, which
			// the check below then reads.
			if(PreferenceUtils.isFirstShow(this, "FNewMoreR"+currentTag,false)){
				PreferenceUtils.setFirstShow(this, "NewMoreR"+serviceItem.getM_id(), true);
			}
			// Red point visibility follows the stored state of this item
			if(PreferenceUtils.isFirstShow(this, "NewMoreR"+serviceItem.getM_id(),false)){
				if(serviceItem.getNewfunc()==1){
					// A stored value of 2 bumps the strong or weak counter once, depending on
					// sw_type, and moves the value to 1. In that case the badge visibility is left
					// as created.
					if(PreferenceUtils.getRedPointMValue(this, ""+serviceItem.getM_id())==2){
						if(serviceItem.getSw_type()==1){
							PreferenceUtils.increaseRedPointM(this);
						}
						if(serviceItem.getSw_type()==0){
							PreferenceUtils.increaseRedPointMWeak(this);
						}
						PreferenceUtils.setRedPointMValue(this, ""+serviceItem.getM_id(), 1);
					}else if(PreferenceUtils.getRedPointMValue(this, ""+serviceItem.getM_id())==1){
						redTextView.setVisibility(View.VISIBLE);
					}else{
						redTextView.setVisibility(View.INVISIBLE);
					}
				}else{
					// The strong counter is lowered only for an sw_type 1 item whose stored value
					// was 1, meaning one that had been counted.
					if(PreferenceUtils.getRedPointMValue(this, ""+serviceItem.getM_id())==1 && serviceItem.getSw_type()==1){
						PreferenceUtils.decreaseRedPointM(this);
					}
					PreferenceUtils.setRedPointMValue(this, ""+serviceItem.getM_id(), 0);
					redTextView.setVisibility(View.INVISIBLE);
				}
			}else{
				// For an item that is not flagged, the badge is hidden and its value is reset to
				// 0. The item is flagged when main data is new, so the next build evaluates it.
				redTextView.setVisibility(View.INVISIBLE);
				PreferenceUtils.setRedPointMValue(this, ""+serviceItem.getM_id(), 0);
				if(NewHomeFragment.hasNewMainData()){
					PreferenceUtils.setFirstShow(this, "NewMoreR"+serviceItem.getM_id(), true);
				}
			}
			
			MyTextView textView = new MyTextView(this);
			textView.setText(name);
			textView.setTextColor(getResources().getColor(R.color.menu_text_normal));
			// Uses a fixed 29 px text size, whatever the screen density.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 29);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textViewParams.topMargin = 20;
			textViewParams.addRule(RelativeLayout.BELOW,
					com.fenneza.appstore.sdk.R.id.image);
			textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textView.setLayoutParams(textViewParams);
			
			linear.addView(image);
			linear.addView(redTextView);
			linear.addView(textView);
			subLayout.addView(linear);
			// The callback receives the badge view along with the item, so a tap can act on that
			// cell's badge.
			AppUtils.setupTouchFeedback(linear, image, new ServiceItemActionCallback(this,serviceItem,redTextView), AppDataHolder.showGuide);
		} catch (Exception e) {
			LogUtil.error("createEntranceItem=" + e.toString());
		}
		// If an exception occurs, the cell is returned as far as it was built.
		return subLayout;
	}
}
