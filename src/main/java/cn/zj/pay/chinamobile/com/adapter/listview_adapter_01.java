/*
 * Lists the user's bound bank cards with single selection and lets each card be unbound on the
 * server. getView binds a row from its map and, when a checkbox was supplied, unchecks and locks
 * that checkbox as soon as a card is picked. A row's delete button asks for confirmation, writes
 * the card into the shared request JSON and starts mBankCancelTask. That task posts the request in
 * the background; on a success code it removes the card, resets the selection and calls
 * setListViewHeightBasedOnChildren to fit the shorter list.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.zj.pay.chinamobile.com.view.InnerListView;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 银行卡ListView 的适配器
 */
public class listview_adapter_01 extends BaseAdapter{
	Context context;
	ArrayList<HashMap<String, Object>> data;
	 /**
	  * One result object shared by every unbind task this adapter starts; doInBackground puts the
	  * request in its rusultdata and then replaces the field with HttpPostHelper's return value.
	  */
	 private HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();
	/**
	 * Static, so it is shared by all instances; checking any card sets it to true, and nothing in
	 * this class sets it back.
	 */
	public static boolean BankSelectFlag = false;
	/** 银行卡解绑：来自绑定卡选择 */
	public static int FLAG_BackPayActivity = 0;
	/** 银行卡解绑：来自注册信息选择
	 * 
	 * 注册信息时无需实时解绑银行接口
	 *  */
	public static int FLAG_Noter = 1;
	/** 银行卡解绑的标志 */
	public static boolean BindStateflag = false;
	
	/**
	 * Request template from the caller; the delete confirmation writes card fields into its
	 * AdvPay.BusiData and AdvPay.PubInfo objects in place, so both paths must already exist.
	 */
	JSONObject jsonobject = new JSONObject();
	private LayoutInflater mInflater = null;
	public  int clickposition = 0;
	/**
	 * Value given to clickposition after the last card is removed; it matches no row, so no radio
	 * button is checked.
	 */
	public static final int NONESELECT = -1;
	/**
	 * Stays null when the constructor without a checkbox is used, and then picking a card changes
	 * neither the checkbox nor the list focus.
	 */
	CheckBox checkbox = null;
	/**
	 * FLAG_BackPayActivity shows each row's delete button and FLAG_Noter hides it; any other value
	 * leaves the button as inflated or as the reused row had it.
	 */
	private int flag;
	InnerListView listview;
	public listview_adapter_01(Context mcontext,
			ArrayList<HashMap<String, Object>> mdata,JSONObject mjsonobject, InnerListView mlistview, CheckBox mcheckbox,int mflag) {
		super();
		context = mcontext;
		data = mdata;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		jsonobject = mjsonobject;
		listview =mlistview;
		checkbox =mcheckbox;
		flag = mflag;
	}
	public listview_adapter_01(Context mcontext,
			ArrayList<HashMap<String, Object>> mdata,JSONObject mjsonobject, InnerListView mlistview, int mflag) {
		super();
		context = mcontext;
		data = mdata;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		jsonobject = mjsonobject;
		listview =mlistview;
		flag = mflag;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Returns the live list rather than a copy, so changes made through it appear after
	 * notifyDataSetChanged.
	 */
	public ArrayList<HashMap<String, Object>> getData() {
		return data;
	}
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder_01 holder = null;
		if (convertView == null) {
			holder = new ViewHolder_01();
			convertView = mInflater.inflate(MResource.getIdByName(context,
					"layout", "zjchinamobilepay_list_item_01"), null);
			holder.zjchinamobilepay_imageView_01 = (ImageView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"zjchinamobilepay_imageView_02_01"));
			holder.zjchinamobilepay_textview_01 = (TextView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"zjchinamobilepay_textview_02_01"));
			holder.zjchinamobilepay_textview_02 = (TextView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"zjchinamobilepay_textview_02_02"));;
			holder.zjchinamobilepay_imageView_03 = (RadioButton) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"zjchinamobilepay_imageView_02_03"));
			holder.ib_delete=(ImageButton) convertView.findViewById(MResource
					.getIdByName(context, "id", "ib_delete"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_01) convertView.getTag();
		}
		holder.zjchinamobilepay_imageView_01.setBackgroundResource((int)data.get(position).get("zjchinamobilepay_imageView_01"));
		// The card text is shown with a leading asterisk, the same form used in the unbind prompt.
		holder.zjchinamobilepay_textview_01.setText("*"+data.get(position).get("zjchinamobilepay_textview_01"));
		holder.zjchinamobilepay_textview_02.setText((String)data.get(position).get("zjchinamobilepay_textview_02"));

		// Replaced on each bind so the captured position matches the row now shown; unchecked
		// events are ignored.
		holder.zjchinamobilepay_imageView_03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){	
	        		   clickposition = position;
	        		   BankSelectFlag = true;
	        		   // Picking a card unchecks and disables the external checkbox, so a card and
	        		   // the checkbox are not both chosen.
	        		   if(checkbox != null){
	        			   checkbox.setChecked(false);
	        			   checkbox.setClickable(false);
	        			   listview.setFocusable(true);
	        		   }
	        		   notifyDataSetChanged();
				}
				
			}
		});
		if(flag == FLAG_BackPayActivity){
			holder.ib_delete.setVisibility(View.VISIBLE);
		}
		if(flag == FLAG_Noter){
			holder.ib_delete.setVisibility(View.GONE);
		}
		holder.ib_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Repeat taps that buttonUtils.isFastDoubleClick reports are dropped before any
				// dialog opens.
				if(buttonUtils.isFastDoubleClick())
		 		{
		 			return;
		 		}
		 		new AlertDialog.Builder(context).setMessage("确定解除卡*"+data.get(position).get("zjchinamobilepay_textview_01")).setPositiveButton("确定", new DialogInterface.OnClickListener() {

		 			@Override
		 			public void onClick(DialogInterface dialog, int which) {
		 				// The shared template is changed in place, so each confirmation overwrites
		 				// the card fields left by the one before.
		 				jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("AccountType", "1");
		 				jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("BankCardNo", data.get(position).get("zjchinamobilepay_textview_01"));
		 				jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("BankCardType", "1");
		 				jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3029");  /**
		 				 * 银行卡解绑:3029
		 				 */
		 				try {
							// The request is serialized to a String now, so later edits to
							// jsonobject do not reach this task; any exception while starting the
							// task shows a network error dialog instead.
							new mBankCancelTask(position).execute(new String[]{jsonobject.toJSONString()});
						} catch (Exception e) {
							new AlertDialog.Builder(context).setMessage("网络连接错误").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					 			@Override
					 			public void onClick(DialogInterface dialog, int which) {
					 			}
					 		}).show();
						}

		 			}
		 		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

		 			@Override
		 			public void onClick(DialogInterface dialog, int which) {

		 			}
		 		}).show();
			}
		});
		if(clickposition == position ){
			holder.zjchinamobilepay_imageView_03.setChecked(true);
		}else {
			holder.zjchinamobilepay_imageView_03.setChecked(false);
		}

		return convertView;
	}

	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	public static float Dp2Px(Context context, float dp) {
		// Multiplies by the display density and adds 0.5 so a later int cast rounds to nearest;
		// for example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
		final float scale = context.getResources().getDisplayMetrics().density;
		return dp * scale + 0.5f;
	}

	/**
	 * Sets the list height from one measured row: the count capped at two rows, plus half a row
	 * when there are more than two cards. Example: a 100 px row (divider included) with 5 cards
	 * gives 2 × 100 + 100/2 = 250 px; 2 cards give 200 px and 0 cards give 0.
	 */
	public static void setListViewHeightBasedOnChildren(InnerListView listView) {
	    listview_adapter_01 adapter = (listview_adapter_01) listView.getAdapter();
	    View listItem  =null;
	    if(adapter.getCount()>0){
	     // Row 0 is built fresh and never attached to the list; it serves only to measure one
	     // row's height.
	     listItem= adapter.getView(0, null, listView);
	    }
	    int itemHeight=50;
	    if (listItem != null){
	      // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height whatever
	      // the list width.
	      listItem.measure(0, 0);
	      itemHeight = listItem.getMeasuredHeight() + listView.getDividerHeight();
	    }

	    if (adapter == null) {
	        return;
	    }
	    // 最多显示两项，超过两项时再露出半项
	    int n=0;
	    if(adapter.getCount() >= 3){
	      n=2;
	    }else{
	      n=adapter.getCount();
	    }
	    float totalHeight =0;
	    for (int i = 0; i < n; i++) {
	        totalHeight += itemHeight;
	    }
	    if(adapter.getCount() > 2){
	      totalHeight += itemHeight/2;
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = (int) totalHeight;
	    listView.setLayoutParams(params);
	}
	/**
	 * 银行卡解绑
	 */
	 class mBankCancelTask extends AsyncTask<String, Void, HttpRequestResultUtil> {
		 private int position;
		 /**
		  * The map itself is kept because the position may be stale by the time the reply arrives.
		  */
		 private HashMap<String, Object> item;
		 private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;

		 public mBankCancelTask(int mposition){
			 position = mposition;
			 item = data.get(mposition);
		 }
		 @Override
		 protected void onPreExecute() {

			 super.onPreExecute();

			 // Created and titled here, then dismissed in onPostExecute.
			 dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(context);
			 dialog.setTitle("银联解绑连接中...          ");

		 }

		 @SuppressWarnings("deprecation")
		 @Override
		 protected void onPostExecute(HttpRequestResultUtil result) {
			 
			 if(dialog!=null){
				 dialog.dismiss();   
			 }
			 // A null rusultdata is how doInBackground reports a failed request, so a generic
			 // server error is shown and the list is left unchanged.
			 if(result.rusultdata == null){
				 new AlertDialog.Builder(context).setMessage("服务器未知异常").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					 @Override
					 public void onClick(DialogInterface dialog, int which) {
					 }
				 }).show();
				 return;
			 }
			 // Success needs both checkstatus and a ReturnCode containing 0000; any other reply
			 // shows the server's ReturnMsg in a dialog.
			 if(result.checkstatus && JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000")){
				 // The card is looked up again, since the list may have changed since the click.
				 position = data.indexOf(item);
				 if( position >= 0 ){
				 // The if covers only the flag reset; the removal below always runs when the card is still listed.
				 if( data.get(position).get("AgreementTypeId").equals("7") )
				 BindStateflag = false;
				 data.remove(position);
				 }
				 // The selection resets even when the card was no longer found, to the first card
				 // or to NONESELECT when none remain, because the removal may have taken the
				 // selected card or shifted later positions.
				 if ( data.size() == 0 ) {
					clickposition = NONESELECT;
				 }else{
				 clickposition = 0; 
				 }
				 listview_adapter_01.this.notifyDataSetChanged();
				 // Resizing after the notify keeps the height cap in step with the shorter list.
				 setListViewHeightBasedOnChildren(listview);       		 
			 }else
				 new AlertDialog.Builder(context).setMessage(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg")).setPositiveButton("确认", null).show();
		 }

		 @Override
		 protected HttpRequestResultUtil doInBackground(String... param) {
			 // The request JSON reaches HttpPostHelper through rusultdata; the returned object
			 // carries the reply in the same field, which onPostExecute parses.
			 httprequestresult.rusultdata = param[0];
			 try {
				 httprequestresult = PhoneAppPayUtil.HttpPostHelper(httprequestresult, context);
			 } catch (Exception e) {
				 // Any exception becomes a null rusultdata instead of propagating, so
				 // onPostExecute still receives a result object.
				 httprequestresult.rusultdata = null;
				 return httprequestresult;
			 }

			 return httprequestresult;
		 }

	 }
}
