/*
 * Footer that shows load-more progress. The base class inflates pull_to_load_footer during
 * construction, and this class then finds its progress bar and hint and moves to RESET. Every
 * state change first hides both views, then the base class calls the matching hook. That hook
 * shows only what the state needs: the hint alone while pulling, releasing or when there is no
 * more data, and the progress bar plus hint while refreshing.
 */
package com.velnenia.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.businesshall.R;

/**
 * 上拉加载更多 footer
 */
public class LoadMoreFooter extends PullToRefreshLayout {

	private ProgressBar progressBar; // loading 样式
	private TextView hintText; // loading 文字提示

	public LoadMoreFooter(Context context) {
		super(context);
		// Runs after the super constructor has added the inflated footer, so the lookups in
		// initViews find its children.
		initViews(context);
	}

	/**
	 * 初始化子view
	 * 
	 * @param context
	 */
	private void initViews(Context context) {
		progressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
		hintText = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
		// The starting state is NONE, so this is a real change and onReset runs, leaving the hint
		// hidden with the loading text.
		setState(State.RESET);
	}

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		View footer = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, null);
		return footer;
	}

	@Override
	public int getContentSize() {
		View content = findViewById(R.id.pull_to_load_footer_content);
		if (content != null) {
			return content.getHeight();
		}
		// Used only when the content view is missing: 40 dp in pixels, e.g. 80 at density 2.0.
		return (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onStateChanged(State curState, State oldState) {
		progressBar.setVisibility(View.GONE);
		hintText.setVisibility(View.INVISIBLE);

		super.onStateChanged(curState, oldState);
	}

	@Override
	protected void onReset() {
		hintText.setText(R.string.pull_to_refresh_header_hint_loading);

	}

	@Override
	protected void onPullToRefresh() {
		hintText.setVisibility(View.VISIBLE);
		hintText.setText(R.string.pull_to_refresh_header_hint_normal2);

	}

	@Override
	protected void onReleaseToRefresh() {
		hintText.setVisibility(View.VISIBLE);
		hintText.setText(R.string.pull_to_refresh_header_hint_ready);

	}

	@Override
	protected void onRefreshing() {
		progressBar.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.VISIBLE);
		hintText.setText(R.string.pull_to_refresh_header_hint_loading);

	}

	@Override
	protected void onNoMoreData() {
		hintText.setVisibility(View.VISIBLE);
		hintText.setText(R.string.pushmsg_center_no_more_msg);
	}

}
