/*
 * Shows a list of saved bank cards, each row with a masked prefix, the stored card text, a radio
 * button for selection and a delete button. Checking a row stores its index in clickposition and
 * sets the static BankSelectFlag, and redrawing then leaves only that row checked. Deleting asks
 * for confirmation: a card without AgreementTypeId is removed locally, while any other card is
 * first sent as an unbind request (BusiCode 3029) through mBankCancelTask and removed only if the
 * reply's ReturnCode contains "0000". After each removal the selection is reset and
 * setListViewHeightBasedOnChildren resizes the list, using the static mode flag that the most
 * recent constructor set.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.content.Context;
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

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_BankPayNew;
import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_noterecharge;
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
import com.jalnovia.zjchinamobile.uitl.buttonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class listview_adapter_lanjie extends BaseAdapter{	
	/**
	 * Static, so it is shared by every instance: set true when any row is checked and cleared only
	 * when the last card is removed.
	 */
	public static boolean BankSelectFlag=false;
	/**
	 * The two mode values compared against flag; they decide which activity's shared card data a
	 * deletion also updates.
	 */
	public static int FLAG_BackPayActivity=0;
	public static  int FLAG_Noter=1;
	/**
	 * Cleared when a card whose AgreementTypeId is "7" is unbound successfully; nothing in this
	 * class sets it true.
	 */
	public static boolean BindStateflag=false;
	/**
	 * Static and overwritten by each constructor, because the static
	 * setListViewHeightBasedOnChildren has no instance to read a mode from.
	 */
	static int flag;
	Context context;
	ZJ_CHINAMOBILE_PAY_AlertDialogTwo adtwo;
	ZJ_CHINAMOBILE_PAY_AlertDialogOne adone;
	ArrayList<HashMap<String,Object>> data;
	/**
	 * Replaced by the constructor argument and used as the unbind request template, whose BusiData
	 * and PubInfo fields are overwritten before each unbind.
	 */
	JSONObject jsonobject=new JSONObject();
	InnerListView listview;
	/**
	 * One result object shared by every unbind task of this adapter; doInBackground writes both
	 * the request and the response into it.
	 */
	private HttpRequestResultUtil httprequestresult=new HttpRequestResultUtil();
	 private LayoutInflater mInflater = null;
	 /**
	  * Index of the checked row; starting at 0 means the first row shows as checked on the first
	  * draw, and NONESELECT marks an empty list.
	  */
	 public int clickposition=0;
	 CheckBox checkbox=null;
	 public static final int NONESELECT=-1;
	/**
	 * Leaves checkbox null, so selecting and deleting skip every checkbox step.
	 */
	public listview_adapter_lanjie(Context context,ArrayList<HashMap<String,Object>> dt,JSONObject jsonobject,InnerListView listview,int flag) {
		super();
		this.context=context;
		this.data=dt;
		mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.jsonobject=jsonobject;
		this.listview=listview;
		listview_adapter_lanjie.flag =flag;

	}
	
	public listview_adapter_lanjie(Context context,ArrayList<HashMap<String,Object>> dt,JSONObject jsonobject,InnerListView listview,CheckBox checkbox,int flag) {
		super();
		this.context=context;
		this.data=dt;
		mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.jsonobject=jsonobject;
		this.listview=listview;
        this.checkbox=checkbox;
        listview_adapter_lanjie.flag =flag;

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
	
	public ArrayList<HashMap<String,Object>> getData(){
		return data;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder_lanjie holder=null;
		if(convertView==null){
			holder=new ViewHolder_lanjie();
			convertView=mInflater.inflate(MResource.getIdByName(context, "layout", "zjchinamobilepay_list_item_01"),null);
			holder.zjchinamobilepay_imageView_01=(ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_imageView_02_01"));
			holder.zjchinamobilepay_textview_01=(TextView) convertView.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_textview_02_01"));
			holder.zjchinamobilepay_textview_02=(TextView) convertView.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_textview_02_02"));
			holder.zjchinamobilepay_imageView_03=(RadioButton) convertView.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_imageView_02_03"));
			holder.ib_delete=(ImageButton) convertView.findViewById(MResource.getIdByName(context, "id", "ib_delete"));
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder_lanjie) convertView.getTag();
		}
		// Each data map must hold an Integer drawable id and a String card text under these keys;
		// a missing id would throw when it is unboxed.
		holder.zjchinamobilepay_imageView_01.setBackgroundResource((Integer) data.get(position).get("zjchinamobilepay_imageView_01"));
		holder.zjchinamobilepay_textview_01.setText("****  ****  ****  ");
		holder.zjchinamobilepay_textview_02.setText((String)data.get(position).get("zjchinamobilepay_textview_01"));
		// The listener is attached again on every bind because recycled rows move between
		// positions, and the final position captured here must match the current row.
		holder.zjchinamobilepay_imageView_03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// For example, checking row 2 sets clickposition to 2; notifyDataSetChanged
					// then rebinds every row, and the check near the end of getView unchecks all
					// the others.
					clickposition=position;
					BankSelectFlag=true;
					if(checkbox!=null){
						checkbox.setChecked(false);
						checkbox.setClickable(false);
						listview.setFocusable(true);
					}
					notifyDataSetChanged();
				}		
			}
			
		});
			
		// Both known modes show the delete button; any other flag value leaves its visibility as
		// inflated or as left by a recycled row.
		if(flag == FLAG_BackPayActivity){
			holder.ib_delete.setVisibility(View.VISIBLE);
		}
		if(flag == FLAG_Noter){
			holder.ib_delete.setVisibility(View.VISIBLE);
		}
		holder.ib_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(buttonUtils.isFastDoubleClick()){
					return;
				}
				adtwo=new ZJ_CHINAMOBILE_PAY_AlertDialogTwo(context);
				adtwo.setTitle("是否删除该银行卡信息？");
				// A card with agreement type "7" gets a stronger warning, because deleting it also
				// cancels that agreement.
				if(data.get(position).get("AgreementTypeId")!=null &&  data.get(position).get("AgreementTypeId").equals("7")){
					adtwo.setTitle("此银行卡已签约开通\"永不停机\"业务。若删除，\"永不停机\"业务自动取消。");
				}
				adtwo.setPositiveButton("确定删除", new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						adtwo.dismiss();
						// A card without AgreementTypeId needs no server call and is removed at
						// once.
						if(data.get(position).get("AgreementTypeId")==null){
							if(flag==FLAG_BackPayActivity){
								// Assumes the activity's array is in the same order as data, so
								// removing the same index removes the same card; BindInfo is then
								// rebuilt from what remains.
								ZJ_CHINAMOBILE_PAY_BankPayNew.array.remove(position);
								JSONArray array=new JSONArray(ZJ_CHINAMOBILE_PAY_BankPayNew.array);
								JSONObject jsonobject=JSON.parseObject(ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo);  
								jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("BindInfo", array);
								ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo=jsonobject.toJSONString();
							}else if(flag==FLAG_Noter){
								ZJ_CHINAMOBILE_PAY_noterecharge.Bankdata="";
							}
							// After a removal the selection falls back to the first row, or to
							// NONESELECT with the checkbox made clickable again when nothing is
							// left.
							data.remove(position);
							if(data.size()==0){
								clickposition=NONESELECT;
								BankSelectFlag=false;
								if(checkbox!=null){
									checkbox.setClickable(true);
								}
								if(flag==FLAG_BackPayActivity){
									ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo=null;
								}
							}else{
								clickposition=0;
							}
							notifyDataSetChanged();
							setListViewHeightBasedOnChildren(listview);
						}else{
							// Fills the shared request with the card text of this row; the
							// position is handed to the task so the same row is removed when the
							// reply arrives.
							jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("AccountType", "1");
							jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("BankCardNo", data.get(position).get("zjchinamobilepay_textview_01"));
							jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("BankCardType", "1");
							jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3029");
							try {
								new mBankCancelTask(position).execute(jsonobject.toJSONString());
							} catch (Exception e) {
								adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
								adone.setTitle("网络连接错误");
								adone.setPositiveButton("确定",new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										adone.dismiss();
									}
								});
							}
						}
						
					}
				});
				adtwo.setNegativeButton("关闭窗口",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adtwo.dismiss();
					}
				});
			
			
			}

		});
		// A recycled row can still carry its old checked state, so it is always reset from
		// clickposition.
		if(clickposition==position){
			holder.zjchinamobilepay_imageView_03.setChecked(true);
		}
		else{
			holder.zjchinamobilepay_imageView_03.setChecked(false);

		}
		return convertView;
	}
	
	
	/**
	 * Multiplies by screen density and adds 0.5 so that a later int cast rounds; at density 2.0,
	 * 10dp gives 20.5, which truncates to 21.
	 */
	public static float Dp2Px(Context context, float dp) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		return dp * scale + 0.5f;  
	}
	
	/**
	 * Sizes the list to show at most len rows, measuring only the first row as the height for all
	 * of them, and adds half a row as a hint when more cards exist.
	 */
	public static void setListViewHeightBasedOnChildren(InnerListView listView)    
	{    
	    // 获取ListView对应的Adapter    
	    listview_adapter_lanjie listAdapter = (listview_adapter_lanjie)listView.getAdapter();     
	      
	    View listItem = null; 
	    if (listAdapter.getCount() > 0)
	    	listItem = listAdapter.getView(0, null, listView);    
	   
	    int itemHeight = 50;
	    if (listItem != null)
	    {
	    	// Zero specs are UNSPECIFIED, so the row reports its natural height.
	    	listItem.measure(0,0);    
	    	itemHeight = listItem.getMeasuredHeight()+listView.getDividerHeight();
	    }
	    if (listAdapter != null)  
	    {       
	    	// Example: in BankPayNew mode with 6 cards and itemHeight 100, length is 4, so 400
	    	// plus 50 gives 450; with 3 cards the height is 300 and no half row is added.
	    	int len = 2;
	    	if(flag == FLAG_BackPayActivity){
	    		len = 4;
	    	}
	    	
	    	// count < len+1 means count ≤ len; with no cards the loop runs zero times and the
	    	// height becomes 0.
	    	int length = listAdapter.getCount()<len+1 ? listAdapter.getCount() : len;
	    	float totalheight = 0;	    	
	        for (int i = 0; i < length;i++)  
	        {
	            totalheight += itemHeight;    
	        }
	        // 超出可见行数时再露出半行
	        if (listAdapter.getCount() > len)
	        	totalheight += itemHeight/2;
	        ViewGroup.LayoutParams params = listView.getLayoutParams();   
	        params.height = (int)totalheight; //ListView的总高度 
	        listView.setLayoutParams(params);
	    }   
	}    

	
	/**
	 * Posts the unbind request on a background thread and then, on the UI thread, removes the row
	 * at the position captured when deletion was confirmed.
	 */
	class mBankCancelTask extends AsyncTask<String,Void,HttpRequestResultUtil>{
        private   ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
        private int position;
        public  mBankCancelTask(int position){
        	this.position=position;
        }
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is created before the request is sent and dismissed first thing
			// in onPostExecute.
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(context);
			dialog.setTitle("银联解绑,连接中...          ");
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if(dialog != null)dialog.dismiss();
			// A null body means doInBackground caught an exception or the helper left no response.
			if(result.rusultdata == null){
				adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
				adone.setTitle("服务器未知异常");
				adone.setPositiveButton("确定",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adone.dismiss();
					}
				});
			}else if(result.checkstatus){
				String json=result.rusultdata;
				JSONObject mainjson=JSON.parseObject(json);
				JSONObject PubInfo=mainjson.getJSONObject("AdvPay").getJSONObject("PubInfo");
				String str=PubInfo.getString("ReturnCode");
				// Success is a ReturnCode containing "0000"; any other code shows the server's
				// ReturnMsg.
				if(str.contains("0000")){
					if(flag==FLAG_BackPayActivity){
						ZJ_CHINAMOBILE_PAY_BankPayNew.array.remove(position);
						JSONArray array=new JSONArray(ZJ_CHINAMOBILE_PAY_BankPayNew.array);
						JSONObject jsonobject=JSON.parseObject(ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo);  
						jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("BindInfo", array);
						ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo=jsonobject.toJSONString();
					}
					// Only rows with a non-null AgreementTypeId start this task, so equals is
					// called on a real value.
					if(data.get(position).get("AgreementTypeId").equals("7")){
						BindStateflag=false;
					}
					data.remove(position);
					if(data.size()==0){
						clickposition=NONESELECT;
						BankSelectFlag=false;
						if(checkbox!=null){
							checkbox.setClickable(true);
						}
						if(flag==FLAG_BackPayActivity){
							ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo=null;
						}
					}else{
						clickposition=0;
					}
					notifyDataSetChanged();
					setListViewHeightBasedOnChildren(listview);
				}else{
					adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
					adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
					adone.setPositiveButton("确定",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							adone.dismiss();
						}
					});
				}
			}else{
				// Even when checkstatus is false, the body is parsed for a ReturnMsg to display.
				adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
				adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
				adone.setPositiveButton("确定",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adone.dismiss();
					}
				});
			}
		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			// The request JSON goes in through rusultdata, and onPostExecute reads the same field
			// as the reply.
			httprequestresult.rusultdata=params[0];
			try {
				httprequestresult=PhoneAppPayUtil.HttpPostHelper(httprequestresult,context);
			} catch (Exception e) {
				// Any failure becomes a null body, which onPostExecute reports as an unknown
				// server error.
				httprequestresult.rusultdata=null;
				return httprequestresult;
			}
			return httprequestresult;
		}
	}	


}
