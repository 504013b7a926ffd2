/*
 * Builds dialogs from two inflated layouts: a confirm layout with title, content and two buttons,
 * and a two-item list layout, both in the base dialog style. Each factory fills in texts,
 * listeners and optional tags and then passes through applyDialogLayout, which sizes the width and
 * lets an outside touch cancel the dialog. DialogParams carries the context, the texts and the two
 * button listeners. Dialogs are returned without being shown, and nothing here dismisses them on
 * click, so listeners must dismiss them where needed.
 */
package com.fenneza.appstore.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.res.R;
import com.mellario.MP_Application;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.buried.DensityUtil.dip;
import com.mellario.buried.DensityUtil;

public class DialogUtils
{
	/**
	 * The width is the screen width minus 60dp, capped at 300dp, and the height wraps the content.
	 * For a 1080px screen at density 2, the padding is 120 and the cap is 600, so 960 is capped to
	 * 600. At density 3 the cap is 900, and 1080 - 180 = 900 fits exactly.
	 */
	private static Dialog applyDialogLayout(Dialog dialog, View alertDialogView) {
		//设置窗口显示
		int screenWidth = DensityUtil.getScreenWidth(MP_Application.context);
		int padding = dip.toPx(60);
		int dialogWidthLimit = dip.toPx(300);
		int dialogWidth = screenWidth - padding;
		if(dialogWidth > dialogWidthLimit) {
			dialogWidth = dialogWidthLimit;
		}
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.width = dialogWidth;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width reaches the window through the layout params given for the content view.
		dialog.setContentView(alertDialogView, lp);
		
		//可点击窗外取消按钮即可将弹出窗口取消
		dialog.setCanceledOnTouchOutside(true);
				
		return dialog;
	}
	
	/**
	 * Sizes the dialog to the full screen width, 120dp high, and anchors it to the bottom. Unlike
	 * applyDialogLayout, it edits the window attributes after setContentView.
	 */
	private static Dialog applyBottomDialogLayout(Dialog dialog, View alertDialogView) {
			//设置窗口显示
			int screenWidth = DensityUtil.getScreenWidth(MP_Application.context);
			dialog.setContentView(alertDialogView);
			
			//可点击窗外取消按钮即可将弹出窗口取消
			dialog.setCanceledOnTouchOutside(true);
			
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = screenWidth;
			lp.height = dip.toPx(120);
			lp.gravity = Gravity.BOTTOM;
			window.setAttributes(lp);
					
			return dialog;
		}
	
	/**
	 * 标准的两按钮确认对话框，或者用做表示信息的对话框
	 * @param params - DialogParams对话框字符串参数
	 * @return Dialog 确认或展示用对话框
	 */
	public static final Dialog createConfirmDialog(DialogParams params) {
		// A null context in params falls back to the application-wide context.
		Context context = (params != null && params.context != null)? params.context : FennezaApplication.context;
		Dialog dialog = new Dialog(context, R.style.fenneza_BaseDialog);
		View alertDialogView = LayoutInflater.from(context).inflate(R.layout.fenneza_dialog_confirm, null);
		((TextView)alertDialogView.findViewById(R.id.dialog_title_tv)).setText(params.title);
		((TextView)alertDialogView.findViewById(R.id.dialog_content_tv)).setText(params.content);
		Button leftBtn = (Button)alertDialogView.findViewById(R.id.dialog_left_btn);
		leftBtn.setText(params.leftButtonText);
		leftBtn.setOnClickListener(params.leftListener);

		Button rightBtn = (Button)alertDialogView.findViewById(R.id.dialog_right_btn);
		rightBtn.setText(params.rightButtonText);
		rightBtn.setOnClickListener(params.rightListener);
		return applyDialogLayout(dialog, alertDialogView);
	}
	
	/**
	 * 标准的两按钮确认对话框，或者用做表示信息的对话框
	 * @param params - DialogParams对话框字符串参数
	 * @return Dialog 确认或展示用对话框
	 */
	public static final Dialog createConfirmDialogWithTag(DialogParams params, Object tag) {
		// Unlike createConfirmDialog, this uses params.context directly. The tag goes on the left
		// button only, so the left listener can read it with View.getTag.
		Dialog dialog = new Dialog(params.context, R.style.fenneza_BaseDialog);
		View alertDialogView = LayoutInflater.from(params.context).inflate(R.layout.fenneza_dialog_confirm, null);
		((TextView)alertDialogView.findViewById(R.id.dialog_title_tv)).setText(params.title);
		((TextView)alertDialogView.findViewById(R.id.dialog_content_tv)).setText(params.content);
		Button leftBtn = (Button)alertDialogView.findViewById(R.id.dialog_left_btn);
		leftBtn.setText(params.leftButtonText);
		leftBtn.setTag(tag);
		leftBtn.setOnClickListener(params.leftListener);

		Button rightBtn = (Button)alertDialogView.findViewById(R.id.dialog_right_btn);
		rightBtn.setText(params.rightButtonText);
		rightBtn.setOnClickListener(params.rightListener);
		return applyDialogLayout(dialog, alertDialogView);
	}
	
	/**
	 * 无按钮的信息展示对话框
	 * @param params - DialogParams对话框字符串参数
	 * @return Dialog 展示用对话框
	 */
	public static final Dialog createInfoDialog(DialogParams params, Object tag) {
		Dialog dialog = new Dialog(params.context, R.style.fenneza_BaseDialog);
		View alertDialogView = LayoutInflater.from(params.context).inflate(R.layout.fenneza_dialog_confirm, null);
		((TextView)alertDialogView.findViewById(R.id.dialog_title_tv)).setText(params.title);
		((TextView)alertDialogView.findViewById(R.id.dialog_content_tv)).setText(params.content);
		//隐藏左按钮
		Button leftBtn = (Button)alertDialogView.findViewById(R.id.dialog_left_btn);
		// GONE removes both buttons from the layout entirely, so they take no space.
		leftBtn.setVisibility(View.GONE);
		//隐藏右按钮
		Button rightBtn = (Button)alertDialogView.findViewById(R.id.dialog_right_btn);
		rightBtn.setVisibility(View.GONE);
		dialog = applyDialogLayout(dialog, alertDialogView);
		// setCancelable lets the back key dismiss the dialog. Cancelling by an outside touch is
		// already enabled by applyDialogLayout.
		dialog.setCancelable(true);
		return dialog;
	}
	
	/**
	 * 列表选项对话框
	 * @param context - Context 表示当前的上下文关键字
	 * @param itemText1 - String 选项1文字
	 * @param itemText2 - String 选项2文字
	 * @param listener1 - OnClickListener 选项1操作逻辑
	 * @param listener2 - OnClickListener 选项2操作逻辑
	 * @return Dialog 当前选项对话框
	 */
	public static final Dialog createListDialog(Context context,
			String itemText1, String itemText2, 
			View.OnClickListener listener1, View.OnClickListener listener2) {
		// Each text row acts as a button with its own listener.
		Dialog dialog = new Dialog(context, R.style.fenneza_BaseDialog);
		View alertDialogView = LayoutInflater.from(context).inflate(R.layout.fenneza_dialog_list_2, null);
		TextView tv_1 = (TextView)alertDialogView.findViewById(R.id.dialog_list_item_1_tv);
		tv_1.setText(itemText1);
		tv_1.setOnClickListener(listener1);
		TextView tv_2 = (TextView)alertDialogView.findViewById(R.id.dialog_list_item_2_tv);
		tv_2.setText(itemText2);
		tv_2.setOnClickListener(listener2);
		return applyDialogLayout(dialog, alertDialogView);
	}
	
	/**
	 * 列表选项对话框
	 * @param context - Context 表示当前的上下文关键字
	 * @param itemText1 - String 选项1文字
	 * @param itemText2 - String 选项2文字
	 * @param listener1 - OnClickListener 选项1操作逻辑
	 * @param listener2 - OnClickListener 选项2操作逻辑
	 * @param tag - Object 指定按钮1所需数据对象
	 * @return Dialog 当前选项对话框
	 */
	public static final Dialog createListDialogWithTag(Context context,
			String itemText1, String itemText2, 
			View.OnClickListener listener1, View.OnClickListener listener2,
			Object tag) {
		Dialog dialog = new Dialog(context, R.style.fenneza_BaseDialog);
		View alertDialogView = LayoutInflater.from(context).inflate(R.layout.fenneza_dialog_list_2, null);
		TextView tv_1 = (TextView)alertDialogView.findViewById(R.id.dialog_list_item_1_tv);
		tv_1.setText(itemText1);
		tv_1.setOnClickListener(listener1);
		// Only the first item carries the tag, which its listener can read with View.getTag.
		tv_1.setTag(tag);
		TextView tv_2 = (TextView)alertDialogView.findViewById(R.id.dialog_list_item_2_tv);
		tv_2.setText(itemText2);
		tv_2.setOnClickListener(listener2);
		return applyDialogLayout(dialog, alertDialogView);
	}
	
	/**
	 * 用确认对话框布局填充已有的对话框
	 * @param dialog
	 * @param params
	 * @param tag
	 */
	public static void fillConfirmDialog(Dialog dialog, DialogParams params, ViewHolder tag) {
		// Refills an existing dialog instead of creating one. The view is inflated with the
		// application-wide context, so styled attributes resolve against that context's theme. The
		// tag is set on the left button; it is set after the right button's text, but still before
		// the layout is applied.
		View alertDialogView = LayoutInflater.from(FennezaApplication.context).inflate(R.layout.fenneza_dialog_confirm, null);
		((TextView)alertDialogView.findViewById(R.id.dialog_title_tv)).setText(params.title);
		((TextView)alertDialogView.findViewById(R.id.dialog_content_tv)).setText(params.content);
		Button leftBtn = (Button)alertDialogView.findViewById(R.id.dialog_left_btn);
		leftBtn.setText(params.leftButtonText);
		leftBtn.setOnClickListener(params.leftListener);

		Button rightBtn = (Button)alertDialogView.findViewById(R.id.dialog_right_btn);
		rightBtn.setText(params.rightButtonText);
		leftBtn.setTag(tag);
		rightBtn.setOnClickListener(params.rightListener);
		applyDialogLayout(dialog, alertDialogView);
	}
	
	/**
	 * 对话框数据参数类
	 *
	 */
	public static class DialogParams {
		
		/**
		 * Package-private, so only the factory methods in this package read these fields directly.
		 */
		Context context;
		
		String title;
		
		String content;
		
		String leftButtonText;
		
		String rightButtonText;
		
		View.OnClickListener leftListener;
		
		View.OnClickListener rightListener;
		
		/**
		 * Listeners are not constructor arguments. Call this before a create or fill method, or
		 * both buttons get no click handler.
		 */
		public void setListeners(View.OnClickListener leftListener, View.OnClickListener rightListener) {
			this.leftListener = leftListener;
			this.rightListener = rightListener;
		}
		
		public DialogParams(Context context, String title, String content, String leftButtonText, String rightButtonText) {
			this.context = context;
			this.title = title;
			this.content = content;
			this.leftButtonText = leftButtonText;
			this.rightButtonText = rightButtonText;
		}
	}
}
