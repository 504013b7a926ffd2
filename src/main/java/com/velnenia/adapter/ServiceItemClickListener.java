/*
 * Handles a click on a service row built by ServiceRightAdapter, reading that adapter's
 * package-private childItems, groupTitles and host. The item is looked up from the positions
 * captured when the row was bound, its type and gesture flag are parsed, and the click is routed
 * through ViewNodeHelper. For items marked new that have not been opened before, the first click
 * stores a seen flag, lowers the group's red-point count, hides the row's new icon and, once the
 * count drops below 1, hides the group's red dot in the left list.
 */
package com.velnenia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.OpBusiness;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class ServiceItemClickListener implements View.OnClickListener {
	final ServiceRightAdapter adapter;
	final int groupPosition;
	final int childPosition;
	final RelativeLayout layout;

	ServiceItemClickListener(ServiceRightAdapter adapter, int groupPosition, int childPosition, RelativeLayout relativeLayout) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.layout = relativeLayout;
	}

	@Override
	public void onClick(View v) {
		// Fetched at click time, so the adapter's lists must still hold this group and child.
		OpBusiness.OpBusinessItem.OpBusinessSubItem subBussiness = adapter.childItems
				.get(groupPosition).get(childPosition);
		// Defaults are used if parsing fails; if type parses but needGesture fails, the parsed
		// type is kept. Type 21 is handled the same as 2.
		int type = 2;
		int needGesture = 0;
		try {
			type = Integer.valueOf(subBussiness.getType());
			if(type == 21) {
				type = 2;
			}
			needGesture = Integer.valueOf(subBussiness.getNeedGesture());
		} catch (Exception e) {
		}
		// Type 4 goes through handleViewClickWithId with a fixed package string and trailing
		// arguments 2 and 0; every other type goes through handleViewClickPos with 4 and the
		// parsed needGesture.
		if (type == 4) {
			// 安全号码：固定包名
			ViewNodeHelper.handleViewClickWithId(adapter.host, ""+subBussiness.getNeedLogin(), "" + type, "com.example.businesshall.safenum4", subBussiness.getName(),
					subBussiness.getUrl(),
				subBussiness.getFilesize(), subBussiness.getVersion(), "", "", 2, 0);
		} else {
			ViewNodeHelper.handleViewClickPos(adapter.host, ""+subBussiness.getNeedLogin(), "" + type, subBussiness.getAndroidAddress(),
					subBussiness.getNativeArgs(), subBussiness.getUrl(),
					subBussiness.getName(), subBussiness.getWebArgs(), 4, needGesture);
		}
		
		LogUtil.debugWithTag("service", "跳转url"+subBussiness.getUrl()+"跳转参数："+subBussiness.getWebArgs());
		
		// Only items whose newFunc equals "1" carry the new-icon bookkeeping below.
		if (adapter.childItems.get(groupPosition).get(childPosition).getNewFunc() != null && "1".equals(adapter.childItems.get(groupPosition).get(childPosition).getNewFunc())) {
			//判断new图标是否正在显示
			if(!PreferenceUtils.isFirstShow(adapter.host, "NewServerN"+adapter.childItems.get(groupPosition).get(
					childPosition).getM_id(), false)){
				
				// The same "NewServerN" plus m_id key is read by ServiceRightAdapter, so the icon
				// stays hidden on later binds.
				PreferenceUtils.setFirstShow(adapter.host, "NewServerN"+adapter.childItems.get(groupPosition).get(
						childPosition).getM_id(), true);
				
				//调整右侧数字
				PreferenceUtils.decreaseRedPointSuffix(adapter.host, adapter.groupTitles.get(groupPosition));
				
				// Child 2 of the row layout is taken to be the new icon; any cast or index failure
				// is ignored.
				try {//移除New图标
					((ImageView)layout.getChildAt(2)).setVisibility(View.INVISIBLE);
				} catch (Exception e) {
				}
				
				//判断左侧红点是否要调整
				if(PreferenceUtils.getRedPointValue(adapter.host, adapter.groupTitles.get(groupPosition)) < 1){
					// Walks up two parents to a LinearLayout whose first child is the left
					// ListView, then down to the group's row and its first image; any failure in
					// this chain is ignored.
					try{
						((ImageView)((RelativeLayout)((LinearLayout)((ListView)((LinearLayout)layout.getParent()
								.getParent()).getChildAt(0)).getChildAt(groupPosition)).getChildAt(0)).getChildAt(0)).setVisibility(View.INVISIBLE);
					}catch(Exception e){
						
					}
				}
				
			}
		}
	}
}
