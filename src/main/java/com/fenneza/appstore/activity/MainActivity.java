/*
 * Home screen that places a HomeFragment, and places a fresh one again whenever a new intent
 * arrives. When it is destroyed, it finishes every activity in ActivityStack, clears and drops
 * FennezaApplication.downloadingList, and resets FennezaApplication.initialized.
 */
package com.fenneza.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.fragment.HomeFragment;
import com.fenneza.appstore.util.ActivityStack;
import com.fenneza.appstore.util.Logger;

public class MainActivity extends BaseActivity {

  private static final String TAG = MainActivity.class.getSimpleName();

  ImageView logoView;

  @Override
  protected void loadContent(Bundle savedInstanceState) {
    HomeFragment fragment = new HomeFragment();
    fragment.prepare();
    addFragment(257, fragment);

  }

  /**
   * Does not call super, so no view or fragment state is saved for this screen.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {

  }

  @Override
  protected void setupTopBar() {}

  @Override
  protected void onDestroy() {
    // Stacked activities are finished before this one's own teardown; the shared state is reset
    // only after super.onDestroy.
    ActivityStack.finishAll();
    super.onDestroy();
    resetApplicationState();
  }

  private void resetApplicationState() {
    if (FennezaApplication.downloadingList != null) {
      FennezaApplication.downloadingList.clear();
      FennezaApplication.downloadingList = null;
    }
    FennezaApplication.initialized = false;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    Logger.info(TAG, "onNewIntent " + intent.getBooleanExtra("from_task_center", false));

    if (intent != null) {
      setIntent(intent);
    }

    super.onNewIntent(intent);

    // Each new intent replaces the content view with a new container and HomeFragment.
    HomeFragment fragment = new HomeFragment();
    fragment.prepare();
    addFragment(257, fragment);
  }

}
