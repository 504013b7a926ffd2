/*
 * Handles the reply to a contacts-list request for AddressBookNewActivity2. On success it stores
 * the returned list through updateContacts, then builds an adapter that depends on the activity's
 * fromWhich. On failure it shows the server message as a toast, unless remindType is "1".
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.AddressBookNewList;
import com.velnenia.utils.ToastUtil2;

class AddressBookLoadCallback extends NetworkActivity.RequestCallback<AddressBookNewList> {
    final AddressBookNewActivity2 activity;

    AddressBookLoadCallback(AddressBookNewActivity2 activity) {
        // RequestCallback is an inner class of NetworkActivity, so the qualified super call ties
        // this callback to the given activity instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(AddressBookNewList data, boolean success)
            throws Exception {
        if (success) {
            // Only the exact value "address" takes this branch; any other value, including null,
            // takes the friend-filtering branch below.
            if ("address".equals(activity.fromWhich)) {
                // 通过地址本的返回对象进入
                activity.updateContacts(data.getList());
                activity.setContactAdapter();
            } else {
                // 通过呼叫好友的返回对象进入
                activity.updateContacts(data.getList());
                // collectFriends runs after updateContacts, so friends is built from the list just
                // loaded. A null or empty result shows the no-list layout and hides the alert
                // layout instead of setting an adapter.
                activity.collectFriends();
                if (activity.friends != null && activity.friends.size() > 0) {
                    activity.setFriendAdapter();
                } else {
                    activity.ly_no_list.setVisibility(View.VISIBLE);
                    activity.rela_layout_alert.setVisibility(View.GONE);
                }
            }
        } else {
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
