/*
 * Footer for a list that loads more on pull-up, showing either a hint text or a progress bar.
 * setState picks which one is visible, hide and show collapse or restore the content height, and
 * the bottom-margin setter and getter change the spacing below the content.
 */
package com.velnenia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.view.MyLinearLayout;
import com.example.businesshall.R;

/**
 * 无限上拉更多
 * 
 */
public class XListViewFooter extends MyLinearLayout {
	private View footerContent; // 底部布局
	private View progressBar; // 进度条
	private TextView hintText; // 提示文本
	private Context context;

	public XListViewFooter(Context context) {
		super(context, null);
		initView(context);
	}
	
	/**
	 * 设置状态
	 * 
	 * @param state
	 *            1 松开加载 2 加载中 其他 普通状态
	 */
	public void setState(int state){
	    // 4 is View.INVISIBLE: both views are cleared first so each state starts with nothing
	    // visible while keeping its space.
	    hintText.setVisibility(4);
        progressBar.setVisibility(4);
	    // Any value other than 1 or 2, including 0, falls through to the normal hint.
	    if (state == 1) {
          hintText.setVisibility(View.VISIBLE);
          hintText.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == 2) {
          progressBar.setVisibility(View.VISIBLE);
        } else {
          hintText.setVisibility(View.VISIBLE);
          hintText.setText(R.string.xlistview_footer_hint_normal);
        }
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored and leave the current margin; zero is accepted.
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent
				.getLayoutParams();
		lp.bottomMargin = height;
		footerContent.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 隐藏 {@link #show()}
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent
				.getLayoutParams();
		// Height 0 collapses the content but keeps it in the layout; show restores wrap_content.
		lp.height = 0;
		footerContent.setLayoutParams(lp);
	}

	/**
	 * 显示 {@link #hide()}
	 */
	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent
				.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		footerContent.setLayoutParams(lp);
	}

	private void initView(Context context) {
		this.context = context;
		// Inflated without a parent, so the layout root gets its match_parent width and
		// wrap_content height from the explicit params set after addView.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.xlistview_footer1, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		// The ids come from the SDK's R class while the layout comes from the app's; each lookup
		// returns null unless the inflated layout holds a view with that id.
		footerContent = moreView.findViewById(com.fenneza.appstore.sdk.R.id.xlistview_footer_content); // 底部布局
		progressBar = moreView.findViewById(com.fenneza.appstore.sdk.R.id.xlistview_footer_progressbar); // 进度条
		hintText = (TextView) moreView.findViewById(com.fenneza.appstore.sdk.R.id.xlistview_footer_hint_textview); // 提示文本
	}
}
