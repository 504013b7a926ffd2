package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.businesshall.R;
import com.velnenia.model.Choose4gZuZhuang;

/**
 * 4G 自选套餐确认框：列出所选的 1～4 项及合计资费，按所选项数显示对应的一组按钮
 */
public class ConfirmDialog2 extends Dialog implements View.OnClickListener {

	public interface OnDialogClickListener {
		void onDialogClick(View v);
	}

	private static final int[][] BUTTONS = { { R.id.btn_left1, R.id.btn_right1 }, { R.id.btn_left2, R.id.btn_right2 },
			{ R.id.btn_left3, R.id.btn_right3 }, { R.id.btn_left4, R.id.btn_right4 } };
	private final OnDialogClickListener listener;

	public ConfirmDialog2(Context context, int theme, OnDialogClickListener listener, Choose4gZuZhuang choice) {
		super(context, theme);
		this.listener = listener;
		setContentView(R.layout.dialog_choice4g_confirm);
		String[] names = { choice.getProductname1(), choice.getProductname2(), choice.getProductname3(), choice.getProductname4() };
		String[] fees = { choice.getFee1(), choice.getFee2(), choice.getFee3(), choice.getFee4() };
		StringBuilder text = new StringBuilder();
		int count = 0;
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null && names[i].length() > 0) {
				text.append(names[i]).append("  ").append(fees[i] == null ? "" : fees[i]).append("\n");
				count++;
			}
		}
		text.append("合计：").append(choice.getFee());
		((TextView) findViewById(R.id.tv_dialog_message)).setText(text);
		findViewById(R.id.iv_cancel).setOnClickListener(this);
		for (int i = 0; i < BUTTONS.length; i++) {
			for (int id : BUTTONS[i]) {
				View b = findViewById(id);
				b.setOnClickListener(this);
				b.setVisibility(i == Math.max(count, 1) - 1 ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		listener.onDialogClick(v);
	}
}
