/*
 * Hosts a TaskCenterFragment under a top bar with a back button and a fixed title. Every saved
 * state is marked with "what" = 1. When the activity is later recreated from that state, it starts
 * MainActivity with CLEAR_TOP and finishes itself. onDestroy clears AppPagerAdapter's listeners.
 */
package com.fenneza.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenneza.appstore.adapter.AppPagerAdapter;
import com.fenneza.appstore.fragment.TaskCenterFragment;
import com.fenneza.appstore.res.R;

public class TaskCenterActivity extends BaseActivity {

    private android.support.v4.app.Fragment contentFragment;
    
    @Override
    protected void setupTopBar() {
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.fenneza_topbar, null);
        Button leftBtn = (Button) actionBarView.findViewById(R.id.topbar_left_btn);
        leftBtn.setOnClickListener(new TaskCenterBackClickListener(this));
        ((TextView) actionBarView.findViewById(R.id.topbar_title_tv)).setText(getResources().getString(R.string.fenneza_task_center));
        actionBar.setCustomView(actionBarView, new android.support.v7.app.ActionBar.LayoutParams(-1, -1));
        actionBar.setDisplayShowCustomEnabled(true);
        
        fixToolbarInsets();
    }

    @Override
    protected void loadContent(Bundle savedInstanceState) {
        contentFragment = new TaskCenterFragment();
        addFragment(262, contentFragment);
    }

    @Override
    protected boolean parseArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            byte which = savedInstanceState.getByte("what");
            // Always true on restore, because onSaveInstanceState writes 1 unconditionally.
            if (which == 1) {
                Intent i = new Intent(this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // The method still returns super's false, so BaseActivity.onCreate goes on to load
                // content, set up the bar and push the finishing activity.
                finish();
            }
        }
        return super.parseArguments(savedInstanceState);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        outState.putByte("what", (byte) 1);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy.
        AppPagerAdapter.clearListeners();
    }
}
