/*
 * Shows the detail page for one app, found by package name and version code. On a first launch
 * parseArguments reads the intent and looks up the DownloadInfo; on a restore it reads the values
 * saved by onSaveInstanceState. If no DownloadInfo is found, BaseActivity finishes the activity.
 * Otherwise loadContent places an AppDetailFragment that carries these values, and setupTopBar
 * installs a custom bar with a back button.
 */
package com.fenneza.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.fenneza.appstore.fragment.AppDetailFragment;
import com.fenneza.appstore.util.PrefsUtil;
import com.fenneza.appstore.res.R;
import com.mellario.cache.DownloadInfoResolver;
import com.mellario.entry.DownloadInfo;

public class AppDetailActivity extends BaseActivity {

  private static final String TAG = AppDetailActivity.class.getSimpleName();

  /**
   * Comes from DownloadInfoResolver on a first launch, or from the serialized copy in the saved
   * bundle on a restore.
   */
  private DownloadInfo downloadInfo;

  /**
   * Read from the "access" extra on a first launch but saved under the "which" key.
   */
  private byte accessType;

  /**
   * This field, listId and listPos are -9999 when their extra or bundle key is absent.
   */
  private int frameId;

  private int listId;

  private int listPos;

  private String searchId;

  @Override
  protected void loadContent(Bundle savedInstanceState) {
    // BaseActivity.onCreate runs parseArguments before this, so every field used here is already
    // set.
    // On restore the fragment manager brings back the old detail fragment; it is removed so only
    // the new one below shows.
    android.support.v4.app.Fragment restored = getSupportFragmentManager().findFragmentById(259);
    if (restored != null) {
      getSupportFragmentManager().beginTransaction().remove(restored).commit();
    }
    android.support.v4.app.Fragment fragment = new AppDetailFragment().setup(downloadInfo, accessType, frameId, listId, listPos, searchId);
    addFragment(259, fragment);

    // The flag defaults to true and is written as false once, so it stays false after the first
    // detail page opens.
    boolean isFirstTime = PrefsUtil.getBoolean("is_first_time", true);
    if (isFirstTime) {
      PrefsUtil.putBoolean("is_first_time", false);
    }
  }

  @Override
  protected boolean parseArguments(Bundle savedInstanceState) {
    // The restore branch returns false without calling super or the resolver, so downloadInfo is
    // only the deserialized copy and is never null-checked here.
    if (savedInstanceState != null) {
      downloadInfo = (DownloadInfo) savedInstanceState.getSerializable("info");
      accessType = savedInstanceState.getByte("which");
      frameId = savedInstanceState.getInt("frameId", -9999);
      listId = savedInstanceState.getInt("listId", -9999);
      listPos = savedInstanceState.getInt("listPos", -9999);
      searchId = savedInstanceState.getString("searchId");
      return false;
    } else {
      Intent intent = getIntent();
      frameId = intent.getIntExtra("frameId", -9999);
      listId = intent.getIntExtra("listId", -9999);
      listPos = intent.getIntExtra("listPos", -9999);
      searchId = intent.getStringExtra("searchId");
      
      String packageName = intent.getStringExtra("appPackName");
      // A missing "appVersion" extra becomes -1 and is passed to the lookup as is.
      int versionCode = intent.getIntExtra("appVersion", -1);
      accessType = intent.getByteExtra("access", (byte) 0);
      downloadInfo = DownloadInfoResolver.getInstance().getDownloadInfo(packageName, versionCode);
      // Returning true makes BaseActivity.onCreate call finish and skip loadContent, setupTopBar
      // and the ActivityStack push.
      if (downloadInfo == null) {
        return true;
      }
    }
    return super.parseArguments(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Each key written here must match the one parseArguments reads on restore.
    super.onSaveInstanceState(outState);
    outState.putSerializable("info", downloadInfo);
    outState.putByte("which", accessType);
    outState.putInt("frameId", frameId);
    outState.putInt("listId", listId);
    outState.putInt("listPos", listPos);
    outState.putString("searchId", searchId);
  }

  @Override
  protected void setupTopBar() {
    actionBar.setDisplayHomeAsUpEnabled(false);
    actionBar.setHomeButtonEnabled(false);
    actionBar.setDisplayShowHomeEnabled(false);
    actionBar.setDisplayShowTitleEnabled(false);
    View view = LayoutInflater.from(this).inflate(R.layout.fenneza_topbar_app_detail, null);
    Button button = (Button) view.findViewById(R.id.topbar_left_btn);
    button.setOnClickListener(new AppDetailBackClickListener(this));
    // Both -1 values are MATCH_PARENT, so the custom view fills the action bar.
    actionBar.setCustomView(view, new android.support.v7.app.ActionBar.LayoutParams(-1, -1));
    actionBar.setDisplayShowCustomEnabled(true);
    // Must come after setCustomView, because fixToolbarInsets looks up the custom view's parent.
    fixToolbarInsets();
  }

}
