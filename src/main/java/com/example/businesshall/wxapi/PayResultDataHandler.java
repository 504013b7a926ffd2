/*
 * Normalizes the sign query answer and then picks the success dialog. The answer arrives as the
 * "ResultJson" bundle string and is kept in WXPayEntryActivity.resultData, which each step
 * re-parses and rewrites. A single BankCardInfo object is first turned into a one-item list. Next
 * the original BindInfo is merged back in, with a single BindElementInfo object also turned into a
 * list. Finally the text is read through Gson into JsonData: without BindInfo the two-button
 * dialog is built, otherwise the one-button dialog.
 */
package com.example.businesshall.wxapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogNew;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;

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

import java.util.ArrayList;
import java.util.List;

final class PayResultDataHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData(); //获取返回的查询结果报文
		// The query task must put the answer under "ResultJson". If the key is missing, rusultdata
		// is null and the parse chain on the next line throws.
		WXPayEntryActivity.resultData.rusultdata = bundle.getString("ResultJson");	
		// bindcard is parsed once from the original answer and is not refreshed when rusultdata is
		// rewritten below. The BindInfo merged later therefore always comes from the original
		// text.
		JSONObject bindcard= JSON.parseObject(WXPayEntryActivity. resultData.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
		if (bindcard!=null) {
			try {
				// BankCardInfo 不是数组（单张卡）时抛出异常，转为列表处理
				bindcard.getJSONArray("BankCardInfo");
			} catch (Exception e) {
			// Reached when BankCardInfo is a single object. Example:
			// {"UsedBankCardNo":"1","UsedContractNo":"2"} becomes a one-entry list holding 1 and
			// 2. The rebuilt BusiData carries only that list, so BindInfo is dropped here and the
			// next block restores it.
			if (bindcard.getJSONObject("BankCardInfo")!=null) {
				String UsedBankCardNo = JSON.parseObject(WXPayEntryActivity.resultData.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONObject("BankCardInfo").getString("UsedBankCardNo");
				String UsedContractNo = JSON.parseObject(WXPayEntryActivity.resultData.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONObject("BankCardInfo").getString("UsedContractNo");
				List<BankCardInfo> bankCardInfo_List= new ArrayList<BankCardInfo>();
				BankCardInfo bankCardInfo = new BankCardInfo();	
				bankCardInfo.setUsedBankCardNo(UsedBankCardNo);
				bankCardInfo.setUsedContractNo(UsedContractNo);
				bankCardInfo_List.add(bankCardInfo);
				
				JSONObject advPayInfo1 = JSON.parseObject(WXPayEntryActivity.resultData.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
				JsonData jsonData2= new JsonData();
				AdvPayInfo  advPayInfo = new AdvPayInfo();
				BusinessInfo  businessesInfo= new BusinessInfo();
			              PublicInfo publicInfo1 = WXPayEntryActivity.gson.fromJson( advPayInfo1.toJSONString(), PublicInfo.class);
						  businessesInfo.setBankCardInfo(bankCardInfo_List);
						  advPayInfo.setBusiData(businessesInfo);
						  advPayInfo.setPubInfo(publicInfo1);
						  jsonData2.setAdvPay(advPayInfo);		
					// Gson writes the List as a JSON array, so the array read of BankCardInfo in
					// the catch block below succeeds.
					WXPayEntryActivity.resultData.rusultdata =WXPayEntryActivity.gson.toJson(jsonData2);
		
			}	
			}
		} 
		//签约查询成功后，将查询的绑卡信息存入到业务数据内	
		try {
			JSONArray bindEle1=null;
			if (bindcard!=null) {
			    // This line doubles as a shape test. It throws when BindInfo is missing, through a
			    // null dereference, or when BindElementInfo is a single object, and both cases
			    // continue in the catch block.
			    bindEle1=bindcard.getJSONObject("BindInfo").getJSONArray("BindElementInfo");
			}
			// Path for an array-shaped BindElementInfo. The original BindInfo is copied into the
			// current BusiData, which may already be the normalized one from above. The result is
			// re-read through BusinessInfo and PublicInfo, so Gson drops any field those beans do
			// not declare.
			if (bindcard.getJSONObject("BindInfo")!=null) {
				JSONObject bankCardInfo = JSON.parseObject(WXPayEntryActivity.resultData.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
				bankCardInfo.put("BindInfo",bindcard.getJSONObject("BindInfo"));
				JSONObject advPayInfo1 = JSON.parseObject(WXPayEntryActivity.resultData.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
				JsonData jsonData3= new JsonData();
				AdvPayInfo  advPayInfo = new AdvPayInfo();
			              BusinessInfo  businessInfo = WXPayEntryActivity.gson.fromJson(bankCardInfo.toJSONString(), BusinessInfo.class);
			              PublicInfo publicInfo1= WXPayEntryActivity.gson.fromJson(advPayInfo1.toJSONString(), PublicInfo.class);
						  advPayInfo.setBusiData(businessInfo);
						  advPayInfo.setPubInfo(publicInfo1);
						  jsonData3.setAdvPay(advPayInfo);
						  WXPayEntryActivity.resultData.rusultdata=WXPayEntryActivity.gson.toJson(jsonData3);
			}
		} catch (Exception e) {
				// A null bindcard or a missing BindInfo leaves rusultdata unchanged here. When
				// BindInfo is present, it is rebuilt on the assumption that BindElementInfo is one
				// object.
				JSONObject bindcard1=null;
				if (bindcard!=null) {
			        bindcard1=bindcard.getJSONObject("BindInfo");
				}
				if (bindcard1!=null) {
					String BindElementName= bindcard.getJSONObject("BindInfo").getJSONObject("BindElementInfo").getString("BindElementName");
					String BindElementCode= bindcard.getJSONObject("BindInfo").getJSONObject("BindElementInfo").getString("BindElementCode");
					String BindElementValue= bindcard.getJSONObject("BindInfo").getJSONObject("BindElementInfo").getString("BindElementValue");
					
					String AgreementTypeId= bindcard.getJSONObject("BindInfo").getString("AgreementTypeId");
					String BindState= bindcard.getJSONObject("BindInfo").getString("BindState");
					String ContractNo= bindcard.getJSONObject("BindInfo").getString("ContractNo");
					String BankCardType= bindcard.getJSONObject("BindInfo").getString("BankCardType");
					String BankCardNo= bindcard.getJSONObject("BindInfo").getString("BankCardNo");
					
								
					List<BindCardElementInfo> BindCardElementInfo_List= new ArrayList<BindCardElementInfo>();
					BindCardElementInfo bindElementInfo = new BindCardElementInfo();	
					bindElementInfo.setBindElementName(BindElementName);
					bindElementInfo.setBindElementCode(BindElementCode);
					bindElementInfo.setBindElementValue(BindElementValue);
					BindCardElementInfo_List.add(bindElementInfo);
					
					JSONObject advPayInfo1 = JSON.parseObject(WXPayEntryActivity.resultData.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
					// Bank cards are read from the current text, which is already list-shaped
					// after the first block, while BindInfo fields come from the original
					// bindcard. If BankCardInfo is absent, the loop adds nothing and an empty list
					// is set.
					JSONArray	bankcard2 = JSON.parseObject(WXPayEntryActivity.resultData.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BankCardInfo");
					List<BankCardInfo> bankCardInfo_List= new ArrayList<BankCardInfo>();
					for (int i = 0; bankcard2!=null&&i < bankcard2.size(); i++) {
						JSONObject jsonObject = bankcard2.getJSONObject(i);
						String UsedBankCardNo = jsonObject.getString("UsedBankCardNo");
						String UsedContractNo = jsonObject.getString("UsedContractNo");
						
						BankCardInfo bankCardInfo = new BankCardInfo();	
						bankCardInfo.setUsedBankCardNo(UsedBankCardNo);
						bankCardInfo.setUsedContractNo(UsedContractNo);
						bankCardInfo_List.add(bankCardInfo);
					}
					JsonData jsonData2= new JsonData();
					
					AdvPayInfo  advPayInfo = new AdvPayInfo();
					BusinessInfo  businessesInfo= new BusinessInfo();
					BindCardInfo  bindCardInfo = new BindCardInfo();
					   PublicInfo publicInfo1 = WXPayEntryActivity.gson.fromJson( advPayInfo1.toJSONString(), PublicInfo.class);
		                bindCardInfo.setAgreementTypeId(AgreementTypeId);
		                bindCardInfo.setBindState(BindState);
		                bindCardInfo.setContractNo(ContractNo);
		                bindCardInfo.setBankCardNo(BankCardNo);
		                bindCardInfo.setBankCardType(BankCardType);
		                bindCardInfo.setBindElementInfo(BindCardElementInfo_List);
		                
						businessesInfo.setBindInfo(bindCardInfo);
						businessesInfo.setBankCardInfo(bankCardInfo_List);
						advPayInfo.setBusiData(businessesInfo);
						advPayInfo.setPubInfo(publicInfo1);
						jsonData2.setAdvPay(advPayInfo);		
						// Every branch leaves rusultdata as a full AdvPay document with PubInfo,
						// so the Gson read below sees one shape.
						WXPayEntryActivity.resultData.rusultdata =WXPayEntryActivity.gson.toJson(jsonData2);
						

				}
				
		}
		
		
	
		
		// This read decides the dialog from the merged text, not from the raw answer.
		BusinessInfo businessesInfobindcard = WXPayEntryActivity.gson.fromJson(WXPayEntryActivity.resultData.rusultdata, JsonData.class).getAdvPay().getBusiData();
		
		// Without BindInfo, the two-button dialog is built with OpenBusinessClickListener and
		// DismissFinishClickListener, and canshuhandler goes to its constructor.
		if (businessesInfobindcard==null||businessesInfobindcard.getBindInfo()==null) {
	        final ZJ_CHINAMOBILE_PAY_AlertDialogNew builder = new ZJ_CHINAMOBILE_PAY_AlertDialogNew(WXPayEntryActivity.payActivity,WXPayEntryActivity.canshuhandler);
			builder.setTitle("支付成功");
			builder.setPositiveButton("开通业务", new OpenBusinessClickListener(this, builder));
			builder.setNegativeButton("返回充值首页", new DismissFinishClickListener(this, builder));
		}else {
	        // With BindInfo present, only the one-button dialog is built. Its OK button closes
	        // both activities through DialogDismissClickListener.
	        final ZJ_CHINAMOBILE_PAY_AlertDialogOne buildernew = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(WXPayEntryActivity.payActivity);
			buildernew.setTitle("支付成功");
			buildernew.setTitleText();buildernew.setTitleSize(24);
			buildernew.setPositiveButton("确定",new DialogDismissClickListener(this,buildernew));
		}
		super.handleMessage(msg);
	}
}
