/*
 * Lists the user's ordered services under four tabs and lets a row be unsubscribed. initAppVersion
 * reads the starting tab and back behaviour from the intent, requests the order list from
 * OpOrderList.do for OrderedServiceCallback, and highlights the tab. Tab clicks reuse that tab's
 * item list and adapter when the list has items; otherwise they request the whole list again. A
 * row's unsubscribe link opens a ConfirmDialog through showUnsubscribeDialog, and
 * requestUnsubscribe posts to OpUnsubscribe.do with the item's id and hex-encoded name.
 */
package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.ActivityStack;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.OrderedService.OrderedServiceItem;
import com.velnenia.model.parser.OrderdeServiceParse;
import com.velnenia.model.parser.TuiDingServiceParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.ConfirmDialog;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

public class MyBusinessActivity extends NetworkActivity implements
		View.OnClickListener {

	/**
	 * One adapter and one item list per tab; the tab handlers use them only when the list is
	 * non-null and non-empty.
	 */
	ServiceAdapter tabOneAdapter;
	ServiceAdapter tabTwoAdapter;
	ServiceAdapter tabThreeAdapter;
	ServiceAdapter tabFourAdapter;
	ConfirmDialog updateDialog;
	ListView orderedListView;
	List<OrderedServiceItem> itemList;
	private ImageView backButton = null;

	List<OrderedServiceItem> tabOneItems;
	List<OrderedServiceItem> tabTwoItems;
	List<OrderedServiceItem> tabThreeItems;
	List<OrderedServiceItem> tabFourItems;

	private TextView titleText = null;
	private TextView tabOneButton;
	private TextView tabTwoButton;
	private TextView tabThreeButton;
	private TextView tabFourButton;
	/**
	 * Current tab, 1 to 4; stays 1 when the intent has no parsable "type".
	 */
	int tabType = 1;

	long startTime = System.currentTimeMillis();
	TextView orderedInfoText;
	/**
	 * When true, leaving by the back arrow or the back key also starts NewMainActivity.
	 */
	private boolean returnToMain = false;

	@Override
	public void initAppVersion() {
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra returns null when "type" is absent, and parseInt then throws
			// NumberFormatException. The catch leaves tabType at 1 and skips reading "isBack" and
			// pushing onto ActivityStack, since those lines come after the parse. With "type" =
			// "3", tabType becomes 3 and the extras are read.
			try {
				tabType = Integer.parseInt(intent.getStringExtra("type"));
				if(intent.getExtras()!=null)
				{
					returnToMain = intent.getExtras().getBoolean("isBack");
					ActivityStack.getInstance().pushActivity(this);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
		retryPendingRequests();
		selectTab(tabType);
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_mybusiness);
	}

	@Override
	public void initListener() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleText = (TextView) findViewById(R.id.tv_commontitle);
		titleText.setText("已订业务");
		orderedListView = (ListView) findViewById(R.id.ordered_listview);
		tabOneButton = (TextView) findViewById(R.id.btn_1);
		tabTwoButton = (TextView) findViewById(R.id.btn_2);
		tabThreeButton = (TextView) findViewById(R.id.btn_3);
		tabFourButton = (TextView) findViewById(R.id.btn_4);
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.orderedservice_listview_header, null);
		orderedInfoText = (TextView) findViewById(R.id.ordered_service_info_b);

	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this);
		tabOneButton.setOnClickListener(this);
		tabTwoButton.setOnClickListener(this);
		tabThreeButton.setOnClickListener(this);
		tabFourButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab case follows one pattern: remember the tab, show cached items if there are any,
		// otherwise re-request, then restyle the buttons.
		case R.id.btn_1:
			tabType = 1;
			if (tabOneItems != null && tabOneItems.size() > 0) {
				orderedListView.setAdapter(tabOneAdapter);
				tabOneAdapter.notifyDataSetChanged();
			} else {
				retryPendingRequests();
			}

			selectTab(1);
			break;
		case R.id.btn_2:
			tabType = 2;
			if (tabTwoItems != null && tabTwoItems.size() > 0) {
				orderedListView.setAdapter(tabTwoAdapter);
				tabTwoAdapter.notifyDataSetChanged();
			} else {
				retryPendingRequests();
			}
			selectTab(2);
			break;

		case R.id.btn_3:
			tabType = 3;
			if (tabThreeItems != null && tabThreeItems.size() > 0) {
				orderedListView.setAdapter(tabThreeAdapter);

				tabThreeAdapter.notifyDataSetChanged();
			} else {
				retryPendingRequests();
			}
			selectTab(3);
			break;
		case R.id.btn_4:
			tabType = 4;
			if (tabFourItems != null && tabFourItems.size() > 0) {
				orderedListView.setAdapter(tabFourAdapter);
				tabFourAdapter.notifyDataSetChanged();
			} else {
				retryPendingRequests();
			}
			selectTab(4);
			break;
		// Same handling as onKeyDown, so the back arrow and the back key behave alike.
		case R.id.tv_commonback:
			if (returnToMain) {
				Intent intent = new Intent(MyBusinessActivity.this,
						NewMainActivity.class);
				startActivity(intent);
			}
			finish();
			break;

		}
	}

	/**
	 * Gives the button whose number equals index the selected background and text colour, and the
	 * others the normal ones; a value outside 1–4 leaves all four normal.
	 */
	private void selectTab(int index) {
		tabOneButton
				.setBackgroundResource(index == 1 ? R.drawable.newmain_server_tab_selected
						: R.drawable.newmain_server_tab_normal);
		tabTwoButton
				.setBackgroundResource(index == 2 ? R.drawable.newmain_server_tab_selected
						: R.drawable.newmain_server_tab_normal);
		tabThreeButton
				.setBackgroundResource(index == 3 ? R.drawable.newmain_server_tab_selected
						: R.drawable.newmain_server_tab_normal);
		tabFourButton
				.setBackgroundResource(index == 4 ? R.drawable.newmain_server_tab_selected
						: R.drawable.newmain_server_tab_normal);

		tabOneButton.setTextColor(index == 1 ? getResources().getColor(
				R.color.menu_text_selected) : getResources().getColor(
				R.color.menu_text_normal));
		tabTwoButton.setTextColor(index == 2 ? getResources().getColor(
				R.color.menu_text_selected) : getResources().getColor(
				R.color.menu_text_normal));
		tabThreeButton.setTextColor(index == 3 ? getResources().getColor(
				R.color.menu_text_selected) : getResources().getColor(
				R.color.menu_text_normal));
		tabFourButton.setTextColor(index == 4 ? getResources().getColor(
				R.color.menu_text_selected) : getResources().getColor(
				R.color.menu_text_normal));
	}

	/**
	 * Requests the order list for the number stored under "userName". It sends no tab field, so
	 * every tab triggers the same request. The signed string is stored unencrypted under the
	 * endpoint name before encryption, and if encryption throws, the plain string is sent.
	 */
	final void retryPendingRequests() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put(
				"num",
				com.velnenia.utils.PreferenceUtils.getString(this, "user",
						"userName", ""));

		String plainvcode = "";
		String signString = com.velnenia.utils.AppUtil.buildSignString(
				context, plainvcode);
		// 存储没有加密的vcode
		com.velnenia.utils.PreferenceUtils.putString(
				context, "user", "OpOrderList.do", signString);
		com.velnenia.utils.LogUtil.debugWithTag("zyf", "未加密vcode字段："
				+ signString);
		// 加密
		try {
			signString = com.velnenia.utils.CryptoUtil
					.encrypt(signString);
			com.velnenia.utils.LogUtil.debugWithTag("zyf", "加密后vcode字段："
					+ signString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", signString);

		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps + "OpOrderList.do";
		request.showDialgFlag = true;
		request.jsonParse = new OrderdeServiceParse();
		request.requestParams = new RequestParams(params);
		sendRequest(request, new OrderedServiceCallback(this));
	}

	public void showUnsubscribeDialog(OrderedServiceItem ositem) {
		updateDialog = new ConfirmDialog(this, R.style.update_dialog,
				new OrderedItemClickListener(this, ositem), ositem);
		updateDialog.show();
	}

	/**
	 * Sends number, session, product id, plain name and hex name. The vcode input is prodid
	 * followed by the hex name: prodid "P1" with name "ab" gives "P100610062".
	 */
	void requestUnsubscribe(OrderedServiceItem osItem) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
		params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		params.put("prodid", osItem.getProdid());
		params.put("name", osItem.getName());
		params.put("newname", toHexEncoded(osItem.getName()));

		String plainvcode = osItem.getProdid() + toHexEncoded(osItem.getName());
		String signString = com.velnenia.utils.AppUtil.buildSignString(
				context, plainvcode);
		// 存储没有加密的vcode
		com.velnenia.utils.PreferenceUtils.putString(
				context, "user", "OpUnsubscribe.do", signString);
		com.velnenia.utils.LogUtil.debugWithTag("zyf", "未加密vcode字段："
				+ signString);
		// 加密
		try {
			signString = com.velnenia.utils.CryptoUtil
					.encrypt(signString);
			com.velnenia.utils.LogUtil.debugWithTag("zyf", "加密后vcode字段："
					+ signString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", signString);

		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps + "OpUnsubscribe.do";
		request.showDialgFlag = true;
		request.jsonParse = new TuiDingServiceParse();
		request.requestParams = new RequestParams(params);
		sendRequest(request, new TuiDingCallback(this));
	}

	// 每个字符转成4位大写十六进制
	public static String toHexEncoded(String str) {
		// Each char becomes its UTF-16 code unit in uppercase hex, padded to 4 digits by padHex,
		// so "ab" gives "0061" + "0062". An empty string skips the loop and returns null.
		String matchString = null;
		for (int i = 0; i < str.length(); i++) {
			if (i == 0) {
				matchString = padHex(Integer.toHexString((int) str.charAt(i))
						.toUpperCase());
			} else {
				matchString = matchString
						+ padHex(Integer.toHexString((int) str.charAt(i))
								.toUpperCase());
			}
		}
		return matchString;
	}

	/**
	 * Left-pads with "0" up to 4 characters. For "61" the loop runs at i=2 and i=3, giving "0" and
	 * then "00", so the result is "0061". Input of 4 or more characters is returned unchanged.
	 */
	private static String padHex(String str) {
		String h = "";
		for (int i = str.length(); i < 4; i++) {
			if (i == str.length()) {
				h = "0";
			} else {
				h = h + "0";
			}
		}
		h = h + str;
		return h;
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Consumes the back key so the returnToMain handling runs in place of the default back
		// behaviour.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {

			if (returnToMain) {
				Intent intent = new Intent(MyBusinessActivity.this,
						NewMainActivity.class);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds one tab's items to rows built from list_item_orderedservice. With a null or empty list
	 * it reports 0 rows, and getItem returns the Integer 0 rather than an item.
	 */
	public class ServiceAdapter extends BaseAdapter {
		private Context context;

		private List<OrderedServiceItem> items;

		/**
		 * Item of the row last bound by getView; every bind overwrites it.
		 */
		private OrderedServiceItem currentItem;

		public ServiceAdapter(Context context, List<OrderedServiceItem> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			if (items != null && items.size() > 0) {
				return items.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (items != null && items.size() > 0) {
				return items.get(position);
			}
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled view carries its ViewHolder in the tag, so findViewById runs only once
			// per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_orderedservice, null);
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.ll_orderedservice);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.service_name);
				holder.startTimeText = (TextView) convertView
						.findViewById(R.id.starttime);
				holder.endTimeText = (TextView) convertView
						.findViewById(R.id.overtime);
				holder.endTimeTitleText = (TextView) convertView
						.findViewById(R.id.overtimetitle);
				holder.unsubscribeText = (TextView) convertView
						.findViewById(R.id.iv_tuiding);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (items != null && items.size() > 0) {
				currentItem = (OrderedServiceItem) items.get(position);
				System.out.println("position=" + position + ";" + "name="
						+ currentItem.getName() + ";"
						+ currentItem.getUnsubscribe());

				String time = currentItem.getBegintime();
				// Removing dashes turns a yyyy-MM-dd value into a yyyyMMdd number. A difference
				// above 100000 means the end is roughly more than ten years after the start, and
				// then the end time and its label are blanked. Exactly ten years later on the same
				// month and day gives 100000, which still shows the end time. A value that is not
				// all digits once the dashes are removed makes parseInt throw.
				int starttime = Integer.parseInt(time.replaceAll("-", ""));
				time = currentItem.getEndtime();
				int endtime = Integer.parseInt(time.replaceAll("-", ""));
				if (endtime - starttime > 100000) {

					holder.endTimeText.setText("");
					holder.endTimeTitleText.setText("");
				} else {

					holder.endTimeText.setText(currentItem.getEndtime());
					holder.endTimeTitleText.setText("失效时间：");
				}
				holder.nameText.setText(currentItem.getName());
				holder.startTimeText.setText(currentItem.getBegintime());
				// A fresh listener holding the current position is set on every bind, so a
				// recycled row opens the item it now shows. Rows that cannot be unsubscribed use
				// INVISIBLE, which hides the link but keeps its space.
				if (currentItem.getUnsubscribe()) {
					holder.unsubscribeText.setVisibility(View.VISIBLE);
					holder.unsubscribeText
							.setOnClickListener(new UnsubscribeClickListener(
									position));
				} else {
					holder.unsubscribeText.setVisibility(View.INVISIBLE);
				}

			}
			return convertView;
		}

		/**
		 * Looks up the item at position and opens the confirmation dialog for it.
		 */
		public void unsubscribeAt(int position) {
			OrderedServiceItem osItem = null;
			if (items != null && items.size() > 0) {
				osItem = items.get(position);
			}
			LogUtil.debugWithTag("客户端", "position= " + position
					+ "osItem.getName() =" + osItem.getName());
			showUnsubscribeDialog(osItem);
		}

		class ViewHolder {
			RelativeLayout layout;

			TextView nameText;

			TextView startTimeText;

			TextView endTimeText;

			TextView endTimeTitleText;

			TextView unsubscribeText;
		}

		/**
		 * Holds the row position captured at bind time and passes it to unsubscribeAt on click.
		 */
		class UnsubscribeClickListener implements View.OnClickListener {
			private int position;

			UnsubscribeClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				LogUtil.debugWithTag("客户端", String.valueOf(position));
				unsubscribeAt(position);
			}
		}

	}

}
