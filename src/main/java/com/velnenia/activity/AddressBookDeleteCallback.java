package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.ToastUtil2;

/**
 * Callback for one delete request. Each success counts remainingCount down toward a reload.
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
            // Only successes decrement, so one failed request keeps the count above zero and skips
            // the reload.
            activity.remainingCount--;
            activity.refreshView();
            // Reload the current list once all pending requests have finished
            if (activity.remainingCount == 0) {
                // "address" reloads the address list. Any other value, including null, reloads the
                // other list.
                if ("address".equals(activity.listType)) {
                    activity.reloadAddressList();
                } else {
                    activity.reloadOtherList();
                }
            }
            ToastUtil2.showToast(activity.context, service.getMsg() + "");
        } else if (service.getRemindType() == null || !"1".equals(service.getRemindType())) {
            ToastUtil2.showToast(activity, service.getMsg() + "");
        }
    }
}
