package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.AddressBookNewList;
import com.velnenia.utils.ToastUtil2;

/**
 * Result of the address-book load. "address" shows the full list; any other fromWhich builds the
 * friend list and shows the empty view when it has no entries.
 */
class AddressBookLoadCallback extends NetworkActivity.RequestCallback<AddressBookNewList> {
    final AddressBookNewActivity2 activity;

    AddressBookLoadCallback(AddressBookNewActivity2 activity) {
        // RequestCallback is an inner class of NetworkActivity, so the superclass constructor
        // needs an enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(AddressBookNewList data, boolean success)
            throws Exception {
        if (success) {
            if ("address".equals(activity.fromWhich)) {
                // 通过地址本的返回对象进入
                activity.setContactData(data.getList());
                activity.showAddressList();
            } else {
                // 通过呼叫好友的返回对象进入
                activity.setContactData(data.getList());
                activity.buildFriendList();
                if (activity.friendList != null && activity.friendList.size() > 0) {
                    activity.showFriendList();
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.listLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // remindType "1" suppresses the error toast.
            if (data.getRemindType() != null
                    && "1".equals(data.getRemindType())) {
                // remindType 为 "1" 时不提示

            } else {
                // 显示提示Toast
                ToastUtil2.showToast(activity, "" + data.getMsg());
            }
        }
    }
}
