/*
 * Progress dialog that uses the app's own layout and lets callers change its message text after it
 * is created.
 */
package com.velnenia.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.businesshall.R;

public class LoadingDialog extends ProgressDialog {
	/**
	 * Stays null until onCreate inflates the layout, so setLoadingText does nothing before the
	 * first show().
	 */
	private TextView messageView = null;

	public LoadingDialog(Context context) {

		super(context, R.style.loading_dialog);
	}

	@Override
	public void onBackPressed() {

		cancel();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.progress_dialog);
		messageView = (TextView) findViewById(R.id.tv_desc);

		setCanceledOnTouchOutside(false);
	}

	public void setLoadingText(String text) {
		if (messageView != null && text != null) {
			messageView.setText(text);
		}
	}
}
