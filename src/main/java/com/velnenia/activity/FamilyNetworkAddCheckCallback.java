/*
 * Acts on the check of a phone number before it joins the family network. A successful reply with
 * isFlag false adds the member, rebuilds the group preview over members, updates the count text
 * and shows the list and the hint. A true flag or a failed reply shows a toast instead.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.FamilyAddCheck;
import com.velnenia.utils.ToastUtil2;

/**
 * Callback for checking whether a phone number can be added to the family network.
 */
class FamilyNetworkAddCheckCallback extends NetworkActivity.RequestCallback<FamilyAddCheck> {

    final FamilyNetworkActivity activity;

    FamilyNetworkAddCheckCallback(FamilyNetworkActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(FamilyAddCheck result, boolean success) throws Exception {
        if (success) {
            // A true flag takes the branch whose toast says the number has already joined.
            if (!result.isFlag()) {
                activity.addPhoneMember();
                activity.groupAdapter = activity.new GroupPreviewAdapter(activity, activity.members);
                activity.groupListView.setAdapter(activity.groupAdapter);
                activity.groupAdapter.notifyDataSetChanged();
                activity.updateCountText();
                // Every branch resets the static cachedName to an empty string, so no path keeps
                // an old name for the next check.
                FamilyNetworkActivity.cachedName = "";
                activity.listContainer.setVisibility(View.VISIBLE);
                activity.hintText.setVisibility(View.VISIBLE);
            } else {
                FamilyNetworkActivity.cachedName = "";
                ToastUtil2.showToast(activity.context, "该号码已加入亲情网");
            }
        } else {
            FamilyNetworkActivity.cachedName = "";
            ToastUtil2.showToast(activity.context, "该号码不是示例通信手机号，请重新输入");
        }
    }
}
