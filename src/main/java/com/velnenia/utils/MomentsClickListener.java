package com.velnenia.utils;

import android.view.View;

/** 分享到微信朋友圈 */
class MomentsClickListener implements View.OnClickListener {
	private final ShareDialog owner;

	MomentsClickListener(ShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.share(true, owner.content);
	}
}
