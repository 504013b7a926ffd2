package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.businesshall.R;

public class PackageSuccessDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	private int themeResId;
	private int packageFee;
	private OnConfirmListener listener;

	public PackageSuccessDialog(Context context, int themeResId,
			OnConfirmListener listener, int flowImg) {
		super(context, themeResId);
		this.context = context;
		this.themeResId = themeResId;
		this.listener = listener;
		// The flowImg argument is kept as the fee shown in the success text.
		this.packageFee = flowImg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banlisucess);
		View layoutTitle = findViewById(R.id.layout_title);
		TextView tvContent = (TextView) findViewById(R.id.tv_content);
		Button btnConfirm = (Button) findViewById(R.id.btn_queren);
		String strContent = "       您已成功办理4G自选" + packageFee + "元套餐，次月生效。";
		tvContent.setText(strContent);
		// 设定容器宽度
		int width;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = (metrics.widthPixels);

		ViewGroup.LayoutParams p = layoutTitle.getLayoutParams();
		// 90% of the screen width, truncated by integer division; for example 1080 px gives 972.
		p.width = width * 9 / 10; // 宽度设为屏幕部分区域大小
		layoutTitle.setLayoutParams(p);
		LogUtil.debugWithTag("输出布局的宽度", ">>>>>>>>>>" + p.width);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every confirm click is forwarded to the listener; this method does not dismiss the
		// dialog itself.
		listener.onConfirm(v);
	}

	public interface OnConfirmListener {
		void onConfirm(View v);
	}
}
