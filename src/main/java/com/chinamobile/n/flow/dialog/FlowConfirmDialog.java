/*
 * Confirmation dialog for ordering a data package, filled from recommend when that is set and
 * otherwise from the FlowItem passed in. A recommend with a choosable effect gets the now/next
 * choice and the btnLeft1/btnRight1 pair. Every other case gets the plain layout with
 * btnLeft/btnRight. The title area is then resized to nine tenths of the screen width, and no
 * click handlers are attached in this class.
 */
package com.chinamobile.n.flow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.utils.LogUtil;
import com.chinamobile.flow.util.FlowUtils;
import com.chinamobile.n.flow.bean.FaFlowRecommend;
import com.chinamobile.n.flow.bean.FlowItem;
import com.example.businesshall.R;

public class FlowConfirmDialog extends Dialog {
	private Context context;
	private int theme;
	private LinearLayout layoutCheck;
	private LinearLayout layoutNoCheck;
	private LinearLayout layoutNext;
	private LinearLayout layoutNow;
	private TextView textNow, textNext;
	private FaFlowRecommend recommend;
	private FlowItem flowInfo;
	Button btnLeft, btnRight, btnLeft1, btnRight1;

	/**
	 * recommend is not a constructor argument, so the constructor leaves it unset and only
	 * flowInfo is stored for the texts.
	 */
	public FlowConfirmDialog(Context context, int theme, FlowItem flowInfo) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.flowInfo = flowInfo;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_confirm_layout_new);
		View vLayout = findViewById(R.id.layout_title);
		btnRight = (Button) findViewById(R.id.btn_right);
		btnRight1 = (Button) findViewById(R.id.btn_right1);
		btnLeft = (Button) findViewById(R.id.btn_left);
		btnLeft1 = (Button) findViewById(R.id.btn_left1);
		layoutCheck = (LinearLayout) findViewById(R.id.ly_check);
		layoutNoCheck = (LinearLayout) findViewById(R.id.ly_no_check);
		layoutNext = (LinearLayout) findViewById(R.id.ly_next);
		layoutNow = (LinearLayout) findViewById(R.id.ly_now);
		textNow = (TextView) findViewById(R.id.now);
		textNext = (TextView) findViewById(R.id.next);
		TextView sucessTime = (TextView) findViewById(R.id.sucess_time);

		TextView tvName = (TextView) findViewById(R.id.tv_name);
		TextView tvLevel = (TextView) findViewById(R.id.tv_level);
		TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
		EditText etInrite = (EditText) findViewById(R.id.et_inrite);
		if (recommend != null) {
			tvName.setText("业务名称：" + recommend.getName());
			// Here the flow size is a string passed through Float.parseFloat, so a non-numeric
			// value throws NumberFormatException out of onCreate.
			tvLevel.setText("档次：" + recommend.getPrice() + "元" + FlowUtils.formatSizeKb(Float.parseFloat(recommend.getFlowSize())));
			tvDesc.setText("业务介绍：" + recommend.getDesc());
			// Each visibility set here has an opposite in the else branch, so the two branches
			// must be edited together.
			if (recommend.isEffectChoosable()) {
				sucessTime.setVisibility(View.VISIBLE);
				layoutNext.setVisibility(View.VISIBLE);
				layoutNow.setVisibility(View.VISIBLE);
				textNow.setVisibility(View.VISIBLE);
				textNext.setVisibility(View.VISIBLE);
				layoutCheck.setVisibility(View.VISIBLE);
				btnLeft1.setVisibility(View.VISIBLE);
				btnRight1.setVisibility(View.VISIBLE);
				btnLeft.setVisibility(View.GONE);
				btnRight.setVisibility(View.GONE);
				layoutNoCheck.setVisibility(View.GONE);
				// effectType "0" checks the next option and "1" the now option; any other value
				// leaves both backgrounds as the layout defines them.
				if ("0".equals(recommend.getEffectType())) {
					textNext.setBackgroundResource(R.drawable.checkbox_click);
					textNow.setBackgroundResource(R.drawable.checkbox_normal);
				} else if ("1".equals(recommend.getEffectType())) {
					textNow.setBackgroundResource(R.drawable.checkbox_click);
					textNext.setBackgroundResource(R.drawable.checkbox_normal);
				}
			} else {
				sucessTime.setVisibility(View.GONE);
				layoutNext.setVisibility(View.GONE);
				layoutNow.setVisibility(View.GONE);
				textNow.setVisibility(View.GONE);
				textNext.setVisibility(View.GONE);
				layoutCheck.setVisibility(View.GONE);
				layoutNoCheck.setVisibility(View.VISIBLE);
				btnLeft1.setVisibility(View.GONE);
				btnRight1.setVisibility(View.GONE);
				btnLeft.setVisibility(View.VISIBLE);
				btnRight.setVisibility(View.VISIBLE);
			}

		} else {
			// Same texts from flowInfo, whose numeric size is cast to float before formatting;
			// this branch always uses the plain layout.
			tvName.setText("业务名称：" + flowInfo.getName());
			tvLevel.setText("档次：" + flowInfo.getPrice() + "元" + FlowUtils.formatSizeKb((float) flowInfo.getFlowSize()));
			tvDesc.setText("业务介绍：" + flowInfo.getDesc());
			sucessTime.setVisibility(View.GONE);
			layoutNext.setVisibility(View.GONE);
			layoutNow.setVisibility(View.GONE);
			textNow.setVisibility(View.GONE);
			textNext.setVisibility(View.GONE);
			layoutCheck.setVisibility(View.GONE);
			layoutNoCheck.setVisibility(View.VISIBLE);
			btnLeft1.setVisibility(View.GONE);
			btnRight1.setVisibility(View.GONE);
			btnLeft.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.VISIBLE);
		}
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 窗口的宽度
		int screenWidth = dm.widthPixels;

		ViewGroup.LayoutParams lp = vLayout.getLayoutParams();
		// Integer math truncates: a 1080 px screen gives 972, and so does a 1081 px one.
		lp.width = screenWidth * 9 / 10;
		vLayout.setLayoutParams(lp);
		LogUtil.debugWithTag("输出布局的宽度", ">>>>>>>>>>" + lp.width);
	}

}
