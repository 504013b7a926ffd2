/*
 * Confirmation dialog with a hint message, a confirm button labelled for confirm or retry mode,
 * and a cancel button that can be hidden. The setters only store flags that onCreate reads, so
 * setConfirmMode and setCancelHidden take effect only when called before the dialog is first
 * created; the listener is read at click time and can be set at any point.
 */
package com.velnenia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.businesshall.R;

public class SimConfirmDialog extends Dialog {
	private String hintMessage;
	private Button confirmButton;
	private Button cancelButton;
	private TextView hintText;
	// 确定按钮文字：true 为“确定”，false 为“重试”
	private boolean confirmState = true;
	// 是否隐藏取消按钮
	private boolean cancelHidden = false;

	/**
	 * Package-visible so ConfirmClickListener can read it; while it is null a confirm click does
	 * nothing.
	 */
	ConfirmListener listener;

	public interface ConfirmListener {
		public void onConfirm();
	}

	/**
	 * The message is only stored here and is applied to the text view in onCreate.
	 */
	public SimConfirmDialog(Context context, String hintMessage) {
		super(context, R.style.update_dialog);
		this.hintMessage = hintMessage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sim_confirm);

		confirmButton = (Button) findViewById(R.id.btn_queren);
		cancelButton = (Button) findViewById(R.id.btn_quxiao);
		hintText = (TextView) findViewById(R.id.sim_hint);

		if (confirmState) {
			confirmButton.setText("确定");
		} else {
			confirmButton.setText("重试");
		}

		// Confirm clicks do not dismiss the dialog; closing after confirm is left to the listener,
		// as SafeNumConfirmAction does.
		confirmButton.setOnClickListener(new ConfirmClickListener(this));

		if (cancelHidden) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
		}

		cancelButton.setOnClickListener(new CancelClickListener(this));

		hintText.setText(hintMessage);
	}

	public void setConfirmListener(ConfirmListener listener) {
		this.listener = listener;
	}

	public void setConfirmMode(boolean b) {
		this.confirmState = b;
	}

	public void setCancelHidden(boolean b) {
		this.cancelHidden = b;
	}
}
