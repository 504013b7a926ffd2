/*
 * Shows a wallet screen with a back button and two rows: the back button closes the screen, and
 * each row opens the same web page through ViewNodeHelper.handleViewClick with its own title and
 * query string. The views are looked up in the layout that initData sets, so initData must run
 * before initListener. initEvents attaches this activity as click listener to those looked-up
 * views, so it must run after initListener.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.example.businesshall.R;

public class MyWalletActivity extends NetworkActivity implements android.view.View.OnClickListener
{
	/**
	 * 返回
	 */
	private ImageView backView = null;
	
	/**
	 * 标题
	 */
	private TextView titleView = null;
	
	/**
	 * 电子券
	 */
	private RelativeLayout electronicTicketLayout = null;
	
	/**
	 * 流量钱包
	 */
	private RelativeLayout flowWalletLayout = null;
	
	@Override
	public void onClick(View v)
	{
		// Only the back icon and the two rows get this listener in initEvents; the title view is
		// never registered, so other ids fall to default.
		switch (v.getId())
		{
			case R.id.tv_commonback:
				finish();
				break;
				
			case R.id.electronic_ticket:
				
				// Both rows pass the same URL, so only the page title and the trailing query
				// string (v=9 here, v=7 for the flow wallet, both pid=4) tell the two destinations
				// apart.
				ViewNodeHelper.handleViewClick(this, "1", "2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/index.html",
					"我的电子券", "v=9&pid=4");
				
				break;
				
			case R.id.flow_wallet:
				
				ViewNodeHelper.handleViewClick(this, "1", "2", "", "",
					ServerConfig.baseUrl + "sjyyt/chongdingxiang/index.html", "流量钱包", "v=7&pid=4");
				
				break;
				
			default:
				break;
		}
	}
	
	@Override
	public void initData()
	{
		setContentView(R.layout.activity_mywallet);
	}
	
	@Override
	public void initListener()
	{
		backView = (ImageView)findViewById(R.id.tv_commonback);
		titleView = (TextView)findViewById(R.id.tv_commontitle);
		electronicTicketLayout = (RelativeLayout)findViewById(R.id.electronic_ticket);
		flowWalletLayout = (RelativeLayout)findViewById(R.id.flow_wallet);
	}
	
	@Override
	public void initEvents()
	{
		backView.setOnClickListener(this);
		electronicTicketLayout.setOnClickListener(this);
		flowWalletLayout.setOnClickListener(this);
		titleView.setText("我的财富");
	}
	
	@Override
	public void initAppVersion()
	{
	}
}
