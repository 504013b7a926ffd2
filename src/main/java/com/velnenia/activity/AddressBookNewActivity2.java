/*
 * Lists either the phone's address-book contacts or its recent call-log numbers, asks the
 * OpVirtual.do endpoint which virtual network each number belongs to, and lets the user invite
 * eligible local numbers into the current virtual network. initListener reads the current network
 * from the Intent extras. initAppVersion then sends an action a request and loads one source into
 * the shared contacts list of JSONObjects. inviteRange sends batches of unqueried mobile numbers
 * (action 8) and records them as the range [first, last), which updateContacts uses to write the
 * reply back into those entries; each time scrolling stops, the next batch is sent. ContactAdapter
 * shows each entry's status, and its invite button leads through onInviteClicked to an action 7
 * request. Every request signs its action code plus parameters, stores the plain signature in
 * preferences and sends it encrypted as vcode.
 */
package com.velnenia.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.login.AsyncHttpClient;
import com.velnenia.login.RequestParams;
import com.velnenia.model.AddressBookNewList;
import com.velnenia.model.DataRequest;
import com.velnenia.model.VirtualNewService;
import com.velnenia.model.parser.AddressBookNewListParse;
import com.velnenia.model.parser.VirtualNewParse;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.ButtonDialog;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话记录和通讯录共用代码
 * */
public class AddressBookNewActivity2 extends NetworkActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	/**
	 * 返回
	 */
	private ImageView iv_back;

	/**
	 * 列表控件
	 */
	private ListView lv_address_book;

	/**
	 * 
	 * 已发出查询请求的第一个联系人的序号
	 */
	private int first = 0;

	/**
	 * 
	 * 已发出查询请求的最后一个联系人之后的序号
	 */
	private int last = 0;

	/**
	 * 
	 * 一次最多传递50个手机号码进行查询
	 */
	private int page = 50;

	/**
	 * 存储表中的列名称
	 */
	private String[] contactProjection = { Phone.DISPLAY_NAME,
			Phone.NUMBER, Phone.SORT_KEY_PRIMARY };

	/**
	 * 姓名或显示名称所在列的索引
	 */
	private int displayNameIndex = 0;
	/**
	 * 号码所在列的索引
	 */
	private int phoneNumberIndex = 1;
	/**
	 * selectedService当前选择的虚拟网信息
	 */
	VirtualNewService selectedService;
	/**
	 * 切换虚拟网buttonDialog
	 */
	ButtonDialog buttonDialog;
	/**
	 * 手机号码
	 */
	String phoneNumber;

	/**
	 * 当前虚拟网的信息
	 */
	private VirtualNewService virtualService;
	/**
	 * 从那个activity进来的
	 */
	String fromWhich;
	/**
	 * 今日剩余可邀请的数量
	 */
	int leftCount;
	/**
	 * 此虚拟网的城市id
	 */
	private String cityId;
	/**
	 * 此虚拟网的城市名称
	 */
	private String cityName;
	/**
	 * 虚拟网id
	 */
	String vpmnId;
	/**
	 * 虚拟网名称
	 */
	String vpmnName;
	/**
	 * 是否启用短号
	 */
	private boolean isWhite;
	/**
	 * 短号
	 * */
	private String shortNo;
	private String billId;
	private String validCount;
	/**
	 * Sent as the "code" parameter of every OpVirtual.do request built in this class.
	 */
	private String code;

	/**
	 * 由启动页面传入的 serialid 参数
	 */
	private String serialId;
	/**
	 * 联系人列表
	 */
	private ArrayList<JSONObject> contacts;
	/**
	 * 显示所有联系人的adapter
	 */
	private ContactAdapter contactAdapter;

	/**
	 * 好友列表（非虚拟网）
	 */
	ArrayList<JSONObject> friends;
	/**
	 *显示所有好友的adapter 
	 */
	private ContactAdapter friendAdapter;

	/**
	 * 没数据显示的布局
	 */
	LinearLayout ly_no_list;

	/**
	 * 没数据显示的信息
	 */
	private TextView no_list, no_list1;

	/**
	 * An entry counts as visited unless its "visited" value is exactly "false". Address-book
	 * entries are created without a "visited" key, so getString throws, the exception is printed
	 * and the method returns false until updateContacts or inviteRange sets the key.
	 */
	private boolean isVisited(int index) {
		boolean rtv = false;
		JSONObject jObj;
		try {
			jObj = contacts.get(index);
			String temStr = jObj.getString("visited");
			if (temStr.compareTo("false") != 0)
				rtv = true;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return rtv;
	}

	/**
	 * A number qualifies when, after an optional "+86" prefix is removed, it has exactly 11
	 * characters and the phone_number_filter resource pattern is found somewhere in it. A missing
	 * "number" key returns false. An empty number skips the check and also returns false.
	 */
	private boolean isMobileNumber(int index) {
		boolean rtv = false;
		JSONObject jobj;
		String phoneNumber = "";

		String pattern = this.getResources().getString(
				R.string.phone_number_filter);
		try {
			jobj = contacts.get(index);
			phoneNumber = jobj.getString("number");
		} catch (JSONException e1) {
			e1.printStackTrace();
			return rtv;
		}

		if (phoneNumber.compareTo("") != 0) {

			if (phoneNumber.startsWith("+86")) {
				phoneNumber = phoneNumber.substring("+86".length(),
						phoneNumber.length());
			}

			rtv = (11 == phoneNumber.length())
					&& (Pattern.compile(pattern).matcher(phoneNumber).find());
		}

		return rtv;
	}

	/**
	 * The action a request is sent first. The "from_which" extra then decides the list source:
	 * "address" loads contacts and queries the first page, and any other value (including null)
	 * loads the call log and queries every entry at once.
	 */
	@Override
	public void initAppVersion() {
		loadFriends();
		if("address".equals(fromWhich)){
			loadContactPage();
		}else{
			loadCallLogPage();
		}
	}

	@Override
	public void initData() {
		// Must run before initListener, whose findViewById calls look up views in this layout.
		setContentView(R.layout.activity_address_book_new_2);
	}

	@Override
	public void initListener() {
		// The Intent extras arrive as strings. Boolean.valueOf yields true only for "true"
		// (ignoring case), so a missing "is_white" extra means false. The extras are also copied
		// into virtualService, which showButtonDialog hands to the dialog.
		Intent intent = this.getIntent();
		fromWhich=intent.getStringExtra("from_which");
		LogUtil.debugWithTag("输出返回列表内容", ">>>>>>>>from_which "
				+ fromWhich);
		vpmnId = intent.getStringExtra("vpmn_id");
		vpmnName = intent.getStringExtra("vpmn_name");
		isWhite = Boolean.valueOf(intent.getStringExtra("is_white"));// 是否启用短号
		cityId = intent.getStringExtra("city_id");
		shortNo = intent.getStringExtra("short_no");
		billId = intent.getStringExtra("billid");
		validCount = intent.getStringExtra("validcount");
		code = intent.getStringExtra("code");
		serialId = intent.getStringExtra("serialid");
		// 保存选定的虚拟网信息到virtualService
		virtualService = new VirtualNewService();
		virtualService.setCity_no(cityId);
		virtualService.setIs_white(isWhite);
		virtualService.setShort_no(shortNo);
		virtualService.setVpmn_id(vpmnId);
		virtualService.setVpmn_name(vpmnName);
		// Turns the area-code string into cityName before any adapter or alert text uses it.
		setCityName(cityId);

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		if("address".equals(fromWhich)){
			titleView.setText("查询通讯录好友的虚拟网");
		}else{
			titleView.setText("邀请最近通话的人加虚拟网");
		}
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_address_book = (ListView) findViewById(R.id.lv_address_book);
		ly_no_list = (LinearLayout) findViewById(R.id.ly_no_list);
		
		rela_layout_alert = (RelativeLayout)findViewById(R.id.rela_layout_alert);
		// The alert banner stays visible only for networks that allow short numbers. The same flag
		// also gates invites in onInviteClicked.
		if(!isWhite){
			rela_layout_alert.setVisibility(View.GONE);
		}
		no_list = (TextView) findViewById(R.id.no_list);
		no_list1 = (TextView) findViewById(R.id.no_list1);

		// contacts is created here, and the load methods and inviteRange append to it and read it,
		// so initAppVersion depends on this step having run first.
		contacts = new ArrayList<JSONObject>();
	}

	@Override
	public void initEvents() {
		iv_back.setOnClickListener(this);

		lv_address_book.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 退出
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Renders one row per JSONObject, using the keys name, number, shortnum, groupid, groupname
	 * and cityid. Each row shows the name, either the short number or the full number, and either
	 * an invite button or a status text.
	 */
	public class ContactAdapter extends BaseAdapter {

		private Context context;
		/**
		 * 好友列表或者最近通话联系人列表
		 */
		private ArrayList<JSONObject> list;

		/**
		 * 虚拟网所在城市id
		 */
		private String cityId;

		/**
		 * Inserted into the "非…移动号" status text for numbers outside this city.
		 */
		private String cityName;
		/**
		 * 虚拟网的id
		 */
		private String vpmnName;
		/**
		 * 虚拟网是否启用短号
		 */
		private boolean isWhite;
		/**
		 * 剩余邀请的数量
		 */
		private int left;

		/**
		 * The list is stored by reference, so entries changed in place are shown after
		 * notifyDataSetChanged. The invite allowance is copied as an int, so a later change to
		 * leftCount is only seen by a newly built adapter. The vpmnName field actually receives
		 * the network id passed as my_vpmn_id.
		 */
		public ContactAdapter(Context context, ArrayList<JSONObject> list,
				String my_city_id, String city_name, String my_vpmn_id,
				boolean isWhite, int left) {
			this.context = context;
			this.list = list;
			this.cityId = my_city_id;
			this.cityName = city_name;
			this.vpmnName = my_vpmn_id;
			this.isWhite = isWhite;
			this.left = left;
			LogUtil.debugWithTag("devlog 3", "my_city_id= " + cityId
					+ "my_vpmn_id= " + vpmnName);
		}
		@Override
		public int getCount() {
			// A null or empty list reports zero rows, so getView is not called for it.
			if (list != null && list.size() > 0) {
				return list.size();
			}

			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (list != null && list.size() > 0) {
				return list.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A new row caches its child views in a ViewHolder stored as the
			// tag, and a reused row reads them back, so every branch below must set each
			// visibility explicitly.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_address_book_new_2, null);

				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_num = (TextView) convertView
						.findViewById(R.id.tv_num);
				holder.tv_num_s = (TextView) convertView
								.findViewById(R.id.tv_num_s);
				holder.tv_virtual = (TextView) convertView
								.findViewById(R.id.tv_virtual);
				holder.tv_invite = (TextView) convertView
								.findViewById(R.id.tv_invite);

				holder.ly_num = (LinearLayout) convertView
						.findViewById(R.id.ly_num);
				holder.ly_num_s = (LinearLayout) convertView
								.findViewById(R.id.ly_num_s);
				holder.ly_virtual = (LinearLayout) convertView
								.findViewById(R.id.ly_virtual);
				holder.ly_invite = (LinearLayout) convertView
								.findViewById(R.id.ly_invite);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			JSONObject obj = list.get(position);
			LogUtil.debugWithTag("devlog 3", "position= " + position);
			try {
				String name = obj.getString("name");
				LogUtil.debugWithTag("devlog 3", "name= " + name);
				// Names of five or more characters are cut to four plus an ellipsis, so "ABCDEFG"
				// shows as "ABCD...". Shorter names are shown whole.
				if (name.length() < 5) {
					holder.tv_name.setText(name);
				} else {
					String ssString = name.substring(0, 4);
					holder.tv_name.setText(ssString + "...");
				}
				String number = obj.getString("number");
				String shortnum = obj.getString("shortnum");
				String groupid = obj.getString("groupid");
				LogUtil.debugWithTag("devlog 3", "groupid= " + groupid);
				// Members of the current network, matched by comparing groupid with the stored
				// network id, show their short number. All other rows show the full 11-digit
				// number.
				if(groupid.equals(vpmnName)){
					holder.ly_num.setVisibility(View.GONE);
					holder.ly_num_s.setVisibility(View.VISIBLE);
					holder.tv_num_s.setText(shortnum);
				}else{
					holder.ly_num_s.setVisibility(View.GONE);
					holder.ly_num.setVisibility(View.VISIBLE);
					holder.tv_num.setText(number);
				}

				String groupname = obj.getString("groupname");
				String cityid = obj.getString("cityid");
				LogUtil.debugWithTag("devlog 3", "groupname= " + groupname +"cityid= " +cityid);
				// An empty groupname means no network was reported for the number. Only those rows
				// reach the invite-button logic, and only a local number under a short-number
				// network gets the button, with a different icon once the daily allowance is used
				// up.
				if(groupname.equals("")){
					if (true == isWhite) {                                 // 当前虚拟网支持短号
						if(cityid.equals(cityId)){                             // 如果是本地号码
							if (0 != left) {                                    // [1]当天邀请人数还没有达到上限
								holder.ly_virtual.setVisibility(View.GONE);
								holder.ly_invite.setVisibility(View.VISIBLE);
								holder.tv_invite.setBackgroundResource(R.drawable.icon11);
							} 
							else {                                                // [2]当天邀请人数已达到上限
								holder.ly_virtual.setVisibility(View.GONE);
								holder.ly_invite.setVisibility(View.VISIBLE);
								holder.tv_invite.setBackgroundResource(R.drawable.icon13);
							}
						}
						else{                                                  // 如果是非本地号码
							holder.ly_invite.setVisibility(View.GONE);
							holder.ly_virtual.setVisibility(View.VISIBLE);
							holder.tv_virtual.setTextColor(Color.LTGRAY);
							holder.tv_virtual.setText("非"+cityName+"移动号");
						}
					}
					else{                                                      // 当前虚拟网不支持短号
						if (cityid.equals(cityId)) {                           // 本地
							holder.ly_invite.setVisibility(View.GONE);
							holder.ly_virtual.setVisibility(View.VISIBLE);
							holder.tv_virtual.setTextColor(Color.LTGRAY);
							holder.tv_virtual.setText("非虚拟网用户");
							
						} 
						else {
							holder.ly_invite.setVisibility(View.GONE);
							holder.ly_virtual.setVisibility(View.VISIBLE);
							holder.tv_virtual.setTextColor(Color.LTGRAY);
							holder.tv_virtual.setText("非"+cityName+"移动号");
						}
					}
				}else{
					holder.ly_invite.setVisibility(View.GONE);
					holder.ly_virtual.setVisibility(View.VISIBLE);
					// A row that already has a network shows the network's name, in green when a
					// city id was returned and in light gray when it was not.
					if(cityid.equals("")){
						holder.tv_virtual.setTextColor(Color.LTGRAY);
					}else{
						holder.tv_virtual.setTextColor(0xFF7EB80E);
					}
					holder.tv_virtual.setText(groupname);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The listener is replaced on every bind because a recycled row would otherwise keep
			// the position of the row it showed before.
			holder.tv_invite.setOnClickListener(new InviteClickListener(position));
			return convertView;
		}

		class ViewHolder {
			TextView tv_name, tv_num, tv_num_s, tv_virtual, tv_invite;
			LinearLayout ly_num, ly_num_s,ly_virtual, ly_invite;
		}

		/**
		 * Holds the adapter position and passes it to onInviteClicked, which looks up that same
		 * index in contacts or friends depending on the list source.
		 */
		class InviteClickListener implements View.OnClickListener{
			private int pos;
			InviteClickListener(int position){
				pos=position;
			}

			@Override
			public void onClick(View arg0) {
				onInviteClicked(pos);
			}
		}
	}

	/**
	 * 邀请指定号码加入当前虚拟网（action 7）
	 * 
	 * @param number
	 *            ：被邀请的手机号码
	 */
	private void sendInviteAction(String number) {
		// The signature covers "7" followed by the number. The plain signature is saved under the
		// "OpVirtual.do" preference key before encryption. If encrypt throws, the exception is
		// only printed and vcode keeps the buildSignString value. The TreeMap keeps the parameters
		// in ascending key order.
		String numbers = number;

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("action", "7");
		params.put("phone", numbers);
		params.put("code", code);
		params.put("serialid", serialId);
		params.put("num", PreferenceUtils.getString(this, "user",
				"userName", ""));
		params.put("session", PreferenceUtils.getString(this, "user",
				"session", ""));

		String codeStr = "7" + numbers;
		String vcode = AppUtil.buildSignString(context, codeStr);
		PreferenceUtils.putString(context, "user", "OpVirtual.do", vcode);
		LogUtil.debugWithTag("devsig", "未加密vcode字段：");
		try {
			vcode = CryptoUtil.encrypt(vcode);
			LogUtil.debugWithTag("devsig", "加密后vcode字段：");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", vcode);

		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps + "OpVirtual.do";
		request.showDialgFlag = true;
		request.jsonParse = new VirtualNewParse();

		request.requestParams = new RequestParams(params);
		sendRequest(request, new VirtualServiceCallback(this,number));
	}

	/**
	 * setCancelable(false) keeps the dialog from being dismissed with the back key or an outside
	 * tap, so it must be closed through its own click listener.
	 */
	public void showButtonDialog() {
		buttonDialog = new ButtonDialog(this, R.style.update_dialog,new AddressBookDialogClickListener(this),
				selectedService,virtualService);
		buttonDialog.show();
		buttonDialog.setCancelable(false);
	}
	/**
	 * 点击邀请：号码为本地且未加入虚拟网时发出邀请
	 * */
	private void onInviteClicked(int position) {
		// The position indexes contacts when the source is "address" and friends otherwise, which
		// matches the list the adapter was built from. An invite is sent only while leftCount is
		// positive, short numbers are enabled, the entry has no network, and its cityid equals
		// this network's city.
		String numbers = "";
		LogUtil.debugWithTag("kidding", ">>>>>>>>>>onItemClick + position "
				+ position);
		if ((leftCount > 0) && (true == isWhite)) {
			String cityid;
			String groupname = "";
			try {
				if("address".equals(fromWhich)){
					numbers = contacts.get(position).getString("number");
					groupname = contacts.get(position).getString("groupname");
					cityid = contacts.get(position).getString("cityid");
				}else{
					numbers = friends.get(position).getString("number");
					groupname = friends.get(position).getString("groupname");
					cityid = friends.get(position).getString("cityid");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				// Gives cityid a definite value so the comparison below can run. groupname keeps
				// whatever was read before the failure.
				cityid = "";
			}
			if(groupname.equals("") && cityid.equals(cityId)){
				LogUtil.debugWithTag("kidding", ">>>>>>>>>> "
						+ numbers);
				sendInviteAction(numbers);
			}
		}
	}
	/**
	 * 从指定位置起选取一段联系人，把其中未查询过的手机号码批量发给后台查询
	 * @param firstVisibleItem
	 *            ：选记的起始位置
	 * @param selectedPage
	 *            ：需要选记的联系人数目
	 * @return：查询请求是否已发出
	 */
	private boolean inviteRange(int firstVisibleItem, int selectedPage) {
		// Example with 120 contacts, start 100 and a page of 50: because 150 is not below 120,
		// ended becomes 120 and indices 100 to 119 are scanned. Unvisited mobile numbers are
		// joined with commas. Unvisited non-mobile entries are labelled outside this city and
		// marked visited locally without any request.
		boolean rtv = false;
		String numberGroup = "";
		int start = firstVisibleItem;
		int ended = 0;
		try {
			if ((null != contacts) && (contacts.size() > 0)) {
				// 如果联系人的个数大于要显示的个数，只显示选中的个数
				if (contacts.size() > start + selectedPage) {
					ended = start + selectedPage;
				}
				// 如果联系人的个数不大于要显示的个数，从起始到最后都显示
				else {
					ended = contacts.size();
				}
				
				for (int index = start; index < ended; ++index) {
					// 如果没有被遍历到
					if (false == isVisited(index)) 
					{
						// 如果是手机号码
						if (true == isMobileNumber(index)) 
						{
							// 拿到号码传给后台
							String number = contacts.get(index)
									.getString("number");// 选记的手机号码
							// 多个号码以逗号隔开
							if (numberGroup.compareTo("") != 0)
								numberGroup += ",";
							numberGroup = numberGroup + number;// 添加上一个手机号码
						} else {// 如果不是手机号码
							// 添加统一的归属地：非本市移动号
							JSONObject jObj = contacts.get(index);//非手机号
							jObj.put("groupname", "非"+cityName+"移动号");
							// 标记为已遍历
							jObj.put("visited", "true");
							contacts.set(index, jObj);
						}
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return rtv;
		}
		// first and last change only when a batch is actually sent, so the previous range stays in
		// place for updateContacts when nothing new needed querying.
		if ((numberGroup.compareTo("") != 0) && (start < ended)) {
			LogUtil.debugWithTag("输出返回列表内容", ">>>>>>>>numberGroup "
					+ numberGroup);
			sendBatchInvite(numberGroup);
			first = start;
			last = ended;
			rtv = true;
		} 
		return rtv;
	}

	/**
	 * 把得到的联系人信息显示出来，根据不同的情况显示
	 * 所在的虚拟网名字
	 * */
	final void setContactAdapter() {
		// A new adapter is built each time so it captures the current leftCount. The selection is
		// restored to first so rebuilding does not jump the list back to the top.
		contactAdapter = new ContactAdapter(this, contacts,
				 cityId, cityName, vpmnId,
				isWhite, leftCount);
		lv_address_book.setAdapter(contactAdapter);
		lv_address_book.setSelection(first);// 设置默认选中的项
		contactAdapter.notifyDataSetChanged();
	}
	/**
	 * 显示可邀请的好友列表
	 */
	final void setFriendAdapter() {
		// Reuses ContactAdapter over the friends list that collectFriends builds, so
		// collectFriends must run before this.
		friendAdapter = new ContactAdapter(this, friends,
				 cityId, cityName, vpmnId,
				isWhite, leftCount);
		lv_address_book.setAdapter(friendAdapter);
		friendAdapter.notifyDataSetChanged();
	}
	/**
	 * 请求把号码加入指定虚拟网（action 9）
	 * */
	void sendAddRequest(String phone, String vpmn_id, String vpmn_name) {
		// The signature covers "9" + phone + vpmn_id + vpmn_name, in that order, and must be built
		// from the same values that are put into the parameters.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("code", code);
		params.put("serialid", serialId);
		params.put("action", "9");
		params.put("num", PreferenceUtils.getString(this, "user",
				"userName", ""));
		params.put("session", PreferenceUtils.getString(this, "user",
				"session", ""));
		params.put("phone", phone);
		params.put("vpmnid", vpmn_id);
		params.put("vpmname", vpmn_name);

		String codeStr = "9" + phone + vpmn_id + vpmn_name;
		String vcode = AppUtil.buildSignString(context, codeStr);
		PreferenceUtils.putString(context, "user", "OpVirtual.do", vcode);
		LogUtil.debugWithTag("devsig", "未加密vcode字段：");
		try {
			vcode = CryptoUtil.encrypt(vcode);
			LogUtil.debugWithTag("devsig", "加密后vcode字段：");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", vcode);

		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps + "OpVirtual.do";
		request.showDialgFlag = true;
		request.jsonParse = new VirtualNewParse();

		request.requestParams = new RequestParams(params);
		sendRequest(request, new AddressBookDeleteCallback(this));

	}
	/**
	 * 批量查询联系人的虚拟网信息
	 * @param phones:多个联系人手机号，以逗号分隔
	 */
	private void sendBatchInvite(String phones) {
		// The signature covers "8" followed by the whole comma-separated string, so the exact
		// string sent as "phones" must be signed. The reply is parsed by AddressBookNewListParse
		// rather than VirtualNewParse.
		TreeMap<String, String> params = new TreeMap<String, String>();

		params.put("phones", phones);
		params.put("action", "8");
		params.put("code", code);
		params.put("serialid",serialId);
		params.put("num", PreferenceUtils.getString(this, "user",
				"userName", ""));
		params.put("session", PreferenceUtils.getString(this, "user",
				"session", ""));
		
		String codeStr = "8" + phones;
		String vcode = AppUtil.buildSignString(context, codeStr);
		PreferenceUtils.putString(context, "user", "OpVirtual.do", vcode);
		LogUtil.debugWithTag("devsig", "未加密vcode字段：");
		try {
			vcode = CryptoUtil.encrypt(vcode);
			LogUtil.debugWithTag("devsig", "加密后vcode字段：");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", vcode);
		
		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps + "OpVirtual.do";
		request.showDialgFlag = true;
		request.jsonParse = new AddressBookNewListParse();

		request.requestParams = new RequestParams(params);
		sendRequest(request, new AddressBookLoadCallback(this));
	}

	/**
	 * 设置当前虚拟网的城市名称
	 * @param city
	 */
	private void setCityName(String city) {

		// Maps the area-code strings "570" to "580" to a city name. Any other value, including
		// null, only logs and leaves cityName unchanged, which is null if it was never set.
		if ("570".equals(city)) {
			this.cityName = "衢州";
		} else if ("571".equals(city)) {
			this.cityName = "杭州";
		} else if ("572".equals(city)) {
			this.cityName = "湖州";
		} else if ("573".equals(city)) {
			this.cityName = "嘉兴";
		} else if ("574".equals(city)) {
			this.cityName = "宁波";
		} else if ("575".equals(city)) {
			this.cityName = "绍兴";
		} else if ("576".equals(city)) {
			this.cityName = "台州";
		} else if ("577".equals(city)) {
			this.cityName = "温州";
		} else if ("578".equals(city)) {
			this.cityName = "丽水";
		} else if ("579".equals(city)) {
			this.cityName = "金华";
		} else if ("580".equals(city)) {
			this.cityName = "舟山";
		} else {
			LogUtil.debugWithTag("输出返回列表内容", ">>>>>>>> you kidding me... in 2014_05_26 2");
		}
	}

	/**
	 * 根据今日剩余可邀请数量显示提示文字
	 * */
	final void showAlertText() {
		// The text depends only on whether leftCount is positive. A zero or negative count shows
		// the daily-limit message.
		TextView alertView = (TextView) findViewById(R.id.tv_alert);
		if (leftCount > 0) {
			alertView.setText("您每日可邀请2位"+cityName+"仍未加入虚拟网的好友加入"
					+ vpmnName + "！");
		} else {
			alertView.setText("您今日邀请的好友数已达到限额，明天可继续邀请！");
		}
	}

	/**
	 * Hidden when short numbers are disabled or when the loaded list is empty.
	 */
	RelativeLayout rela_layout_alert;

	/**
	 * 向服务器发起 action 为 a 的虚拟网请求
	 */
	public void loadFriends() {
		// Unlike the other requests, this one reads the user name and session once into locals. No
		// busy dialog or parser is configured because it bypasses DataRequest.
		String userName = PreferenceUtils.getString(this, "user", "userName",
				"");
		String session = PreferenceUtils.getString(this, "user", "session",
				"");
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num", userName);
		params.put("session", session);
		params.put("action", "a");
		params.put("code", code);
		params.put("serialid", serialId);
		// Action a signs only the action code. This request goes through AsyncHttpClient
		// directly rather than sendRequest, and its result goes to InviteCountCallback.
		String codeStr = "a";
		String vcode = AppUtil.buildSignString(context, codeStr);
		PreferenceUtils.putString(context, "user", "OpVirtual.do", vcode);
		LogUtil.debugWithTag("devsig", "未加密vcode字段：");
		try {
			vcode = CryptoUtil.encrypt(vcode);
			LogUtil.debugWithTag("devsig", "加密后vcode字段：");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", vcode);
		
		InviteCountCallback callback = new InviteCountCallback(this);
		AsyncHttpClient aClient = new AsyncHttpClient();
		aClient.postParams(this, ServerConfig.baseUrlHttps + "OpVirtual.do", new RequestParams(params), callback);
	}
	/**
	 * 加载最近通话联系人列表，并对全部号码发起查询
	 * */
	private void loadCallLogPage(){
		// The call log is usually short, so its whole length is passed as the page and every
		// qualifying number goes out in one batch.
		loadCallLog();
		inviteRange(0, contacts.size());
	}

	/**
	 * 加载通讯录联系人，并对前 page 个号码发起查询
	 */
	private void loadContactPage() {
	    // 加载完成列表控件后以page步长进行邀请
			loadContacts();
			// Only the first page is queried here. Later pages are queried from
			// onScrollStateChanged when scrolling stops.
			inviteRange(0, page);
	}
	/**
	 * 获取手机联系人里每条记录的信息，如姓名、号码。
	 * 只取得符合条件（个数为11，不以0开头，与当前用户移动号码不相同）的信息。
	 * 得到的记录信息存储在contacts里面。
	 */
	private void loadContacts() {
		// The projection order fixes the column indices: display name at 0 and number at 1,
		// matching displayNameIndex and phoneNumberIndex. Rows come back ordered by the primary
		// sort key.
		ContentResolver resolver = getApplicationContext().getContentResolver();
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,contactProjection,null,null,Phone.SORT_KEY_PRIMARY);

		String userNumber=PreferenceUtils.getString(this, "user",
				"userName", "");

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// Example: "+86" followed by 11 digits written with spaces and hyphens becomes the
				// bare 11 digits. A number that is still not 11 characters, starts with "0" or
				// equals the logged-in user name is skipped. The network fields start empty until
				// updateContacts fills them.
				String phoneNumber = phoneCursor.getString(phoneNumberIndex);
				String displayName = phoneCursor.getString(displayNameIndex);
				// 扔掉开始的标识已获得真实的11位电话号码
				if (phoneNumber.startsWith("+86")) {
					phoneNumber = phoneNumber.substring("+86".length(), phoneNumber.length());
				}
				phoneNumber = phoneNumber.replaceAll(" ", "");
				phoneNumber = phoneNumber.replaceAll("-", "");
				// 只加载个数为11、不以0开头的电话号码
				if (11 == phoneNumber.length() && (false == phoneNumber.startsWith("0")) && !phoneNumber.equals(userNumber)) {
					JSONObject jObj;
					try {
						jObj = new JSONObject();
						// 无名联系人的手机号码设置到“姓名”列
						if ((null == displayName) || "".equals(displayName)) {
							jObj.put("name", phoneNumber);
						} else {
							jObj.put("name", displayName);// 按“姓名,phonenumber”的顺序准备好后再加入list
						}
						jObj.put("number", phoneNumber);
						jObj.put("shortnum", "");
						jObj.put("cityid","");
						jObj.put("groupname", "");
						jObj.put("groupid", "");
						contacts.add(jObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			phoneCursor.close();
		}
		// With no qualifying contacts, the empty-list message replaces the list and the alert
		// banner is hidden.
		if ((null == contacts) || (contacts.size() <= 0)) {
			ly_no_list.setVisibility(View.VISIBLE);
			no_list.setText("您的手机通讯录中");
			no_list1.setText("暂无好友");
			rela_layout_alert.setVisibility(View.GONE);
		}
	}
	/**
	 * 加载打完电话的人。
	 */
	private void loadCallLog(){
		// The query passes a null projection, so every column is returned and the number and
		// cached-name columns are looked up by name. A number called several times produces
		// several entries, and collectFriends later removes the duplicates.
		ContentResolver resolver = getApplicationContext()
				.getContentResolver();
		String myNumber=PreferenceUtils.getString(this, "user",
				"userName", "");
		Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, null,
				null, null, CallLog.Calls.DEFAULT_SORT_ORDER); 
		if (cursor.moveToFirst()) {
		    do{
		        String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
		        LogUtil.debugWithTag("number", number + "");
		        String name = cursor.getString(cursor.
		                getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));
		        LogUtil.debugWithTag("name", name + "");
		        // 扔掉开始的标识已获得真实的11位电话号码
				if (number.startsWith("+86")) {
					number = number.substring("+86".length(), number.length());
				}
				number = number.replaceAll(" ", "");
				number = number.replaceAll("-", "");
		        if(11==number.length()&&false==number.startsWith("0")&& !number.equals(myNumber)){
		        	JSONObject jobj;
					try {
						jobj = new JSONObject();
						if (name == null) {
							jobj.put("name", "未知");
						} else {
							jobj.put("name", name);// 按“姓名，phonenumber”的顺序准备好后再加入list
						}
						jobj.put("number", number);
						jobj.put("shortnum", "");
						jobj.put("cityid", ""); 
						jobj.put("groupname", "");
						jobj.put("groupid", "");
						jobj.put("visited", "false");
						contacts.add(jobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        }
		    }while(cursor.moveToNext());
		}
		cursor.close();
		if ((null == contacts) || (contacts.size() <= 0)) {
			ly_no_list.setVisibility(View.VISIBLE);
			rela_layout_alert.setVisibility(View.GONE);
		}
	}
	/**
	 * 把后台返回的虚拟网信息写入 first 到 last 之间对应号码的联系人
	 * @param list 后台返回的号码信息
	 */
	void updateContacts(List<AddressBookNewList.AddressBookNewListItem> list) {
		// The reply is matched to entries by comparing each contact number in [first, last) with
		// the item's billid. Example: if index 3 holds a number and a reply item has that billid,
		// its groupname, groupid, cityid and shortnum are copied into the entry and it is marked
		// visited. Numbers with no matching item keep their empty fields. An empty reply changes
		// nothing.
		LogUtil.debugWithTag("输出返回列表内容", ">>>>>>>>first " + first
				+ "last " + last);
		if (list.size() > 0) {
			for (int index = first; index < last; index++) {
				String number = "";
				try {
					number = (String) contacts.get(index).get("number");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogUtil.debugWithTag("输出返回列表内容", ">>>>>>>>number " + number);
				for (int i = 0; i < list.size(); i++) {
					String billid = list.get(i).getBillid();
					LogUtil.debugWithTag("输出返回列表内容", ">>>>>>>>backNumber " + billid);
					if (number.compareTo(billid) == 0) {
						try {
							JSONObject jObj = contacts.get(index);
							jObj.put("groupname", list.get(i).getGroupname());
							jObj.put("groupid", list.get(i).getGroupid());
							jObj.put("cityid", list.get(i).getCityid());
							jObj.put("shortnum", list.get(i).getShortnum());
							jObj.put("visited", "true");
							contacts.set(index, jObj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
				}
				try {
					LogUtil.debugWithTag("devlog 2", ">>>>>>>>[" + index + "]["
							+ contacts.get(index).get("number") + "]["
							+ contacts.get(index).get("groupname") + "]["
							+ contacts.get(index).get("cityid") + "]["
							+ contacts.get(index).get("shortnum") + "]");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 从联系人中挑选本地且未加入虚拟网的号码（去重，最多5个）放入friends
	 * */
	final void collectFriends() {
		// Walks contacts in order and adds each local entry (cityid equal to this network's city)
		// that has no network, skipping numbers already added. Example: matching numbers A, A, B,
		// C, D, E, F yield A, B, C, D, E. The friends list holds the same JSONObject references as
		// contacts, not copies.
		int index =0;
		String name="";
		String number="";
		String city="";
		int faddid = 0;// 0:没有找到；1：找到，已添加到friends
		JSONObject tmpJobj;
		friends=new ArrayList<JSONObject>();
		int c = 0;
		String gname="";
		while (index < contacts.size()) {
			try {
				faddid = 0;
				name = (String) contacts.get(index).get("name");
				number = (String) contacts.get(index).get("number");
				city = (String) contacts.get(index).get("cityid");
				gname = (String) contacts.get(index).get("groupname");
				LogUtil.debugWithTag("devlog 4", name+" "+ number+" "+city+" "+gname);
				/**
				 *  本地号码且没有所属虚拟网的联系人
				 * */
				if (city.equals(cityId)&&gname.equals("")) {
					for (int h = 0; h < friends.size(); ++h) {
						if (friends.get(h).getString("number").equals(number))
							faddid = 1;
					}
					if (0 == faddid) {
						tmpJobj = contacts.get(index);
						friends.add(tmpJobj);
						c++;
						if(c >= 5)
							break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			index++;
		}
	}
	
	/**
	 * Left empty: batches are requested only when scrolling stops, not on every scroll frame.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// When scrolling stops, the next page of up to page entries is queried, starting at
			// the first visible row. Already-visited entries in that range are skipped by
			// inviteRange.
			inviteRange(view.getFirstVisiblePosition(), page);
			LogUtil.debugWithTag("输出加入的顺序", ">>>>>>>>>>Idle");
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			LogUtil.debugWithTag("输出加入的顺序", ">>>>>>>>>>Touch Scroll");
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			LogUtil.debugWithTag("输出加入的顺序", ">>>>>>>>>>Fling");
			break;

		default:
			LogUtil.debugWithTag("kidding", ">>>>>>>>>>Are you kidding me");
			break;
		}
	}
}
