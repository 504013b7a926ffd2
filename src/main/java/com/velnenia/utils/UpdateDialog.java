/*
 * A dialog that the user cannot cancel, used for update, download-error, quit, network-setting and
 * error prompts. onCreate first applies the texts chosen by dialogType, then the forced-update
 * button labels, then any non-empty title and content passed in, so later steps override earlier
 * ones. The title block is sized to nine tenths of the screen width. Both buttons forward their
 * clicks to the listener, which tells them apart by view id.
 */
package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.example.businesshall.R;

public class UpdateDialog extends Dialog implements OnClickListener {

	private Context context;
	private UpdateDialogListener listener;
	private int themeResId; //主题
	private String dialogType;
	private boolean forceUpdate = false;
	private String titleText = "";
	private String contentText = "";
	
	public UpdateDialog(Context context, int themeResId,
			String dialogType,
			UpdateDialogListener listener) {
		super(context, themeResId);
		this.context = context;
		this.themeResId = themeResId;
		this.dialogType = dialogType;
		this.listener = listener;
		
		// With cancel disabled the back key cannot close the dialog, so only a listener reacting
		// to a button can.
		this.setCancelable(false);
	}

	public UpdateDialog(Context context, int themeResId,
			String dialogType,
			UpdateDialogListener listener,
			String title, String content) {
		super(context, themeResId);
		this.context = context;
		this.themeResId = themeResId;
		this.dialogType = dialogType;
		this.listener = listener;
		this.titleText = title;
		this.contentText = content;
		
		this.setCancelable(false);
	}
	
	public UpdateDialog(Context context, int themeResId, String dialogType,
			UpdateDialogListener listener, boolean forceUpdate, String title,String content) {
		super(context, themeResId);
		this.context = context;
		this.themeResId = themeResId;
		this.dialogType = dialogType;
		this.listener = listener;
		this.forceUpdate = forceUpdate;
		this.titleText = title;
		this.contentText = content;

		this.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_layout);
		View layoutTitle = this.findViewById(R.id.update_layout_title);
		TextView title = (TextView) this.findViewById(R.id.update_tv_title);
		TextView tvUpdate = (TextView) this.findViewById(R.id.update_tv_stands);
		Button btnUpdateNow = (Button) this.findViewById(R.id.btn_update_now);
		Button btnUpdateLater = (Button) this.findViewById(R.id.btn_update_later);
		
		// 文本和按钮的定制
		if (dialogType.equalsIgnoreCase("update")) {
			// Types are matched ignoring case, except error, which must match exactly. An unknown
			// type keeps the layout's own texts.
			btnUpdateNow.setText("马上升级");
			btnUpdateLater.setText("暂不体验");
			
		} else if (dialogType.equalsIgnoreCase("checkUpdate")) {
			
			btnUpdateNow.setText("升级");
			btnUpdateLater.setText("取消");
			
		} else if (dialogType.equalsIgnoreCase("quit")) {
			
			title.setText("退出提示");
			tvUpdate.setText("确定退出营业厅吗？");
		
		} else if (dialogType.equalsIgnoreCase("setnetwork")) {
			
			btnUpdateNow.setText("设置");
			btnUpdateLater.setText("取消");

		} else if (dialogType.equals("error")) {
			
			title.setText("错误提示");
			tvUpdate.setText("获取二维码信息失败！");
			
		}
		
		// 强制升级的定制
		if(forceUpdate){
			// These labels are applied after the type texts, so a forced update always offers
			// upgrade or exit.
			btnUpdateNow.setText("马上升级");
			btnUpdateLater.setText("退出");
		}
		
		// 文本
		if (titleText != null && titleText.length()>0) {
			title.setText(titleText);
		}
		if (contentText != null && contentText.length()>0) {
			tvUpdate.setText(contentText);
		}
		
		// layout的定制
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; //获取当前屏幕的分辨率（宽度）
		android.view.ViewGroup.LayoutParams paramsTitle = layoutTitle.getLayoutParams();
		// The multiplication runs before the integer division: a 1080-pixel screen gives 9720 / 10
		// = 972.
		paramsTitle.width = width*9/10; //设置title的宽为屏幕宽度的9/10
		layoutTitle.setLayoutParams(paramsTitle);
		LogUtil.debugWithTag("输出布局的宽度", ">>>>>>>>>>"+paramsTitle.width);
		
		btnUpdateNow.setOnClickListener(this);
		btnUpdateLater.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The dialog does not dismiss itself, so the listener must be non-null and must close it.
		listener.onButtonClick(v);
	}
	
	/**
	 * 升级对话框事件监听接口
	 * 
	 */
	public static interface UpdateDialogListener {
		void onButtonClick(View v);
	}
}
