/*
 * Shows one stored push message, chosen by the MESSAGE_ID extra, and steps to its neighbors with
 * previous and next buttons. retryPendingRequests does all the work: it reads the message and its
 * neighbor ids from the local store and marks the message read. It also colors the buttons and
 * fills in the title, time and body. showPrevious and goNext swap messageId for a neighbor id and
 * call it again.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.model.PushMessage;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageDetailActivity extends NetworkActivity implements View.OnClickListener{ 
   
	
	/**
	 * Id of the message on screen. It is parsed from a string extra, so MESSAGE_ID must be present
	 * and numeric.
	 */
	private long messageId;
	private Button prevButton;
	private Button nextButton;
	private PushMessage message;
	private TextView msgTitle;
	private TextView msgTime;
	private TextView msgBody;
	private ImageView backIcon;
	
	/**
	 * Neighbor ids read from the store. A negative value means there is no neighbor on that side,
	 * which grays the button and makes its click do nothing.
	 */
	private int prevId = -1;
	private int nextId = -1;
	@Override
	public void initAppVersion() {
		Intent intent = getIntent();
		messageId = Long.parseLong(intent.getStringExtra("MESSAGE_ID"));
		// Uses the text views and buttons found in initListener, so it must run after that hook.
		retryPendingRequests();
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_message_detail);
	}

	@Override
	public void initListener() {
		backIcon = (ImageView)findViewById(R.id.iv_back);
		msgTitle = (TextView)findViewById(R.id.textView_msg_title);
		msgTime = (TextView)findViewById(R.id.textView_time);
		msgBody = (TextView)findViewById(R.id.textView_body);
		prevButton = (Button) findViewById(R.id.button_prev);
		nextButton = (Button) findViewById(R.id.button_next);
		msgTitle.setText("");
		msgTime.setText("");
		msgBody.setText("");
	}

	@Override
	public void initEvents() {
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.button_prev:
			showPrevious();
			break;
		case R.id.button_next:
			goNext();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	private void retryPendingRequests() {
		FlowDao d = ContactStoreFactory.create(this);
		message = d.getPushMessage(messageId);
		String usernum = PreferenceUtils.getString(this, "user", "userName", "");
		// Neighbors are looked up for the user name in preferences, which is empty when none is
		// stored.
		String prevAndNext = d.getPushMessageNeighbors(usernum, messageId);
		
		// The message was fetched before this call, so isReaded below still shows its earlier
		// state and markPushMessageRead runs only on the first view.
		d.markPushMessageRead(messageId);
		
		d.close();
		// the result has the form "prevId|nextId"
		int len = prevAndNext.indexOf("|");
		prevId = Integer.parseInt(prevAndNext.substring(0, len));
		nextId = Integer.parseInt(prevAndNext.substring(len + 1));
		if (prevId < 0) {
			prevButton.setBackgroundResource(R.drawable.bg_gray_button);
		}else {
			prevButton.setBackgroundResource(R.drawable.bg_blue_button);
		}
		if (nextId < 0) {
			nextButton.setBackgroundResource(R.drawable.bg_gray_button);
		}else {
			nextButton.setBackgroundResource(R.drawable.bg_blue_button);
		}
		if(message != null){
			msgTitle.setText(message.getTitle());
			// The timestamp is treated as epoch milliseconds and shown in the device's default
			// time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date(message.getTimeStamp());
			String t1 = sdf.format(date);
			msgTime.setText(t1);
			msgBody.setText(message.getDescription());
			// Lowers the red-point count only when the message was unread before this view, so
			// returning to it later does not count it twice.
			if (!message.isReaded()) {
				PreferenceUtils.decreaseRedPoint(this);
			}
		}
	}
	
	private void showPrevious(){
		if (prevId >= 0) {
			messageId = prevId;
			retryPendingRequests();
		}
	}
	
	private void goNext(){
		if (nextId >= 0) {
			messageId = nextId;
			retryPendingRequests();
		}
	}
}
