/*
 * Shows up to four recommended apps for the keyword set through setKeyword, which must be called
 * before the fetch. fetchResults runs the search at offset 0 with pageSize and parses the text
 * into a SearchResult2. onResult then builds a fresh list, replaces whatever rootLayout holds with
 * it, and on a tap opens the app's detail page and records the click. A null or empty result and a
 * failure both just hide the state views, so nothing appears in place of the list.
 */
package com.fenneza.appstore.fragment;

import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenneza.appstore.adapter.RecommendAdapter;
import com.fenneza.appstore.api.ResultParser;
import com.fenneza.appstore.api.model.SearchResult2;
import com.fenneza.appstore.api.request.SearchRequest;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.statistics.StatisticsManager;
import com.fenneza.appstore.util.CommonUtils;
import com.fenneza.appstore.util.Logger;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;

import java.util.List;

public class SearchRecommendFragment extends StateFragment {

	private String keyword;

	/**
	 * Number of recommendations requested, starting at offset 0.
	 */
	private final int pageSize = 4;

	RecommendAdapter adapter;
	/**
	 * Regenerated for each non-empty result, so all clicks on one list share an id and a reload
	 * starts another.
	 */
	String sessionId;

	@Override
	public Object fetchResults(int where, Condition cond, Handler handler) throws Exception {
		Logger.error(TAG3, "onExecute mKey = " + keyword);
		SearchRequest request = new SearchRequest();
		String content = request.search(keyword, 0, pageSize);

		SearchResult2 info = ResultParser.parseSearchResult(content);

		if (info != null) {
			Logger.error(TAG3, "onExecute info = " + info.getList());
		}

		return info;
	}

	@Override
	public void onNoResult(int where) {
		hideStates();

	}

	@Override
	public void onFail(int where) {
		hideStates();
	}

	@Override
	public void onResult(int where, Object json) {
		// The base handler runs first, before the result is checked, so it also sees empty
		// results.
		super.onResult(where, json);

		SearchResult2 results = (SearchResult2) json;

		// A null result, a null list and an empty list all take the no-result path.
		if ((results == null)||(results.getList()==null) ||(results.getList().size()==0)) {
			onNoResult(where);
			return;
		}

		// Without a root layout there is nowhere to attach the list, so the result is dropped.
		if (rootLayout == null) {
			return;
		}

		sessionId = CommonUtils.generateUuid();

		List<DownloadInfo>  resultList = results.getList();

		LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.fenneza_layout_listview,
				null);
		ListView listView = (ListView) layout.findViewById(R.id.pull_refresh_list);
		listView.setCacheColorHint(0);
		listView.setDivider(resources.getDrawable(R.color.fenneza_bg_grey_e5e5e5));
		// One dp is converted to pixels through displayMetrics, so at density 2.0 the divider is 2
		// px high.
		listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				displayMetrics));

		adapter = new RecommendAdapter(this.getActivity(), resultList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View clickView, int position, long id) {
				// The app comes from the clicked row's tag rather than from the list by position;
				// rows without a tag do nothing.
				DownloadInfo app = (DownloadInfo) clickView.getTag();

				if (app != null) {
					// 从搜索推荐详情进入
					MPUtils.startResDetality(getActivity(), app.getResId());

					// Position is zero-based, so the first row is reported as rank 1.
					StatisticsManager.recordRecommendClick(PageName, app.getResId(), position + 1, sessionId);
				}

			}
		});

		// Clearing first keeps only one list in rootLayout when results arrive again.
		rootLayout.removeAllViews();
		rootLayout.addView(layout);
	}

	/**
	 * Left empty; the list is built in onResult instead.
	 */
	@Override
	protected void inflateContent(LayoutInflater layoutInflater) {

	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public String getPageName() {
		return SearchRecommendFragment.class.getSimpleName();
	}

	@Override
	protected String getPageTitle() {
		return "搜索推荐";
	}

}
