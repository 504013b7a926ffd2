/*
 * Detail page for an app identified by an instCode string and an integer appKey, shown in a
 * TrafficDetailFragment. On a first launch the values come from the intent, and a missing or
 * negative appKey finishes the screen. On a restore they come from the saved bundle. The top bar
 * uses the same layout as the regular app detail page, with its own back listener.
 */
package com.fenneza.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.fenneza.appstore.fragment.TrafficDetailFragment;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.PrefsUtil;

public class TrafficZoneAppDetailActivity extends BaseActivity {

  private static final String TAG = TrafficZoneAppDetailActivity.class.getSimpleName();

  private String instCode;

  private int appKey;

  @Override
  protected void loadContent(Bundle savedInstanceState) {
    // On restore the fragment manager brings back the old fragment; it is removed so only the
    // new one below shows.
    android.support.v4.app.Fragment restored = getSupportFragmentManager().findFragmentById(259);
    if (restored != null) {
      getSupportFragmentManager().beginTransaction().remove(restored).commit();
    }
    android.support.v4.app.Fragment fragment = new TrafficDetailFragment().setup(instCode, appKey);
    addFragment(259, fragment);

    boolean isFirstTime = PrefsUtil.getBoolean("is_first_time", true);
    if (isFirstTime) {
      PrefsUtil.putBoolean("is_first_time", false);
    }
  }

  @Override
  protected boolean parseArguments(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      instCode = savedInstanceState.getString("instCode");
      appKey = savedInstanceState.getInt("appKey");
      // The restore branch returns false without calling super or checking appKey; getInt gives 0
      // if the key is absent.
      return false;
    } else {
      Intent intent = getIntent();
      instCode = intent.getStringExtra("instCode");
      // -1 when the extra is absent, so the check below also catches a missing key; instCode is
      // not checked.
      appKey = intent.getIntExtra("appKey", -1);
      if (appKey < 0) {
        return true;
      }
    }
    return super.parseArguments(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("instCode", instCode);
    outState.putInt("appKey", appKey);
  }

  @Override
  protected void setupTopBar() {
    actionBar.setDisplayHomeAsUpEnabled(false);
    actionBar.setHomeButtonEnabled(false);
    actionBar.setDisplayShowHomeEnabled(false);
    actionBar.setDisplayShowTitleEnabled(false);
    // Same layout as the regular app detail bar; only the left button is wired.
    View view = LayoutInflater.from(this).inflate(R.layout.fenneza_topbar_app_detail, null);
    Button button = (Button) view.findViewById(R.id.topbar_left_btn);
    button.setOnClickListener(new TrafficDetailBackClickListener(this));
    actionBar.setCustomView(view, new android.support.v7.app.ActionBar.LayoutParams(-1, -1));
    actionBar.setDisplayShowCustomEnabled(true);
    
    // Must follow setCustomView, because it looks up the custom view's parent Toolbar.
    fixToolbarInsets();
  }
  
}
