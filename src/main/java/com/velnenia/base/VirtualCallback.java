package com.velnenia.base;

import android.content.Intent;

import com.velnenia.activity.VirtualActivity;
import com.velnenia.activity.VirtualNewActivity;
import com.velnenia.base.NetworkActivity.RequestCallback;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtil;

/**
 * Opens VirtualNewActivity when the reply carries a short number, otherwise VirtualActivity.
 */
public class VirtualCallback extends RequestCallback<VirtualNewService> {
	
	final NetworkActivity presenter;
	
	public VirtualCallback(NetworkActivity presenter) {
		presenter.super();
		this.presenter = presenter;
	}

	@Override
	public void onResult(VirtualNewService bean, boolean isOk) throws Exception {
		if (isOk) {
			// An empty short_no is handled like a failed reply: both open VirtualActivity with
			// empty code and serialid.
			if (!bean.getShort_no().equals("")) {
				Intent i = new Intent(this.presenter, VirtualNewActivity.class);
				i.putExtra("short_no", bean.getShort_no());
				i.putExtra("Vpmn_id", bean.getVpmn_id());
				i.putExtra("vpmn_name", bean.getVpmn_name());
				i.putExtra("billid", bean.getBillid());
				i.putExtra("rent_time", bean.getRent_time());
				i.putExtra("fee", bean.getFee());
				i.putExtra("city_no", bean.getCity_no());
				// is_white is passed as a String, so the receiver has to read it with
				// getStringExtra.
				i.putExtra("is_white", String.valueOf(bean.getIs_white()));
				i.putExtra("validcount", bean.getValidcount());
				i.putExtra("flag", "0");
				i.putExtra("code", "");
				i.putExtra("serialid", "");
				LogUtil.debugWithTag("输出内容为","<<<<<<<<" + bean.getVpmn_name());
				this.presenter.startActivity(i);
			} else {
				Intent i = new Intent(this.presenter, VirtualActivity.class);
				i.putExtra("code", "");
				i.putExtra("serialid", "");
				this.presenter.startActivity(i);
			}
		} else {
			Intent i = new Intent(this.presenter, VirtualActivity.class);
			i.putExtra("code", "");
			i.putExtra("serialid", "");
			this.presenter.startActivity(i);
		}

	}
	
}
