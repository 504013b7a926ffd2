/*
 * Mutable holder for payment JSON, keys and the check result, shared through a lazily created
 * singleton.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.util;

import com.alibaba.fastjson.JSON;

public class HttpRequestResultUtil {
	public String rusultdata;
	public boolean checkstatus;
	public String keyprivate;
	public String keypublic;
	public int Paymethod;
	public int Request;
	private static HttpRequestResultUtil httprequestresult = null;
	public static HttpRequestResultUtil getInstance(){
		if(httprequestresult == null){
			httprequestresult = new HttpRequestResultUtil();
		}
		return httprequestresult;
	}
	/**
	 * True only when AdvPay.PubInfo.ReturnCode equals "0000"; if any level is missing, the chained
	 * lookup throws instead of returning false.
	 */
	public static boolean CheackReturnCode(String xmlstring){//校验返回码是否成功
		if(JSON.parseObject(xmlstring).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").equals("0000"))
			return true;
		else
			return false;
	}
}
