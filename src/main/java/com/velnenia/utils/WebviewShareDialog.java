/*
 * Share dialog variant that keeps ShareDialog's behaviour but supplies the share_for_webview
 * layout through getLayoutId.
 */
package com.velnenia.utils;

import android.content.Context;

import com.example.businesshall.R;

/**
 * 在webview使用的分享的对话框
 */
public class WebviewShareDialog extends ShareDialog {
	
	public WebviewShareDialog(Context context, String title, String t, String s) {
		// The short form applies the forWebview style and passes no click listener.
		this(context, R.style.forWebview, null, title, t, s);
	}

	public WebviewShareDialog(Context context, int theme, ShareClickListener listener,
			String title, String t, String s) {
		super(context, theme, listener, title, t, s);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.share_for_webview;
	}
}
