package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.businesshall.R;
import com.velnenia.model.VirtualNewService;

/**
 * 虚拟网号码查询结果对话框：已在虚拟网时只能确认，否则可加入本人的虚拟网
 */
public class ButtonDialog extends Dialog implements View.OnClickListener {

	public interface DialogButtonListener {
		void onButtonClick(View view);
	}

	private final DialogButtonListener listener;

	public ButtonDialog(Context context, int theme, DialogButtonListener listener, VirtualNewService numberService,
			VirtualNewService myService) {
		super(context, theme);
		this.listener = listener;
		setContentView(R.layout.dialog_button);
		TextView message = (TextView) findViewById(R.id.tv_dialog_message);
		Button left = (Button) findViewById(R.id.btn_left);
		Button right = (Button) findViewById(R.id.btn_right);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		boolean inNet = numberService != null && numberService.getShort_no() != null
				&& numberService.getShort_no().length() > 0;
		if (inNet) {
			message.setText("该号码已在虚拟网“" + numberService.getVpmn_name() + "”，短号 " + numberService.getShort_no());
			left.setText("确定");
			right.setVisibility(View.GONE);
		} else {
			String net = myService == null ? "" : myService.getVpmn_name();
			message.setText("该号码未加入虚拟网，是否邀请加入“" + net + "”？");
		}
	}

	@Override
	public void onClick(View v) {
		listener.onButtonClick(v);
	}
}
