package com.velnenia.utils;

import android.view.View;

import com.example.businesshall.R;

/**
 * 短信分享框：填写号码后发送分享内容（有短链接时用短链接）
 */
class UpdateListener implements ShareDialog2.ShareListener {
	private final ShareDialog owner;

	UpdateListener(ShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onShare(View v, String phone) {
		if (v.getId() == R.id.btn_share) {
			if (phone == null || phone.trim().length() == 0) {
				ToastUtil2.showToast(owner.context, "请输入手机号码");
				return;
			}
			String link = owner.shortUrl != null ? owner.shortUrl : owner.shareUrl;
			String text = owner.shareText != null ? owner.shareText : owner.content;
			AppUtil.sendSms(owner.context, phone.trim(), null, link == null ? text : text + link);
			owner.updateDialog.dismiss();
		} else if (v.getId() == R.id.btn_cancel) {
			owner.updateDialog.dismiss();
		}
	}
}
