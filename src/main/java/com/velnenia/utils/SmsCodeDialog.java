/*
 * Modal dialog that shows a hint with the phone number, a send button that counts down and a close
 * button. Both button clicks go to one OnSendClickListener, which must tell them apart by view id.
 * The owner calls startCountDown to lock the send button, and onCountDownEnd, registered with the
 * button in onCreate, unlocks it again.
 */
package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velnenia.widget.CountDownButton;
import com.example.businesshall.R;

/**
 * 验证码提示Dialog
 * 
 */
public class SmsCodeDialog extends Dialog implements
		android.view.View.OnClickListener, CountDownButton.CountDownListener {
	private Context context;
	private int theme;
	CountDownButton sendButton;
	private SmsCodeDialog.OnSendClickListener listener;
	private String phoneNumber;

	public SmsCodeDialog(Context context, int theme,
			SmsCodeDialog.OnSendClickListener listener, String phoneNumber) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.listener = listener;
		this.phoneNumber = phoneNumber;
		// Not cancelable, so the back key and outside touches do not dismiss it; it closes only
		// from code.
		this.setCancelable(false);
	}

	public interface OnSendClickListener {
		void onButtonClick(View view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_layout);
		// 设置对话框宽度为屏幕宽度
		View layout = this.findViewById(R.id.update_layout_title);
		sendButton = (CountDownButton) this.findViewById(R.id.btn_send);
		Button cancelButton = (Button) this.findViewById(R.id.btn_close);
		TextView tvHint = (TextView) this.findViewById(R.id.update_tv_hint);
		tvHint.setText(context.getString(R.string.dialog_forgetpwd_text2, phoneNumber));
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕参数：主要是分辨率
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		// Sets the title layout to 90% of screen width, for example 1080 px gives 972 px.
		params.width = width * 9 / 10;
		layout.setLayoutParams(params);
		LogUtil.debugWithTag("输出布局的宽度", ">>>>>>>>>>"+params.width);
		sendButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		sendButton.setCountDownListener(this);
	}

	@Override
	public void onClick(View v) {
		System.out.println("v.click=" + v.getId());
		// Forwards both send and close clicks unchanged.
		listener.onButtonClick(v);
	}

	/**
	 * Needs onCreate to have run, since sendButton is only found there and is null before the
	 * dialog is shown.
	 */
	public void startCountDown() {
		sendButton.setClickable(false);
		sendButton.setEnabled(false);
		sendButton.start();
	}

	@Override
	public void onCountDownEnd() {
		// Re-enables both the click and enabled state that startCountDown cleared.
		sendButton.setClickable(true);
		sendButton.setEnabled(true);
		sendButton.setText(R.string.dialog_btn_send);
	}

	@Override
	public void onCountDownTick() {
	}
}
