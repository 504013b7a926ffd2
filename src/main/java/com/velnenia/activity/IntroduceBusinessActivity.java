/*
 * Shows one business's name plus three texts passed in through the launching intent, with three
 * tabs that swap which text fills a shared description view. The init hooks depend on one another:
 * initData sets the layout, initListener looks up the views and blanks the title and description,
 * and initEvents makes this activity the click listener for the three tabs and the back button.
 * initAppVersion then reads the intent extras and fills in the title and long description. Tab
 * clicks go through onClick, which recolors the tabs through selectTab and swaps the description
 * text.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.example.businesshall.R;

public class IntroduceBusinessActivity extends NetworkActivity implements View.OnClickListener{
	private ImageView backButton = null;
	private TextView businessIntro = null;
	private TextView banliWay = null;
	private TextView costIntro = null;
	private TextView describeView = null;
	private TextView titleView = null;
	
	/**
	 * Extras copied from the intent in initAppVersion. Each one stays null when its key is absent
	 * or there is no intent at all, and onClick then leaves the description unchanged for that
	 * tab.
	 */
	private String marketName = null;
	private String longDesc = null;
	private String feeDesc = null;
	private String transactDesc = null;
	
	@Override
	public void initAppVersion() {
		Intent intent = getIntent();
		if(intent != null) {
			marketName = intent.getStringExtra("marketname");
			longDesc = intent.getStringExtra("longdesc");
			feeDesc = intent.getStringExtra("feedesc");
			transactDesc = intent.getStringExtra("transactdesc");
		}
		
		// Uses views found in initListener, so it must run after that hook. The long description
		// shown first is the same text the business intro tab shows.
		titleView.setText(marketName);
		describeView.setText(longDesc);
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_introduce_business);
	}

	@Override
	public void initListener() {
		businessIntro = (TextView)findViewById(R.id.tv_business_intro);
		banliWay = (TextView)findViewById(R.id.tv_banli_way);
		costIntro = (TextView)findViewById(R.id.tv_cost_intro);
		backButton = (ImageView) findViewById(R.id.btn_back);
		describeView = (TextView)findViewById(R.id.tv_describe);
		titleView = (TextView)findViewById(R.id.tv_title);
		describeView.setText("");
		titleView.setText("");
	}

	@Override
	public void initEvents() {
		costIntro.setOnClickListener(this);
		businessIntro.setOnClickListener(this);
		banliWay.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_cost_intro:
			selectTab(costIntro);
			// A missing extra keeps whatever text the previous tab showed, while the tab highlight
			// still moves.
			if(feeDesc != null) {
				describeView.setText(feeDesc);
			}
			break;
		case R.id.tv_business_intro:
			selectTab(businessIntro);
			if(longDesc != null)
				describeView.setText(longDesc);
			break;
		case R.id.tv_banli_way:
			selectTab(banliWay);
			if(transactDesc != null)
				describeView.setText(transactDesc);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Gives the chosen tab the selected color and background and the other two the normal ones. A
	 * view that is none of the three tabs changes nothing.
	 */
	private void selectTab(View tab) {
		if(tab == costIntro) {
			costIntro.setTextColor(getResources().getColor(R.color.menu_text_selected));
			businessIntro.setTextColor(getResources().getColor(R.color.menu_text_normal));
			banliWay.setTextColor(getResources().getColor(R.color.menu_text_normal));
			
			costIntro.setBackgroundResource(R.drawable.newmain_server_tab_selected);
			businessIntro.setBackgroundResource(R.drawable.newmain_server_tab_normal);
			banliWay.setBackgroundResource(R.drawable.newmain_server_tab_normal);
		} else if(tab == businessIntro) {
			costIntro.setTextColor(getResources().getColor(R.color.menu_text_normal));
			businessIntro.setTextColor(getResources().getColor(R.color.menu_text_selected));
			banliWay.setTextColor(getResources().getColor(R.color.menu_text_normal));
			
			costIntro.setBackgroundResource(R.drawable.newmain_server_tab_normal);
			businessIntro.setBackgroundResource(R.drawable.newmain_server_tab_selected);
			banliWay.setBackgroundResource(R.drawable.newmain_server_tab_normal);
		} else if(tab == banliWay) {
			costIntro.setTextColor(getResources().getColor(R.color.menu_text_normal));
			businessIntro.setTextColor(getResources().getColor(R.color.menu_text_normal));
			banliWay.setTextColor(getResources().getColor(R.color.menu_text_selected));
			
			costIntro.setBackgroundResource(R.drawable.newmain_server_tab_normal);
			businessIntro.setBackgroundResource(R.drawable.newmain_server_tab_normal);
			banliWay.setBackgroundResource(R.drawable.newmain_server_tab_selected);
		}
	}
	
}
