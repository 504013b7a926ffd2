/*
 * Handles the number check reply for VirtualNewActivity. On success, it copies the reply's fields
 * into a new dialogService, stores the constructor's phone as phoneNum and calls
 * retryPendingRequests. On failure, it clears the phone field and toasts a fixed prompt for a
 * valid number.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.ToastUtil2;

class VirtualNewResultCallback extends NetworkActivity.RequestCallback<VirtualNewService> {
    final VirtualNewActivity activity;
    final String phoneNumber;

    VirtualNewResultCallback(VirtualNewActivity activity, String phone) {
        activity.super();
        this.activity = activity;
        this.phoneNumber = phone;
    }

    @Override
    public void onResult(VirtualNewService vs, boolean success) throws Exception {
        if (success) {
            // A fresh object replaces dialogService on each success, so no field from an earlier
            // reply carries over.
            activity.dialogService = new VirtualNewService();
            activity.dialogService.setBillid(vs.getBillid());
            activity.dialogService.setShort_no(vs.getShort_no());
            activity.dialogService.setVpmn_name(vs.getVpmn_name());
            activity.dialogService.setFee(vs.getFee());
            activity.dialogService.setCity_no(vs.getCity_no());
            activity.dialogService.setIs_white(vs.getIs_white());
            activity.dialogService.setRent_time(vs.getRent_time());
            activity.dialogService.setVpmn_id(vs.getVpmn_id());
            activity.dialogService.setValidcount(vs.getValidcount());
            activity.phoneNum = phoneNumber;
            activity.retryPendingRequests();
        } else {
            activity.phoneEdit.setText("");
            ToastUtil2.showToast(activity.context, "请输入正确的示例通信号码");
        }
    }
}
