/*
 * Handles the reply to removing the selected family member. It updates the list and views on
 * FamilyNetworkActivity, then refreshes the number title.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil2;

class FamilyRemoveCallback extends NetworkActivity.RequestCallback<Base> {

	private final FamilyNetworkActivity activity;
	
	FamilyRemoveCallback(FamilyNetworkActivity activity) {
		// The qualified super call supplies the enclosing NetworkActivity for this inner callback.
		activity.super();
		this.activity = activity;
	}
	
	@Override
	public void onResult(Base base, boolean ret) throws Exception {
		if (ret) {
			// With two or fewer members nothing is removed locally. Only the parent view is shown,
			// with a toast saying the removal applies next month.
			if(activity.members.size() <= 2) {
				activity.editing = false;
				activity.changing = false;
				activity.parentView.setVisibility(View.VISIBLE);
				activity.titleLayout.setVisibility(View.GONE);
				activity.createGroupView.setVisibility(View.GONE);
				activity.changeView.setVisibility(View.GONE);
				activity.memberView.setVisibility(View.GONE);
				activity.addView.setVisibility(View.GONE);
				ToastUtil2.showToast(activity.context, "删除成功,下月生效");
			}else {
				// The stored row is deleted while the item is still in the list, because the item
				// is read through members.get before remove(selectedIndex) drops it. For example,
				// with 3 members and selectedIndex 1, the middle entry goes and 2 remain.
				activity.deleteFamilyItem(activity.members.get(activity.selectedIndex));
				activity.members.remove(activity.selectedIndex);
				activity.parentAdapter = activity.new ParentListAdapter(activity, activity.members);
				activity.parentListView.setAdapter(activity.parentAdapter);
				activity.parentAdapter.notifyDataSetChanged();
				
				activity.editing = false;
				activity.changing = false;
				activity.parentView.setVisibility(View.VISIBLE);
				activity.titleLayout.setVisibility(View.GONE);
				activity.memberView.setVisibility(View.GONE);
				activity.addView.setVisibility(View.GONE);
				activity.createGroupView.setVisibility(View.GONE);
				activity.changeView.setVisibility(View.GONE);
				ToastUtil2.showToast(activity.context, "删除成功");
			}
			// The title count is refreshed after either branch of a successful reply.
			activity.updateNumberTitle();
		} else if (base.getRemindType() == null || !"1".equals(base.getRemindType())) {
			ToastUtil2.showToast(activity, base.getMsg() + "");
		}
	}
}
