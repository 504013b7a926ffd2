package com.velnenia.base;

import android.content.Intent;

import com.velnenia.activity.Choice4gActivity;
import com.velnenia.base.NetworkActivity.RequestCallback;
import com.velnenia.model.Choice4gService;
import com.velnenia.model.Choice4gService.List4g;
import com.velnenia.utils.ToastUtil2;

import java.io.Serializable;
import java.util.List;

class Choice4gCallback extends RequestCallback<Choice4gService> {
	
	final NetworkActivity presenter;
	
	Choice4gCallback(NetworkActivity presenter) {
		presenter.super();
		this.presenter = presenter;
	}

	@Override
	public void onResult(Choice4gService bean, boolean isOk) throws Exception {
		if (isOk) {
			Intent intent = new Intent(this.presenter, Choice4gActivity.class);
			intent.putExtra("marketid", bean.getMarketid());
			intent.putExtra("marketshortid", bean.getMarketshortid());
			List<List4g> list = bean.getList();
			// The list must be Serializable at run time for this cast; the extras are filled
			// before the null check.
			intent.putExtra("list", (Serializable) list);
			intent.putExtra("msg", "");
			intent.putExtra("code", "");
			intent.putExtra("serialid", "");
			// A null list shows the restriction toast instead of opening Choice4gActivity.
			if (list != null) {
				this.presenter.startActivity(intent);
			} else {
				ToastUtil2.showToast(this.presenter.context,
						"由于业务限制，您暂无法办理此业务");
			}
		} else {
			// remindType "1" suppresses the failure toast; a null remindType still shows it.
			if (bean.getRemindType() == null || !bean.getRemindType().equals("1"))
				ToastUtil2
						.showToast(this.presenter, "" + bean.getMsg());
		}
	}
	
}
