/*
 * Refresh header with an arrow that flips up on RELEASE_TO_REFRESH and back down on a return to
 * PULL_TO_REFRESH, plus a progress bar shown while refreshing. Views are found after the base
 * class has inflated pull_to_refresh_header. Each state change first shows the arrow and hides the
 * progress bar, then the base class calls the hook for the new state, which adjusts the arrow and
 * the hint text. Unlike LoadMoreFooter, the constructor sets no state, so it stays NONE and no
 * hook runs until a caller sets one.
 */
package com.velnenia.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.businesshall.R;

/**
 * 刷新HEADER头
 * 
 */
public class RefreshHeader extends PullToRefreshLayout {

	private RelativeLayout headerContent; // 内容主体,即header主体
	private ImageView arrowImage; // 箭头
	private ProgressBar progressBar; // loading 样式
	private TextView hintText, timeText, lastUpdateText; // loading 文字提示,上次更新时间

	private Animation rotateUpAnimation; // 箭头向上转动的动画
	private Animation rotateDownAnimation; // 箭头向下转动的动画

	public RefreshHeader(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * 初始化子view
	 * 
	 * @param context
	 */
	private void initViews(Context context) {
		// content view
		headerContent = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);

		arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
		hintText = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);

		timeText = (TextView) findViewById(R.id.pull_to_refresh_header_time);
		lastUpdateText = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);

		// Both rotations turn about the arrow's centre in 150 ms and keep their end angle, so the
		// arrow stays pointing up until the down rotation or a clear.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(150);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(150);
		rotateDownAnimation.setFillAfter(true);
	}

	@Override
	public int getContentSize() {
		if (null != headerContent) {
			return headerContent.getHeight();
		}
		// Used when the content view is missing: 60 dp in pixels, e.g. 180 at density 3.0.
		return (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		View header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		return header;
	}

	@Override
	protected void onStateChanged(State curState, State oldState) {
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);

		super.onStateChanged(curState, oldState);
	}

	@Override
	protected void onReset() {
		// Clearing drops the kept rotation, so the arrow returns to its unrotated image.
		arrowImage.clearAnimation();
		hintText.setText(R.string.pull_to_refresh_header_hint_normal);

	}

	@Override
	protected void onPullToRefresh() {
		// 如果从“释放刷新”转过来的时候，使箭头向下转
		if (State.RELEASE_TO_REFRESH == getPreviousState()) {
			// From any other state, such as RESET, the arrow is already unrotated, so no animation
			// is played.
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateDownAnimation);
		}
		hintText.setText(R.string.pull_to_refresh_header_hint_normal);

	}

	@Override
	protected void onReleaseToRefresh() {
		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateUpAnimation);
		hintText.setText(R.string.pull_to_refresh_header_hint_ready);

	}

	@Override
	protected void onRefreshing() {
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		hintText.setText(R.string.pull_to_refresh_header_hint_loading);
	}

}
