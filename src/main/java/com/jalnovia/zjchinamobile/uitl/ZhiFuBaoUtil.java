/*
 * Runs an Alipay recharge as a chain of asynchronous steps that share static state.
 * ZhifubaoPayHelper rewrites the caller's AdvPay request and posts it through mHttpPosttask. When
 * the reply has BusiData, its AppSignature order string goes to PayTask.pay on a worker thread,
 * and the result is posted to mHandler. mHandler sends a notice carrying a Status flag through
 * ZhifubaoPayNotice, which on success hands the getQianyueChaxue query and resulthandler to
 * ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask. resulthandler and handler reshape that reply so
 * BankCardInfo and BindElementInfo become lists, then pick a success dialog by whether BindInfo
 * exists. Every member is static, and ZhifubaoPayHelper must run first because it sets mactivity
 * and httpresult.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.content.Intent;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogNew;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.jalnovia.zjchinamobile.noclose.bean.AdvPayInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BankCardInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BindCardElementInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BindCardInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BusinessInfo;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;
import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付宝充值工具类
 *
 * */
public class ZhiFuBaoUtil extends Activity {

	/**
	 * Progress dialog shared by both network tasks and mHandler; each task's onPreExecute replaces
	 * it, so any dismiss closes the most recently created one.
	 */
	static ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
	/**
	 * Reply buffer for resulthandler and handler: each copies the query reply here, may replace it
	 * with a Gson-rebuilt JsonData string, then parses the final text to choose a dialog.
	 */
	static HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();
	static Gson gson = new Gson();

	/**
	 * When true, closing the payment-failure alert also finishes mactivity; it is public so
	 * callers can change it.
	 */
	public static boolean isQRpay = true;
	/**
	 * Unmodified request JSON saved by ZhifubaoPayHelper before the BusiCode rewrite; mHandler
	 * reads AdvPay.BusiData.PaySeq from it.
	 */
	static String data = null;
	/**
	 * After ZhifubaoPayHelper this is the same object the caller passed in; mHandler reads its
	 * AdvPay block and writes the notice request back into it.
	 */
	static HttpRequestResultUtil httpresult = new HttpRequestResultUtil();

	// 支付宝
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Signed order string taken from AppSignature; it is static so the pay Runnable can read it
	 * off the main thread.
	 */
	static String payInfo = null;
	static Thread payThread;
	/**
	 * Activity passed to ZhifubaoPayHelper; every dialog, PayTask and follow-up task is built on
	 * it, so it must be set before any task runs.
	 */
	static Activity mactivity;
	/**
	 * Outcome of the last Alipay call, set by mHandler and read by ZhifubaoPayNotice.onPostExecute
	 * to choose between the signing query and the failure alert.
	 */
	static boolean Payfinalresult = false;
	/**
	 * Most recent single-button alert; its click listeners dismiss whatever this field holds at
	 * click time.
	 */
	static ZJ_CHINAMOBILE_PAY_AlertDialogOne ad = null;
	/**
	 * Receives the raw PayTask result posted by payThread and turns it into the payment notice
	 * request.
	 */
	static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				ZFBResult payResult = new ZFBResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultStatus = payResult.resultStatus;

				// The notice reuses the AdvPay block currently held by httpresult, with
				// TransactionId set to the original request's PaySeq and BusiCode set to 3027
				// before either branch adds Status.
				JSONObject adj = JSON.parseObject(httpresult.rusultdata)
						.getJSONObject("AdvPay");
				String PaySeq = JSON.parseObject(data)
						.getJSONObject("AdvPay").getJSONObject("BusiData")
						.getString("PaySeq");
				adj.getJSONObject("BusiData").put("TransactionId", PaySeq);
				adj.getJSONObject("PubInfo").put("BusiCode", "3027");
				if (dialog != null) {
					dialog.dismiss();
				}
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Status "0" is sent for resultStatus 9000 and "1" for any other value,
					// including a missing one.
					adj.getJSONObject("BusiData").put("Status", "0");
					// fastjson's default toJSONString leaves out null values, so the signature is
					// not echoed back in the notice.
					adj.getJSONObject("BusiData").put("AppSignature", null);
					httpresult.rusultdata = "{\"AdvPay\":"
							+ adj.toJSONString() + "}";
					// Payfinalresult records the outcome for ZhifubaoPayNotice.onPostExecute,
					// which reads it after the notice post has finished.
					new ZhifubaoPayNotice().execute(httpresult);
					// 设置标签
					Payfinalresult = true;
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					adj.getJSONObject("BusiData").put("Status", "1");
					adj.getJSONObject("BusiData").put("AppSignature", null);

					httpresult.rusultdata = "{\"AdvPay\":"
							+ adj.toJSONString() + "}";
					new ZhifubaoPayNotice().execute(httpresult);
					Payfinalresult = false;
				}
				break;
			}
			// Shows msg.obj in a toast after a check-result label; no network step follows.
			case SDK_CHECK_FLAG: {
				Toast.makeText(mactivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Any other message code only closes the progress dialog.
			default:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			}
		};
	};

	/**
	 * Posts the rewritten AdvPay request and, when the reply carries BusiData, launches Alipay
	 * with its AppSignature; the private constructor lets only this class create it.
	 */
	static class mHttpPosttask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {

		private mHttpPosttask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the shared dialog so that later dismiss calls close this one.
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(mactivity);
			dialog.setTitle("支付宝支付连接中...     ");
		}

		@Override
		protected HttpRequestResultUtil doInBackground(
				HttpRequestResultUtil... params) {
			HttpRequestResultUtil result = null;
			try {
				// Any exception is printed and null is returned, which onPostExecute shows as an
				// unknown server error.
				result = PhoneAppPayUtil.HttpPostHelper(params[0], mactivity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			// 如果result为null
			if (result == null) {
				// On null, the close button dismisses both the alert and the progress dialog,
				// because nothing on this path has closed the progress dialog yet.
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(mactivity);
				ad.setTitle("服务器未知异常");
				ad.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});

			} else {
				// 如果返回结果不为空，且返回状态码为true
				if (result.checkstatus && result.rusultdata != null
						&& result.rusultdata.length() != 0
						&& result.checkstatus) {
					// 返回结果正确的情况下
					if (dialog != null) {
						dialog.dismiss();
					}
					// 判断是否包含有buisData
					if (result.rusultdata.contains("BusiData")) {
						// A plain substring test for BusiData chose this branch; AdvPay.BusiData
						// must then hold AppSignature, since payInfo is used right away.
						JSONObject jsonobject = JSON.parseObject(
								result.rusultdata)
								.getJSONObject("AdvPay");
						jsonobject = jsonobject.getJSONObject("BusiData");

						payInfo = jsonobject.getString("AppSignature");
						// Backslashes are stripped, so partner=\"1\" becomes partner="1" before it
						// reaches PayTask; replaceAll takes a regex, hence four backslashes in
						// source to match one.
						if (payInfo.contains("\\")) {
							payInfo = payInfo.replaceAll("\\\\", "");
						}
						// 调用支付宝
						Runnable payRunnable = new Runnable() {

							@Override
							public void run() {
								// 构造PayTask 对象
								PayTask alipay = new PayTask(mactivity);
								// 调用支付接口，获取支付结果
								String result = alipay.pay(payInfo);

								// PayTask.pay blocks until the Alipay flow ends, so it runs on
								// payThread, and its raw result string goes back to mHandler as
								// SDK_PAY_FLAG.
								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								mHandler.sendMessage(msg);
							}
						};

						// 必须异步调用
						payThread = new Thread(payRunnable);
						payThread.start();

					} else {
						Log.e("支付宝付款接口", "String参数有误");
						if (dialog != null) {
							dialog.dismiss();
						}
						// Without BusiData, the server's AdvPay.PubInfo.ReturnMsg becomes the
						// alert title.
						JSONObject jsonobject = JSON.parseObject(
								result.rusultdata)
								.getJSONObject("AdvPay");
						jsonobject = jsonobject.getJSONObject("PubInfo");
						String resultmsg = jsonobject.getString("ReturnMsg");
						ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(mactivity);
						ad.setTitle(resultmsg);
						ad.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ad.dismiss();
							}
						});
					}
				} else {
					if (dialog != null) {
						dialog.dismiss();
					}
					// A false checkstatus or an empty body ends in a generic connection-error
					// alert.
					ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(mactivity);
					ad.setTitle("连接错误");
					ad.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ad.dismiss();
						}
					});
				}
			}
		}
	}

	/**
	 * 通知服务器支付结果，支付成功后查询签约信息
	 * 
	 * */
	static class ZhifubaoPayNotice extends
			AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {

		/**
		 * Sends the payment notice; its progress dialog replaces the one created by mHttpPosttask.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 连接服务器
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(mactivity);
			dialog.setTitle("请稍后,连接中...       ");
		}// 在执行doinbackground之前执行

		@Override
		protected HttpRequestResultUtil doInBackground(
				HttpRequestResultUtil... params) {
			HttpRequestResultUtil result = null;
			try {
				// Failures are swallowed and null is returned; onPostExecute never reads the reply
				// and acts only on Payfinalresult.
				result = PhoneAppPayUtil.HttpPostHelper(params[0], mactivity);

			} catch (Exception e) {
			}

			return result;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// 判断支付是否成功，成功则查询签约信息，失败则显示错误信息
			if (Payfinalresult) {
				// Nothing is started once mactivity is finishing, since the task and its dialogs
				// attach to it.
				if (!mactivity.isFinishing()) {
					// 查询签约接口
					com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil result_qianyue_only = new com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil();
					// The query body comes from getQianyueChaxue, which also replaces the static
					// jsondata that the 开通业务 button later sends.
					result_qianyue_only.rusultdata = getQianyueChaxue();
					new ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask(mactivity,
							resulthandler)
							.execute(result_qianyue_only);

				}
			} else {
				// 显示错误信息
				if (!mactivity.isFinishing()) {
					ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(mactivity);
					ad.setTitle("支付失败");
					ad.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ad.dismiss();
							// Dismissing the failure alert closes mactivity only when isQRpay is
							// true.
							if (isQRpay) {
								mactivity.finish();
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Request model last built by getQianyueChaxue; the 开通业务 buttons send this static field, not
	 * the reply reshaped by the handlers.
	 */
	static JsonData jsondata;
	/**
	 * Handles the signing-query reply taken from the ResultJson bundle entry; the reply must parse
	 * and contain AdvPay, or the first chained call fails.
	 */
	private static Handler resulthandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();

			httprequestresult.rusultdata = b.getString("ResultJson");
			JSONObject BusiDatas;

			// BusiDatas keeps the raw reply's BusiData even after httprequestresult.rusultdata is
			// rewritten below, so the later BindInfo steps read the original values.
			BusiDatas = JSON.parseObject(httprequestresult.rusultdata)
					.getJSONObject("AdvPay").getJSONObject("BusiData");
			// 判断返回值中，是否包含BankCardInfo
			if (BusiDatas != null) {
				try {
					// The array lookup works as a type test: an array needs no change, while a
					// single BankCardInfo object makes it throw and the catch wraps that object
					// into a one-element list.
					JSONArray bankCardInfo = BusiDatas
							.getJSONArray("BankCardInfo");

				} catch (Exception e) {
					if (null != BusiDatas.getJSONObject("BankCardInfo")) {
						String UsedBankCardNo = JSON
								.parseObject(httprequestresult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData")
								.getJSONObject("BankCardInfo")
								.getString("UsedBankCardNo");
						String UsedContractNo = JSON
								.parseObject(httprequestresult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData")
								.getJSONObject("BankCardInfo")
								.getString("UsedContractNo");
						int index = 0;
						List<BankCardInfo> Listbankcardinfo = new ArrayList<BankCardInfo>();
						BankCardInfo Bankinfo = new BankCardInfo();
						Bankinfo.setUsedBankCardNo(UsedBankCardNo);
						Bankinfo.setUsedContractNo(UsedContractNo);

						Listbankcardinfo.add(index, Bankinfo);

						JSONObject josnPubinfo = JSON
								.parseObject(httprequestresult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("PubInfo");
						JsonData jsondata = new JsonData();
						AdvPayInfo jsonadv = new AdvPayInfo();
						BusinessInfo busi = new BusinessInfo();
						PublicInfo pubinfo = gson.fromJson(
								josnPubinfo.toJSONString(), PublicInfo.class);
						busi.setBankCardInfo(Listbankcardinfo);
						jsonadv.setBusiData(busi);
						jsonadv.setPubInfo(pubinfo);
						jsondata.setAdvPay(jsonadv);
						// The rebuilt text keeps only PubInfo and the one-card list, because the
						// new BusinessInfo has no other fields set and Gson omits nulls.
						httprequestresult.rusultdata = gson.toJson(jsondata);

					}

				}
			}

			// The same type test for BindInfo.BindElementInfo: an array stays on the try path,
			// while a single object, a missing BindInfo or a null BusiDatas throws into the catch.
			try {
				if (BusiDatas != null) {
					JSONArray bindelementinfo = BusiDatas
							.getJSONObject("BindInfo").getJSONArray(
									"BindElementInfo");

				}
				// BindInfo is copied from the raw reply onto the current BusiData so it survives
				// the BankCardInfo rewrite above, then BusiData and PubInfo are mapped through
				// Gson.
				if (null != BusiDatas.getJSONObject("BindInfo")) {
					JSONObject josnbindinfo = JSON
							.parseObject(httprequestresult.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("BusiData");
					josnbindinfo.put("BindInfo",
							BusiDatas.getJSONObject("BindInfo"));
					JSONObject josnPubinfo = JSON
							.parseObject(httprequestresult.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo");
					JsonData jsondata = new JsonData();
					AdvPayInfo jsonadv = new AdvPayInfo();
					BusinessInfo busi = gson.fromJson(josnbindinfo.toJSONString(),
							BusinessInfo.class);
					PublicInfo pubinfo = gson.fromJson(josnPubinfo.toJSONString(),
							PublicInfo.class);
					jsonadv.setBusiData(busi);

					jsonadv.setPubInfo(pubinfo);
					jsondata.setAdvPay(jsonadv);
					httprequestresult.rusultdata = gson.toJson(jsondata);
				}
			} catch (Exception e) {
				// Rebuilds BindInfo by hand when BindElementInfo is a single object; with no
				// BindInfo at all, the reply text is left as it is.
				JSONObject bindelementinfo = null;
				if (BusiDatas != null) {
					bindelementinfo = BusiDatas.getJSONObject("BindInfo");
				}
				if (bindelementinfo != null) {
					// 获取数据
					String bindelementname = bindelementinfo.getJSONObject(
							"BindElementInfo").getString("BindElementName");
					String bindelementcode = bindelementinfo.getJSONObject(
							"BindElementInfo").getString("BindElementCode");
					String bindelementvalue = bindelementinfo.getJSONObject(
							"BindElementInfo").getString("BindElementValue");
					String AgreementTypeId = bindelementinfo
							.getString("AgreementTypeId");
					String BindState = bindelementinfo.getString("BindState");
					String ContractNo = bindelementinfo.getString("ContractNo");
					String BankCardType = bindelementinfo
							.getString("BankCardType");
					String BankCardNo = bindelementinfo.getString("BankCardNo");
					// 存入list
					int index = 0;
					List<BindCardElementInfo> listbindinfo = new ArrayList<BindCardElementInfo>();
					BindCardElementInfo bindinfo = new BindCardElementInfo();
					bindinfo.setBindElementName(bindelementname);
					bindinfo.setBindElementCode(bindelementcode);
					bindinfo.setBindElementValue(bindelementvalue);
					// The lone element object becomes a one-element list to fit
					// BindCardElementInfo's list setter.
					listbindinfo.add(index, bindinfo);

					JSONObject josnPubinfo = JSON
							.parseObject(httprequestresult.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo");
					// 获取银行卡列表数据
					JSONArray nameArrays = JSON
							.parseObject(httprequestresult.rusultdata)
							.getJSONObject("AdvPay")
							.getJSONObject("BusiData")
							.getJSONArray("BankCardInfo");
					// Card entries are read from the current reply text, so a single card already
					// wrapped into a list above is picked up here; a missing array gives an empty
					// list.
					List<BankCardInfo> ListbankcardInfo = new ArrayList<BankCardInfo>();
					for (int i = 0; nameArrays != null
							&& i < nameArrays.size(); i++) {
						JSONObject actionObject = nameArrays.getJSONObject(i);
						// 获取数据
						String UsedBankCardNo = actionObject
								.getString("UsedBankCardNo");
						String Usedcontractno = actionObject
								.getString("UsedContractNo");
						// 存入list
						BankCardInfo bankcardinfomation = new BankCardInfo();
						bankcardinfomation.setUsedBankCardNo(UsedBankCardNo);
						bankcardinfomation.setUsedContractNo(Usedcontractno);
						ListbankcardInfo.add(bankcardinfomation);
					}

					// This rebuild keeps only PubInfo, the reshaped BindInfo and the card list.
					JsonData jsondata = new JsonData();
					AdvPayInfo jsonadv = new AdvPayInfo();
					BusinessInfo busi = new BusinessInfo();
					BindCardInfo bindcardinfo = new BindCardInfo();
					PublicInfo pubinfo = gson.fromJson(josnPubinfo.toJSONString(),
							PublicInfo.class);
					bindcardinfo.setAgreementTypeId(AgreementTypeId);
					bindcardinfo.setBindState(BindState);
					bindcardinfo.setContractNo(ContractNo);
					bindcardinfo.setBankCardNo(BankCardNo);
					bindcardinfo.setBankCardType(BankCardType);
					bindcardinfo.setBindElementInfo(listbindinfo);
					busi.setBindInfo(bindcardinfo);
					busi.setBankCardInfo(ListbankcardInfo);
					jsonadv.setBusiData(busi);
					jsonadv.setPubInfo(pubinfo);
					jsondata.setAdvPay(jsonadv);
					httprequestresult.rusultdata = gson.toJson(jsondata);
				}

			}
			// 对返回信息进行解析，判断是否展示绑卡，签约选择弹框
			BusinessInfo bizz;
			// The final text is parsed once more with Gson, and its BindInfo decides which dialog
			// appears.
			bizz = gson.fromJson(httprequestresult.rusultdata, JsonData.class)
					.getAdvPay().getBusiData();

			// 如果包含绑卡信息，则隐藏签约和绑卡点击框
			if (null == bizz || null == bizz.getBindInfo()) {

				// With no BindInfo, the two-button dialog offers to open the service or go back to
				// the recharge home, and it receives handler.
				final ZJ_CHINAMOBILE_PAY_AlertDialogNew kjczad = new ZJ_CHINAMOBILE_PAY_AlertDialogNew(
						mactivity, handler);
				kjczad.setTitle("支付成功");
				kjczad.setPositiveButton("开通业务",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent mintent = new Intent();
								mintent.setClass(
										mactivity,
										ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
								// jsondata here is the static field set by getQianyueChaxue,
								// because the local variables of that name exist only inside the
								// blocks above.
								mintent.putExtra("test",
										gson.toJson(jsondata));
								kjczad.dismiss();
								mactivity.startActivity(mintent);
								mactivity.finish();
							}
						});
				kjczad.setNegativeButton("返回充值首页",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								kjczad.dismiss();
								mactivity.finish();
							}
						});
				
			} else {
				// When BindInfo is present, only a confirmation is shown, and closing it finishes
				// mactivity.
				final ZJ_CHINAMOBILE_PAY_AlertDialogOne alopayandbind = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(
						mactivity);
				alopayandbind.setTitle("支付成功");
				alopayandbind.setTitleText();
				alopayandbind.setTitleSize(24);
				alopayandbind.setPositiveButton("确定",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alopayandbind.dismiss();
								mactivity.finish();
							}
						});
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs the same reply handling as resulthandler; it is the handler given to every two-button
	 * dialog, including the one it creates itself.
	 */
	static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();

			httprequestresult.rusultdata = b.getString("ResultJson");
			JSONObject BusiDatas;

			BusiDatas = JSON.parseObject(httprequestresult.rusultdata)
					.getJSONObject("AdvPay").getJSONObject("BusiData");
			// 判断返回值中，是否包含BankCardInfo
			if (BusiDatas != null) {
				try {
					JSONArray bankCardInfo = BusiDatas
							.getJSONArray("BankCardInfo");

				} catch (Exception e) {
					if (null != BusiDatas.getJSONObject("BankCardInfo")) {
						String UsedBankCardNo = JSON
								.parseObject(httprequestresult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData")
								.getJSONObject("BankCardInfo")
								.getString("UsedBankCardNo");
						String UsedContractNo = JSON
								.parseObject(httprequestresult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData")
								.getJSONObject("BankCardInfo")
								.getString("UsedContractNo");
						int index = 0;
						List<BankCardInfo> Listbankcardinfo = new ArrayList<BankCardInfo>();
						BankCardInfo Bankinfo = new BankCardInfo();
						Bankinfo.setUsedBankCardNo(UsedBankCardNo);
						Bankinfo.setUsedContractNo(UsedContractNo);

						Listbankcardinfo.add(index, Bankinfo);

						JSONObject josnPubinfo = JSON
								.parseObject(httprequestresult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("PubInfo");
						JsonData jsondata = new JsonData();
						AdvPayInfo jsonadv = new AdvPayInfo();
						BusinessInfo busi = new BusinessInfo();
						PublicInfo pubinfo = gson.fromJson(
								josnPubinfo.toJSONString(), PublicInfo.class);
						busi.setBankCardInfo(Listbankcardinfo);
						jsonadv.setBusiData(busi);
						jsonadv.setPubInfo(pubinfo);
						jsondata.setAdvPay(jsonadv);
						httprequestresult.rusultdata = gson.toJson(jsondata);

					}

				}
			}

			try {
				if (BusiDatas != null) {
					JSONArray bindelementinfo = BusiDatas
							.getJSONObject("BindInfo").getJSONArray(
									"BindElementInfo");

				}
				if (null != BusiDatas.getJSONObject("BindInfo")) {
					JSONObject josnbindinfo = JSON
							.parseObject(httprequestresult.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("BusiData");
					josnbindinfo.put("BindInfo",
							BusiDatas.getJSONObject("BindInfo"));
					JSONObject josnPubinfo = JSON
							.parseObject(httprequestresult.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo");
					JsonData jsondata = new JsonData();
					AdvPayInfo jsonadv = new AdvPayInfo();
					BusinessInfo busi = gson.fromJson(josnbindinfo.toJSONString(),
							BusinessInfo.class);
					PublicInfo pubinfo = gson.fromJson(josnPubinfo.toJSONString(),
							PublicInfo.class);
					jsonadv.setBusiData(busi);

					jsonadv.setPubInfo(pubinfo);
					jsondata.setAdvPay(jsonadv);
					httprequestresult.rusultdata = gson.toJson(jsondata);
				}
			} catch (Exception e) {
				JSONObject bindelementinfo = null;
				if (BusiDatas != null) {
					bindelementinfo = BusiDatas.getJSONObject("BindInfo");
				}
				if (bindelementinfo != null) {
					// 获取数据
					String bindelementname = bindelementinfo.getJSONObject(
							"BindElementInfo").getString("BindElementName");
					String bindelementcode = bindelementinfo.getJSONObject(
							"BindElementInfo").getString("BindElementCode");
					String bindelementvalue = bindelementinfo.getJSONObject(
							"BindElementInfo").getString("BindElementValue");
					String AgreementTypeId = bindelementinfo
							.getString("AgreementTypeId");
					String BindState = bindelementinfo.getString("BindState");
					String ContractNo = bindelementinfo.getString("ContractNo");
					String BankCardType = bindelementinfo
							.getString("BankCardType");
					String BankCardNo = bindelementinfo.getString("BankCardNo");
					// 存入list
					int index = 0;
					List<BindCardElementInfo> listbindinfo = new ArrayList<BindCardElementInfo>();
					BindCardElementInfo bindinfo = new BindCardElementInfo();
					bindinfo.setBindElementName(bindelementname);
					bindinfo.setBindElementCode(bindelementcode);
					bindinfo.setBindElementValue(bindelementvalue);
					listbindinfo.add(index, bindinfo);

					JSONObject josnPubinfo = JSON
							.parseObject(httprequestresult.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo");
					// 获取银行卡列表数据
					JSONArray nameArrays = JSON
							.parseObject(httprequestresult.rusultdata)
							.getJSONObject("AdvPay")
							.getJSONObject("BusiData")
							.getJSONArray("BankCardInfo");
					List<BankCardInfo> ListbankcardInfo = new ArrayList<BankCardInfo>();
					for (int i = 0; nameArrays != null
							&& i < nameArrays.size(); i++) {
						JSONObject actionObject = nameArrays.getJSONObject(i);
						// 获取数据
						String UsedBankCardNo = actionObject
								.getString("UsedBankCardNo");
						String Usedcontractno = actionObject
								.getString("UsedContractNo");
						// 存入list
						BankCardInfo bankcardinfomation = new BankCardInfo();
						bankcardinfomation.setUsedBankCardNo(UsedBankCardNo);
						bankcardinfomation.setUsedContractNo(Usedcontractno);
						ListbankcardInfo.add(bankcardinfomation);
					}

					JsonData jsondata = new JsonData();
					AdvPayInfo jsonadv = new AdvPayInfo();
					BusinessInfo busi = new BusinessInfo();
					BindCardInfo bindcardinfo = new BindCardInfo();
					PublicInfo pubinfo = gson.fromJson(josnPubinfo.toJSONString(),
							PublicInfo.class);
					bindcardinfo.setAgreementTypeId(AgreementTypeId);
					bindcardinfo.setBindState(BindState);
					bindcardinfo.setContractNo(ContractNo);
					bindcardinfo.setBankCardNo(BankCardNo);
					bindcardinfo.setBankCardType(BankCardType);
					bindcardinfo.setBindElementInfo(listbindinfo);
					busi.setBindInfo(bindcardinfo);
					busi.setBankCardInfo(ListbankcardInfo);
					jsonadv.setBusiData(busi);
					jsonadv.setPubInfo(pubinfo);
					jsondata.setAdvPay(jsonadv);
					httprequestresult.rusultdata = gson.toJson(jsondata);
				}

			}
			// 对返回信息进行解析，判断是否展示绑卡，签约选择弹框
			BusinessInfo bizz;
			bizz = gson.fromJson(httprequestresult.rusultdata, JsonData.class)
					.getAdvPay().getBusiData();

			// 如果包含绑卡信息，则隐藏签约和绑卡点击框
			if (null == bizz || null == bizz.getBindInfo()) {

				final ZJ_CHINAMOBILE_PAY_AlertDialogNew kjczad = new ZJ_CHINAMOBILE_PAY_AlertDialogNew(
						mactivity, handler);
				kjczad.setTitle("支付成功");
				kjczad.setPositiveButton("开通业务",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent mintent = new Intent();
								mintent.setClass(
										mactivity,
										ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
								// As in resulthandler, the extra carries the static jsondata, not
								// the reshaped reply.
								mintent.putExtra("test",
										gson.toJson(jsondata));
								kjczad.dismiss();
								mactivity.startActivity(mintent);
								mactivity.finish();
							}
						});
				kjczad.setNegativeButton("返回充值首页",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								kjczad.dismiss();
								mactivity.finish();
							}
						});
				
			} else {
				final ZJ_CHINAMOBILE_PAY_AlertDialogOne alopayandbind = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(
						mactivity);
				alopayandbind.setTitle("支付成功");
				alopayandbind.setTitleText();
				alopayandbind.setTitleSize(24);
				alopayandbind.setPositiveButton("确定",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alopayandbind.dismiss();
								mactivity.finish();
							}
						});
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Builds the signing-query request from ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck, which
	 * must parse into JsonData with AdvPay.PubInfo and BusiData; Gson returns null for a null
	 * string.
	 */
	public static String getQianyueChaxue() {

		BusinessInfo business = new BusinessInfo();

		jsondata = gson.fromJson(ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck,
				JsonData.class);
		PublicInfo publicinfo = jsondata.getAdvPay().getPubInfo();
		// PubInfo is overwritten with fixed routing values, and its return, session and verify
		// fields are set to empty strings.
		publicinfo.setBusiCode("3041");
		publicinfo.setCountyId("5714");
		publicinfo.setOperId("1322");
		publicinfo.setOrgId("M0");
		publicinfo.setOriginId("M0");
		publicinfo.setRegionId("571");
		publicinfo.setReturnCode("");
		publicinfo.setReturnMsg("");
		publicinfo.setSessionKeyId("");
		publicinfo.setVerifyCode("");
		publicinfo.setVersion("1.2");
		// BusiData is reused as parsed, with only AccountType and PayItemType replaced.
		business = jsondata.getAdvPay().getBusiData();

		business.setAccountType("1");
		business.setPayItemType("15");

		AdvPayInfo editresult = new AdvPayInfo();
		editresult.setBusiData(business);
		editresult.setPubInfo(publicinfo);
		// A fresh JsonData is stored in the static field, so later 开通业务 clicks send this query
		// model.
		jsondata = new JsonData();
		jsondata.setAdvPay(editresult);

		return gson.toJson(jsondata);
	}

	/**
	 * Entry point: it changes the caller's object, whose rusultdata must hold JSON with
	 * AdvPay.PubInfo and AdvPay.BusiData.
	 */
	public static void ZhifubaoPayHelper(Activity act,
			HttpRequestResultUtil result) {
		mactivity = act;
		// The untouched text is saved first so that mHandler can still read PaySeq after the
		// rewrite below.
		data = result.rusultdata;

		// checkstatus is cleared before the post, and mHttpPosttask takes its success path only
		// when the returned result has it set to true.
		result.checkstatus = false;

		httpresult = result;

		JSONObject adj = JSON.parseObject(result.rusultdata).getJSONObject(
				"AdvPay");
		adj.getJSONObject("PubInfo").put("BusiCode", "3023");
		adj.getJSONObject("BusiData").put("BankCode", "AP");
		result.rusultdata = "{\"AdvPay\":" + adj.toJSONString() + "}";
		// AsyncTask requires execute to be called on the main thread, so this helper must be
		// called there too.
		new mHttpPosttask().execute(result);
	}
}
