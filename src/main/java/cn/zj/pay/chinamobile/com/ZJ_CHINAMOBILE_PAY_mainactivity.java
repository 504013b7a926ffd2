/*
 * Reads a JSON payment request from the intent extra "test", writes version fields into its
 * "AdvPay" object and posts it to a server on a background task. For BusiCode "5003" the reply
 * fills a list with one row per token of "PayPlatformList", and the confirm button hands the reply
 * to the helper for the selected token or starts another activity. For "3028" the reply's
 * "BankCode" picks a helper at once and no list is shown. The shared HttpRequestResultUtil field
 * carries each request into a task and its reply back out, so Tyzf_result, kuaijiecheck and advPay
 * keep the copies that later steps read. Any result from a started activity is passed back to the
 * caller with code 20, and this activity then closes.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zj.pay.chinamobile.com.adapter.listview_adapter;
import cn.zj.pay.chinamobile.com.adapter.listview_adapter_lanjie;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;
import com.jalnovia.zjchinamobile.uitl.ZhiFuBaoUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZJ_CHINAMOBILE_PAY_mainactivity extends Activity 
{

	private ImageButton PAY_mianbutton;//统一支付的返回
	private Resources res;//用于获取strings.xml字符串
	private String[] str1 = null;//帮助名字
	private String[] str2 = null;//帮助说明
	private ListView listview ;
	private View view1 = null;
	private int[] img = null;//用来匹配帮助图标
	/**
	 * These four indexes pick entries from the string arrays str1 and str2 in updatalistview. The
	 * arrays' entry order must therefore follow them (0, 1, 2, 3), which is also the order the img
	 * array is built in.
	 */
	private final int zhifubao = 0;//支付宝标识
	private final int kuaijie = 3;//快捷支付标识
	private final int weixin = 1;//微信支付标识
	private final int hebao = 2;//和包支付标识
	/**
	 * Built by updatalistview. Its clickposition is the selected row, and the button handler uses
	 * it as an index into the split PayPlatformList. This works because each token, known or not,
	 * yields exactly one row.
	 */
	listview_adapter listItemAdapter;
	/**
	 * Shared holder: rusultdata holds the outgoing request before a post and the reply after it.
	 * Each task replaces this field with the object the post helper returns. keypublic and
	 * keyprivate are forwarded to the "MO" activity.
	 */
	HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();
	JSONObject jsonobject = new JSONObject();
	Button button ;//确定支付button
	/**
	 * Holds the request after onCreate sets PubInfo Version "1.2" but before check_fuction stamps
	 * BusiData. It is the base for the "10" bank query and is passed on as "qianyue". Being
	 * static, it outlives this instance.
	 */
	public static String kuaijiecheck;//传入的请求数据
	public static String accountCode;
	/**
	 * The request's AdvPay object, not the server reply; MainActivityInit reads the displayed
	 * number and amounts from it.
	 */
	private JSONObject advPay;//传入的AdvPay信息
	/**
	 * Reply of the first post, stored only when its ReturnCode contains "0000". Later steps read
	 * the reply from here because the bank query overwrites httprequestresult.rusultdata.
	 */
	String Tyzf_result;//统一支付返回数据
    /**
     * Reset to 0 on each MainActivityInit call and then taken from the reply's BusiData when that
     * field is present.
     */
    public static int HandleNeverStop = 0; //服务端返回的HandleNeverStop标识
    
    IWXAPI api;
    private final int NONESELECT = -1;
    /**
     * One dialog reference shared by every error path. Each path replaces it, and the button
     * listeners dismiss whatever ad refers to when they are clicked.
     */
    ZJ_CHINAMOBILE_PAY_AlertDialogOne ad = null;
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Intent intent =getIntent();//接收上个类传递进来的参数

		// When the extra is missing or empty, only an error dialog is built. No layout is set and
		// no request is sent, and pressing OK closes the activity.
		if(intent.getStringExtra("test")==null||intent.getStringExtra("test").length()==0)
		{
			ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(this);
		    ad.setTitle("传入参数有误");
		    ad.setPositiveButton("确定", new OnClickListener() 
		    {
				
				@Override
				public void onClick(View arg0) 
				{
					ad.dismiss();
					finish();
				}
			});
		}
		else
		{
			   httprequestresult.rusultdata = intent.getStringExtra("test");
			   // objjj and objj come from two separate parses, so objj is put back into objjj to
			   // carry Version "1.2". The string is rewrapped under "AdvPay" alone, which drops
			   // any other top-level keys of the extra.
			   JSONObject objjj = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay");
			   JSONObject objj = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
			   objj.put("Version", "1.2");
			   objjj.put("PubInfo", objj);
			   httprequestresult.rusultdata = "{\"AdvPay\":"+objjj.toJSONString()+"}";
			   
			   kuaijiecheck = httprequestresult.rusultdata;//暂存修改版本后的请求数据
			   accountCode = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("AccountCode");
			   advPay = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay");
			   // A non-empty RequestUrl overwrites the static PhoneAppPayUtil.POST_URL, so every
			   // later post in the process uses it. Otherwise the value already held there is
			   // kept.
			   String url = advPay.getJSONObject("PubInfo").getString("RequestUrl");
			   if(!TextUtils.isEmpty(url)){
				   PhoneAppPayUtil.POST_URL = url;
			   }
			   String strPayType = advPay.getJSONObject("PubInfo").getString("BusiCode");
			   
			   // Android requires window features to be requested before setContentView;
			   // setFeatureInt afterwards installs the custom title layout.
			   requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			   
			   setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_main"));
			   getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_theme"));
			   TextView centerView = (TextView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleCenterView"));
			   centerView.setText("浙江移动统一支付");
			   PAY_mianbutton = (ImageButton)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
			 //统一支付界面的返回键
			   PAY_mianbutton.setOnClickListener(new OnClickListener() 
		      {
				@Override
				public void onClick(View arg0) 
				{
					finish();
				}
			   });
			   RelativeLayout relaout = (RelativeLayout)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_appnew_relativelayout01"));
            // Only these two BusiCode values start a request. For any other value the layout stays
            // as set and nothing is posted.
            if("5003".equals(strPayType)){ //5003
            	relaout.setVisibility(View.VISIBLE);
            	ZhiFuBaoUtil.isQRpay = false;
            	check_fuction();
            }else if("3028".equals(strPayType)){ //3028
            	relaout.setVisibility(View.GONE);
            	ZhiFuBaoUtil.isQRpay = true;
                QR_code();
            }
		   
		     // view1 is not added to any layout here. Visibility 8 is View.GONE, and mHttpPostTask
		     // later sets 0 (View.VISIBLE).
		     view1 = new View(this);
		     view1.clearAnimation();
		     view1.setVisibility(8);
		     // Created after the tasks are started, but their onPostExecute runs on the main
		     // thread only after onCreate returns, so api is set before any result uses it.
		     api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID"); //微信支付
		}
	 	
	}

    /**
     * 在请求数据中加入系统版本信息后提交统一支付请求
     */
	private void check_fuction()
	{
		 try
	     {
			    // PubInfo and BusiData are reparsed from the string and put back so that the
			    // BusiData Version reaches the rebuilt request. For example, release "9" gives
			    // "Android 9-" followed by PhoneAppPayUtil.VERSION.
			    JSONObject objjj = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay");
			    JSONObject objj = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
			    JSONObject objjb = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
			    objjb.put("Version", "Android "+Build.VERSION.RELEASE+"-"+ com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil.VERSION);//版本信息以Android开头
			    objjj.put("PubInfo", objj);
			    objjj.put("BusiData", objjb);
			    httprequestresult.rusultdata = "{\"AdvPay\":"+objjj.toJSONString()+"}";
		    
			    mHttpPostTask task = new mHttpPostTask();
			    // The catch covers only failures while building or starting the task. A failed
			    // post surfaces in onPostExecute as a null rusultdata.
			    task.execute(httprequestresult);
		  }
	      catch (Exception e) 
	      {
		    ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(this);
		    ad.setTitle("网络连接错误");
		    ad.setPositiveButton("确定", new OnClickListener() 
		    {
				
				@Override
				public void onClick(View arg0) 
				{
					ad.dismiss();
					finish();
				}
			});	
	      }
	}

	
	/*
	 * 获取后台返回数据
	 */
	 public void MainActivityInit()
	 {
		 // Called only after a successful first reply. Numbers and amounts come from advPay (the
		 // request), while visibility flags come from Tyzf_result (the reply).
		 listview = (ListView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_appnew_listview"));//添加一个listview
		 button = (Button)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_appnew_button"));//客户确定支付按钮
		 TextView Phonenumber_text = (TextView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_appnew_chongzhihaoma_textview"));
		// ChargeType "1" shows AgentAccount; any other value, including absent, shows AccountCode.
		if("1".equals(advPay.getJSONObject("BusiData").getString("ChargeType")))//将充值手机号码填入textview
			Phonenumber_text.setText(advPay.getJSONObject("BusiData").getString("AgentAccount"));
		else
			Phonenumber_text.setText(advPay.getJSONObject("BusiData").getString("AccountCode"));
		TextView chongzhijine_text = (TextView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_appnew_chongzhijine_textview"));
		chongzhijine_text.setText(advPay.getJSONObject("BusiData").getString("ChargeAmount"));//设置充值金额为返回的结构中的充值金额
		
		/*返回的其余参数*/
		TextView Content_text = (TextView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_appnew_zhifujine_text"));
		Content_text.setText(advPay.getJSONObject("BusiData").getString("PayAmount"));///支付金额
		/*根据返回的显示标识控制各栏是否显示*/
	    RelativeLayout relayout1 = (RelativeLayout)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_appnew_relativelayout_chongzhihaoma"));//充值号码
	    RelativeLayout relayout2 = (RelativeLayout)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_appnew_relativelayout_chongzhijine"));//充值金额
	    RelativeLayout relayout3 = (RelativeLayout)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_appnew_relativelayout_zhifujine"));//支付金额
	    JSONObject j = JSON.parseObject(Tyzf_result).getJSONObject("AdvPay").getJSONObject("BusiData");
		 
        // For each Show* flag, an absent value leaves the row as the layout defines it, "1" hides
        // the row and any other number shows it. The unbraced if/else here still pairs the else
        // with the inner if, so it acts like the braced blocks below.
        if(j.getString("ShowRechargeElement")!=null)
          if(Integer.parseInt(j.getString("ShowRechargeElement"))==1)relayout2.setVisibility(View.GONE);//充值金额
          else relayout2.setVisibility(View.VISIBLE);
        if(j.getString("ShowPaymentElement")!=null)//支付金额
        {
          if(Integer.parseInt(j.getString("ShowPaymentElement"))==1)relayout3.setVisibility(View.GONE);//支付金额
          else relayout3.setVisibility(View.VISIBLE);
        }
        if(j.getString("ShowBillIdElement")!=null)
        {
          if(Integer.parseInt(j.getString("ShowBillIdElement"))==1)relayout1.setVisibility(View.GONE);
          else relayout1.setVisibility(View.VISIBLE);
        }
        HandleNeverStop = 0;
        if(j.getString("HandleNeverStop")!=null)
        {
            HandleNeverStop = Integer.parseInt(j.getString("HandleNeverStop"));
        }
        
        // str1 and str2 must be loaded before updatalistview runs, because it indexes them with
        // the platform constants.
        res = getResources();
        str1 = res.getStringArray(MResource.getIdByName(getApplication(), "array", "zjchinamobilepay_function_desc"));
        str2 = res.getStringArray(MResource.getIdByName(getApplication(), "array", "zjchinamobilepay_recommend"));
	    img = new int[] {MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_zhifubao"),
	    		MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_weixin"),
	    		MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_hebao"),MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_yinhangka"),
	    		};
	    listview.setAdapter(updatalistview());//listviw  对应  data
	    listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    
	    listview.setOnItemClickListener(new OnItemClickListener() 
	    {
	    	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int clickposition,
					long id) 
			{
				// The adapter redraws rows only when the selection actually changes; it tracks the
				// choice in its own clickposition.
				if (listItemAdapter.clickposition != clickposition)
				{
					listItemAdapter.clickposition = clickposition;
					listItemAdapter.notifyDataSetChanged();
				}
			}
		});
	    
	    button.setOnClickListener(new OnClickListener() 
	    {
           /*按选中的支付方式发起支付*/
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				// A click that buttonUtils reports as too fast after the previous one is ignored.
				if(buttonUtils.isFastDoubleClick1()){
	                return;
		        }
				
				// Restores the holder to the first reply, since a prior "10" query replaced it
				// with the bank reply and the helpers read from the holder.
				httprequestresult.rusultdata = Tyzf_result;
				JSONObject jjjj1 = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
				// "\\^" is needed because ^ is a regex metacharacter in split. Row i matches token
				// i, so clickposition indexes the token directly.
				String[] array = jjjj1.getString("PayPlatformList").split("\\^");
				if(array[listItemAdapter.clickposition].equals("AP"))
				{
				  ZhiFuBaoUtil.ZhifubaoPayHelper(ZJ_CHINAMOBILE_PAY_mainactivity.this, httprequestresult);

				  
				}
				else if(array[listItemAdapter.clickposition].equals("MO"))
				{
				  // Request code 102. Whatever this activity returns is relayed by
				  // onActivityResult.
				  intent.setClass(ZJ_CHINAMOBILE_PAY_mainactivity.this, ZJ_CHINAMOBILE_PAY_HebaoActivity.class);
				  intent.putExtra("tongyi", httprequestresult.rusultdata);
				  intent.putExtra("publickey", httprequestresult.keypublic);
				  intent.putExtra("privatekey", httprequestresult.keyprivate);
				  startActivityForResult(intent, 102);
				}
				else if(array[listItemAdapter.clickposition].equals("10"))
				{
					// Built from kuaijiecheck rather than the reply, with AccountType "1" and
					// BusiCode "3026". mBankQueryTask posts it and calls InitBankPay on success.
					jsonobject = JSON.parseObject(kuaijiecheck);
					jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("AccountType", "1");
					jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3026");
					try 
					{
						mBankQueryTask mbanktask = new mBankQueryTask();
						mbanktask.execute(jsonobject.toJSONString());
					} 
					catch (Exception e) 
					{
						  ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
						    ad.setTitle("网络连接错误");
						    ad.setPositiveButton("确定", new OnClickListener() 
						    {
								
								@Override
								public void onClick(View arg0) 
								{
									ad.dismiss();
									finish();
								}
							});
					}
				}
               /* 微信支付 */
				else if(array[listItemAdapter.clickposition].equals("WX"))
				{
					// Only this branch checks that the app is installed; the "AP" helper is called
					// without a check.
					if(api.isWXAppInstalled()==true){
	                    WeixinPayUtil.WeixinPayHelper(ZJ_CHINAMOBILE_PAY_mainactivity.this,httprequestresult);
					}else{
					    Toast toast = Toast.makeText(ZJ_CHINAMOBILE_PAY_mainactivity.this, "请安装微信客户端", Toast.LENGTH_LONG);
	                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	                    toast.show();
					}
				}
				else
				{
					// Reached for any token other than the four handled above.
					Toast.makeText(ZJ_CHINAMOBILE_PAY_mainactivity.this, "请选择支付方式", Toast.LENGTH_LONG).show();
				}
			}
		});
	   }
	   
	   /**
	    * Every returned result, whatever the request code, is passed to the caller with result
	    * code 20 together with the child's intent, and this activity then closes.
	    */
	   protected void onActivityResult(int requestCode, int resultCode, Intent intent)
		{
			super.onActivityResult(requestCode, resultCode, intent);
	 
	 		setResult(20, intent);
			finish();
		}
	   
	   /*获取服务器返回支付方式*/
	private listview_adapter updatalistview()
	{
	    ArrayList<HashMap<String, Object>> hashmap_arraylist_01 = new ArrayList<HashMap<String, Object>>();
		// Called right after Tyzf_result is set, so rusultdata still holds the first reply. For
		// example, "AP^WX^10" yields three rows using str1[0], str1[1] and str1[3].
		JSONObject jjjj1 = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
		String[] array = jjjj1.getString("PayPlatformList").split("\\^");
		List<Integer> mReceUserHead = new ArrayList<Integer>();
		for (int i = 0; i < array.length; i++)
		{
	    	HashMap<String, Object> map1 = new HashMap<String, Object>();
	    			
	    	if(array[i].equals("AP"))
	    	{
	    		mReceUserHead.add(MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_zhifubao"));
	    		map1.put("zjchinamobilepay_imageView_01", MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_zhifubao"));
	    		map1.put("zjchinamobilepay_textview_01", str1[zhifubao]);
	    		map1.put("zjchinamobilepay_textview_02", str2[zhifubao]);
	    	}
	    	else if(array[i].equals("MO"))
	    	{
	    		mReceUserHead.add(MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_hebao"));
	    		map1.put("zjchinamobilepay_imageView_01", MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_hebao"));
	    		map1.put("zjchinamobilepay_textview_01", str1[hebao]);
	    		map1.put("zjchinamobilepay_textview_02", str2[hebao]);
	    	}
	    	else if(array[i].equals("WX"))
	    	{
	    		mReceUserHead.add(MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_weixin"));
	    		map1.put("zjchinamobilepay_imageView_01", MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_weixin"));
	    		map1.put("zjchinamobilepay_textview_01", str1[weixin]);
	    		map1.put("zjchinamobilepay_textview_02", str2[weixin]);
	    	}
	    	else if(array[i].equals("10"))
	    	{
	    		mReceUserHead.add(MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_yinhangka"));
	    		map1.put("zjchinamobilepay_imageView_01", MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_yinhangka"));
	    		map1.put("zjchinamobilepay_textview_01", str1[kuaijie]);
	    		map1.put("zjchinamobilepay_textview_02", str2[kuaijie]);
	    	}
	    	// Every row gets the choose icon, including rows for unrecognised tokens, which get
	    	// nothing else.
	    	map1.put("zjchinamobilepay_imageView_03", MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_choose"));
	    	hashmap_arraylist_01.add(map1);
		}
		// The handler passed here lets the adapter set the button text through messages 0 and 1.
		listItemAdapter = new listview_adapter(this, hashmap_arraylist_01,handler);
		return listItemAdapter ;
	}
	private void QR_code()
	{
	    try 
	    {
	        // Posts the holder as onCreate left it, with PubInfo Version "1.2" but without the
	        // BusiData version that check_fuction adds.
	        mHttpPostQRTask task = new mHttpPostQRTask();
	        task.execute(httprequestresult);
	    } 
	    catch (Exception e) 
	    {
	        ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
	        ad.setTitle("网络连接错误");
	        ad.setPositiveButton("确定", new OnClickListener() 
	        {
	
	            @Override
	            public void onClick(View arg0) 
	            {
	                ad.dismiss();
	                finish();
	            }
	        });
	    }
	}
	
	/**
	 * Built with the no-argument constructor during activity construction, so it runs on the main
	 * thread. what 0 sets "下一步", 1 sets "确认支付", and any other value is ignored.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				button.setText("下一步");
				break;
				
			case 1:
				button.setText("确认支付");
				break;
			default:
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	
	public void InitBankPay()
	{
		// Clears these static flags and the remembered card before a bank screen opens, so that it
		// does not see state from an earlier run.
		listview_adapter_lanjie.BindStateflag = false;
		listview_adapter_lanjie.BankSelectFlag = false;
		ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo = null;
		// Substring test on the bank query reply held in the holder. If "BindInfo" is present, the
		// card screen opens with request code 101. Otherwise the add-card screen opens with plain
		// startActivity and this activity finishes, so no result comes back here.
		if(httprequestresult.rusultdata.contains("BindInfo"))
		{
		  Intent bankpayintent = new Intent(ZJ_CHINAMOBILE_PAY_mainactivity.this, ZJ_CHINAMOBILE_PAY_BankPayNew.class);
		  bankpayintent.putExtra("qianyue", kuaijiecheck);
		  bankpayintent.putExtra("tongyi", Tyzf_result);
		  bankpayintent.putExtra("cardinfo", httprequestresult.rusultdata);
		  startActivityForResult(bankpayintent, 101);
		}
		else
		{
		  Toast.makeText(ZJ_CHINAMOBILE_PAY_mainactivity.this, "无绑定的银行卡,请添加", Toast.LENGTH_LONG).show();
		  Intent bankpayintent = new Intent(ZJ_CHINAMOBILE_PAY_mainactivity.this, ZJ_CHINAMOBILE_PAY_AddBankCard.class);
		  bankpayintent.putExtra("qianyue", kuaijiecheck);
		  bankpayintent.putExtra("tongyi", Tyzf_result);
		  startActivity(bankpayintent);
		  finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed=true;  
		switch (keyCode) {
		
		// Back closes the activity directly and reports the key as consumed; other keys get
		// default handling.
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
			
		default:
			consumed=super.onKeyDown(keyCode, event);
			break;
		}
		return consumed;
	}
	
	class mHttpPostTask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> 
	{ 

		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_mainactivity.this);
			dialog.setTitle("正在连接...            ");
		}

		/**
		 * There are three outcomes. A null reply shows a server error and closes the activity. A
		 * reply with checkstatus set and a ReturnCode containing "0000" stores the reply and
		 * builds the screen. Any other reply shows its ReturnMsg and closes the activity.
		 */
		protected void onPostExecute(HttpRequestResultUtil result) 
	    { 
			if (dialog != null)  dialog.dismiss();
		
			if(result.rusultdata == null)
			{
			  ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
			  ad.setTitle("服务器异常");
			  ad.setPositiveButton("确定", new OnClickListener() 
			  {
							
					@Override
					public void onClick(View arg0) 
					{
						ad.dismiss();
						finish();
					}
			  });
			}
			else if(result.checkstatus)
			{
				if(!JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000"))
				{
					ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
					ad.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
					ad.setPositiveButton("确定", new OnClickListener() 
					{
							
						@Override
						public void onClick(View arg0) 
						{
							ad.dismiss();
							finish();
						}
					});
					return;
				}
				// The field and result are the same object, because doInBackground assigned the
				// helper's return to the field and returned it.
				Tyzf_result = httprequestresult.rusultdata;//result是与post收到的信息
				view1.setVisibility(0);
				MainActivityInit();
			}
			else
			{
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
				ad.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
			    ad.setPositiveButton("确定", new OnClickListener() 
			    {
							
					@Override
					public void onClick(View arg0) 
					{
						ad.dismiss();
						finish();
					}
				});
			}
			
	    }
	    
	    @Override
	    protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... p)
	    {//执行post的动作  
	        try 
	        {
	        	// The helper's returned holder replaces the shared field. On an exception the
	        	// existing field's rusultdata is set to null, which onPostExecute reports as a
	        	// server error.
	        	httprequestresult = PhoneAppPayUtil.HttpPostHelper(p[0],ZJ_CHINAMOBILE_PAY_mainactivity.this);
	        } catch (Exception e) 
	        {
	        	httprequestresult.rusultdata = null;
	    		return httprequestresult;
	        }
	        return httprequestresult;
	    } 
	}
	
	class mBankQueryTask extends AsyncTask<String, Void, HttpRequestResultUtil> 
	{ 

		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_mainactivity.this);
			dialog.setTitle("银联支付连接中...      ");
		}

		protected void onPostExecute(HttpRequestResultUtil result) 
	    { 
			if (dialog != null)  dialog.dismiss();
		
			// A null reply only dismisses the dialog and keeps the activity open, so another
			// platform can be tried. A non-success reply closes the activity.
			if(result.rusultdata == null)
			{
			  ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
			  ad.setTitle("服务器未知异常");
			  ad.setPositiveButton("确定", new OnClickListener() 
			  {
							
					@Override
					public void onClick(View arg0) 
					{
						ad.dismiss();
						
					}
			  });
			}
			else if(result.checkstatus)//成功
			{
				InitBankPay();
			}
			else
			{
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
				ad.setTitle("错误");
			    ad.setPositiveButton("确定", new OnClickListener() 
			    {
							
					@Override
					public void onClick(View arg0) 
					{
						ad.dismiss();
						finish();
					}
				});
			}
			
	    }
	    
	    @Override
	    protected HttpRequestResultUtil doInBackground(String... str)
	    {//执行post的动作  
	    	// Writes the bank query into the shared holder before posting, so the first reply is
	    	// no longer there afterwards; Tyzf_result still keeps it.
	    	httprequestresult.rusultdata = str[0];
	        try 
	        {
	        	httprequestresult = PhoneAppPayUtil.HttpPostHelper(httprequestresult,ZJ_CHINAMOBILE_PAY_mainactivity.this);
	        } catch (Exception e) 
	        {
	        	e.printStackTrace();
	        	httprequestresult.rusultdata = null;
	    		return httprequestresult;
	        }
	        return httprequestresult;
	    } 
	}
	
    class mHttpPostQRTask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil>{ 

        private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
            dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_mainactivity.this);
            dialog.setTitle("正在连接...             ");
        }

        /**
         * Same checks as mHttpPostTask, but a successful reply chooses the helper from BusiData
         * "BankCode" instead of showing a list.
         */
        protected void onPostExecute(HttpRequestResultUtil result) 
        { 
            if (dialog != null)  dialog.dismiss();
        
            if(result.rusultdata == null)
            {
              ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
              ad.setTitle("服务器异常");
              ad.setPositiveButton("确定", new OnClickListener() 
              {
                            
                    @Override
                    public void onClick(View arg0) 
                    {
                        ad.dismiss();
                        finish();
                    }
              });
            }
            else if(result.checkstatus)
            {
                if(!JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000"))
                {
                    ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
                    ad.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
                    ad.setPositiveButton("确定", new OnClickListener() 
                    {
                            
                        @Override
                        public void onClick(View arg0) 
                        {
                            ad.dismiss();
                            finish();
                        }
                    });
                    return;
                }
                Tyzf_result = httprequestresult.rusultdata;//result是与post收到的信息
                JSONObject obj3 = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
                String payType = obj3.getString("BankCode");
                // Only "AP" and "WX" act here; for any other BankCode nothing further happens and
                // the list area stays hidden.
                if(payType.equals("AP")){//aliqrpay
                    ZhiFuBaoUtil.ZhifubaoPayHelper(ZJ_CHINAMOBILE_PAY_mainactivity.this, httprequestresult);
                }else if(payType.equals("WX")){//wechatqrpay
                
                    if(api.isWXAppInstalled()==true){
                        WeixinPayUtil.WeixinPayHelper(ZJ_CHINAMOBILE_PAY_mainactivity.this,httprequestresult);
                    }else{
                        Toast toast = Toast.makeText(ZJ_CHINAMOBILE_PAY_mainactivity.this, "请安装微信客户端", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            }
            else
            {
                ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
                ad.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
                ad.setPositiveButton("确定", new OnClickListener() 
                {
                            
                    @Override
                    public void onClick(View arg0) 
                    {
                        ad.dismiss();
                        finish();
                    }
                });
            }
            
        }
        
        @Override
        protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... p)
        {//执行post的动作  
            try 
            {
                // As in mHttpPostTask, the returned holder replaces the shared field, and an
                // exception leaves rusultdata null for onPostExecute to report.
                httprequestresult = PhoneAppPayUtil.HttpPostHelper(p[0],ZJ_CHINAMOBILE_PAY_mainactivity.this);
            } catch (Exception e) 
            {
                httprequestresult.rusultdata = null;
                return httprequestresult;
            }
            return httprequestresult;
        } 
    }
}
