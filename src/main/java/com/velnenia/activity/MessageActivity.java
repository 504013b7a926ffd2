/*
 * Lists stored push messages for the signed-in user in two tabs, new (tab 1) and history (tab 2).
 * Both tabs read from the local store through loadMessages into one list that backs the adapter.
 * initAppVersion first runs the update check and finishes the activity when it returns false;
 * otherwise it binds the adapter and loads the new-message tab. A public static handler lets code
 * outside the activity ask for a reload with code 0xff while the activity lives, and onDestroy
 * clears it. Tapping an item clears all notifications and hands the message to PushDispatcher.
 */
package com.velnenia.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.PushMessageAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.model.PushMessage;
import com.velnenia.push.PushDispatcher;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.UpdateManager;
import com.example.businesshall.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends NetworkActivity implements View.OnClickListener, AdapterView.OnItemClickListener{ 
	

	private ImageView backButton = null;
	private TextView titleView = null;
	private ListView messageList;
	/**
	 * Single list shared with the adapter. loadMessages clears and refills it in place, so the
	 * adapter keeps the same reference.
	 */
	private List<PushMessage> messages = new ArrayList<PushMessage>();
	private PushMessageAdapter adapter;
	private TextView footerHint;
	private TextView newMsgTab;
	private TextView historyTab;
	private LinearLayout emptyLayout;
	/**
	 * 1 means the new-message tab and 2 means history. MessageHandler reloads only while this is
	 * 1.
	 */
	private int currentTab = 1;
	private NotificationManager notificationManager;
	/**
	 * Public static so messages can be posted from outside. It is null before initAppVersion and
	 * after onDestroy, so senders must check it before posting.
	 */
	public static Handler messageHandler = null;
	
	@Override
	public void initAppVersion() {
		// The handler holds only a weak reference to the activity, so a pending message does not
		// keep a finished activity alive.
		messageHandler = new MessageHandler(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// When checkUpdate returns false the adapter is never created. loadMessages must not run
		// in that case, because it calls adapter.notifyDataSetChanged.
		boolean updateFlag = UpdateManager.getInstance().checkUpdate(this, this);
		if (!updateFlag) {
			finish();
		} else {
			// The adapter is created before loadMessages because loadMessages notifies it.
			adapter = new PushMessageAdapter(this, messages);
			messageList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			loadMessages(false);
			// Shows the empty layout when the store returned no messages for the new tab.
			if (messages == null || messages.size() < 1) {
				emptyLayout.setVisibility(View.VISIBLE);
				messageList.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_message);
	}

	@SuppressLint("InflateParams") @Override
	public void initListener() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		messageList = (ListView) findViewById(R.id.lv_message);
		newMsgTab = (TextView) findViewById(R.id.tv_new_msg);
		historyTab = (TextView) findViewById(R.id.tv_msg_history);
		emptyLayout = (LinearLayout) findViewById(R.id.ly_no_list);
		// The footer is inflated without a parent so its hint text view can be looked up and given
		// a click listener in initEvents.
		LinearLayout footerView = (LinearLayout)inflater.inflate(R.layout.xlistview_footer, null);
		footerHint = (TextView) footerView.findViewById(com.fenneza.appstore.sdk.R.id.xlistview_footer_hint_textview);
	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this);
		titleView.setText("消息");
		messageList.setOnItemClickListener(this);
		footerHint.setOnClickListener(this);
		newMsgTab.setOnClickListener(this);
		historyTab.setOnClickListener(this);
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference stops posts from reaching the handler of a destroyed
		// activity.
		messageHandler = null;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Each tab switch reloads from the store, passing false for new messages and true for
		// history. It then toggles between the list and the empty layout.
		case R.id.tv_new_msg:
			currentTab = 1;
			newMsgTab.setTextColor(getResources().getColor(R.color.menu_text_selected));
			historyTab.setTextColor(getResources().getColor(R.color.menu_text_normal));
			
			newMsgTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
			historyTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
			
			loadMessages(false);
			if (messages == null || messages.size() < 1) {
				emptyLayout.setVisibility(View.VISIBLE);
				messageList.setVisibility(View.GONE);
			}else {
				emptyLayout.setVisibility(View.GONE);
				messageList.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_msg_history:
			currentTab = 2;
			newMsgTab.setTextColor(getResources().getColor(R.color.menu_text_normal));
			historyTab.setTextColor(getResources().getColor(R.color.menu_text_selected));
			
			newMsgTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
			historyTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
			
			loadMessages(true);
			if (messages == null || messages.size() < 1) {
				emptyLayout.setVisibility(View.VISIBLE);
				messageList.setVisibility(View.GONE);
			}else {
				emptyLayout.setVisibility(View.GONE);
				messageList.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_commonback:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside the currently loaded list are ignored.
		if(position >= 0 && position < messages.size()){
			// 取消通知
			notificationManager.cancelAll();
			
			PushDispatcher.handleMessage(this, messages.get(position));
			
			// Hides the unread mark on the tapped row directly instead of reloading the list.
			view.findViewById(R.id.unread).setVisibility(View.INVISIBLE); 
		}
	}

	/**
	 * Reads up to 200 messages for the user name in preferences (an empty string when none is
	 * stored) and closes the store. It then replaces the list contents and refreshes the adapter.
	 * The history tab passes true and the new tab passes false.
	 */
	private void loadMessages(boolean flag) {
		String usernum = PreferenceUtils.getString(context, "user", "userName", "");
		FlowDao d = ContactStoreFactory.create(this);
		List<PushMessage> msgList = d.getPushMessages(usernum, flag, 200);
		d.close();
		messages.clear();
		messages.addAll(msgList);
		adapter.notifyDataSetChanged();
	}
	
	private static class MessageHandler extends Handler {
		private WeakReference<MessageActivity> activityRef;

		MessageHandler(MessageActivity activity) {
			activityRef = new WeakReference<MessageActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MessageActivity activity = activityRef.get();
			// Reloads only for code 0xff, and only while the activity is still reachable and
			// showing the new tab. A reload that yields no messages leaves the current visibility
			// as it is.
			if (msg.what == 0xff && activity != null && activity.currentTab == 1) {
				activity.loadMessages(false);
				if (activity.messages.size() > 0) {
					activity.emptyLayout.setVisibility(View.GONE);
					activity.messageList.setVisibility(View.VISIBLE);
				}
			}
		}

	}
}
