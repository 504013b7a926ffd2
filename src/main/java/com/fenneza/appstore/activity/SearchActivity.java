/*
 * Search screen with a text box in the top bar. The content area swaps between history,
 * suggestions and results, each shown with addFragment on the same container id. The fragments
 * call back through SearchListener, and the text watcher is attached to the box in setupTopBar.
 * Past keywords are kept in preferences, in order of last use.
 */
package com.fenneza.appstore.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenneza.appstore.fragment.HistoryFragment;
import com.fenneza.appstore.fragment.SearchRecommendFragment;
import com.fenneza.appstore.fragment.SearchResultFragment;
import com.fenneza.appstore.listener.SearchListener;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SearchListener {

  private Button searchButton;

  EditText searchInput;

  Button cleanButton;

  /* 从搜索首页跳转到各Fragment用的句柄 */

  private HistoryFragment historyRequest;

  private SearchRecommendFragment suggestRequest;

  SearchResultFragment resultRequest;

  /**
   * When false, onQueryChanged does nothing, so typing does not replace the current view with
   * suggestions.
   */
  boolean suggestEnabled = true;

  /**
   * Built when the field initializes but only attached to searchInput in setupTopBar.
   */
  private TextWatcher searchWatcher = new SearchTextWatcher(this);

  @Override
  protected void loadContent(Bundle savedInstanceState) {
    historyRequest = new HistoryFragment();
    historyRequest.setSearchListener(this);
    // 将搜索首页加载进来
    addFragment(258, historyRequest);
  }

  @Override
  protected void setupTopBar() {
    actionBar.setDisplayHomeAsUpEnabled(false);
    actionBar.setHomeButtonEnabled(false);
    actionBar.setDisplayShowHomeEnabled(false);
    actionBar.setDisplayShowTitleEnabled(false);

    View actionBarView = LayoutInflater.from(this).inflate(R.layout.fenneza_topbar_search, null);
    Button leftBtn = (Button) actionBarView.findViewById(R.id.topbar_left_btn);
    leftBtn.setOnClickListener(new SearchBackClickListener(this));

    searchInput = (EditText) actionBarView.findViewById(R.id.topbar_search_et);
    searchInput.addTextChangedListener(searchWatcher);

    /* 不足为奇的确定和清空按钮 */
    cleanButton = (Button) actionBarView.findViewById(R.id.topbar_right_clean_btn);
    cleanButton.setOnClickListener(new CleanClickListener(this));
    searchButton = (Button) actionBarView.findViewById(R.id.topbar_right_btn);
    searchButton.setOnClickListener(new SearchClickListener(this));

    actionBar.setCustomView(actionBarView, new android.support.v7.app.ActionBar.LayoutParams(-1, -1));
    actionBar.setDisplayShowCustomEnabled(true);
    
    fixToolbarInsets();
  }

  @Override
  public void onBackPressed() {
    // Hides the keyboard before the back handling can finish the activity.
    hideInputMethodWindow(searchInput);
    super.onBackPressed();
  }

  // Moves the keyword to the end of the stored history list
  void saveSearchHistory(String keyword) {
    @SuppressWarnings("unchecked")
    List<String> histories = (List<String>) PrefsUtil.getObject("pref_search_history");
    if (histories == null) {
      histories = new ArrayList<String>();
    }
    // Worked example: ["a","b","c"] plus "a" becomes ["b","c","a"], and a new keyword is appended.
    // The list is written back in both branches.
    if (!histories.contains(keyword)) {
      histories.add(keyword);
      PrefsUtil.putObject("pref_search_history", histories);
    } else {
      histories.remove(keyword);
      histories.add(keyword);
      PrefsUtil.putObject("pref_search_history", histories);
    }
  }

  @Override
  public void showSearchResult(String keyword, int frameId) {
    hideInputMethodWindow(searchInput);

    // The keyboard is hidden even when the keyword is null.
    if (keyword == null) {
      return;
    }

    // Goes through runOnUiThread, so callers on other threads can request results.
    runOnUiThread(new ShowResultRunnable(this, keyword, frameId));
  }

  @Override
  public void showHistory() {
    // Each call builds a new HistoryFragment and replaces the content view.
    historyRequest = new HistoryFragment();
    historyRequest.setSearchListener(this);
    addFragment(258, historyRequest);
  }

  @Override
  public void onQueryChanged(String keyword) {
    if (this.suggestEnabled) {
      // Every query change creates a new suggestion fragment and replaces the content view.
      suggestRequest = new SearchRecommendFragment();
      suggestRequest.setKeyword(keyword);
      addFragment(258, suggestRequest);
    }
  }

}
