/*
 * Shows the bank cards already bound to the user, lets the user pick one, and sends a check
 * request for that card before moving on. onCreate builds the views first, then reads three JSON
 * strings from the launching intent. remecardinfo feeds the card rows, while qianyue and tongyistr
 * supply key fields and the request template. Confirm builds a request from the selected row and
 * runs checkCardTask off the UI thread; its result opens the message-check screen, opens the
 * add-card screen for re-entry, or shows an alert. Back and the title button both return to the
 * main activity and close this one.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zj.pay.chinamobile.com.adapter.listview_adapter_lanjie;
import cn.zj.pay.chinamobile.com.view.InnerListView;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogTwo;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ZJ_CHINAMOBILE_PAY_BankPayNew extends Activity implements OnClickListener
{
	private ImageButton ib_back;

	private Button zjchinamobilepay_yinlianpay_button1,zjchinamobilepay_yinlianpay_button2;
	/**
	 * Built by updatalistview; its clickposition holds the selected row, and its data list
	 * supplies the row values used on confirm.
	 */
	listview_adapter_lanjie listItemAdapter;
	/**
	 * Raw JSON strings copied from the launching intent in InitData and forwarded unchanged to the
	 * next screens; being static, they are shared with the task and dialog callbacks.
	 */
	public static String qianyue,remecardinfo,tongyistr;
	private InnerListView zjchinamobilepay_listview_yinhangka;
	/**
	 * Shared holder for the request body and the response text; doInBackground writes the body
	 * into it, then replaces it with the helper's returned holder.
	 */
	public static HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();
	/**
	 * BindInfo entries from remecardinfo, in the same order as the list rows, so one row position
	 * indexes both this array and the adapter data.
	 */
	public static JSONArray array = new   JSONArray();
	ZJ_CHINAMOBILE_PAY_AlertDialogTwo adtwo =null;
	ZJ_CHINAMOBILE_PAY_AlertDialogOne adone =null;
	/**
	 * Request JSON sent by the latest confirm; passed on to the message-check screen when the
	 * check succeeds.
	 */
	private String cardinfostr;
	/**
	 * Reused: first holds the BusiData of remecardinfo, later the parsed tongyistr template.
	 */
	private JSONObject jsonobject = new JSONObject();
	ScrollView bankpay_scrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// InitView must run before InitData, because InitListView uses the list view and scroll
		// view that InitView looks up.
		super.onCreate(savedInstanceState);
		InitView();
		InitData();
	}

	public void InitView()
	{
		// The custom title feature has to be requested before setContentView, or the window
		// rejects the request.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// Layout and view ids are resolved by name at runtime through MResource rather than
		// through R constants.
		setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_bankpaynew"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_theme"));
		TextView titleCenterView = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleCenterView"));
		titleCenterView.setText("\u9009\u62e9\u94f6\u884c\u5361");
		ib_back = (ImageButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
		ib_back.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				backKeyDown();
			}
		});
		zjchinamobilepay_listview_yinhangka = (InnerListView) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_listview_yinhangka"));
		bankpay_scrollview = (ScrollView) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_bankpay_scrollview"));

		zjchinamobilepay_yinlianpay_button1 = (Button) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_yinlianpay_button1"));  // add card
		zjchinamobilepay_yinlianpay_button2 = (Button) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_yinlianpay_button2"));  // confirm
		
		zjchinamobilepay_yinlianpay_button1.setOnClickListener(this);
		zjchinamobilepay_yinlianpay_button2.setOnClickListener(this);
		
	}

	public void InitData()
	{
		qianyue =  getIntent().getStringExtra("qianyue");
		tongyistr= getIntent().getStringExtra("tongyi");
		remecardinfo= getIntent().getStringExtra("cardinfo");
		InitListView();
	}

	public void InitListView()
	{
		// Static flag on the adapter class; it is set here and again on each click on a new row,
		// and cleared when leaving to add a card.
		listview_adapter_lanjie.BankSelectFlag=true;
		zjchinamobilepay_listview_yinhangka.setAdapter(updatalistview());
		// Runs after setAdapter, so it works on the rows of the adapter just built.
		listview_adapter_lanjie.setListViewHeightBasedOnChildren(zjchinamobilepay_listview_yinhangka);
		zjchinamobilepay_listview_yinhangka.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// keep the scroll view from stealing touches until the finger is lifted
		 zjchinamobilepay_listview_yinhangka.setOnTouchListener(new OnTouchListener(){

	            @Override
	            public boolean onTouch(View v, MotionEvent event)
	            {
	                int action = event.getAction();
	                switch (action)
	                {
	                    case MotionEvent.ACTION_UP:
	                    	bankpay_scrollview.requestDisallowInterceptTouchEvent(false);
	                        break ;
	                    default :
	                    	bankpay_scrollview.requestDisallowInterceptTouchEvent(true);
	                }
	                // Returning false leaves the event unconsumed, so the list still scrolls and
	                // reports item clicks itself.
	                return false;
	            }
	        });
		zjchinamobilepay_listview_yinhangka.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int clickposition, long id)
			{
				// A click on a different row moves the selection; a click on the selected row
				// keeps it, so a row cannot be deselected this way.
				if(listItemAdapter.clickposition!=clickposition){
					listItemAdapter.clickposition=clickposition;
					listview_adapter_lanjie.BankSelectFlag=true;
				}
				else{
					listItemAdapter.clickposition=listItemAdapter.clickposition;
				}
				// Redraws the rows so the selection mark follows clickposition.
				listItemAdapter.notifyDataSetChanged();
			}
		});
	}

	public listview_adapter_lanjie updatalistview()
	{
		// Reset before the loop; it ends up true if at least one bound card has AgreementTypeId
		// "7".
		listview_adapter_lanjie.BindStateflag=false;
		// Expects remecardinfo shaped as {"AdvPay":{"BusiData":{"BindInfo":[...]}}}.
		jsonobject = JSON.parseObject(remecardinfo).getJSONObject("AdvPay").getJSONObject("BusiData");
		array=jsonobject.getJSONArray("BindInfo");
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// One map per BindInfo entry; keys starting with zjchinamobilepay_ carry values for the
		// row views, and the others carry data read back on confirm.
		for (int i = 0; i < array.size(); i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("zjchinamobilepay_imageView_01", MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_yhk")); // card image
			// Keeps the last four characters, e.g. BankCardNo "6222020200112233" gives "2233".
			map.put("zjchinamobilepay_textview_01", array.getJSONObject(i).getString("BankCardNo").
					substring(array.getJSONObject(i).getString("BankCardNo").length()-4,array.getJSONObject(i).getString("BankCardNo").length())); // last four digits of the card number
			map.put("ContractNo",array.getJSONObject(i).getString("ContractNo"));
			map.put("AgreementTypeId",array.getJSONObject(i).getString("AgreementTypeId"));
			map.put("BankCardType",array.getJSONObject(i).getString("BankCardType"));
			map.put("BindElementValue",array.getJSONObject(i).getJSONObject("BindElementInfo").getString("BindElementValue")); // bound mobile number
			// BankCardType "1" picks the first label; any other value picks the second.
			map.put("zjchinamobilepay_textview_02", array.getJSONObject(i).getString("BankCardType").equals("1")?"(\u501f\u8bb0\u5361)":"(\u4fe1\u7528\u5361)"); // card type
			map.put("zjchinamobilepay_imageView_03", MResource.getIdByName(getApplication(), "drawable",
					"zjchinamobilepay_choose")); // selection mark
			if(array.getJSONObject(i).getString("AgreementTypeId").equals("7"))
			{
				listview_adapter_lanjie.BindStateflag=true;
			}
			listItem.add(map);
		}
		// Besides the rows, the adapter receives the parsed qianyue, the list view and a flag
		// naming this screen as its caller.
		listItemAdapter = new listview_adapter_lanjie(ZJ_CHINAMOBILE_PAY_BankPayNew.this, listItem, JSON.parseObject(qianyue), zjchinamobilepay_listview_yinhangka,listview_adapter_lanjie.FLAG_BackPayActivity);
		return listItemAdapter;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed and routed to backKeyDown; every other key gets the default
		// handling.
		boolean back = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			backKeyDown();

			back = true;
		}
		else
		{
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

	public void onClick(View v)
	{
		// The clicked view's id is compared against ids looked up by name; the two checks are
		// separate ifs, but a view can match at most one.
		if(v.getId()==MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_yinlianpay_button1")) // add a bank card
		{
			// Clears the flag before opening the add-card screen, then finishes so this screen is
			// gone from the back stack.
			listview_adapter_lanjie.BankSelectFlag=false;
	    	Intent intent = new Intent(ZJ_CHINAMOBILE_PAY_BankPayNew.this,
	    			ZJ_CHINAMOBILE_PAY_AddBankCard.class);
	    	intent.putExtra("qianyue", qianyue);
	    	intent.putExtra("tongyi", tongyistr);
	    	startActivity(intent);
	    	finish();
		}
		if(v.getId()==MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_yinlianpay_button2")) // confirm
		{
			// Needs a non-negative clickposition and a non-empty row list; otherwise the no-card
			// alert below is shown.
			if(listItemAdapter.clickposition>=0&&listItemAdapter.getData().size()!=0)
			{
				// Reparses tongyistr so each confirm starts from an untouched template, then sets
				// BusiCode "3030" in its PubInfo.
				jsonobject  = JSON.parseObject(tongyistr);
				jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3030");
				JSONObject jsonrequeset = jsonobject.getJSONObject("AdvPay");
				JSONObject  busidata = new JSONObject();
				// The new BusiData takes DoneSeq from the template's PaySeq, the contract number
				// and bound mobile from the selected row, and both key strings from qianyue's
				// BusiData; it replaces the template's BusiData entirely.
				busidata.put("DoneSeq", jsonrequeset.getJSONObject("BusiData").getString("PaySeq"));
				busidata.put("ContractNo",((HashMap)listItemAdapter.getData().get(listItemAdapter.clickposition)).get("ContractNo"));
				busidata.put("ExtMobile",((HashMap)listItemAdapter.getData().get(listItemAdapter.clickposition)).get("BindElementValue"));
				busidata.put("privateKey",JSON.parseObject(qianyue).getJSONObject("AdvPay").getJSONObject("BusiData").getString("privateKey"));
				busidata.put("publicKey",JSON.parseObject(qianyue).getJSONObject("AdvPay").getJSONObject("BusiData").getString("publicKey"));

				jsonrequeset.put("BusiData", busidata);
				jsonobject.put("AdvPay", jsonrequeset);
				// Only the AdvPay object is wrapped, e.g.
				// {"AdvPay":{"PubInfo":{...,"BusiCode":"3030"},"BusiData":{...}}}.
				cardinfostr = "{\"AdvPay\":" + jsonrequeset.toJSONString() + "}";
				try
				{
					// execute returns at once; the response is handled later in onPostExecute on
					// the UI thread.
					new checkCardTask().execute(cardinfostr);
				}
				catch (Exception e)
				{
					// Alert for an exception raised while starting the task; its button closes
					// both the dialog and this activity.
					adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
					adone.setTitle("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
					adone.setPositiveButton("\u786e\u5b9a", new OnClickListener()
					{
						public void onClick(View v)
						{
							adone.dismiss();
							finish();
						}
					});
				}
			}
			else
			{
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
				adone.setTitle("\u6ca1\u6709\u9009\u4e2d\u7684\u5361");
				adone.setPositiveButton("\u786e\u5b9a", new OnClickListener()
				{
					public void onClick(View v)
					{
						adone.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Posts the card-check request in the background and picks the next screen or alert from the
	 * response.
	 */
	class checkCardTask extends AsyncTask<String, Void, HttpRequestResultUtil>
	{
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;

		private checkCardTask()
		{
		}

		@Override
		protected void onPreExecute()
		{
			// Progress dialog shown while the request runs; onPostExecute dismisses it before
			// handling the result.
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
			dialog.setTitle("\u94f6\u884c\u5361\u4fe1\u606f\u6821\u9a8c\u8fde\u63a5\u4e2d...");
			super.onPreExecute();
		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params)
		{
			// The helper reads the body from this holder and returns a holder whose rusultdata
			// carries the response text.
			httprequestresult.rusultdata = params[0];
			try
			{
				httprequestresult = PhoneAppPayUtil.HttpPostHelper(httprequestresult, ZJ_CHINAMOBILE_PAY_BankPayNew.this);
			}
			catch (Exception e)
			{
				try
				{
					throw e;
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
					// A null rusultdata tells onPostExecute that the request failed, so it shows
					// the server-error alert instead of parsing.
					httprequestresult.rusultdata=null;
				}
			}
			return httprequestresult;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result)
		{
			if (dialog != null)
			{
				dialog.dismiss();
			}
			if(result.rusultdata==null)
			{
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
				adone.setTitle("\u670d\u52a1\u5668\u672a\u77e5\u5f02\u5e38");
				adone.setPositiveButton("\u786e\u5b9a", new OnClickListener()
				{
					public void onClick(View v)
					{
						adone.dismiss();
					}
				});
			}
			else if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000"))
			{
				// ReturnCode counts as success when it contains "0000"; BusiData.Result then
				// decides: "1" moves on to message check, "0" offers to re-enter the card, and any
				// other value shows ReturnMsg.
				if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Result").equals("1"))
            	{
	            	// Forwards the same intent strings plus the request just sent, with isCheckbox
	            	// set to false.
	            	Intent intent = new Intent(ZJ_CHINAMOBILE_PAY_BankPayNew.this, ZJ_CHINAMOBILE_PAY_MessageCheck.class);
	    			intent.putExtra("qianyue", qianyue);
	    			intent.putExtra("tongyi", tongyistr);
	    			intent.putExtra("cardinfostr", cardinfostr);
	    			intent.putExtra("isCheckbox", false);
	    			startActivity(intent);
	    			finish();
            	}
            	else if(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Result").equals("0"))
            	{
            		adtwo = new ZJ_CHINAMOBILE_PAY_AlertDialogTwo(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
    	    		adtwo.setTitle("\u62b1\u6b49\uff0c\u60a8\u8f93\u5165\u7684\u94f6\u884c\u5361\u4fe1\u606f\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
    	    		adtwo.setTextLeft();
    				adtwo.setPositiveButton("\u786e\u5b9a", new OnClickListener()
    				{
    					public void onClick(View v)
    					{
    						adtwo.dismiss();
    						Intent intent = new Intent(ZJ_CHINAMOBILE_PAY_BankPayNew.this,
    								ZJ_CHINAMOBILE_PAY_AddBankCard.class);
    						intent.putExtra("qianyue", qianyue);
    						intent.putExtra("tongyi", tongyistr);
    						// Reads the card from array at clickposition, relying on rows
    						// following BindInfo order; BankCardType becomes 1 for "1" and 2
    						// otherwise, and isUpdata is true in both cases.
    						intent.putExtra("ContractNo", array.getJSONObject(listItemAdapter.clickposition).getString("ContractNo"));
    						intent.putExtra("BankCardNo", array.getJSONObject(listItemAdapter.clickposition).getString("BankCardNo"));
    						if(((HashMap)(listItemAdapter.getData().get(listItemAdapter.clickposition))).get("BankCardType").equals("1"))
            				{
            					intent.putExtra("BankCardType", 1);
            					intent.putExtra("isUpdata", true);
            				}
    						else
    						{
    							intent.putExtra("BankCardType", 2);
            					intent.putExtra("isUpdata", true);
    						}
    						startActivity(intent);
    						finish();
    					}
    				});
    	    		adtwo.setNegativeButton("\u53d6\u6d88", new OnClickListener()
    	    		{
    	    			public void onClick(View v)
    	    			{
    	    				adtwo.dismiss();
    	    			}
    	    		});
            	}
            	else
            	{
            		adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
            		adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
    				adone.setPositiveButton("\u786e\u5b9a", new OnClickListener()
    				{
    					public void onClick(View v)
    					{
    						adone.dismiss();
    					}
    				});
            	}
        	}
			else
			{
				// A ReturnCode without "0000" shows the server's ReturnMsg as the alert title.
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
				adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
				adone.setPositiveButton("\u786e\u5b9a", new OnClickListener()
				{
					public void onClick(View v)
					{
						adone.dismiss();
					}
				});
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Opens the main activity with its static kuaijiecheck passed as the "test" extra, then
	 * finishes this screen.
	 */
	public void backKeyDown()
	{
		Intent intent = new Intent();
		intent.setClass(ZJ_CHINAMOBILE_PAY_BankPayNew.this, ZJ_CHINAMOBILE_PAY_mainactivity.class);
		intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck);
		startActivity(intent);
		finish();
	}
	
}
