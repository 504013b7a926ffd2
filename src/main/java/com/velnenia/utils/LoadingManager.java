/*
 * Process-wide holder for a single loading dialog. init must run once before getInstance returns
 * non-null. showLoading replaces any dialog still open, so only one is referenced at a time.
 */
package com.velnenia.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import com.velnenia.widget.OutsideTouchDialog;
import com.example.businesshall.R;

public class LoadingManager {

	private static LoadingManager instance;

	public static void init(Context context) {
		if (instance == null) {
			instance = new LoadingManager(context);
		}
	}

	public static LoadingManager getInstance() {
		return instance;
	}

	private LayoutInflater inflater;
	private Context context;
	private OutsideTouchDialog loadingDialog;

	private LoadingManager(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 显示加载对话框
	 */
	public void showLoading(Context context) {
		try {

			LogUtil.debugWithTag("输出是否有调用显示沙漏", ">>>>>>>>>>>>>>");
			// Dismissing the old dialog first keeps it from staying on screen with no reference
			// left to close it.
			hideLoading();
			loadingDialog = new OutsideTouchDialog(context,R.style.loading_dialog);
			loadingDialog.show();
			Window window = loadingDialog.getWindow();
			// Any exception in these steps is caught and logged rather than thrown to the caller.
			window.setBackgroundDrawableResource(R.color.transparent);
			window.setContentView(R.layout.loading_layout);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("PanelManager:getWindow()返回NULL");
		}
	}

	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

}
