/*
 * Handles the scheme result for the order screen, using only the first item of the list. It loads
 * that item's photo as the advert image and retries pending requests. When useflag is "0", it
 * shows a toast chosen by reason "0", "1" or "2", and other reasons show nothing. Null or empty
 * lists do nothing; failures toast the server message unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.SchemeService;
import com.velnenia.utils.ToastUtil2;

class OrderSchemeCallback extends NetworkActivity.RequestCallback<SchemeService> {
    final OrderActivity activity;

    OrderSchemeCallback(OrderActivity orderActivity) {
        orderActivity.super();
        activity = orderActivity;
    }

    @Override
    public void onResult(SchemeService t, boolean succeed) throws Exception {
        if (succeed) {
            activity.schemeItems = t.getList();
            if (activity.schemeItems != null && activity.schemeItems.size() > 0) {
                activity.loadAdImage(((SchemeService.SchemeItem) activity.schemeItems.get(0)).getPhoto());
                activity.retryPendingRequests();
                // Equals is called on useflag and reason directly, so both must be non-null on the
                // first item.
                if (((SchemeService.SchemeItem) activity.schemeItems.get(0)).getUseflag().equals("0")) {
                    if (((SchemeService.SchemeItem) activity.schemeItems.get(0)).getReason().equals("0")) {
                        ToastUtil2.showToast(activity.context, "该策划案仅展示");
                    } else if (((SchemeService.SchemeItem) activity.schemeItems.get(0)).getReason().equals("1")) {
                        ToastUtil2.showToast(activity.context, "由于品牌限制，不可办理");
                    } else if (((SchemeService.SchemeItem) activity.schemeItems.get(0)).getReason().equals("2")) {
                        ToastUtil2.showToast(activity.context, "由于县市限制，不可办理");
                    }
                }
            }
        } else if (t.getRemindType() == null || !"1".equals(t.getRemindType())) {
            ToastUtil2.showToast(activity, t.getMsg() + "");
        }
    }
}
