/*
 * Shows one app category in a CategoryFragment under a top bar with a title, search, download and
 * a count badge of pending updates. prepareWindow registers the activity with PackageReciver,
 * FennezaApplication and DownloadManager, and onDestroy removes it from all three. Every callback
 * from them, and each onResume, recomputes the badge from FennezaApplication.pendingUpdateList.
 */
package com.fenneza.appstore.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.fragment.CategoryFragment;
import com.fenneza.appstore.listener.PackageListener;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.Logger;
import com.mellario.entry.DownloadManager;
import com.mellario.entry.DownloadStore;
import com.mellario.receiver.PackageChangeListener;
import com.mellario.receiver.PackageReciver;

public class ClassificationActivity extends BaseActivity implements PackageListener, DownloadStore.StateListener, PackageChangeListener {

  private static final String TAG = ClassificationActivity.class.getSimpleName();

  private int categoryId;

  private int frameId;

  private String title;

  /**
   * Assigned in setupTopBar; refreshUpdateCount writes to it.
   */
  private TextView updateCountView;

  @Override
  protected void setupTopBar() {
    actionBar.setDisplayHomeAsUpEnabled(false);
    actionBar.setHomeButtonEnabled(false);
    actionBar.setDisplayShowHomeEnabled(false);
    actionBar.setDisplayShowTitleEnabled(false);
    View actionBarView = LayoutInflater.from(this).inflate(R.layout.fenneza_topbar_app_list, null);
    Button leftBtn = (Button) actionBarView.findViewById(R.id.topbar_left_btn);
    leftBtn.setOnClickListener(new ClassificationBackClickListener(this));
    ((Button) actionBarView.findViewById(R.id.topbar_search_btn)).setOnClickListener(new SearchEntryClickListener(this));
    ((Button) actionBarView.findViewById(R.id.topbar_right_download_btn)).setOnClickListener(new DownloadClickListener(
        this));
    // The title text is read from the intent again here rather than from the title field.
    String str = this.getIntent().getStringExtra("title");
    TextView title = (TextView) actionBarView.findViewById(R.id.topbar_title_tv);
    title.setText(str);
    updateCountView = (TextView) actionBarView.findViewById(R.id.topbar_update_count_tv);

    actionBar.setCustomView(actionBarView, new android.support.v7.app.ActionBar.LayoutParams(-1, -1));
    actionBar.setDisplayShowCustomEnabled(true);
    
    fixToolbarInsets();
  }

  @Override
  protected void loadContent(Bundle savedInstanceState) {
    // On restore the fragment manager brings back the old fragment; it is removed so only the
    // new one below shows.
    android.support.v4.app.Fragment restored = getSupportFragmentManager().findFragmentById(260);
    if (restored != null) {
      getSupportFragmentManager().beginTransaction().remove(restored).commit();
    }
    CategoryFragment fragment = new CategoryFragment();
    fragment.configure(categoryId, frameId, title);
    addFragment(260, fragment);
  }

  @Override
  protected boolean parseArguments(Bundle savedInstanceState) {
    // Only the category id comes from the saved bundle. frameId and title are always read from the
    // intent, which the activity keeps across recreation.
    categoryId = savedInstanceState != null ? savedInstanceState.getInt("id") : this.getIntent().getIntExtra(
        "id", -1);
    frameId = this.getIntent().getIntExtra("frameId", -1);
    title = this.getIntent().getStringExtra("title");

    /* 无效参数即该页面无法显示 */
    if (categoryId == -1) {
      return true;
    }
    return super.parseArguments(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("id", categoryId);
    outState.putInt("frameId", frameId);
  }

  @Override
  protected void onResume() {
    // Refreshes before super.onResume so the badge shows changes made while the screen was paused.
    refreshUpdateCount();
    super.onResume();
  }

  /**
   * The count is the pending-update list's size, or 0 when the list is null. 0 hides the badge
   * with INVISIBLE, which keeps its layout space; 3, for example, shows "3".
   */
  private void refreshUpdateCount() {
    int count = 0;
    if (FennezaApplication.pendingUpdateList != null) {
      count += FennezaApplication.pendingUpdateList.size();
    }
    if (count == 0) {
      updateCountView.setVisibility(View.INVISIBLE);
    } else {
      updateCountView.setVisibility(View.VISIBLE);
      updateCountView.setText(count + "");
    }
  }

  @Override
  protected void prepareWindow(Bundle savedInstanceState) {
    // Registered before super.onCreate runs. Each add here is matched by a remove in onDestroy.
    PackageReciver.addListener(this);
    FennezaApplication.addAppListener(this);
    DownloadManager.getInstance().addListener(this);
    super.prepareWindow(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    // Listeners are removed before super.onDestroy, so no callback reaches the screen during
    // teardown.
    PackageReciver.removeListener(this);
    FennezaApplication.removeAppListener(this);
    DownloadManager.getInstance().removeListener(this);
    super.onDestroy();
  }

  @Override
  public void onStateChanged(int feedback) {
    refreshUpdateCount();
  }

  @Override
  public void onUpdateListChanged() {
    refreshUpdateCount();
  }

  @Override
  public void onPackageAdded(String packageName, int versionCode) {
    refreshUpdateCount();
  }

  @Override
  public void onPackageRemoved(String packageName, int versionCode, int versionName) {
    Logger.error(TAG, "onPackageRemoved");
    refreshUpdateCount();
  }

}
