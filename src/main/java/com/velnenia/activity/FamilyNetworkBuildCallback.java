/*
 * Handles the reply to creating a family network. It stores the returned family on
 * FamilyNetworkActivity, marks the user with flag "0", and switches to the parent list view.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Family;
import com.velnenia.utils.ToastUtil2;

/**
 * 家庭网-组网
 */
class FamilyNetworkBuildCallback extends NetworkActivity.RequestCallback<Family> {

  /** 所在的Activity */
  private final FamilyNetworkActivity activity;

  FamilyNetworkBuildCallback(FamilyNetworkActivity activity) {
    // The inner RequestCallback needs the activity as its enclosing NetworkActivity, which the
    // qualified super call provides.
    activity.super();
    this.activity = activity;
  }

  @Override
  public void onResult(Family family, boolean ret) throws Exception {
    if (ret) {
      activity.family = family;
      activity.members = activity.family.getList();
      activity.info = activity.family.getInfo();
      activity.upgradeState = activity.family.getOptions();
      // Setting userFlag to "0" matches the flag value that FamilyLoadCallback uses to choose the
      // parent list.
      activity.userFlag = "0";

      // Stored members are merged and the title count is updated before the adapter is built from
      // members.
      activity.loadMembersFromDb();
      activity.updateNumberTitle();

      activity.parentAdapter = activity.new ParentListAdapter(activity, activity.members);
      activity.parentListView.setAdapter(activity.parentAdapter);
      activity.parentAdapter.notifyDataSetChanged();

      activity.editing = false;
      activity.changing = false;
      // Only parentView is left visible; every other panel is hidden, and both editing and
      // changing are reset.
      activity.titleLayout.setVisibility(View.GONE);
      activity.createGroupView.setVisibility(View.GONE);
      activity.parentView.setVisibility(View.VISIBLE);
      activity.changeView.setVisibility(View.GONE);
      activity.memberView.setVisibility(View.GONE);
      activity.addView.setVisibility(View.GONE);
      ToastUtil2.showToast(activity.context, "组网成功");
    } else if (family.getRemindType() == null || !"1".equals(family.getRemindType())) {
      ToastUtil2.showToast(activity, family.getMsg() + "");
    }
  }
}
