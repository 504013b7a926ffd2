/*
 * Runs an SMS verification step: on creation it reads card JSON from the launching intent, masks
 * the phone number, posts a send-code request (BusiCode 3031) and starts a 60-second countdown
 * that re-enables the resend button. Submitting the entered code takes one of two paths chosen by
 * the isQianyue extra: BindTask posts BusiCode 3025, while mBankPayTask posts BusiCode 3023 and,
 * on Status "0", starts a query task whose reply arrives on resulthandler, is normalised into a
 * JsonData and decides the closing dialog. Every task posts a JSON string through
 * PhoneAppPayUtil.HttpPostHelper in the background and checks AdvPay.PubInfo.ReturnCode on the UI
 * thread. Shared state includes jsonobject, rebuilt by each request builder; nowtime, guarded by
 * the activity's monitor; and jsondata, which getQianyueChaxue fills before the handler cases and
 * dialog buttons serialise it.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.zj.pay.chinamobile.com.adapter.listview_adapter_lanjie;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogNew;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.bean.AdvPayInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BankCardInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BindCardElementInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BindCardInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BusinessInfo;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;
import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信验证码
 * 
 *
 */
public class ZJ_CHINAMOBILE_PAY_MessageCheck extends Activity implements
		OnClickListener {
	
	/**
	 * Message codes for handler; they share the what-space with TIME_STARTING (0) and TIME_END
	 * (1), so 2 and 3 must stay distinct from those.
	 */
	public static final int YEWUJIESHAO = 2;
	public static final int YEWUBANLI = 3;

	private ImageButton ib_back;
	/**
	 * Resend button: disabled while the countdown runs, showing the remaining seconds, and
	 * re-enabled by TIME_END.
	 */
	Button zjchinamobilepay_bt_getmsg;	
	private Button zjchinamobilepay_pay_submit;
	private EditText zjchinamobilepay_et_msg;
	private TextView zjchinamobilepay_tv_msg;
	
	/**
	 * cardinfostr is the raw JSON template from the intent and is reparsed for every request;
	 * phone holds the masked number once InitData has run.
	 */
	private String cardinfostr,phone;
	
	/**
	 * qianyue and tongyistr are read once from the intent and passed unchanged to whichever screen
	 * comes next.
	 */
	String qianyue;
	String tongyistr;
	Gson gson = new Gson();
	/**
	 * isQianyue selects the bind path or the pay path in onClick, sets CheckType in getMessage and
	 * picks the back target; isAddCard only affects the back target.
	 */
	private boolean isQianyue;
	private boolean isAddCard;
	//返回的数据	
	AdvPayInfo resultadv;
	BusinessInfo resultbusiData;
	JsonData resultjsondata;
	/**
	 * Set by getQianyueChaxue to the query request and later serialised as the "test" extra.
	 */
	JsonData jsondata;
	
	/**
	 * What-codes for the countdown: TIME_STARTING refreshes the label each tick and TIME_END
	 * restores the button.
	 */
	private final int TIME_STARTING = 0;
	private final int TIME_END = 1;   
	/**
	 * Reassigned from a fresh parse by getMessage and by each submit, so edits made for one
	 * request never carry into the next.
	 */
	private JSONObject jsonobject = new JSONObject();
	/**
	 * Shared by mBankPayTask.onPostExecute, which stores a 3027 body here, and resulthandler,
	 * which overwrites rusultdata with the query reply.
	 */
	HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();
	//设置时间
	volatile int nowtime = 60;
	//选择的有没有勾选代扣
	boolean isChecked;

    /**
     * Each hold the most recently built dialog so its button listeners can dismiss it; building a
     * new dialog replaces the reference.
     */
    ZJ_CHINAMOBILE_PAY_AlertDialogOne adone = null;
	ZJ_CHINAMOBILE_PAY_AlertDialogNew adnew = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// InitView must come first because InitData writes to the views it finds, and getMessage
		// comes last because it needs the cardinfostr that InitData reads.
		InitView();
		InitData();
		//进入页面后立即发送短信
		getMessage();
	}

	/**
	 * Reads the intent extras into fields and fills the prompt text and submit label; cardinfostr
	 * must hold AdvPay.BusiData.ExtMobile, or the parse chain has no object to read.
	 */
	public void InitData() {
		
		qianyue = (String) getIntent().getStringExtra("qianyue");
		tongyistr = (String) getIntent().getStringExtra("tongyi");
		
		cardinfostr = getIntent().getStringExtra("cardinfostr");
		
		// Defaults to true when the extra is absent; it later picks HandleQuicklyPay "0" or "1"
		// and whether bankdata is forwarded as empty.
		isChecked = getIntent().getBooleanExtra("isCheckbox", true);
		
		//判断是否是开通业务还是支付业务
		isQianyue = getIntent().getBooleanExtra("isQianyue", false);
		isAddCard = getIntent().getBooleanExtra("isAddCard", false);
		
		phone = JSON.parseObject(cardinfostr).getJSONObject("AdvPay").getJSONObject("BusiData").getString("ExtMobile");
		// Keeps the first three and the last four of eleven characters, e.g. "13812345678" becomes
		// "138****5678"; substring(7, 11) needs at least 11 characters.
		phone = phone.substring(0, 3)+"****"+phone.substring(7, 11);	
		zjchinamobilepay_tv_msg.setText("短信验证码已通过10658653代码发送至您"+phone+"的手机，请输入动态验证码。");
		
		if (isQianyue) {
			zjchinamobilepay_pay_submit.setText("确认开通");
		}
		// Puts the cursor in the code field so the user can type as soon as the screen opens.
		zjchinamobilepay_et_msg.requestFocus();
	}

	/**
	 * Builds the screen with resource ids looked up by name through MResource;
	 * requestWindowFeature must precede setContentView, and setFeatureInt follows it to install
	 * the custom title layout.
	 */
	public void InitView() {
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilepay_pay_messagecheck"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout",
						"zjchinamobilepay_theme"));
		TextView mTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleCenterView"));
		mTitle.setText("输入短信验证码");
		ib_back = (ImageButton)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
		// The on-screen back arrow uses the same routing as the hardware back key.
		ib_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});
		zjchinamobilepay_tv_msg = (TextView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_tv_msg"));
		zjchinamobilepay_bt_getmsg = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id", "zjchinamobilepay_bt_msg"));
		zjchinamobilepay_pay_submit = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id", "zjchinamobilepay_pay_submit"));
		zjchinamobilepay_et_msg = (EditText)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_et_msg"));
		
		zjchinamobilepay_bt_getmsg.setOnClickListener(this);		
		zjchinamobilepay_pay_submit.setOnClickListener(this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the default finish is skipped and backKeyDown decides which
		// screen to reopen.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			backKeyDown();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// Ignores taps that buttonUtils reports as too close to the previous one, so one tap
		// cannot send two requests.
		if(buttonUtils.isFastDoubleClick()){
			return;
		}
		// Ids are resolved by name on each click and compared with the tapped view's id.
		if (v.getId() == MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_bt_msg")) {
			getMessage();	
		}else if(v.getId() == MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_pay_submit")){
			
			String msg = zjchinamobilepay_et_msg.getText().toString().trim();
			// An empty or whitespace-only code shows a toast and sends nothing.
			if (msg.length()==0) {
				Toast.makeText(ZJ_CHINAMOBILE_PAY_MessageCheck.this, "请输入验证码", Toast.LENGTH_LONG).show();
				return;
			}
			
			if (isQianyue) {				
				// Prefers the separate qianyuestr extra and falls back to cardinfostr when it is
				// absent.
				String qianyuestr = getIntent().getStringExtra("qianyuestr");
				if (qianyuestr==null) {
					qianyuestr =  getIntent().getStringExtra("cardinfostr");
				}
				jsonobject = JSON.parseObject(qianyuestr);
				// Adds the typed code and sets BusiCode "3025" on a fresh parse of the chosen
				// string before BindTask posts it.
				jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("MsgVerifyCode", msg);
				jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3025");
				// The catch only sees exceptions thrown while starting the task; it prepares a
				// dialog whose OK button returns to mainactivity with kuaijiecheck.
				try {
					new BindTask().execute(jsonobject.toJSONString());
				} catch (Exception e) {
					adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
					adone.setTitle("网络连接错误");
					adone.setPositiveButton("确定",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									adone.dismiss();
									Intent intent = new Intent();
									intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this,
											ZJ_CHINAMOBILE_PAY_mainactivity.class);
									intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck);
									startActivity(intent);
									ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
								}
							});
				}
				
			}else{
				
				// Pay path: BusiCode "3023", BankCode "10", PaySeq and the typed code are set on a
				// fresh parse of cardinfostr.
				jsonobject = JSON.parseObject(cardinfostr);
				//快捷支付
				jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3023");
				jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("BankCode", "10");
				// PaySeq is copied from DoneSeq in the same BusiData object, so cardinfostr must
				// carry DoneSeq.
				jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("PaySeq", jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").getString("DoneSeq"));
				//放置用户输入的短信验证码
				jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("MsgVerifyCode", msg);
				// A checked box sends HandleQuicklyPay "0"; unchecked sends "1".
				if (isChecked) {
					jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("HandleQuicklyPay", "0");
				}else{
					jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("HandleQuicklyPay", "1");
				}
				new mBankPayTask().execute(jsonobject.toJSONString());				
			}
		}	
	}
	
	/**
	 * Runs on the main thread; the countdown thread posts its ticks here, and the navigation cases
	 * move to the next screen and finish this one.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case TIME_STARTING:
				// Shows the value just written by the worker, e.g. "重新获取(59)" after the first tick
				// from 60.
				zjchinamobilepay_bt_getmsg.setText("重新获取(" + nowtime + ")");
				break;
			case TIME_END:
				// Runs after the worker resets nowtime to 60, so the next getMessage shows 60
				// again.
				zjchinamobilepay_bt_getmsg.setEnabled(true);
				zjchinamobilepay_bt_getmsg.setText("获取验证码");
				break;
			case YEWUJIESHAO:
				// jsondata is expected to have been set by getQianyueChaxue, which mBankPayTask
				// calls before the query result arrives.
				Intent intent = new Intent();
				intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this,
						ZJ_CHINAMOBILE_PAY_YewuJieshao.class);
				intent.putExtra("tongyi", tongyistr);
				intent.putExtra("qianyue", qianyue);
				intent.putExtra("test", gson.toJson(jsondata));
				intent.putExtra("isPay", true);
				// bankdata is forwarded only when isChecked and BankSelectFlag are both false;
				// otherwise an empty string is sent.
				if (isChecked || listview_adapter_lanjie.BankSelectFlag) {
					intent.putExtra("bankdata", "");
				}else{
					intent.putExtra("bankdata", getIntent().getStringExtra("bankdata"));
					
				}
				startActivity(intent);
				ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
				break;
			case YEWUBANLI:
				// Same forwarding rules as YEWUJIESHAO, but the noterecharge screen gets no "test"
				// extra.
				Intent intent2 = new Intent();
				intent2.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this,
						ZJ_CHINAMOBILE_PAY_noterecharge.class);
				intent2.putExtra("tongyi", tongyistr);
				intent2.putExtra("qianyue", qianyue);
				if (isChecked || listview_adapter_lanjie.BankSelectFlag) {
					intent2.putExtra("bankdata", "");
				}else{
					intent2.putExtra("bankdata", getIntent().getStringExtra("bankdata"));
				}
				startActivity(intent2);
				ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Counts nowtime down on a plain thread: each pass decrements under the activity lock, posts
	 * TIME_STARTING and sleeps one second, so 60 takes about 60 passes, showing 59 down to 0;
	 * setting nowtime to 0 elsewhere ends the loop at the next check.
	 */
	public void startTime() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (nowtime > 0) {
					synchronized (ZJ_CHINAMOBILE_PAY_MessageCheck.this) {
						// Rechecked inside the lock because the error dialog may have set nowtime
						// to 0 since the loop test, and the counter must not go below zero.
						if (nowtime > 0) {
							nowtime --;
						}
					}
					handler.sendEmptyMessage(TIME_STARTING);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						Log.e("0.0", e.toString());
					}
				}
				// Reset before TIME_END is posted so the restored button and the next countdown
				// start from 60.
				nowtime = 60;
				handler.sendEmptyMessage(TIME_END);
			}
		}).start();
	}

	/**
	 * Reopens the previous screen, rebuilding its extras from static fields of that screen's
	 * class, then finishes this one in every branch; with isAddCard set, both isQianyue cases open
	 * AddBankCard with the same extras.
	 */
	public void backKeyDown() {

		Intent intent = new Intent();
		if (isQianyue) {
			if (isAddCard) {
				intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this,
						ZJ_CHINAMOBILE_PAY_AddBankCard.class);
				intent.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_AddBankCard.qianyue);
				intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_AddBankCard.tongyistr);
				intent.putExtra("BankCardType", ZJ_CHINAMOBILE_PAY_AddBankCard.bankCardType);
				intent.putExtra("isQianyue", ZJ_CHINAMOBILE_PAY_AddBankCard.isQianyue);
				intent.putExtra("cardinfostr", cardinfostr);
				intent.putExtra("ContractNo", ZJ_CHINAMOBILE_PAY_AddBankCard.ContractNo);
				intent.putExtra("isUpdata", ZJ_CHINAMOBILE_PAY_AddBankCard.isUpdata);
				intent.putExtra("BankCardNo", ZJ_CHINAMOBILE_PAY_AddBankCard.backCardNo);
				startActivity(intent);
			}else{
				// A bind without an added card goes back to noterecharge using its stored
				// Bankdata, FromAppmsg and TongyiStr.
				intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this,
						ZJ_CHINAMOBILE_PAY_noterecharge.class);
				intent.putExtra("bankdata", ZJ_CHINAMOBILE_PAY_noterecharge.Bankdata);
				intent.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_noterecharge.FromAppmsg);
				intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_noterecharge.TongyiStr);
				startActivity(intent);
			}
		}else{
			if (isAddCard) {
				intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this,
						ZJ_CHINAMOBILE_PAY_AddBankCard.class);
				intent.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_AddBankCard.qianyue);
				intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_AddBankCard.tongyistr);
				intent.putExtra("BankCardType", ZJ_CHINAMOBILE_PAY_AddBankCard.bankCardType);
				intent.putExtra("isQianyue", ZJ_CHINAMOBILE_PAY_AddBankCard.isQianyue);
				intent.putExtra("cardinfostr", cardinfostr);
				intent.putExtra("ContractNo", ZJ_CHINAMOBILE_PAY_AddBankCard.ContractNo);
				intent.putExtra("isUpdata", ZJ_CHINAMOBILE_PAY_AddBankCard.isUpdata);
				intent.putExtra("BankCardNo", ZJ_CHINAMOBILE_PAY_AddBankCard.backCardNo);
				startActivity(intent);
			}else{
				// A pay without an added card returns to BankPayNew when it left card info in
				// remecardinfo, otherwise to mainactivity with kuaijiecheck.
				if (ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo!=null) {
					intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this,
							ZJ_CHINAMOBILE_PAY_BankPayNew.class);
					intent.putExtra("qianyue",ZJ_CHINAMOBILE_PAY_BankPayNew.qianyue);
					intent.putExtra("tongyi",ZJ_CHINAMOBILE_PAY_BankPayNew.tongyistr);
					intent.putExtra("cardinfo", ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo);
					startActivity(intent);
				}else {
					intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this,
							ZJ_CHINAMOBILE_PAY_mainactivity.class);
					intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck);
					startActivity(intent);
				}
			}
		}
		ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
	}
	
	/**
	 * Sends the code request: BusiCode "3031" and BankId "10" are set on a fresh parse of
	 * cardinfostr, CheckType is "1" for bind or "2" for pay, and Amount is "10"; the bind case
	 * also copies ContractSeq into DoneSeq.
	 */
	public void getMessage(){
		//发送短信发送验证码
		jsonobject = JSON.parseObject(cardinfostr);		
		jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode","3031");
		jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("BankId", "10");
		if (isQianyue) {
			jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("CheckType", "1");
			jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("DoneSeq",jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").getString("ContractSeq"));
		}else{
			jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("CheckType", "2");
		}
		jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("Amount", "10");
		new MessageCheckTask().execute(jsonobject.toJSONString());
		// The button is disabled at once and stays so until the countdown posts TIME_END, so the
		// user cannot request again mid-count.
		zjchinamobilepay_bt_getmsg.setEnabled(false);
		zjchinamobilepay_bt_getmsg.setText("重新获取(" + nowtime + ")");
		startTime();
	}
	
	/**
	 * Posts the send-code request; a ReturnCode containing "0000" needs no further action, while
	 * an error shows ReturnMsg and lets the user stop the countdown early.
	 */
	class MessageCheckTask extends AsyncTask<String, Void, HttpRequestResultUtil> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected HttpRequestResultUtil doInBackground(
				String... paramsMap) {
			// Each request uses its own result object, so tasks do not overwrite each other's data.
			HttpRequestResultUtil requestresult = new HttpRequestResultUtil();
			// rusultdata carries the request body in and the response body out of HttpPostHelper.
			requestresult.rusultdata = paramsMap[0];
			try {
				// Any exception from the post leaves rusultdata null, which onPostExecute treats
				// as a server failure.
				requestresult = PhoneAppPayUtil.HttpPostHelper(requestresult, ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			} catch (Exception e1) {
				try {
					throw e1;
				} catch (Exception e) {
					e.printStackTrace();
					requestresult.rusultdata = null;
					return requestresult;
				}
			}
			return requestresult;
		}
		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			super.onPostExecute(result);
			// With no response, the dialog's OK button closes the activity.
			if (result.rusultdata == null) {
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
				adone.setTitle("服务器未知异常");
				adone.setPositiveButton("确定",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								adone.dismiss();
								ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
							}
						});
			} else {
				// A code counts as success when it contains "0000" anywhere, not only when it
				// equals it.
				if (JSON.parseObject(result.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("PubInfo")
						.getString("ReturnCode").contains("0000")) {
					
				} else {
					adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
					adone.setTitle(JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					adone.setPositiveButton("确定",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									adone.dismiss();
									synchronized (ZJ_CHINAMOBILE_PAY_MessageCheck.this) {
										// Zeroing under the worker's lock ends its loop at the
										// next check, so TIME_END re-enables the resend button
										// within about a second.
										nowtime = 0;
									}
								}
							});
				}
			}
			
		}
	}
	/**
	 * Posts the bind request built in onClick; success requires both checkstatus and a ReturnCode
	 * containing "0000" and opens noterechargemsg, while a failure shows ReturnMsg and keeps this
	 * screen open for another try.
	 */
	class BindTask extends
			AsyncTask<String, Void, HttpRequestResultUtil> {

		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog built here is dismissed first thing in onPostExecute, whatever
			// the outcome.
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			dialog.setTitle("永不停机签约连接中...      ");
		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... paramsMap) {

			HttpRequestResultUtil requestresult = new HttpRequestResultUtil();
			requestresult.rusultdata = paramsMap[0];
			try {
				requestresult = PhoneAppPayUtil.HttpPostHelper(requestresult, ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			} catch (Exception e1) {
				try {
					throw e1;
				} catch (Exception e) {
					e.printStackTrace();
					requestresult.rusultdata = null;
					return requestresult;
				}
			}
			return requestresult;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (result.rusultdata == null) {
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
				adone.setTitle("服务器未知异常");
				adone.setPositiveButton("确定",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								adone.dismiss();
								ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
							}
						});
			} else {
				// checkstatus is tested before the body is parsed, so a false status goes straight
				// to the ReturnMsg dialog.
				if (result.checkstatus && JSON.parseObject(result.rusultdata).getJSONObject("AdvPay")
						.getJSONObject("PubInfo").getString("ReturnCode").contains("0000")) {
					Intent intent = new Intent(ZJ_CHINAMOBILE_PAY_MessageCheck.this, ZJ_CHINAMOBILE_PAY_noterechargemsg.class);
					startActivity(intent);
					ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
				}else{
					adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
					adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					adone.setPositiveButton("确定",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									adone.dismiss();
								}
							});
				}
			}
			
		}
	}	
	// 处理签约查询结果，整理返回数据并提示支付结果
	private Handler resulthandler = new Handler() {
		// Takes the query reply from the Bundle key "ResultJson" and rewrites it so BankCardInfo
		// and BindInfo.BindElementInfo are lists even when the server sent single objects, so Gson
		// can map it onto JsonData; the result decides which success dialog to show.
		public void handleMessage(Message msg) {
			
				Bundle b = msg.getData();
				httprequestresult.rusultdata = b.getString("ResultJson");								
				JSONObject jsondata4 = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
				if (jsondata4 != null) {					
					try {
						// Used as a probe: the catch branch runs when getJSONArray fails, which
						// the code relies on for a single BankCardInfo object, and wraps that
						// object in a one-element list.
						jsondata4.getJSONArray("BankCardInfo");
					} catch (Exception e) {
						//BankCardInfo 为单个对象时，封装成列表
						if (jsondata4.getJSONObject("BankCardInfo") != null) {
							//直接取值，封装数据						
							String usedBankCardNo = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONObject("BankCardInfo").getString("UsedBankCardNo");
							String usedContractNo = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONObject("BankCardInfo").getString("UsedContractNo");
							List<BankCardInfo> blist = new ArrayList<BankCardInfo>();							
							BankCardInfo bcinfo = new BankCardInfo();
							bcinfo.setUsedBankCardNo(usedBankCardNo);
							bcinfo.setUsedContractNo(usedContractNo);
							blist.add(bcinfo);							
							
							JSONObject pubdata = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
							JsonData JsonData = new JsonData();
							AdvPayInfo adv = new AdvPayInfo();
							BusinessInfo busin = new BusinessInfo();
							PublicInfo pubinfo = gson.fromJson(pubdata.toJSONString(),PublicInfo.class);
							busin.setBankCardInfo(blist);
							adv.setBusiData(busin);
							adv.setPubInfo(pubinfo);
							JsonData.setAdvPay(adv);
							// The rebuilt BusiData holds only BankCardInfo; BindInfo is put back
							// below from jsondata4, which still holds the original parse.
							httprequestresult.rusultdata = gson.toJson(JsonData);
						}
					}
				}
			try {
				if (jsondata4 != null) {
					// Second probe: failing here means BindElementInfo is a single object, handled
					// in the catch below.
					jsondata4.getJSONObject("BindInfo").getJSONArray("BindElementInfo");
				}
				// Array case: the original BindInfo is copied into a fresh parse of the current
				// rusultdata, then both halves pass through Gson beans and are serialised back.
				if (jsondata4.getJSONObject("BindInfo") != null) {
					//直接取值，封装数据										
					JSONObject bindinfo = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
					bindinfo.put("BindInfo", jsondata4.getJSONObject("BindInfo"));
					
					JSONObject pubdata = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
					JsonData JsonData = new JsonData();
					AdvPayInfo adv = new AdvPayInfo();
					BusinessInfo busin = gson.fromJson(bindinfo.toJSONString(),BusinessInfo.class);;					
					PublicInfo pubinfo = gson.fromJson(pubdata.toJSONString(),PublicInfo.class);;
					
					adv.setBusiData(busin);
					adv.setPubInfo(pubinfo);
					JsonData.setAdvPay(adv);
					httprequestresult.rusultdata = gson.toJson(JsonData);
				}
				
			} catch (Exception e) {
				
					// Single-object case: BindInfo fields are read one by one from jsondata4 and
					// BindElementInfo is wrapped into a one-element list.
					JSONObject bindinfo = null;
					if (jsondata4!=null) {
					
						bindinfo = jsondata4.getJSONObject("BindInfo");
					}				
					if (bindinfo != null) {																	
								String bindeElementName = jsondata4.getJSONObject("BindInfo").getJSONObject("BindElementInfo").getString("BindElementName");
								String bindElementCode = jsondata4.getJSONObject("BindInfo").getJSONObject("BindElementInfo").getString("BindElementCode");
								String bindElementValue = jsondata4.getJSONObject("BindInfo").getJSONObject("BindElementInfo").getString("BindElementValue");
								
								String agrementTypeID = jsondata4.getJSONObject("BindInfo").getString("AgreementTypeId");
								String bindState = jsondata4.getJSONObject("BindInfo").getString("BindState");
								String contractNo = jsondata4.getJSONObject("BindInfo").getString("ContractNo");
								String bankCardType = jsondata4.getJSONObject("BindInfo").getString("BankCardType");
								String bankCardNo = jsondata4.getJSONObject("BindInfo").getString("BankCardNo");
								
								List<BindCardElementInfo> blist = new ArrayList<BindCardElementInfo>();							
								BindCardElementInfo binf = new BindCardElementInfo();
								binf.setBindElementName(bindeElementName);
								binf.setBindElementCode(bindElementCode);
								binf.setBindElementValue(bindElementValue);
								blist.add(binf);							
								
								JSONObject pubdata = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
								// BankCardInfo is read from the current rusultdata, which the
								// first step has already turned into a list when it arrived as one
								// object.
								JSONArray backCard = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BankCardInfo");
								List<BankCardInfo> mbankcardlist = new ArrayList<BankCardInfo>();
								
								// The null check in the loop condition turns a missing
								// BankCardInfo into an empty list.
								for (int i = 0; backCard!=null&&i < backCard.size(); i++) {
									JSONObject card = backCard.getJSONObject(i);
									String cardNo = card.getString("UsedBankCardNo");
									String contacNO = card.getString("UsedContractNo");
								
									BankCardInfo binfo = new BankCardInfo();
									binfo.setUsedBankCardNo(cardNo);
									binfo.setUsedContractNo(contacNO);
									mbankcardlist.add(binfo);
								}
								
								JsonData JsonData = new JsonData();
								AdvPayInfo adv = new AdvPayInfo();
								BusinessInfo busin = new BusinessInfo();
								BindCardInfo bind = new BindCardInfo();
								PublicInfo pubinfo = gson.fromJson(pubdata.toJSONString(),PublicInfo.class);
								
								bind.setAgreementTypeId(agrementTypeID);
								bind.setBindState(bindState);
								bind.setContractNo(contractNo);			
								bind.setBankCardNo(bankCardNo);
								bind.setBankCardType(bankCardType);
								bind.setBindElementInfo(blist);
								busin.setBindInfo(bind);
								busin.setBankCardInfo(mbankcardlist);
								adv.setBusiData(busin);
								adv.setPubInfo(pubinfo);
								JsonData.setAdvPay(adv);
								httprequestresult.rusultdata = gson.toJson(JsonData);
							}							
			}

			// The normalised text is parsed into beans, whatever path produced it.
			resultjsondata = gson.fromJson(httprequestresult.rusultdata, JsonData.class);
			resultadv = resultjsondata.getAdvPay();
			resultbusiData = resultadv.getBusiData();
		// No BindInfo gives a two-button dialog that is handed handler, so it can post YEWUJIESHAO
		// or YEWUBANLI; otherwise a one-button success dialog finishes the activity.
		if (resultbusiData==null||resultbusiData.getBindInfo()==null) {
				adnew = new ZJ_CHINAMOBILE_PAY_AlertDialogNew(ZJ_CHINAMOBILE_PAY_MessageCheck.this,ZJ_CHINAMOBILE_PAY_MessageCheck.this.handler);
				adnew.setTitle("支付成功");
				adnew.setPositiveButton("开通业务", new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
						intent.putExtra("tongyi", tongyistr);
						intent.putExtra("qianyue", qianyue);
						intent.putExtra("test", gson.toJson(jsondata));
						// Same bankdata rule as the handler cases: empty unless isChecked and
						// BankSelectFlag are both false.
						if (isChecked || listview_adapter_lanjie.BankSelectFlag) {
							intent.putExtra("bankdata", "");
						}else{
							intent.putExtra("bankdata", getIntent().getStringExtra("bankdata"));
						}
						adnew.dismiss();
						startActivity(intent);
						ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
					}
				});
				adnew.setNegativeButton("返回充值首页", new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						adnew.dismiss();
						ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
					}
				});		
			} else {
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
				adone.setTitle("支付成功");
				adone.setTitleText();
				adone.setTitleSize(24);
				adone.setPositiveButton("确定",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								adone.dismiss();
								ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
							}
						});
			}
			// Runs only after the dialogs have been set up, once the whole reply is processed.
			super.handleMessage(msg);
		}

	};
	/**
	 * Posts the quick-pay request; on ReturnCode "0000" the Status field picks the outcome: "0"
	 * chains into the query task, "1" to "3" show StatusInfo and finish on OK, and any other value
	 * shows nothing; a missing BusiData or a failing ReturnCode shows an error.
	 */
	class mBankPayTask extends
			AsyncTask<String, Void, HttpRequestResultUtil> {
        
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
		private SpannableString msp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			// Dismissed at the start of onPostExecute, on every outcome.
			dialog.setTitle("快捷支付连接中...         ");
		}

		@Override
		protected HttpRequestResultUtil doInBackground(
				String... paramsMap) {
			HttpRequestResultUtil requestresult = new HttpRequestResultUtil();
			requestresult.rusultdata = paramsMap[0];
			try {
				requestresult = PhoneAppPayUtil.HttpPostHelper(requestresult, ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			} catch (Exception e1) {
				try {
					throw e1;
				} catch (Exception e) {
					e.printStackTrace();
					requestresult.rusultdata = null;
					return requestresult;
				}
			}
			return requestresult;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			
			if (dialog != null) {
				dialog.dismiss();
			}
			if (result.rusultdata == null) {
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
				adone.setTitle("服务器未知异常");
				adone.setPositiveButton("确定",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								adone.dismiss();
								ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
							}
						});
			} else {
				if (JSON.parseObject(result.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("PubInfo")
						.getString("ReturnCode").contains("0000")) {

					if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData") != null) {

						if (JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay").getJSONObject("BusiData")
								.getString("Status").equals("0")) {
							JSONObject tempdata = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay");
							
							// TransactionId comes from PaySeq in the untouched cardinfostr, not
							// from the copy edited in onClick.
							String paySeq = JSON.parseObject(cardinfostr).getJSONObject("AdvPay").getJSONObject("BusiData").getString("PaySeq");
							tempdata.getJSONObject("BusiData").put("TransactionId",paySeq);
							tempdata.getJSONObject("BusiData").put("Status",JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Status"));
							tempdata.getJSONObject("PubInfo").put("BusiCode", "3027");							
							tempdata.getJSONObject("BusiData").put("AppSignature", null);
							
							// Rewrapped under "AdvPay"; resulthandler later replaces this text
							// with the query reply.
							httprequestresult.rusultdata="{\"AdvPay\":"+tempdata.toJSONString()+"}";
							
							com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil res = new com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil();
							// getQianyueChaxue also sets jsondata, which the later navigation
							// extras serialise.
							res.rusultdata = getQianyueChaxue();
							// The task gets resulthandler, which processes its reply from the
							// "ResultJson" bundle entry.
							new ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask(
									ZJ_CHINAMOBILE_PAY_MessageCheck.this,resulthandler)
									.execute(res);
							
						}else if (JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay").getJSONObject("BusiData")
								.getString("Status").equals("1")) {
							adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
							adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData")
									.getString("StatusInfo"));
							adone.setPositiveButton("确定",
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											adone.dismiss();
											ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
										}
									});
						}else if (JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay").getJSONObject("BusiData")
								.getString("Status").equals("2")){
							adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
							adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData")
									.getString("StatusInfo"));
							adone.setPositiveButton("确定",
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											adone.dismiss();
											ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
										}
									});
						}else if (JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay").getJSONObject("BusiData")
								.getString("Status").equals("3")){
							adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
							adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData")
									.getString("StatusInfo"));
							adone.setPositiveButton("确定",
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											adone.dismiss();
											ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
										}
									});
						}
					} else {
						// 系统未知异常
						adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
						adone.setTitle("系统未知异常");
						adone.setPositiveButton("确定",
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										adone.dismiss();
										ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
									}
								});
					}

				} else {
					adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
					// A failed ReturnCode shows ReturnMsg and keeps the screen open, so the user
					// can re-enter the code.
					adone.setTitle(JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					adone.setPositiveButton("确定",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									adone.dismiss();
								}
							});
				}
			}
			
		}
	}

	/**
	 * Builds the query request from the static kuaijiecheck JSON: PubInfo gets BusiCode "3041"
	 * plus fixed region and operator fields, BusiData gets AccountType "1" and PayItemType "15",
	 * and the result is serialised with Gson. jsondata is left holding this request.
	 */
	public String getQianyueChaxue() {
		
		BusinessInfo OpenBuesiness = new BusinessInfo();
		jsondata = gson.fromJson(ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck, JsonData.class);
		PublicInfo pub = jsondata.getAdvPay().getPubInfo();
		
		pub.setBusiCode("3041");
		pub.setCountyId("5714");
		pub.setOperId("1322");
		pub.setOrgId("M0");
		pub.setOriginId("M0");
		pub.setRegionId("571");
		// Return and session fields are blanked so values from kuaijiecheck are not sent back in
		// the request.
		pub.setReturnCode("");
		pub.setReturnMsg("");
		pub.setSessionKeyId("");
		pub.setVerifyCode("");
		pub.setVersion("1.2");
		
		BusinessInfo busi = jsondata.getAdvPay().getBusiData();				
		busi.setAccountType("1");		
		busi.setPayItemType("15");
		
		AdvPayInfo adv = new AdvPayInfo();
		adv.setBusiData(busi);
		adv.setPubInfo(pub);
		
		// The new wrapper reuses the same edited pub and busi objects, so the returned JSON
		// carries all the changes above.
		jsondata = new JsonData();
		jsondata.setAdvPay(adv);
		
		return gson.toJson(jsondata);
	}
}
