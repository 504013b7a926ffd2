/*
 * Pull-to-refresh header whose container height the caller drives through setVisiableHeight,
 * capped at 200 dp. setState moves between normal (0), ready (1) and loading (2): loading swaps
 * the arrow for the progress bar, and entering or leaving ready rotates the arrow up or back down.
 * The current state is remembered, so a repeated call with the same state does nothing.
 */
package com.velnenia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.custom.view.MyLinearLayout;
import com.custom.view.ScreenUtil;
import com.example.businesshall.R;

/**
 * 头部布局
 * 
 *
 */
public class XListViewHeader extends MyLinearLayout {
	private LinearLayout container; // 头部容器
	private ImageView arrowImage; // 箭头ICON
	private ProgressBar progressBar; // 进度条
	private TextView hintText; // 提示文本
	private int state = 0;

	private final int rotateDuration = 180; // 动画时长
	private Animation rotateUp;// 向上
	private Animation rotateDown;// 向下

	public XListViewHeader(Context context) {
		super(context, null);
		initView(context);
	}

	private void initView(Context context) {
		// 设置布局的高度为0
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

		// 初始化HeadView.
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		// The container starts at height 0, so the header is hidden until setVisiableHeight
		// enlarges it, and bottom gravity keeps its content on the lower edge as it grows.
		addView(container, lp);

		// 初始化默认控件
		setGravity(Gravity.BOTTOM);
		// arrowImageView
		arrowImage = (ImageView) findViewById(com.fenneza.appstore.sdk.R.id.xlistview_header_arrow);
		// 提示文本
		hintText = (TextView) findViewById(com.fenneza.appstore.sdk.R.id.xlistview_header_hint_textview);
		// 进度条
		progressBar = (ProgressBar) findViewById(com.fenneza.appstore.sdk.R.id.xlistview_header_progressbar);

		// Rotation pivots on the arrow's center, and fillAfter keeps the final angle after the 180
		// ms animation ends.
		rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(rotateDuration);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(rotateDuration);
		rotateDown.setFillAfter(true);
	}

	/**
	 *  设置头部布局状态 0 普通状态 1下拉刷新准备 2正在加载
	 * 
	 * @param state
	 */
	public void setState(int state) {
	    // After this return, every check on this.state below compares against a different previous
	    // state.
	    if(state == this.state) return;
		if (state == 2) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);	
		}else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		switch (state) {
		case 0: // 普通状态-统一状态
			// Only ready to normal animates the arrow back down; loading to normal clears any
			// rotation, so the arrow shows at its unrotated angle.
			if(this.state == 1){
				arrowImage.startAnimation(rotateDown);
			}
			if (this.state == 2) {				
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case 1: // 下拉刷新准备
			if (this.state != 1) {
				arrowImage.clearAnimation();
				// clearAnimation first drops the angle held by an earlier fillAfter, so rotateUp
				// starts from its own start angle.
				arrowImage.startAnimation(rotateUp);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case 2: // 加载中
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
			break;
		}
		
		// Recorded last, because the branches above compare against the previous state.
		this.state = state;
	}

	/**
	 * 设置容器的显示高度<br/>
	 * {@link #getVisiableHeight()}
	 * 
	 * @param height
	 */
	public void setVisiableHeight(int height) {
		// Negative heights become 0, and heights above ScreenUtil.dpToPx(200) are capped at that
		// value.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		int h = ScreenUtil.dpToPx(200);
		lp.height = height > h ? h : height;
		container.setLayoutParams(lp);
	}

	/**
	 * 得到容器显示高度<br/>
	 * {@link #setVisiableHeight(int)}
	 * 
	 * @return
	 */
	public int getVisiableHeight() {
		// Returns the laid-out height, which does not reflect a setVisiableHeight call until the
		// next layout pass.
		return container.getHeight();
	}
}
