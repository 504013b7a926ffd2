/*
 * Runs the keyword search for up to 19 results and records the search with outcome 1 when there
 * are results and 0 when there are none. The no-result path fills the same ListView with the
 * downloading list under a reusable header, and onResult removes that header again when a real
 * result later arrives. listView is assigned only by inflateContent; the no-result path calls it
 * when listView is still null, while onResult uses listView without a check. Each path makes a new
 * sessionId for its adapter and click records, and setSearchParams must supply keyword and source
 * before the fetch.
 */
package com.fenneza.appstore.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.adapter.SearchResultAdapter;
import com.fenneza.appstore.api.ResultParser;
import com.fenneza.appstore.api.model.SearchResult2;
import com.fenneza.appstore.api.request.SearchRequest;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.statistics.StatisticsManager;
import com.fenneza.appstore.util.CommonUtils;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;

import java.util.List;

/**
 * Lists search results for keyword. When a search finds nothing, it lists
 * FennezaApplication.downloadingList under a header instead, or shows the base empty state if that
 * list is empty.
 */
public class SearchResultFragment extends StateFragment {

	private SearchResultAdapter adapter;

	private String keyword;

	/**
	 * Regenerated on every result, with or without hits.
	 */
	String sessionId = null;
	/**
	 * Passed to every statistics call; set by setSearchParams.
	 */
	private int source;

	private ListView listView;

	/**
	 * Created once and kept so it can be removed before either path sets a new adapter.
	 */
	private View headerView;

	@Override
	public Object fetchResults(int where, Condition cond, Handler handler) throws Exception {
		SearchRequest request = new SearchRequest();
		// Offset 0, page size 19.
		String content = request.search(keyword, 0, 19);
		return ResultParser.parseSearchResult(content);

	}

	@Override
	public void onNoResult(int where) {
		sessionId = CommonUtils.generateUuid();

		// With no downloads to show, the base empty state is used and no list is built.
		if (FennezaApplication.downloadingList == null || FennezaApplication.downloadingList.size() == 0) {
			super.onNoResult(where);
		} else {
			if (headerView == null) {
				headerView = layoutInflater.inflate(R.layout.fenneza_layout_search_list_header, null);
			}

			// Hides the loading view and shows the content, as onResult does.
			super.onResult(where, null);
			// On later calls the old adapter and header are detached first, so addHeaderView below
			// never stacks a second header.
			if (listView == null) {
				inflateContent(layoutInflater);
			} else {
				listView.setAdapter(null);
				listView.removeHeaderView(headerView);
			}
			adapter = new SearchResultAdapter(this.getActivity(), FennezaApplication.downloadingList, null, sessionId, "无结果推荐");
			listView.addHeaderView(headerView);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Header rows take the first positions, so taps on them are ignored and later
					// positions shift back to list indexes: with one header, position 3 maps to
					// index 2.
					int offset = listView.getHeaderViewsCount();
					if (position < offset) {
						return;
					}

					DownloadInfo app = null;
					// Read at click time, so the item comes from the list as it is then, not as it
					// was when the adapter was built.
					app = FennezaApplication.downloadingList.get(position - offset);
					if (app != null) {
						// 从搜索页面进入
						MPUtils.startResDetality(getActivity(), app.getResId());

						// The header count is subtracted for the reported rank. With one header
						// and a tap on position 1, the rank is 1 and the flag byte is 1.
						StatisticsManager.recordSearchClick(source, keyword, 1, (byte) (offset > 0 ? 1 : 0),
								position - offset + 1, PageName, app.getResId());
					}
				}
			});
		}

	}

	@Override
	public void onResult(int where, Object result) {
		SearchResult2 searchResult = (SearchResult2) result;

		if (searchResult == null || (searchResult.getList() == null) || (searchResult.getList().size() == 0)) {
			onNoResult(where);
			// Recorded after onNoResult has already built the fallback view.
			StatisticsManager.recordSearch(source, keyword, 0);
		} else {
			// 1 表示搜索返回有结果
			StatisticsManager.recordSearch(source, keyword, 1);
			sessionId = CommonUtils.generateUuid();

			super.onResult(where, result);

			List<DownloadInfo> results = searchResult.getList();

			// headerView有值说明之前是没结果，现在结果又更新了，需要先移除头视图
			adapter = new SearchResultAdapter(this.getActivity(), results, keyword, sessionId, "搜索");
			// A header left from an earlier no-result view would shift every position, so it is
			// removed before the new adapter is set.
			if (headerView != null) {
				listView.removeHeaderView(headerView);
			}
			listView.setAdapter(adapter);
			listView.setOnScrollListener(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// This list has no header, so offset stays 0, the flag byte is 0 and position
					// 0 reports rank 1.
					int offset = 0;
					DownloadInfo app = null;

					app = results.get(position);
					if (app != null) {
						// 从搜索结果页面进入
						MPUtils.startResDetality(getActivity(), app.getResId());

						StatisticsManager.recordSearchClick(source, keyword, 1, (byte) (offset > 0 ? 1 : 0),
								offset + position + 1, PageName, app.getResId());
					}
				}
			});
		}
	}

	@Override
	protected void inflateContent(LayoutInflater layoutInflater) {
		// Inflating with rootLayout as parent attaches the layout and returns rootLayout itself,
		// which is then searched for the list.
		contentView = layoutInflater.inflate(R.layout.fenneza_layout_listview, rootLayout);
		listView = (ListView) contentView.findViewById(R.id.pull_refresh_list);

		// Load the animation
		Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
		contentView.startAnimation(anim);
	}

	public void setSearchParams(String key, int source) {
		this.keyword = key;
		this.source = source;

	}

	@Override
	public String getPageName() {
		return SearchResultFragment.class.getSimpleName();
	}

	@Override
	protected String getPageTitle() {
		return "搜索结果";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases whichever adapter was set last, if any result was ever shown.
		if (adapter != null) {
			adapter.release();
		}

	}

}
