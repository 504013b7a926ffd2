package com.velnenia.utils;

import android.view.View;

/** 分享到微信好友 */
class WechatClickListener implements View.OnClickListener {
	private final ShareDialog owner;

	WechatClickListener(ShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.share(false, owner.content);
	}
}
