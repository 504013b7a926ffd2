/*
 * Shows the details of one product and lets the user confirm an order for it. initAppVersion reads
 * the ids from the intent and requests ProductList.do for the market. showSelectedProduct then
 * picks the matching entry from productsList and fills the views and marketLongId. The confirm
 * button calls submitOrder, which posts OpOrder.do with a signed and encrypted vcode. Cancel and
 * the back key finish the screen, first opening NewMainActivity when isBack is set.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnenia.base.ActivityStack;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.ProductService;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.ProductListServiceParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class BusinessEnsureActivity extends NetworkActivity implements
		View.OnClickListener {

	private TextView titleView;
	private TextView danciView;
	private TextView jieshaoView;
	private TextView zifeiView;
	private Button ensureButton;
	private Button cancelButton;

	String marketName;
	String displayName;
	String description;
	String fee;
	String unit;

	String marketId;
	private String marketShortId;
	private String productShortId;
	private String marketLongId;
	private String code;
	private String serialId;

	/**
	 * Products for the market. showSelectedProduct reads this list, and it must be filled before
	 * that call to show anything.
	 */
	List<ProductService.ProductItem> productsList = new ArrayList<ProductService.ProductItem>();
	/**
	 * Taken from the intent extras. When true, leaving this screen opens NewMainActivity.
	 */
	boolean isBack = false;

	@Override
	public void initAppVersion() {
		Intent intent = this.getIntent();
		if (null != intent) {
			productShortId = intent.getStringExtra("productshortid");
			marketId = intent.getStringExtra("marketid");
			marketShortId = intent.getStringExtra("marketshortid");
			code = intent.getStringExtra("code");
			serialId = intent.getStringExtra("serialid");
			loadProducts(marketId);
			// Without extras, isBack stays false and the activity is not pushed onto
			// ActivityStack.
			if (intent.getExtras() != null) {
				isBack = intent.getExtras().getBoolean("isBack");
				ActivityStack.getInstance().pushActivity(this);
			}
		}
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_two_ensure);
	}

	@Override
	public void initListener() {
		titleView = (TextView) findViewById(R.id.ensure_yewu_title_content);
		danciView = (TextView) findViewById(R.id.ensure_yewu_danci_content);
		jieshaoView = (TextView) findViewById(R.id.ensure_yewu_jieshao_content);
		zifeiView = (TextView) findViewById(R.id.ensure_yewu_zifei_content);
		ensureButton = (Button) findViewById(R.id.ensure_bu);
		cancelButton = (Button) findViewById(R.id.btn_quxiao);

		// The fields start blank until showSelectedProduct finds the product.
		titleView.setText("");
		danciView.setText("");
		jieshaoView.setText("");
		zifeiView.setText("");
	}

	@Override
	public void initEvents() {
		ensureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ensure_bu:
			submitOrder();
			break;
		case R.id.btn_quxiao:
			if (isBack) {
				startActivity(new Intent(this, NewMainActivity.class));
			}
			// Finishes whether or not NewMainActivity was started.
			finish();
			break;
		default:
			break;
		}

	}

	private void retryPendingRequests() {
		titleView.setText(marketName);
		danciView.setText(displayName);
		jieshaoView.setText(description);
		// Fee and unit are joined with no separator, so "5" and "/month" give "5/month".
		zifeiView.setText(fee + unit);
	}

	private void loadProducts(String marketId) {

		// A TreeMap keeps the request parameters ordered by key.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("marketid", marketId);

		DataRequest dataRequest = new DataRequest();
		dataRequest.url = ServerConfig.baseUrlHttps + "ProductList.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new ProductListServiceParse();
		dataRequest.requestParams = new RequestParams(params);
		// The response is parsed by ProductListServiceParse and handed to ServiceListCallback.
		sendRequest(dataRequest, new ServiceListCallback(this));
	}

	final void showSelectedProduct() {
		if (productsList != null && productsList.size() > 0) {
			for (int i = 0; i < productsList.size(); i++) {
				ProductService.ProductItem product = productsList.get(i);
				// The first product whose short id matches wins, and the loop stops there. If
				// nothing matches, the views stay blank and marketLongId stays null.
				if (product.getProductshortid().equals(productShortId)) {
					// submitOrder sends this value, so it must be set here before the user
					// confirms.
					marketLongId = product.getMarketlongid();
					marketName = product.getMarketname();
					displayName = product.getDisplayname();
					description = product.getDesc1();
					fee = product.getFee();
					unit = product.getUnit();

					retryPendingRequests();
					break;
				}
			}

		}
	}

	private void submitOrder() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		// num is null when no user name is stored in preferences.
		String num = PreferenceUtils.getString(this, "user", "userName", null);
		params.put("num", num);
		params.put("target", productShortId);
		params.put("marketid", marketId);
		params.put("marketshortid", marketShortId);
		params.put("marketlongid", marketLongId);
		params.put("code", code);
		params.put("serialid", serialId);
		String session = PreferenceUtils.getString(this, "user", "session", "");
		params.put("session", session);
		params.put("action", "1");

		// Concatenates the action value and the ids in a fixed order with no separators. A null id
		// is appended as the text "null".
		String str = "1" + productShortId + marketId + marketShortId + marketLongId;

		String vcode = AppUtil.buildSignString(context, str);
		// The signature is saved under the key "OpOrder.do" before it is encrypted.
		PreferenceUtils.putString(context, "user", "OpOrder.do", vcode);
		LogUtil.infoWithTag("zyf", "未加密vcode字段：" + vcode);
		
		try {
			// If encryption throws, the exception is printed and the unencrypted vcode is sent
			// instead.
			vcode = CryptoUtil.encrypt(vcode);
			LogUtil.infoWithTag("zyf", "加密后vcode字段：" + vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", vcode);

		DataRequest dataRequest = new DataRequest();
		dataRequest.url = ServerConfig.baseUrlHttps + "OpOrder.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new BaseDataParse();
		dataRequest.requestParams = new RequestParams(params);
		sendRequest(dataRequest, new BusinessEnsureCallback(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (isBack) {
				startActivity(new Intent(this, NewMainActivity.class));
			}
			finish();
			// The back key is always consumed, with the same effect as the cancel button.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
