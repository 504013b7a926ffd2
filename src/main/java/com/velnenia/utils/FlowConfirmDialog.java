package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.FlowProduct;
import com.chinamobile.flow.util.FlowUtils;
import com.example.businesshall.R;

/**
 * Confirmation dialog for a flow product. No click handling is attached to the buttons here.
 */
public class FlowConfirmDialog extends Dialog {

	private Context context;
	private int themeResId;
	private FlowProduct product;
	
	Button btnLeft;
	Button btnRight;
	Button btnLeftAlt;
	Button btnRightAlt;
	
	private LinearLayout checkLayout; //可生效时间
	private LinearLayout noCheckLayout; //不可生效时间
	private LinearLayout nowLayout; //现在生效
	private TextView nowText; //现在生效文字
	private LinearLayout nextLayout; //下个月生效
	private TextView nextText; //下个月生效文字

	public FlowConfirmDialog(Context context, int themeResId, FlowProduct product) {
		super(context, themeResId);
		this.context = context;
		this.themeResId = themeResId;
		this.product = product;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_confirm_layout);
		View layoutTitle = findViewById(R.id.layout_title);
		btnRight = (Button)findViewById(R.id.btn_right);
		btnRightAlt = (Button)findViewById(R.id.btn_right1);
		btnLeft = (Button)findViewById(R.id.btn_left);
		btnLeftAlt = (Button)findViewById(R.id.btn_left1);
		checkLayout = (LinearLayout)findViewById(R.id.ly_check); //可生效时间layout
		noCheckLayout = (LinearLayout)findViewById(R.id.ly_no_check);
		nextLayout = (LinearLayout)findViewById(R.id.ly_next); //下个月生效区域整体
		nowLayout = (LinearLayout)findViewById(R.id.ly_now); //现在生效区域整体
		nowText = (TextView)findViewById(R.id.now); //现在生效文字
		nextText = (TextView)findViewById(R.id.next); //下个月生效文字
		TextView sucessTime = (TextView)findViewById(R.id.sucess_time); //生效区域的生效时间
		TextView tvName = (TextView)findViewById(R.id.tv_name);
		TextView tvLevel = (TextView)findViewById(R.id.tv_level);      
		TextView tvDesc = (TextView)findViewById(R.id.tv_desc);
		
		tvName.setText(product.getProductName());
		tvLevel.setText(product.getFee()+"元"+FlowUtils.formatSizeKb(product.getUnit()));
		tvDesc.setText(product.getDesc());
		// Selectable products show the effective-time area and the alternate button pair.
		// Otherwise only the fixed-time layout and the primary buttons show. Each branch sets
		// every view, so the two states never mix.
		if(product.isIscheck()){
			sucessTime.setVisibility(View.VISIBLE);
			nextLayout.setVisibility(View.VISIBLE);
			nowLayout.setVisibility(View.VISIBLE);
			nowText.setVisibility(View.VISIBLE);
			nextText.setVisibility(View.VISIBLE);
			checkLayout.setVisibility(View.VISIBLE);
			btnLeftAlt.setVisibility(View.VISIBLE);
			btnRightAlt.setVisibility(View.VISIBLE);
			btnLeft.setVisibility(View.GONE);
			btnRight.setVisibility(View.GONE);
			noCheckLayout.setVisibility(View.GONE);
			//设置默认可生效时间
			if("0".equals(product.getSucesstime())){
				nextText.setBackgroundResource(R.drawable.checkbox_click);
				nowText.setBackgroundResource(R.drawable.checkbox_normal);
			}else if("1".equals(product.getSucesstime())){
				nowText.setBackgroundResource(R.drawable.checkbox_click);
				nextText.setBackgroundResource(R.drawable.checkbox_normal);
			}
		}else{
			sucessTime.setVisibility(View.GONE);
			nextLayout.setVisibility(View.GONE);
			nowLayout.setVisibility(View.GONE);
			nowText.setVisibility(View.GONE);
			nextText.setVisibility(View.GONE);
			checkLayout.setVisibility(View.GONE);
			noCheckLayout.setVisibility(View.VISIBLE);
			btnLeftAlt.setVisibility(View.GONE);
			btnRightAlt.setVisibility(View.GONE);
			btnLeft.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.VISIBLE);
		}
		// 设定容器宽度
		int width;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = (metrics.widthPixels);

		ViewGroup.LayoutParams p = layoutTitle.getLayoutParams();
		// 90% of the screen width, truncated; for example 720 px gives 648.
		p.width = width * 9 / 10; // 宽度设为屏幕部分区域大小
		layoutTitle.setLayoutParams(p);
		LogUtil.debugWithTag("输出布局的宽度", ">>>>>>>>>>" + p.width);
	   
	}
}
