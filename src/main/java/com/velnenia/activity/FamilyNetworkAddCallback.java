/*
 * Handles the reply to saving a family member. On success, the entry at selectedIndex in both
 * members and usedShortNums is replaced by one built from the reply and the typed name. The parent
 * list is rebuilt, and the screen returns to the parent view with every edit panel hidden. On
 * failure the server message is shown unless remindType is "1".
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Family;
import com.velnenia.model.FamilyAdd;
import com.velnenia.utils.ToastUtil2;

/**
 * Callback for adding a family member (新增成员).
 */
class FamilyNetworkAddCallback extends NetworkActivity.RequestCallback<FamilyAdd> {

    final FamilyNetworkActivity activity;

    FamilyNetworkAddCallback(FamilyNetworkActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(FamilyAdd result, boolean success) throws Exception {
        if (success) {
            activity.pendingMember = result;
            // Remove the entries at the selected index from both lists
            activity.members.remove(activity.selectedIndex);
            activity.usedShortNums.remove(activity.selectedIndex);
            // Create member item from result
            Family.FamilyItem item = new Family.FamilyItem();
            item.setPhonenum(activity.pendingMember.getMember());
            item.setShortnum(activity.pendingMember.getShortnum());
            // The name comes from the input field, trimmed, not from the reply.
            item.setName(activity.nameInput.getText().toString().trim());
            item.setFlag("1");
            activity.members.add(activity.selectedIndex, item);
            activity.usedShortNums.add(activity.selectedIndex, activity.pendingMember.getShortnum());
            activity.updateFamilyItem(item);
            // Refresh member list
            activity.parentAdapter = activity.new ParentListAdapter(activity, activity.members);
            activity.parentListView.setAdapter(activity.parentAdapter);
            activity.parentAdapter.notifyDataSetChanged();
            // Reset UI state
            activity.editing = false;
            activity.changing = false;
            activity.parentView.setVisibility(View.VISIBLE);
            activity.titleLayout.setVisibility(View.GONE);
            activity.memberView.setVisibility(View.GONE);
            activity.addView.setVisibility(View.GONE);
            activity.changeView.setVisibility(View.GONE);
            activity.createGroupView.setVisibility(View.GONE);
            ToastUtil2.showToast(activity.context, "保存成功");
        } else {
            if (result.getRemindType() == null || !"1".equals(result.getRemindType())) {
                ToastUtil2.showToast(activity, "" + result.getMsg());
            }
        }
    }
}
