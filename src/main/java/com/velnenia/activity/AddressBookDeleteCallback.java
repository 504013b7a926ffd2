package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.ToastUtil2;

/**
 * Result of adding a number to the network (action 9). Each success uses one of today's invites;
 * at zero the list is rebuilt so its rows show the limit icon.
 */
class AddressBookDeleteCallback extends NetworkActivity.RequestCallback<VirtualNewService> {
    final AddressBookNewActivity2 activity;

    AddressBookDeleteCallback(AddressBookNewActivity2 activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(VirtualNewService service, boolean success) throws Exception {
        if (success) {
            activity.leftCount--;
            activity.showAlertText();
            if (activity.leftCount == 0) {
                // "address" reloads the address list. Any other value, including null, reloads the
                // other list.
                if ("address".equals(activity.fromWhich)) {
                    activity.setContactAdapter();
                } else {
                    activity.setFriendAdapter();
                }
            }
            ToastUtil2.showToast(activity.context, service.getMsg() + "");
        } else if (service.getRemindType() == null || !"1".equals(service.getRemindType())) {
            ToastUtil2.showToast(activity, service.getMsg() + "");
        }
    }
}
