/*
 * Shows the download queue as a list, topped by an optional "guess you like" pager header and a
 * line that counts the queued apps. onCreate registers the fragment with PromotionManager and
 * DownloadManager, and onDestroy unregisters it. onDataChanged and onStateChanged both call
 * refreshContent, so a change from either source re-renders the list. The view tree is built once
 * in onCreateView and then reused; refreshContent attaches it and wires the list on first display,
 * and afterwards only notifies the adapter and updates the count. A long press on a row opens a
 * delete dialog whose first item sets the task's state to 8 and reports a cancel.
 */
package com.fenneza.appstore.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.appstore.activity.MainActivity;
import com.fenneza.appstore.adapter.AppPagerAdapter;
import com.fenneza.appstore.adapter.DownloadPagerAdapter;
import com.fenneza.appstore.adapter.DownloadingAdapter;
import com.fenneza.appstore.listener.DataChangeListener;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.statistics.StatisticsManager;
import com.fenneza.appstore.util.DialogUtils;
import com.fenneza.appstore.util.DrawableUtil;
import com.fenneza.appstore.util.PromotionManager;
import com.fenneza.appstore.widget.LoopViewPager;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.buried.DensityUtil;
import com.mellario.callback.NetworkClient;
import com.mellario.download.AppState;
import com.mellario.entry.DownloadStore;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadManager;

import java.util.ArrayList;

public class TaskCenterFragment2 
extends PackageAwareFragment
implements Animation.AnimationListener, AppPagerAdapter.Listener, DataChangeListener, DownloadStore.StateListener {

	private LinearLayout backLayout;

	private Button backButton;
	private LinearLayout allUpdateLayout;

	private LoopViewPager guessViewPager;
	DownloadingAdapter downloadAdapter;
	ListView listView ;
	private DownloadPagerAdapter guessLikeAdapter;

	private TextView updateTipView;

	/**
	 * Kept in a field so that onClick can dismiss the dialog opened by showDeleteDialog, whichever
	 * item was pressed.
	 */
	private Dialog dialog2;

	private View guessLikeHeader;
	/**
	 * Always a TextView built by createCountHeader; refreshContent casts it and sets its text, so
	 * it must exist before the first refresh.
	 */
	private View countHeader;

	private  TextView pageTagView ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Callbacks may arrive before onCreateView has built any views; refreshContent handles
		// that by returning while rootLayout or contentView is null.
		PromotionManager.addListener(this);
		DownloadManager.getInstance().addListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		PromotionManager.removeListener(this);
		DownloadManager.getInstance().removeListener(this);
		super.onDestroy();
		// The adapter is created only in onCreateView, so it is still null if no view was ever
		// built.
		if (downloadAdapter != null) {
			downloadAdapter.release();
		}
	}

	@Override
	protected String getPageTitle() {
		return TaskCenterFragment2.class.getSimpleName() ;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// The whole tree is built only while rootLayout is null; later calls reuse it and just
		// refresh.
		if(rootLayout == null ){
			rootLayout = (RelativeLayout) getLayoutInflater(savedInstanceState).inflate(R.layout.fenneza_layout_frame, null);
			rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			contentView = inflater.inflate(R.layout.fenneza_page_task_center,
					null);

			pageTagView = (TextView) contentView
					.findViewById(R.id.page_tag_tv);

			listView = (ListView) contentView
					.findViewById(R.id.page_content_lv);

			// The adapter is built once over the list DownloadManager returns here; later
			// refreshes only call notifyDataSetChanged and never hand it a new list.
			ArrayList<DownloadInfo> downloadQueue = DownloadManager.getInstance().getDownloadList() ;

			downloadAdapter = new DownloadingAdapter(
					getActivity(), 
					downloadQueue);
			
			guessLikeHeader = createGuessLikeHeader();

			countHeader = createCountHeader();
			// Headers are added here, before refreshContent calls setAdapter, because older
			// ListView versions reject addHeaderView once an adapter is set; adding them in this
			// order puts the pager above the count line.
			if (guessLikeHeader != null) {
				listView.addHeaderView(guessLikeHeader);
			}
			if (countHeader != null) {
				listView.addHeaderView(countHeader);
			}
			

			allUpdateLayout = (LinearLayout) contentView
					.findViewById(R.id.page_all_update_ll);
			allUpdateLayout.setVisibility(View.GONE);

			backLayout = (LinearLayout) contentView
					.findViewById(R.id.page_back_ll);

			backButton = (Button) contentView
					.findViewById(R.id.page_back_btn);
			backButton.setOnClickListener(this);

			contentView.findViewById(R.id.page_back_and_all_update_ll).setVisibility(View.GONE);

		
		}

		// Runs on every onCreateView, including when the cached tree is returned again.
		refreshContent();
		return rootLayout;
	}
	private View createCountHeader() {
		// Sets only the initial state, and refreshContent recomputes it from the adapter's count.
		// For example, 3 queued downloads give 共3个应用, while 0 hides the line but keeps the view so
		// it can be shown later.
		TextView tv = (TextView) layoutInflater.inflate(R.layout.fenneza_layout_count, null);
		int count = DownloadManager.getInstance().getDownloadList().size();
		if (count == 0 ) {
			tv.setVisibility(View.GONE);
		}else{
			tv.setText("共" + count +"个应用");
			tv.setVisibility(View.VISIBLE);
		}
		return tv;
	}

	private View createGuessLikeHeader() {
		View header = layoutInflater.inflate(R.layout.fenneza_task_center_guess_like_header, null);
		// The pager is looked up before the emptiness check, so guessViewPager is set even when
		// the header is dropped; guessLikeAdapter then stays null, which is what refreshGuessLike
		// tests.
		guessViewPager = (LoopViewPager) header.findViewById(R.id.vp_guess);
		
		if ( AppPagerAdapter.downloadQueue == null 
				|| AppPagerAdapter.downloadQueue.size() == 0  ) {
			// A null return tells onCreateView to skip this header when the static
			// AppPagerAdapter.downloadQueue is null or empty.
			header = null;
		}else {
			guessLikeAdapter = new DownloadPagerAdapter(getChildFragmentManager(), getActivity(),AppPagerAdapter.downloadQueue , guessViewPager)
			.setEntry("下载队列猜你喜欢");
			// A tenth of the screen width on each side, for example 108 px on a 1080 px screen;
			// with clipping to padding turned off, the neighbouring pages show in those margins.
			int padding = displayMetrics.widthPixels / 10;
			guessViewPager.setClipToPadding(false);
			guessViewPager.setPadding(padding , 0, padding, 0);
			guessViewPager.setPageMargin(DensityUtil.dip.toPx(12.0F));
			guessViewPager.setAdapter(guessLikeAdapter);
		}
		return header;
	}

	/**
     * 刷新内容
     */
	@Override
	protected void refreshContent() {
		// Change callbacks can come before onCreateView has built the views, and without both
		// views there is nothing to update.
		if(rootLayout == null || contentView == null )return ; 
		/**
		 * 仅仅在页面没有显示的时候加入了ListView的引用
		 * 之后都是刷行ListView
		 */
		if(contentView.getParent() == null ){
			// A null parent means contentView is not yet inside rootLayout, so the adapter and
			// listeners are bound only on that first pass; -1, -1 is MATCH_PARENT for both width
			// and height.
			rootLayout.removeAllViews();
			rootLayout.addView(contentView, -1, -1);
			listView.setAdapter(downloadAdapter);
			// The adapter also serves as the list's scroll listener.
			listView.setOnScrollListener(downloadAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});
			listView.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					// The row's tag is its ViewHolder, whose data is the DownloadInfo handed to the
					// delete dialog. Header rows carry no holder and are ignored.
					Object tag = view.getTag();
					if (!(tag instanceof ViewHolder) || !(((ViewHolder) tag).data instanceof DownloadInfo)) {
						return false;
					}
					DownloadInfo info = (DownloadInfo) ((ViewHolder) tag).data;
					showDeleteDialog(info);
					return true;
				}

			});
			refreshGuessLike();
		}
		downloadAdapter.notifyDataSetChanged() ;
		// This is the DownloadingAdapter's own count, so it excludes the header rows added to the
		// ListView.
		int count = downloadAdapter.getCount();
		if(count  > 0 ) {
			((TextView)countHeader).setText("共" + count +"个应用");
			countHeader.setVisibility(View.VISIBLE);
		}else {
			countHeader.setVisibility(View.GONE);
		}
		
	}
	private void refreshGuessLike() {
		if(guessLikeAdapter != null  ){
			// Repeats the pager setup from createGuessLikeHeader and sets the adapter again when
			// the list is first attached; it is skipped when no pager adapter was created.
			int padding = displayMetrics.widthPixels / 10;
			guessViewPager.setClipToPadding(false);
			guessViewPager.setPadding(padding , 0, padding, 0);
			guessViewPager.setPageMargin(DensityUtil.dip.toPx(12.0F));
			guessViewPager.setAdapter(guessLikeAdapter);
			int count = guessLikeAdapter.getCount();
		}
		
	}
	private void initEmpty() {
		
	}
	/**
	 * The info goes in as the dialog's tag, and onClick casts the clicked item's tag back to
	 * DownloadInfo, so the two must stay in step; this fragment handles both dialog items.
	 */
	final void showDeleteDialog(DownloadInfo info  ) {
		String tip1 = resources.getString(R.string.fenneza_delete_download_task);
		String tip2 = resources
				.getString(R.string.fenneza_cancel);
		dialog2 = DialogUtils.createListDialogWithTag(getActivity(), 
				tip1 , tip2 , this, this, info);
		dialog2.show();
	}
	 @Override
	    public void onClick(View view) {
		 Intent intent ;
		 int id = view.getId();
		 if (id == R.id.dialog_list_item_1_tv) {
			DownloadInfo info = (DownloadInfo) view.getTag() ;
			// Read before setState overwrites it; downloadFinished decides below whether a cancel
			// is reported.
			boolean downloadFinished = info.getState() == 4;
			info.setState(8);
			AppState.update(getActivity(), info);
			dialog2.dismiss();
			// 已完成的任务不统计取消
			if(!downloadFinished) {
				// The second report argument is 2 on Wi-Fi and 1 otherwise.
				int state = NetworkClient.isWifi() ? 2 : 1 ;
				StatisticsManager.reportDownloadCancel(info, state, info.mEntry ,
						info.getTriggerType() , 2 );
			}
		 } else if (id == R.id.dialog_list_item_2_tv) {
			dialog2.dismiss();
		 } else if (id == R.id.error_go_to_home_tv || id == R.id.page_back_btn) {
			// The error screen's home link and the back button both return to MainActivity with
			// CLEAR_TOP, mark the intent with from_task_center and close the current activity;
			// only the back button logs an event.
			intent = new Intent(getActivity() , MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("from_task_center", true);
			getActivity().startActivity(intent);
			getActivity().finish();
			
			if (id == R.id.page_back_btn)
				StatisticsManager.reportEvent("下载队列返回首页");
		 } else if (id == R.id.btn_flip_app) {
			AppPagerAdapter.refreshAll();
		 }
		 // Called for every click after the local handling, so the base class also sees the ids
		 // handled here.
		 super.onClick(view);
	 }

	@Override
	public void onDataChanged() {
		refreshContent();
	}

	public void bindViewHolder(Animation.AnimationListener listener, ViewHolder holder) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void updateItemAt(int position, DownloadInfo info) {
		
	}

	@Override
	public void onItemAdded(DownloadInfo product) {
		
	}

	public void onItemUpdated(int position, DownloadInfo product) {
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onClear() {
	}
	
	private void createUpdateEmptyView() {
		// Replaces the inherited rootView with the empty-state layout; if the image fails to load,
		// the stack trace is printed and the ImageView is left without that drawable.
		rootView = layoutInflater.inflate(
				R.layout.fenneza_layout_app_update_empty, null);
		ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_no_app);
		
		
		try {
			imageView.setImageDrawable(DrawableUtil.loadDrawable(getActivity(),
					R.drawable.fenneza_task_update_none));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStateChanged(int state) {
	
		// Any download state change re-renders the list; the state value itself is not used.
		refreshContent();
	
	}

}
