/*
 * Topic detail page without a title bar. It reads the topic id, description, image URL, frame id
 * and notification flag from the saved bundle or from the intent. It finishes when the id is -1,
 * and otherwise hands these values to a TopicDetailFragment. Each field is written back under the
 * same key in onSaveInstanceState.
 */
package com.fenneza.appstore.activity;

import android.os.Bundle;
import android.view.Window;

import com.fenneza.appstore.fragment.TopicDetailFragment;
import com.fenneza.appstore.util.PrefsUtil;

public class TopicDetailActivity extends BaseActivity {
  
  private int topicId;

  private String description;

  private String imageUrl;

  private int frameId;

  @Override
  protected void prepareWindow(Bundle savedInstanceState) {
    // Requests the no-title window before super.onCreate. loadContent also hides the action bar if
    // one exists.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  protected void loadContent(Bundle savedInstanceState) {
    if (actionBar != null) {
      actionBar.hide();
    }
    // On restore the fragment manager brings back the old fragment; it is removed so only the
    // new one below shows.
    android.support.v4.app.Fragment restored = getSupportFragmentManager().findFragmentById(261);
    if (restored != null) {
      getSupportFragmentManager().beginTransaction().remove(restored).commit();
    }
    TopicDetailFragment fragment = new TopicDetailFragment();
    fragment.setTopicInfo(frameId, topicId, description, imageUrl, fromNotification);
    addFragment(261, fragment);

    // The flag defaults to true and is written as false once, as on the app detail screen.
    boolean isFirstTime = PrefsUtil.getBoolean("is_first_time", true);
    if (isFirstTime) {
      PrefsUtil.putBoolean("is_first_time", false);
    }
  }

  @Override
  protected boolean parseArguments(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      topicId = savedInstanceState.getInt("id", -1);
      description = savedInstanceState.getString("des");
      imageUrl = savedInstanceState.getString("imageUrl");
      frameId = savedInstanceState.getInt("frameId", -1);
      // BaseActivity.onCreate reassigns fromNotification from the intent extra right after
      // parseArguments returns, so the fragment gets the intent's value.
      fromNotification = savedInstanceState.getBoolean("isFromNotification", false);
    } else {
      topicId = getIntent().getIntExtra("id", -1);
      description = getIntent().getStringExtra("des");
      imageUrl = getIntent().getStringExtra("imageUrl");
      frameId = getIntent().getIntExtra("frameId", -1);
      fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
    }
    /* 无效参数即该页面无法显示 */
    if (topicId == -1) {
      return true;
    }
    return super.parseArguments(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("id", topicId);
    outState.putString("des", description);
    outState.putString("imageUrl", imageUrl);
    outState.putInt("frameId", frameId);
    outState.putBoolean("isFromNotification", fromNotification);
    
  }

  /**
   * Left empty; the action bar is hidden in loadContent, so there is no top bar to configure.
   */
  @Override
  protected void setupTopBar() {
    
  }
}
