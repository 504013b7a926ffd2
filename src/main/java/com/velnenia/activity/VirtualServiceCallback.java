/*
 * Handles the lookup of a mobile number's virtual network service for AddressBookNewActivity2. On
 * success it stores a new VirtualNewService holding the response fields, plus the queried number,
 * in the activity and opens the button dialog. On failure it shows a fixed toast and ignores any
 * server message.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.ToastUtil2;

class VirtualServiceCallback extends
		NetworkActivity.RequestCallback<VirtualNewService> {
	final AddressBookNewActivity2 activity;
	final String mobileNumber;

	VirtualServiceCallback(AddressBookNewActivity2 activity,
			String mobileNumber) {
		activity.super();
		this.activity = activity;
		this.mobileNumber = mobileNumber;
	}

	@Override
	public void onResult(VirtualNewService virtualNewService, boolean hasResult)
			throws Exception {
		if (hasResult) {
			
			
			// Copying field by field means selectedService keeps only these nine fields from the
			// response.
			activity.selectedService = new VirtualNewService();
			activity.selectedService.setBillid(virtualNewService.getBillid());
			activity.selectedService.setShort_no(virtualNewService.getShort_no());
			activity.selectedService
					.setVpmn_name(virtualNewService.getVpmn_name());
			activity.selectedService.setFee(virtualNewService.getFee());
			activity.selectedService.setCity_no(virtualNewService.getCity_no());
			activity.selectedService.setIs_white(virtualNewService.getIs_white());
			activity.selectedService
					.setRent_time(virtualNewService.getRent_time());
			activity.selectedService.setVpmn_id(virtualNewService.getVpmn_id());
			activity.selectedService
					.setValidcount(virtualNewService.getValidcount());
			// phoneNumber and selectedService are both set before showButtonDialog is called.
			activity.phoneNumber = mobileNumber;
			activity.showButtonDialog();
			
		} else {
			// This toast uses activity.context rather than the activity itself.
			ToastUtil2.showToast(activity.context, "请输入正确的示例通信号码");
		}
	}
}
