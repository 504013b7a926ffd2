/*
 * Full-screen preview that copies the static previewList in parseArguments. If the list is null or
 * empty, the screen finishes. The copy goes to a PreviewFragment, and the intent extras become the
 * fragment's arguments.
 */
package com.fenneza.appstore.activity;

import android.os.Bundle;
import android.view.Window;

import com.fenneza.appstore.api.model.ApiModel;
import com.fenneza.appstore.fragment.PreviewFragment;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseActivity {

  private List<ApiModel.PreviewItem> items;

  public static List<ApiModel.PreviewItem> previewList;

  @Override
  protected void prepareWindow(Bundle savedInstanceState) {
    // Overrides BaseActivity's empty hook; it runs before super.onCreate as requestWindowFeature
    // requires.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  protected void loadContent(Bundle savedInstanceState) {
    if (actionBar != null) {
      actionBar.hide();
    }
    android.support.v4.app.Fragment fragment = new PreviewFragment(items);
    fragment.setArguments(getIntent().getExtras());
    addFragment(262, fragment);
  }

  @Override
  protected boolean parseArguments(Bundle savedInstanceState) {
    if (previewList == null || previewList.size() == 0) {
      return true;
    }

    int cnt = previewList.size();
    // A copy of the references, so later changes to previewList do not change the list the
    // fragment holds.
    items = new ArrayList<ApiModel.PreviewItem>(cnt);

    for (int i = 0; i < cnt; i++) {
      items.add(previewList.get(i));
    }

    return super.parseArguments(savedInstanceState);
  }

  @Override
  protected void setupTopBar() {}

}
