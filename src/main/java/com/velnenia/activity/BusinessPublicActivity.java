/*
 * Shows a list of offers for the category passed in the launching Intent and routes a tap on a row
 * by that item's configflag. initAppVersion reads the "title" and "category" extras and posts the
 * category, the stored user number and the session to Search.do. The reply is parsed by
 * PublicListParse and handed to PublicListCallback. A tap can open an inside.html page through
 * ViewNodeHelper, start FamilyNetworkActivity, send an OpVirtual.do request, or show a
 * not-supported toast.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.BusinessAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.DataRequest;
import com.velnenia.model.PublicList;
import com.velnenia.model.parser.PublicListParse;
import com.velnenia.model.parser.VirtualNewParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

/**
 * 公众业务办理界面
 * 
 */
public class BusinessPublicActivity extends NetworkActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout rootLayout;
	private ImageView backView;
	private TextView titleView;
	private LinearLayout resultLayout;

	ListView resultList;
	/**
	 * Nothing in this class assigns publicList. onItemClick indexes it with the tapped row's
	 * position, so it must hold the same items in the same order as the rows on screen.
	 */
	List<PublicList> publicList;
	BusinessAdapter listAdapter;

	private String title;
	private String category;

	@Override
	public void initAppVersion() {
		// A null Intent skips both the extras and the Search.do request, so title and category
		// stay null.
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			category = intent.getStringExtra("category");
			loadPublicList(category);
		}
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_business_public);

	}

	@Override
	public void initListener() {
		backView = (ImageView) findViewById(R.id.tv_commonback);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		rootLayout = (RelativeLayout) findViewById(R.id.layout_business_public);
		resultLayout = (LinearLayout) findViewById(R.id.pb_linear_result);
		resultList = (ListView) findViewById(R.id.pb_list_result);
		// The title is read from the Intent again rather than from the field, so the header text
		// does not depend on whether initAppVersion has already run.
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		titleView.setText(title);
	}

	@Override
	public void initEvents() {
		backView.setOnClickListener(this);
		// Clicks on the root layout are used only to dismiss the soft keyboard (see onClick).
		rootLayout.setOnClickListener(this);
		resultList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_business_public:
			closeKeyboard(rootLayout);
			break;
		case R.id.tv_commonback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored until publicList holds at least one item.
		if (publicList != null && publicList.size() > 0) {
			String categoryid = null;
			String marketid = null;
			// configflag starts as "" rather than null, so the equals checks below still run when
			// the item has no flag; such an item matches no branch and ends at the toast.
			String configflag = "";
			String marketname = null;

			if (publicList.get(position).getCategoryid() != null) {
				categoryid = publicList.get(position).getCategoryid();
			}
			if (publicList.get(position).getMarketid() != null) {
				marketid = publicList.get(position).getMarketid();
			}
			if (publicList.get(position).getConfigflag() != null) {
				configflag = publicList.get(position).getConfigflag();
			}
			if (publicList.get(position).getMarketname() != null) {
				marketname = publicList.get(position).getMarketname();
			}
			if (configflag.equals("-1")) {
				// -1：不处理
			} else if (configflag.equals("0") || configflag.equals("1")) {
				// Flags "0" and "1" open the same inside.html page, and only the market id picks
				// the query: 8010020140611005 gives v=6&type=2, 8010020140611001 gives v=7&type=1,
				// and any other id gives v=7&type=3 with that id appended.
				if ("8010020140611005".equals(marketid)) {
					ViewNodeHelper.handleViewClick(BusinessPublicActivity.this, "1", "2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html", marketname,   "v="+6 + "&type=" +  2 + "&marketid=" + marketid);
				} else if ("8010020140611001".equals(marketid)) {
					ViewNodeHelper.handleViewClick(BusinessPublicActivity.this, "1", "2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html", marketname,   "v="+7 + "&type=" +  1 + "&marketid=" + marketid);
				} else {
					ViewNodeHelper.handleViewClick(BusinessPublicActivity.this, "1", "2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html", marketname,   "v="+7 + "&type=" +  3 + "&marketid=" + marketid);
				}
			} else if (configflag.equals("2")) {
				Intent intent = new Intent(this, FamilyNetworkActivity.class);
				intent.putExtra("code", "");
				intent.putExtra("serialid", "");
				startActivity(intent);
			} else if (configflag.equals("3")) {
				retryPendingRequests();

			} else if (configflag.equals("6")) {
				// Flag "6" ignores the tapped item and always opens market 8010020140611005 under
				// a fixed title.
				ViewNodeHelper.handleViewClick(BusinessPublicActivity.this, "1", "2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html", "4G自选套餐",   "v="+6 + "&type=" +  2 + "&marketid=" + "8010020140611005");
			}

			else {
				ToastUtil2.showToast(context, "暂时不支持此业务，详询10086，谢谢");
			}
		}
	}

	public void closeKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The hide call is made only while the input method reports itself active; flag 0 passes
		// no extra hide options.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	private void loadPublicList(String category) {
		// The TreeMap keeps the parameters sorted by key (category, num, session). The number and
		// session come from the "user" preferences and are "" when nothing is stored.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("category", category);
		params.put("num", PreferenceUtils.getString(BusinessPublicActivity.this , "user", "userName", ""));
		params.put("session", PreferenceUtils.getString(BusinessPublicActivity.this , "user", "session", ""));

		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps + "Search.do";
		request.showDialgFlag = true;
		request.jsonParse = new PublicListParse();
		request.requestParams = new RequestParams(params);

		sendRequest(request, new PublicListCallback(this));
	}

	// 请求虚拟网业务（OpVirtual.do）
	private void retryPendingRequests(){
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("action", "7");
		params.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
		params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		// The sign string for action "7" is saved unencrypted under the key "OpVirtual.do" before
		// it is encrypted for the vcode parameter, so the stored copy and the sent value differ.
		String vcode = AppUtil.buildSignString(context, "7");
		PreferenceUtils.putString(context, "user", "OpVirtual.do", vcode);

		try {
			vcode = CryptoUtil.encrypt(vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", vcode);
		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps  +"OpVirtual.do";
		request.showDialgFlag = true;
		request.jsonParse = new VirtualNewParse();
		request.requestParams = new RequestParams(params);
		// BusinesshandingActivity builds the same request, but there it is answered by other
		// callbacks.
		sendRequest(request, new VirtualServiceCallback2(this));
	}

}
