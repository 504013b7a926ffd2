/*
 * Handles phone-number and password login. initAppVersion fills the form from stored preferences,
 * wires the checkbox listeners, limits the password field to dial-pad input and registers an
 * observer on the SMS provider, whose callbacks arrive in onPassword. Pressing login validates the
 * fields in retryPendingRequests; preLogin then encrypts the number twice and sends a PreLogin.do
 * request whose reply goes to NonceCallback. login hands the credentials to
 * LoginManager.loginWifi, and dismissDialog stores a session flag and leaves the screen. The
 * change_account intent extra decides whether saved credentials are shown and how the screen
 * exits.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.method.DialerKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.NonceParser;
import com.velnenia.login.LoginManager;
import com.velnenia.login.RequestParams;
import com.velnenia.receiver.SmsInboxObserver;
import com.velnenia.receiver.SmsInboxObserver.PasswordCallback;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.RsaUtils;
import com.velnenia.utils.SmsCodeDialog;
import com.velnenia.utils.ToastUtil2;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class NewLoginActivity extends NetworkActivity implements OnClickListener, PasswordCallback
{
	/**
	 * 返回按钮
	 */
	private ImageView backView = null;
	
	/**
	 * 账号和密码输入框
	 */
	EditText accountInput, passwordInput;
	
	private Button loginButton;
	
	private TextView forgetPassView;
	
	CheckBox rememberPassBox, autoLoginBox;
	
	/**
	 * 忘记密码弹框
	 */
	SmsCodeDialog loadingDialog;
	
	private ContentObserver smsObserver;
	
	/**
	 * Created while the activity object is built, so it is bound to that thread's looper and
	 * runnables posted from onPassword run there.
	 */
	public Handler smsHandler = new Handler();
	
	/**
	 * Read from the change_account extra. When true, the saved account is not shown, and
	 * dismissDialog returns RESULT_OK with pendingCount 3 instead of following skiptype.
	 */
	private boolean changeAccount = false;//是否是切换账号
	
	@Override
	public void initData()
	{
		setContentView(R.layout.newlogin);
	}
	
	@Override
	public void initListener()
	{
		backView = (ImageView)findViewById(R.id.tv_commonback);
		accountInput = (EditText)findViewById(R.id.edt_userName);
		passwordInput = (EditText)findViewById(R.id.edt_pwd);
		loginButton = (Button)findViewById(R.id.btn_login);
		forgetPassView = (TextView)findViewById(R.id.forget_pass);
		rememberPassBox = (CheckBox)findViewById(R.id.cb_remember_pass);
		autoLoginBox = (CheckBox)findViewById(R.id.cb_auto_login);
	}
	
	@Override
	public void initEvents()
	{
		backView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetPassView.setOnClickListener(this);
	}
	
	// TextView的输入状态的控制函数
	public void setInputEditable(TextView inputTextView, boolean makeItEditable)
	{
		// Turning off the cursor, focus and touch focus together stops keyboard entry while the
		// text stays visible; used to lock a saved account number.
		inputTextView.setCursorVisible(makeItEditable);
		inputTextView.setFocusable(makeItEditable);
		inputTextView.setFocusableInTouchMode(makeItEditable);
	}
	
	@Override
	public void initAppVersion()
	{
		try
		{
			String userName = "";
			String userPwd = "";
			/** 拿到自动登录标记 **/
			userName = PreferenceUtils.getString(this, "user", "account", "");
			userPwd = PreferenceUtils.getString(this, "user", "userPwd", "");
			
			// Both flags default to true when never stored, so a first launch with a saved account
			// checks both boxes.
			boolean isRememberPass = PreferenceUtils.getBoolean(this, "user", "remember_pass1", true);
			boolean isAutoLogin = PreferenceUtils.getBoolean(this, "user", "auto_login1", true);
			
			try
			{
				Intent i = getIntent();
				if (i != null && i.getExtras() != null)
				{
					// A missing extra reads as false, so a plain launch is treated as a normal
					// login.
					changeAccount = i.getExtras().getBoolean("change_account");
				}
			}
			catch (Exception e)
			{
				LogUtil.error("NewLoginActivity" + ".bchange_account=" + e.toString());
			}
			
			// Example: with a saved account and change_account false, the number is shown and
			// locked; with change_account true, the field stays empty and editable.
			if (userName.length() > 0 && !changeAccount)
			{
				accountInput.setText(userName + "");
				setInputEditable(accountInput, false);
				
				if (isRememberPass)
				{
					rememberPassBox.setChecked(true);
					passwordInput.setText(userPwd + "");
				}
				else
				{
					rememberPassBox.setChecked(false);
				}
				
				if (isAutoLogin)
				{
					// Auto-login also checks remember-password, even when remember_pass1 is false,
					// but the password text is filled in only in the isRememberPass branch above.
					rememberPassBox.setChecked(true);
					autoLoginBox.setChecked(true);
				}
				else
				{
					autoLoginBox.setChecked(false);
				}
			}
			else
			{
				setInputEditable(accountInput, true);
			}
			
			// Listeners are attached after the boxes are set, so the setChecked calls above do not
			// trigger them.
			rememberPassBox.setOnCheckedChangeListener(new RememberPassCheckListener(NewLoginActivity.this));
			autoLoginBox.setOnCheckedChangeListener(new AutoLoginCheckListener(NewLoginActivity.this));
			
			// DialerKeyListener accepts only dial-pad characters, such as digits, for the
			// password.
			passwordInput.setKeyListener(DialerKeyListener.getInstance());
			
			smsObserver = new SmsInboxObserver(new Handler(), this, this);
			// Registered with notifyForDescendants true; onDestroy unregisters this same observer.
			getContentResolver().registerContentObserver(Uri.parse("content://sms//"), true, smsObserver);
			
		}
		catch (Exception e)
		{
			LogUtil.error("logicDispose=" + e.toString());
			
		}
		
		// 日志
		initUploadConfig();
		
		try
		{
			Map<String, String> map = new HashMap<String, String>();
			map.put("WT.si_n", "login");
			map.put("WT.si_x", "20");
			
			com.calnenix.collector.DataCollector.getInstance().trackCustomEvent("/login", "", map);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_commonback:
				
				setResult(Activity.RESULT_CANCELED);
				
				finish();
				
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				
				break;
			
			case R.id.btn_login: // 登录
				// Validation and the pre-login request; the tracking calls below run whether or
				// not validation passed.
				retryPendingRequests();
				
				c.a.a.f.a(this, "btn_login", null, "click", 1);
				
				try
				{
					MobileAgent.onEvent(context, "btn_login");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					Map<String, String> map = new HashMap<String, String>();
					map.put("WT.si_n", "login");
					map.put("WT.si_x", "21");
					
					com.calnenix.collector.DataCollector.getInstance().trackCustomEvent("/login", "", map);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				break;
			
			case R.id.forget_pass:
				
				c.a.a.f.a(this, "forget_pass", null, "click", 1);
				
				try
				{
					MobileAgent.onEvent(context, "forget_pass");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				String phone = accountInput.getText().toString();
				// Only the length is checked. An 11-character entry opens the SMS code dialog;
				// anything else shows a toast and returns before the dialog is built.
				if (phone.length() != 11)
				{
					ToastUtil2.showToast(this, "请输入手机号");
					return;
				}
				loadingDialog = new SmsCodeDialog(this, R.style.update_dialog, new SmsDialogClickListener(this), phone);
				loadingDialog.show();
				break;
		}
	}
	
	private void retryPendingRequests()
	{
		// Checks run in order: empty number, trimmed length other than 11, empty password. The
		// first failure shows a toast and sends nothing. Example: " 1380013800 " trims to 10
		// characters and gets the correct-number toast.
		if (accountInput.getText().toString().trim().length() == 0)
		{
			ToastUtil2.showToast(this, "请输入手机号");
		}
		else
		{
			if (accountInput.getText().toString().trim().length() != 0 && accountInput.getText().toString().trim().length() != 11)
			{
				ToastUtil2.showToast(this, "请输入正确手机号");
			}
			else
			{
				if (passwordInput.getText().toString().trim().length() == 0)
				{
					ToastUtil2.showToast(this, "请输入密码");
				}
				else
				{
					LogUtil.debugWithTag("zyf", "测试登陆1");
					preLogin(accountInput.getText().toString().trim());
					LogUtil.debugWithTag("zyf", "测试登陆n");
				}
			}
		}
	}
	
	/**
	 * 登录
	 */
	final void login(String loginMobile, String loginPassword)
	{
		// Passes the given mobile and password with two true flags; the outcome comes back through
		// LoginResponseCallback.
		LoginManager.loginWifi(context, new LoginResponseCallback(this), null, loginMobile, loginPassword, true, true);
	}
	
	/**
	 * 保存会话标记并结束当前页面
	 */
	final void dismissDialog()
	{
		try
		{
			// Written before the branch, so the session flag is stored even when an exception
			// later sends control to the fallback exit.
			PreferenceUtils.putInt(this, "user", "bsession", 1);
			
			if (changeAccount)
			{
				AppDataHolder.pendingCount = 3;
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			else
			{
				AppDataHolder.pendingCount = 1;
				
				Intent intent = getIntent();
				if (intent != null)
				{
					// With a skiptype extra, the target carried in the intent (native activity,
					// params, URL, title, gesture flag) is opened and this screen closes without
					// setting a result. Without it, RESULT_OK goes back to the caller.
					String skiptype = intent.getStringExtra("skiptype");
					
					if (skiptype != null)
					{
						ViewNodeHelper.handleViewClickPos(this, "1", skiptype, intent.getStringExtra("nativeActivity"),
							intent.getStringExtra("nativeParams"), intent.getStringExtra("url"),
							intent.getStringExtra("urltitle"), intent.getStringExtra("urlParams"), Integer.MAX_VALUE,
							intent.getIntExtra("need_gesture", 0));
						
						finish();
						
					}
					else
					{
						setResult(RESULT_OK);
						finish();
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
						
					}
					
				}
				else
				{
					setResult(RESULT_OK);
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				}
			}
		}
		catch (Exception e)
		{
			LogUtil.error("NewLogin" + ".goToMainActivity=" + e.toString());
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		
	}
	
	@Override
	public void onBackPressed()
	{
		// Same exit as the back icon: a cancelled result and the same slide animation.
		setResult(Activity.RESULT_CANCELED);
		
		finish();
		
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
	
	@Override
	public void onPassword(String sms)
	{
		System.out.println("sms receive " + sms);
		// Hands the SMS text to SmsReceiveRunnable through smsHandler, so it runs on that
		// handler's thread.
		smsHandler.post(new SmsReceiveRunnable(NewLoginActivity.this, sms));
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		getContentResolver().unregisterContentObserver(smsObserver);
		
		// The dialog is dismissed only if it is still showing, so no dialog window stays attached
		// to the destroyed activity.
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * 设置SDK配置信息
	 */
	private void initUploadConfig()
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("service_api", ServerConfig.traceUrl);
			// org.json removes a key when put with null, so proxy_addr ends up absent from the
			// object.
			obj.put("proxy_addr", null);
			obj.put("upload_policy", 29);
			obj.put("batch_policy", 11);
			c.a.a.f.a(obj);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void preLogin(String uName)
	{
		
		// 参数
		final TreeMap<String, String> requestEntity = new TreeMap<String, String>();
		LogUtil.debugWithTag("zyf", "测试登陆2");
		
		String key = AppUtil.getPublicKey(context);
		String key2 = PreferenceUtils.getPublicKey(context);
		String key3 = ToastUtil2.getPublicKey(context);
		// 加密失败时沿用原号码
		String uName2 = uName;
		
		// The RSA public key is the three pieces joined in this order; changing the order changes
		// the key.
		String keyStr = key + key2 + key3;
		
		try
		{
			// If this throws, uName2 keeps the plain number, and the second encryption step below
			// still runs on it.
			uName2 = RsaUtils.encryptWithPublicKey(uName, keyStr);
			LogUtil.debugWithTag("zyf", "RSA加密后的手机号码：：" + uName2);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		LogUtil.debugWithTag("zyf", "RSA加密后的手机号码2：" + uName2);
		
		// Second layer: encryptNumber with the serial for type 20. The result replaces uName and
		// is sent as num.
		uName = AppUtil.encryptNumber(uName2, AppUtil.getSerialByType(20));
		
		LogUtil.debugWithTag("zyf", "双层加密后的手机号码：" + uName);
		
		String num = uName;
		
		requestEntity.put("num", num);
		// Falls back to an empty string when no session has been stored.
		requestEntity.put("session", PreferenceUtils.getString(NewLoginActivity.this, "user", "session", ""));
		// 渠道号
		String channelid = PreferenceUtils.getChannelId(context);
		String versionid = PreferenceUtils.getAppVersionName(context);
		requestEntity.put("channelid", channelid);
		requestEntity.put("versionid", versionid);
		
		LogUtil.debugWithTag("zyf", "测试登陆3");
		
		DataRequest request = new DataRequest();
		
		request.url = ServerConfig.baseUrlHttps + "PreLogin.do";
		request.showDialgFlag = true;
		request.jsonParse = new NonceParser();
		request.requestParams = new RequestParams(requestEntity);
		
		LogUtil.debugWithTag("zyf", request.url + "?" + request.requestParams.toString());
		
		// The reply is parsed by NonceParser and delivered to NonceCallback.
		sendRequest(request, new NonceCallback(NewLoginActivity.this));
		
	}
}
