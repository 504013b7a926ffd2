/*
 * Lets the user change an existing signing in one of two ways: keep its payment type and pick a
 * new auto-payment limit, or switch to one of the other two types. onCreate reads several values
 * from the intent: the request JSON, the earlier result JSON, the account code, the current type
 * (0, 1 or 2) and the limit. initView then fills one row for the current type and two rows for the
 * others. Tapping a row sets newType, and tapping a limit button sets AutoAmount. updataType
 * compares newType with oldType and then does one of three things: posts a limit-change body from
 * getRequestStr, hands off to the bank card screen, or starts a WeChat or Alipay signing task.
 * Both the back button and the back key reopen the main activity with the original request string.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.zjchinamobile.noclose.bean.AdvPayInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BindElementModifyInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BusinessInfo;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;
import com.jalnovia.zjchinamobile.noclose.sdk.util.Clickable;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.ProgressDialogHandler;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_WeiXinQianYueTask;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_ZhifubaoQianYueTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are found by resource name through MResource instead of generated ids, so every name
 * string here must exist in the layout. State that lasts past a single click is kept in oldType,
 * newType and AutoAmount.
 */
public class ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity extends Activity {

	private ImageButton noclose_back;

	private TextView zjchinamobilenoclose_updataphone;

	/**
	 * Rebuilt by a row listener each time the chosen row reads "微信签约支付"; the hint shows the most
	 * recently built one.
	 */
	SpannableString msp;

	
	// 限额框
	RadioButton AutoAmount_10, AutoAmount_20, AutoAmount_50, AutoAmount_100,
			AutoAmount_200, AutoAmount_500;

	/**
	 * Row containers. Tapping one checks that row's radio button, which then runs the button's
	 * change listener.
	 */
	private LinearLayout zjchinamobilenoclose_notere_oldlayout;
	private LinearLayout zjchinamobilenoclose_notere_newlayout1;
	private LinearLayout zjchinamobilenoclose_notere_newlayout2;
	/**
	 * The row labels also serve as data. The listeners and updataType compare label text against
	 * the three type names set in initView, so those strings must stay identical in every place
	 * they appear.
	 */
	TextView zjchinamobilenoclose_notere_oldtext, zjchinamobilenoclose_notere_newtext1,
			zjchinamobilenoclose_notere_newtext2,zjchinamobilenoclose_notereupdata_tishi;
	
	private ImageView zjchinamobilenoclose_notere_oldimg, zjchinamobilenoclose_notere_newimg1,
			zjchinamobilenoclose_notere_newimg2;
	/**
	 * These buttons are not grouped by the code. Each change listener unchecks the other two, so
	 * only one row stays selected.
	 */
	RadioButton zjchinamobilenoclose_notere_oldradiobuuton,
			zjchinamobilenoclose_notere_newradiobutton1,
			zjchinamobilenoclose_notere_newradiobutton2;
	private Button zjchinamobilenoclose_updatanotere_updatabutton;
	/**
	 * Used by the two signing builders. getRequestStr and getQuXiaoQianYueJson each create their
	 * own instance instead.
	 */
	private Gson gson = new Gson();
	/**
	 * Shared request holder. updataType writes the JSON body into rusultdata just before each task
	 * is executed with it.
	 */
	private HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();
	/**
	 * onCreate replaces this value with the AutoAmount extra before any view reads it.
	 */
	String AutoAmount = "50"; //限额默认50
	private HttpRequestResultUtil httpRequestResultUtil = new HttpRequestResultUtil();
	/**
	 * Passes each message's what code, together with this activity, to
	 * ProgressDialogHandler.startNow.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressDialogHandler.startNow(msg.what,
					ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this);
		}
	};
	private String requeststr;
	private String resultstr;
	private String accountCode;
	/**
	 * Type of the current signing, 0, 1 or 2, using the same mapping as getRequestStr. It is 3
	 * when the OldType extra is absent, and 3 matches none of initView's branches. Because the
	 * field is static, its value stays on the class after this activity finishes.
	 */
	public static int oldType ;
	 /**
	  * Equals oldType while the current row is chosen, -1 for the first other row and -2 for the
	  * second. The negative values can never equal oldType, which is how updataType tells a type
	  * change apart from a limit-only change.
	  */
	 int newType ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before initView calls setContentView, because Android
		// rejects window features requested after content has been set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		oldType = getIntent().getIntExtra("OldType", 3);
		// Starts with the current type selected, matching the row that initView checks.
		newType = oldType;
		// Kept unchanged so backKeyDown can return it to the main activity under the same "test"
		// key.
		requeststr = getIntent().getStringExtra("test");
		resultstr = getIntent().getStringExtra("ResultStr");
		accountCode = getIntent().getStringExtra("AccountCode");
		// Always overwrites the field's initial "50". initAutoAmountRaido later parses this value,
		// so the caller has to supply it as a decimal amount.
		AutoAmount = getIntent().getStringExtra("AutoAmount");
		initView();
	}

	/**
	 * 初始化view
	 */
	public void initView() {

		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilenoclose_updatenotere"));
		// The custom title layout is applied after the content view, once the window feature
		// requested in onCreate is active.
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout",
						"zjchinamobilenoclose_theme"));
		TextView title = (TextView) findViewById(((MResource.getIdByName(
				this.getApplication(), "id", "zjchinamobilenoclose_titleCenterView"))));
		title.setText("修改您的签约信息");
		noclose_back = (ImageButton) findViewById(MResource.getIdByName(this.getApplication(), "id",
				"zjchinamobilenoclose_back"));
		noclose_back .setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});
		zjchinamobilenoclose_updataphone = (TextView) findViewById(MResource
				.getIdByName(this.getApplication(), "id",
						"zjchinamobilenoclose_updataphone"));
		zjchinamobilenoclose_updataphone.setText(accountCode);

		// The order matters: InitJinERadio assigns the six limit buttons, and initAutoAmountRaido
		// then checks one of them. Reversing these calls would dereference fields that are still
		// null.
		InitJinERadio();
		initAutoAmountRaido(AutoAmount);
		
		zjchinamobilenoclose_notere_oldimg = (ImageView) findViewById(MResource.getIdByName(
						this.getApplication(), "id",
						"zjchinamobilenoclose_notere_oldimg"));
		zjchinamobilenoclose_notere_oldtext = (TextView) findViewById(MResource.getIdByName(
						this.getApplication(), "id",
						"zjchinamobilenoclose_notere_oldtext"));
		zjchinamobilenoclose_notere_oldradiobuuton = (RadioButton) findViewById(MResource.getIdByName(
						this.getApplication(), "id",
						"zjchinamobilenoclose_notere_oldradiobuuton"));

		zjchinamobilenoclose_notere_newimg1 = (ImageView) findViewById(MResource.getIdByName(
						this.getApplication(), "id",
						"zjchinamobilenoclose_notere_newimg1"));
		zjchinamobilenoclose_notere_newimg2 = (ImageView) findViewById(MResource.getIdByName(
						this.getApplication(), "id",
						"zjchinamobilenoclose_notere_newimg2"));
		zjchinamobilenoclose_notere_newtext1 = (TextView) findViewById(MResource.getIdByName(
						this.getApplication(), "id",
						"zjchinamobilenoclose_notere_newtext1"));
		zjchinamobilenoclose_notere_newtext2 = (TextView) findViewById(MResource.getIdByName(
						this.getApplication(), "id",
						"zjchinamobilenoclose_notere_newtext2"));
		zjchinamobilenoclose_notere_newradiobutton1 = (RadioButton) findViewById(MResource.getIdByName(
						this.getApplication(), "id",
						"zjchinamobilenoclose_notere_newradiobutton1"));
		zjchinamobilenoclose_notere_newradiobutton2 = (RadioButton) findViewById(MResource.getIdByName(
						this.getApplication(), "id",
						"zjchinamobilenoclose_notere_newradiobutton2"));
		zjchinamobilenoclose_updatanotere_updatabutton = (Button) findViewById(MResource.getIdByName(
				this.getApplication(), "id",
				"zjchinamobilenoclose_updatanotere_updatabutton"));
		
		zjchinamobilenoclose_notere_oldlayout = (LinearLayout) findViewById(MResource.getIdByName(
				this.getApplication(), "id",
				"zjchinamobilenoclose_notere_oldlayout"));
		
		zjchinamobilenoclose_notere_newlayout1 = (LinearLayout) findViewById(MResource.getIdByName(
				this.getApplication(), "id",
				"zjchinamobilenoclose_notere_newlayout1"));
		zjchinamobilenoclose_notere_newlayout2 = (LinearLayout) findViewById(MResource.getIdByName(
				this.getApplication(), "id",
				"zjchinamobilenoclose_notere_newlayout2"));
		
		zjchinamobilenoclose_notereupdata_tishi = (TextView) findViewById(MResource.getIdByName(
				this.getApplication(), "id",
				"zjchinamobilenoclose_notereupdata_tishi"));
		

		// Each branch gives the current row its type's icon, label and color, and fills the two
		// other rows with the remaining types. For type 0 the other rows are WeChat then Alipay;
		// for type 1 they are bank card then Alipay; for type 2 they are WeChat then bank card. So
		// for type 1, newType -1 means bank card.
		if (oldType == 0) {
			zjchinamobilenoclose_notere_oldimg
					.setImageResource(MResource.getIdByName(getApplication(),
							"drawable", "zjchinamobilepay_yinhangka"));
			zjchinamobilenoclose_notere_oldtext.setText("银行卡签约支付");
			zjchinamobilenoclose_notere_oldtext.setTextColor(Color.rgb(88, 220, 251));
			// These setChecked calls run before any change listener is attached further down. They
			// therefore leave newType and the hint untouched, and the hint's first visibility
			// comes from the layout.
			zjchinamobilenoclose_notere_oldradiobuuton.setChecked(true);

			zjchinamobilenoclose_notere_newimg1
					.setImageResource(MResource.getIdByName(getApplication(),
							"drawable", "zjchinamobilepay_weixin"));
			zjchinamobilenoclose_notere_newtext1.setText("微信签约支付");
			zjchinamobilenoclose_notere_newtext1.setTextColor(Color.rgb(61, 167, 55));
			zjchinamobilenoclose_notere_newradiobutton1.setChecked(false);

			zjchinamobilenoclose_notere_newimg2
					.setImageResource(MResource.getIdByName(getApplication(),
							"drawable", "zjchinamobilepay_zhifubao"));
			zjchinamobilenoclose_notere_newtext2.setText("支付宝签约支付");
			zjchinamobilenoclose_notere_newtext2.setTextColor(Color.rgb(242, 148, 40));
			zjchinamobilenoclose_notere_newradiobutton2.setChecked(false);
		} else if (oldType == 1) {
			zjchinamobilenoclose_notere_oldimg
					.setImageResource(MResource.getIdByName(getApplication(),
							"drawable", "zjchinamobilepay_weixin"));
			zjchinamobilenoclose_notere_oldtext.setText("微信签约支付");
			zjchinamobilenoclose_notere_oldtext.setTextColor(Color.rgb(61, 167, 55));
			zjchinamobilenoclose_notere_oldradiobuuton.setChecked(true);

			zjchinamobilenoclose_notere_newimg2
					.setImageResource(MResource.getIdByName(getApplication(),
							"drawable", "zjchinamobilepay_zhifubao"));
			zjchinamobilenoclose_notere_newtext2.setText("支付宝签约支付");
			zjchinamobilenoclose_notere_newtext2.setTextColor(Color.rgb(242, 148, 40));
			zjchinamobilenoclose_notere_newradiobutton2.setChecked(false);

			zjchinamobilenoclose_notere_newimg1
					.setImageResource(MResource.getIdByName(getApplication(),
							"drawable", "zjchinamobilepay_yinhangka"));
			zjchinamobilenoclose_notere_newtext1.setText("银行卡签约支付");
			zjchinamobilenoclose_notere_newtext1.setTextColor(Color.rgb(88, 220, 251));
			zjchinamobilenoclose_notere_newradiobutton1.setChecked(false);
		} else if (oldType == 2) {
			zjchinamobilenoclose_notere_oldimg
					.setImageResource(MResource.getIdByName(getApplication(),
							"drawable", "zjchinamobilepay_zhifubao"));
			zjchinamobilenoclose_notere_oldtext.setText("支付宝签约支付");
			zjchinamobilenoclose_notere_oldtext.setTextColor(Color.rgb(242, 148, 40));
			zjchinamobilenoclose_notere_oldradiobuuton.setChecked(true);

			zjchinamobilenoclose_notere_newimg1
					.setImageResource(MResource.getIdByName(getApplication(),
							"drawable", "zjchinamobilepay_weixin"));
			zjchinamobilenoclose_notere_newtext1.setText("微信签约支付");
			zjchinamobilenoclose_notere_newtext1.setTextColor(Color.rgb(61, 167, 55));
			zjchinamobilenoclose_notere_newradiobutton1.setChecked(false);

			zjchinamobilenoclose_notere_newimg2
					.setImageResource(MResource.getIdByName(getApplication(),
							"drawable", "zjchinamobilepay_yinhangka"));
			zjchinamobilenoclose_notere_newtext2.setText("银行卡签约支付");
			zjchinamobilenoclose_notere_newtext2.setTextColor(Color.rgb(88, 220, 251));
			zjchinamobilenoclose_notere_newradiobutton2.setChecked(false);
		} else {
			ZJ_CHINAMOBILE_PAY_AlertDialogOne dialog = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(this);
			dialog.setTitle("签约类型错误！");
			dialog.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

		}
		zjchinamobilenoclose_updatanotere_updatabutton
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						updataType();
					}
				});
		
		// Choosing the current row undoes any type switch, so the next update sends only the limit
		// change.
		zjchinamobilenoclose_notere_oldradiobuuton
		.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					zjchinamobilenoclose_notere_newradiobutton1.setChecked(false);
					zjchinamobilenoclose_notere_newradiobutton2.setChecked(false);
					// Picking the current type sets newType back to oldType. updataType then posts
					// only the amount change.
					newType = oldType;
					// The authorization-link hint is shown only when the chosen row reads
					// "微信签约支付"; any other label hides it.
					if (zjchinamobilenoclose_notere_oldtext.getText().toString().equals("微信签约支付")) {
						msp = new SpannableString("开通即视为同意《扣款授权确认书》");
						// The span runs from 7 to 16. The lead-in text is seven characters and the
						// whole string is 16 long, so only 《扣款授权确认书》, brackets included, is
						// clickable and opens the agreement screen.
						msp.setSpan(new Clickable(Color.parseColor("#468CCA"), new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
							intent.setClass(ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this, ZJ_CHINAMOBILE_NOCLOSE_WeixinXieyi.class);
							startActivity(intent);
							}
						}), 7, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
						zjchinamobilenoclose_notereupdata_tishi.setText(msp);
						// Sets a movement method so the TextView passes taps to the span set
						// above.
						zjchinamobilenoclose_notereupdata_tishi.setMovementMethod(LinkMovementMethod.getInstance());
						zjchinamobilenoclose_notereupdata_tishi.setVisibility(zjchinamobilenoclose_notereupdata_tishi.VISIBLE);
					}else {
						zjchinamobilenoclose_notereupdata_tishi.setVisibility(zjchinamobilenoclose_notereupdata_tishi.GONE);
					}
				}

			}
		});

		zjchinamobilenoclose_notere_newradiobutton1
		.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					zjchinamobilenoclose_notere_oldradiobuuton.setChecked(false);
					zjchinamobilenoclose_notere_newradiobutton2.setChecked(false);
					// -1 marks the first other row no matter which type it shows. updataType reads
					// the row's label to decide the actual type.
					newType = -1;
					if (zjchinamobilenoclose_notere_newtext1.getText().toString().equals("微信签约支付")) {
						msp = new SpannableString("开通即视为同意《扣款授权确认书》");
						msp.setSpan(new Clickable(Color.parseColor("#468CCA"), new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
							intent.setClass(ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this, ZJ_CHINAMOBILE_NOCLOSE_WeixinXieyi.class);
							startActivity(intent);
							}
						}), 7, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
						zjchinamobilenoclose_notereupdata_tishi.setText(msp);
						zjchinamobilenoclose_notereupdata_tishi.setMovementMethod(LinkMovementMethod.getInstance());
						zjchinamobilenoclose_notereupdata_tishi.setVisibility(zjchinamobilenoclose_notereupdata_tishi.VISIBLE);
					}else {
						zjchinamobilenoclose_notereupdata_tishi.setVisibility(zjchinamobilenoclose_notereupdata_tishi.GONE);
					}
				}

			}

		});

		zjchinamobilenoclose_notere_newradiobutton2
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							zjchinamobilenoclose_notere_oldradiobuuton
									.setChecked(false);
							zjchinamobilenoclose_notere_newradiobutton1
									.setChecked(false);
							// -2 marks the second other row. The hint logic that follows is the
							// same as in the other two listeners.
							newType = -2;
							if (zjchinamobilenoclose_notere_newtext2.getText().toString().equals("微信签约支付")) {
								msp = new SpannableString("开通即视为同意《扣款授权确认书》");
								msp.setSpan(new Clickable(Color.parseColor("#468CCA"), new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent();
									intent.setClass(ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this, ZJ_CHINAMOBILE_NOCLOSE_WeixinXieyi.class);
									startActivity(intent);
									}
								}), 7, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
								zjchinamobilenoclose_notereupdata_tishi.setText(msp);
								zjchinamobilenoclose_notereupdata_tishi.setMovementMethod(LinkMovementMethod.getInstance());
								zjchinamobilenoclose_notereupdata_tishi.setVisibility(zjchinamobilenoclose_notereupdata_tishi.VISIBLE);
							}else {
								zjchinamobilenoclose_notereupdata_tishi.setVisibility(zjchinamobilenoclose_notereupdata_tishi.GONE);
							}
						}

					}
				});
		// Tapping a row checks its button. If the button is already checked, no change event
		// fires, so newType and the hint stay as they were.
		zjchinamobilenoclose_notere_oldlayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				zjchinamobilenoclose_notere_oldradiobuuton
						.setChecked(true);
			}
		});
		
		zjchinamobilenoclose_notere_newlayout1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				zjchinamobilenoclose_notere_newradiobutton1
				.setChecked(true);
			}
		});
		
		zjchinamobilenoclose_notere_newlayout2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				zjchinamobilenoclose_notere_newradiobutton2
				.setChecked(true);
			}
		});

	}
	/**
	 * 　签约金额RaidoGroup
	 */
	public void InitJinERadio() {
		// Looks up the six limit buttons. They must be assigned before initAutoAmountRaido or
		// InitRaidoButton runs.
		AutoAmount_10 = (RadioButton) findViewById(MResource.getIdByName(this
				.getApplication(), "id", "zjchinamobilenoclose_autoamount_10"));
		AutoAmount_20 = (RadioButton) findViewById(MResource.getIdByName(this
				.getApplication(), "id", "zjchinamobilenoclose_autoamount_20"));
		AutoAmount_50 = (RadioButton) findViewById(MResource.getIdByName(this
				.getApplication(), "id", "zjchinamobilenoclose_autoamount_50"));
		AutoAmount_100 = (RadioButton) findViewById(MResource
				.getIdByName(this.getApplication(), "id",
						"zjchinamobilenoclose_autoamount_100"));
		AutoAmount_200 = (RadioButton) findViewById(MResource.getIdByName(this
				.getApplication(), "id", "zjchinamobilenoclose_autoamount_200"));
		AutoAmount_500 = (RadioButton) findViewById(MResource.getIdByName(this
				.getApplication(), "id", "zjchinamobilenoclose_autoamount_500"));
		// Each click clears all six buttons, then checks and colors the tapped one and copies its
		// label into AutoAmount. Whatever the label reads becomes the amount sent in the requests,
		// for example "100".
		AutoAmount_10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_10.setChecked(true);
				AutoAmount_10.setTextColor(AutoAmount_10.getResources()
						.getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_10.getText();
			}
		});
		AutoAmount_20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_20.setChecked(true);
				AutoAmount_20.setTextColor(AutoAmount_20.getResources()
						.getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_20.getText();
			}
		});
		AutoAmount_50.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_50.setChecked(true);
				AutoAmount_50.setTextColor(AutoAmount_50.getResources()
						.getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_50.getText();
			}
		});
		AutoAmount_100.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_100.setChecked(true);
				AutoAmount_100.setTextColor(AutoAmount_100.getResources()
						.getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_100.getText();

			}
		});
		AutoAmount_200.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_200.setChecked(true);
				AutoAmount_200.setTextColor(AutoAmount_200.getResources()
						.getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_200.getText();
			}
		});
		AutoAmount_500.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_500.setChecked(true);
				AutoAmount_500.setTextColor(AutoAmount_500.getResources()
						.getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_500.getText();
			}
		});
	}

	/**
	 * 限额RaidoGroup
	 */

	public void initAutoAmountRaido(String autoamount) {
		// The amount must be a decimal string, because parseInt throws NumberFormatException on
		// null or on other text. A number outside the six cases matches nothing and leaves every
		// button as the layout set it.
		switch (Integer.parseInt(autoamount)) {
		case 10:
			InitRaidoButton();
			AutoAmount_10.setChecked(true);
			AutoAmount_10.setTextColor(AutoAmount_10.getResources()
					.getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_back_blue")));
			break;
		case 20:
			InitRaidoButton();
			AutoAmount_20.setChecked(true);
			AutoAmount_20.setTextColor(AutoAmount_20.getResources()
					.getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_back_blue")));
			break;
		case 50:
			InitRaidoButton();
			AutoAmount_50.setChecked(true);
			AutoAmount_50.setTextColor(AutoAmount_50.getResources()
					.getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_back_blue")));
			break;
		case 100:
			InitRaidoButton();
			AutoAmount_100.setChecked(true);
			AutoAmount_100.setTextColor(AutoAmount_100.getResources()
					.getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_back_blue")));
			break;
		case 200:
			InitRaidoButton();
			AutoAmount_200.setChecked(true);
			AutoAmount_200.setTextColor(AutoAmount_200.getResources()
					.getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_back_blue")));
			break;
		case 500:
			InitRaidoButton();
			AutoAmount_500.setChecked(true);
			AutoAmount_500.setTextColor(AutoAmount_500.getResources()
					.getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_back_blue")));
			break;
		}
	}

	/**
	 * Unchecks all six buttons and sets them to black text. Every selection path calls this first,
	 * so afterwards only one button is checked and blue.
	 */
	public void InitRaidoButton() {
		AutoAmount_10.setChecked(false);
		AutoAmount_20.setChecked(false);
		AutoAmount_50.setChecked(false);
		AutoAmount_100.setChecked(false);
		AutoAmount_200.setChecked(false);
		AutoAmount_500.setChecked(false);
		AutoAmount_10.setTextColor(AutoAmount_10.getResources().getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_textcolor_black")));
		AutoAmount_20.setTextColor(AutoAmount_20.getResources().getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_textcolor_black")));
		AutoAmount_50.setTextColor(AutoAmount_50.getResources().getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_textcolor_black")));
		AutoAmount_100.setTextColor(AutoAmount_100.getResources().getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_textcolor_black")));
		AutoAmount_200.setTextColor(AutoAmount_200.getResources().getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_textcolor_black")));
		AutoAmount_500.setTextColor(AutoAmount_500.getResources().getColor(	MResource.getIdByName(getApplication(),"color","zjchinamobilepay_textcolor_black")));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here by returning true, so the system's default finish does not
		// run and backKeyDown reopens the main screen instead. All other keys get the normal
		// handling.
		boolean bRet = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			backKeyDown();
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}

		return bRet;
	}

	public void backKeyDown() {
		// Opens the main activity with the original request under "test", the key this activity
		// read it from, then finishes so this screen does not remain in the back stack.
		Intent intent = new Intent(
				ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this,
				ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
		intent.putExtra("test", requeststr);
		startActivity(intent);
		finish();
	}
	/**
	 * Builds the limit-change body. Both strings are parsed fresh on each call, so changes made
	 * here never alter requeststr or resultstr. The result JSON must contain
	 * advPay.busiData.bindInfo, because its contract number is copied into the request.
	 */
	public String getRequestStr() {
		Gson gson = new Gson();

		JsonData requestJsonData = gson.fromJson(
				requeststr, JsonData.class);

		JsonData resultJsonData = gson.fromJson(
				resultstr, JsonData.class);
		
		
		AdvPayInfo advPayInfo = requestJsonData.getAdvPay();
		BusinessInfo busiData = advPayInfo.getBusiData();
		PublicInfo pubInfo = advPayInfo.getPubInfo();

		pubInfo.setBusiCode("3003");
		busiData.setContractNo(resultJsonData.getAdvPay().getBusiData().getBindInfo().getContractNo());
		
		List<BindElementModifyInfo> bindElementModifyInfos = new ArrayList<BindElementModifyInfo>();
		BindElementModifyInfo bindElementModifyInfo = new BindElementModifyInfo();
		bindElementModifyInfo.setOpType("1");
		bindElementModifyInfo.setBindElementId("1004");
		bindElementModifyInfo.setBindElementCode("1004");
		// Appending two zeros multiplies the amount by 100 in text form: an AutoAmount of "50" is
		// sent as "5000".
		bindElementModifyInfo.setBindElementValue(AutoAmount+"00");
		bindElementModifyInfos.add(bindElementModifyInfo);
		
		// Two modify entries are sent on every call, and the second one always carries the value
		// "1".
		BindElementModifyInfo bindElementModifyInfo2 = new BindElementModifyInfo();
		bindElementModifyInfo2.setOpType("1");
		bindElementModifyInfo2.setBindElementId("1002");
		bindElementModifyInfo2.setBindElementCode("1002");
		bindElementModifyInfo2.setBindElementValue("1");
		bindElementModifyInfos.add(bindElementModifyInfo2);
		
		//  签约类型   0 银行卡   1 微信  2 支付宝
		//  对应 bindType   7  13  14
		busiData.setBindElementModifyInfo(bindElementModifyInfos);
		// Types outside 0 to 2 leave bindType as it was in the parsed request.
		if (oldType == 0) {
			busiData.setBindType("7");
		} else if (oldType == 1) {
			busiData.setBindType("13");
		} else if (oldType == 2) {
			busiData.setBindType("14");
		}
		
		advPayInfo.setBusiData(busiData);
		advPayInfo.setPubInfo(pubInfo);	
		
		requestJsonData.setAdvPay(advPayInfo);
		
		return gson.toJson(requestJsonData);
	}
	
	
	/**
	 * With the current type kept, the amount change (getRequestStr) is posted and, on success, the
	 * home opens again and queries the signing. Bank card opens its own activity with the current
	 * data and closes this one. WeChat and Alipay send a request from here and stay on this screen.
	 */
	public void updataType() {
		// Stays empty unless one of the other rows is chosen. It takes that row's label, so the
		// branches below follow the type shown in the row, not the row's position.
		String qianyueType = "";
		if (newType == -1) {
			qianyueType = zjchinamobilenoclose_notere_newtext1.getText().toString();
		}else if (newType == -2) {
			qianyueType = zjchinamobilenoclose_notere_newtext2.getText().toString();
		}
		
		if (newType == oldType) {
			httprequestresult.rusultdata = getRequestStr();
			// Any message the task posts to this handler leads back to the main screen; the
			// message content is not read.
			new ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask(this, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					backKeyDown();
				}
			}).execute(httprequestresult);
		}else if (qianyueType.equals("银行卡签约支付")) {
			Toast.makeText(ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this, "修改成银行卡签约", Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			// Passes the same request, result, account and current limit on to the bank card
			// screen, with isUpdataNorter set to true.
			intent.putExtra("RequestStr", requeststr);
			intent.putExtra("ResultStr", resultstr);
			intent.putExtra("AccountCode", accountCode);
			intent.putExtra("AutoAmount", AutoAmount);
			intent.putExtra("isUpdataNorter", true);
			intent.setClass(ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this,
					ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.class);
			startActivity(intent);
			finish();
		}else if (qianyueType.equals("微信签约支付")){
			Toast.makeText(ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this, "修改成微信签约", Toast.LENGTH_LONG).show();
			// Both signing tasks read their body from httprequestresult, so rusultdata has to be
			// set before execute is called.
			httprequestresult.rusultdata = getWeixinQianyueRequeststr();
			new ZJ_CHINAMOBILENOCLOSE_WeiXinQianYueTask(
					ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this)
					.execute(httprequestresult);
			
		}else if (qianyueType.equals("支付宝签约支付")) {
			Toast.makeText(ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this, "修改成支付宝签约", Toast.LENGTH_LONG).show();
			
			httprequestresult.rusultdata = getZhifubaoQianyueRequeststr();
			new ZJ_CHINAMOBILENOCLOSE_ZhifubaoQianYueTask(ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.this).execute(httprequestresult);
			
		}
	}
	
	
	/**
	 * Parses the same two strings as getRequestStr but only sets the business code and the
	 * contract number, adding no modify entries. The result JSON again has to contain bindInfo.
	 */
	public String getQuXiaoQianYueJson() {
		Gson gson = new Gson();
		JsonData jsonData = gson
				.fromJson(requeststr, JsonData.class);

		JsonData resultJsonData = gson.fromJson(
				resultstr, JsonData.class);
		
		
		AdvPayInfo advPayInfo = jsonData.getAdvPay();
		BusinessInfo busiData = advPayInfo.getBusiData();
		PublicInfo pubInfo = advPayInfo.getPubInfo();
		
		pubInfo.setBusiCode("3043");
		busiData.setContractNo(resultJsonData.getAdvPay().getBusiData().getBindInfo().getContractNo());

		advPayInfo.setBusiData(busiData);
		advPayInfo.setPubInfo(pubInfo);
		jsonData.setAdvPay(advPayInfo);
	
		return gson.toJson(jsonData);
	}

	/**
	 * Parses requeststr fresh and sets the fields for a new automatic signing. The limit is sent
	 * exactly as AutoAmount holds it, so "50" stays "50", without the two extra zeros that
	 * getRequestStr appends.
	 */
	public  String getWeixinQianyueRequeststr() {
		JsonData oldJsonData = gson.fromJson(requeststr,
				JsonData.class);
		
		oldJsonData.getAdvPay().getBusiData().setIsAuto("1");
		oldJsonData.getAdvPay().getPubInfo().setBusiCode("3042");
		oldJsonData.getAdvPay().getBusiData().setAutoAmount(AutoAmount);
		oldJsonData.getAdvPay().getBusiData().setAgreementType("13");
		oldJsonData.getAdvPay().getBusiData().setBankCode("WX");
		oldJsonData.getAdvPay().getBusiData().setOperType("1");
		// cancelNo is taken from the main activity's static myContractNo, so whatever that field
		// holds at this moment is what gets sent.
		oldJsonData.getAdvPay().getBusiData().setCancelNo(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.myContractNo);
		return gson.toJson(oldJsonData);

	}
	
	/**
	 * Same as the WeChat builder except that agreementType is "14" and bankCode is "AP".
	 */
	public  String getZhifubaoQianyueRequeststr() {
		JsonData oldJsonData = gson.fromJson(requeststr,
				JsonData.class);
		
		oldJsonData.getAdvPay().getBusiData().setIsAuto("1");
		oldJsonData.getAdvPay().getPubInfo().setBusiCode("3042");
		oldJsonData.getAdvPay().getBusiData().setAutoAmount(AutoAmount);
		oldJsonData.getAdvPay().getBusiData().setAgreementType("14");
		oldJsonData.getAdvPay().getBusiData().setBankCode("AP");
		oldJsonData.getAdvPay().getBusiData().setOperType("1");
		oldJsonData.getAdvPay().getBusiData().setCancelNo(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.myContractNo);
		return gson.toJson(oldJsonData);

	}

}
