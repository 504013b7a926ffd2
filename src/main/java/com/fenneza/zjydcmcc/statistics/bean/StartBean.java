/*
 * Mutable, serializable app-start record whose public fields callers fill in and the statistics
 * database persists. copy and clone build a new bean holding a subset of the fields. toJsonString
 * turns the record into a signed JSON report. It parses productInfo as a JSON object, adds fixed
 * report fields, network and operator values and each device identifier DeviceInfo2 returns
 * non-empty. It then adds a formatted time and a Signer code computed over a string that contains
 * that same time.
 */
package com.fenneza.zjydcmcc.statistics.bean;

import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenneza.zjydcmcc.statistics.DeviceInfo2;
import com.fenneza.zjydcmcc.statistics.Signer;

public class StartBean implements Serializable{
	
	public String packageName="";
	public String channelId;
	public String storeId;
	public String extraInfo;
	public Long startTime;
	public int appSource = -1;
	public int appId;
	public int versionCode;
	public int netKind=1;
	public int appType=0;
	public int flag=0;
	public int netType=-1;
	public String productInfo;
	public String provinceCode;
	public String productId;
	public String pkname;
	public int status;
	
	public final static String EMPTY = "";
	public final static int TYPE_ZERO = 0;
	public final static int TYPE_ONE = 1;
	public final static int TYPE_TWO = 2; 
	public final static int NET_ONE = 1; 
	public final static int NET_ZERO = 0; 
	
	/**
	 * The three string keys start as EMPTY rather than null because StatisticsDatabase
	 * concatenates them into grouping keys.
	 */
	public StartBean(){
		channelId  = EMPTY;
		storeId  = EMPTY;
		packageName = EMPTY;
	}
	
	/**
	 * Delegates to copy, so the clone is not a full duplicate: startTime becomes null, versionCode
	 * 0, netKind 1, appType 0 and status 0, the constructor defaults.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public String toString() {
		return "packageName:" + packageName + " startTime:" + startTime;
	}
	
	public String toLogString() {
		return "StartBean [mAppId=" + appId + ", mVersionCode=" + versionCode
				+ "" + netType + ", mChannelId=" + channelId
				+ ", mStoreId=" + storeId+ ", mPackageName=" + packageName
				+ ", mStartTime=" + startTime + "" + extraInfo
				+ ", mProvinceCode=" + provinceCode + "" +productInfo+ ", mProductId=" + productId
				+ ", mPkname=" + pkname + ", mStatus=" + status + ", mAppSource=" + appSource +", netType=" + netKind
				+", appType=" + appType + "" + flag +"]";
	}
	
	
	/**
	 * Copies twelve fields by reference; because String is immutable, later changes to the
	 * original's strings are not seen through the copy.
	 */
	public  StartBean copy(){
		StartBean copy = new StartBean();
		copy.appId = appId;
		copy.channelId = channelId;
		copy.storeId = storeId;
		copy.netType = netType;
		copy.extraInfo = extraInfo;
		copy.productInfo = productInfo;
		copy.productId = productId;
		copy.appSource = appSource;
		copy.provinceCode = provinceCode;
		copy.packageName = packageName;
		copy.pkname = pkname;
		copy.flag = flag;
		return copy;
	}
	private static final long KEY = 134354657688L;

	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("",Locale.getDefault());
	
	public String toJsonString() throws JSONException {
		
		
			// productInfo must hold JSON object text; malformed text makes the constructor throw
			// JSONException, which propagates to the caller.
			JSONObject json = new JSONObject(productInfo);
			json.put("", "2001");
			json.put("instype", "23");
			json.put("activation", "1");
			json.put("result", "0");
			json.put("rtype", "");
			json.put("", "");
			json.put("optype", "1");
			// itype reads mobile whenever DeviceInfo2 reports no Wi-Fi connection.
			json.put("itype", DeviceInfo2.isWifi() ? "" : "mobile");
			// Operator types 0 and 1 each get their own code, and any other value falls to the
			// last branch.
			if(com.mellario.buried.DeviceInfo2.operatorType==0){
				json.put("", "1" );
			}else if(com.mellario.buried.DeviceInfo2.operatorType==1){
				json.put("", "3" );
			}else{
				json.put("", "2");
			}
			
			json.put("osname", "Android");
			json.put("osversion", Build.VERSION.RELEASE);
			// Each identifier is added only when non-empty, so identifiers the device does not
			// return are left out instead of sent blank.
			String imac = DeviceInfo2.getMacAddress();
			if (!TextUtils.isEmpty(imac)) {
				json.put("imac",  imac );
			}
			String androidId = DeviceInfo2.getAndroidId();
			if (!TextUtils.isEmpty(androidId)) {
				json.put("", androidId );
			}
			String imei = DeviceInfo2.getImei();
			if (!TextUtils.isEmpty(imei)) {
				json.put("imei",  imei );
			}
			String mIMSI_id = DeviceInfo2.getImsi();
			if (!TextUtils.isEmpty(mIMSI_id)) {
				json.put("imsi",  mIMSI_id );
			}
			
			// The same dateStr goes into both the time field and the signed string, tying the code
			// to the sent time.
			String dateStr = DATE_FORMAT.format(Calendar.getInstance().getTime());
			json.put("time", dateStr);
			String sign = Signer.sign( "2001" + dateStr + "");
			json.put("code", sign);
			return json.toString();
	}
	
}
