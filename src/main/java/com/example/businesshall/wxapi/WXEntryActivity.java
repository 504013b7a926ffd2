/*
 * Receives the results of WeChat and Weibo share requests. onCreate registers both SDKs and hands
 * each the launching intent, from which the WeChat SDK calls back onResp and the Weibo SDK calls
 * back onResponse. Each callback shows a toast for the result code, forwards the code on a new
 * thread to the static wxHandler or weiboHandler, and finishes the activity.
 */
package com.example.businesshall.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.velnenia.utils.ToastUtil2;
import com.example.businesshall.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWeiboHandler.Response, IWXAPIEventHandler {

    private IWXAPI wxApi;
    private IWeiboShareAPI weiboApi = null;
    public static Handler wxHandler;
    public static Handler weiboHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);

        // 新浪
        weiboApi = WeiboShareSDK.createWeiboAPI(this,"YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        weiboApi.handleWeiboResponse(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Example: ERR_USER_CANCEL maps to R.string.errcode_cancel. Any code not listed falls back
        // to errcode_unknown.
        int result = 0;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        // 在子线程中把微信分享结果码发给 wxHandler
        new Thread(new WXRespSendRunnable(this,resp)).start();
        // The thread is only started, so the toast and finish do not wait for the code to reach
        // wxHandler.
        ToastUtil2.showToastRes(this, result);
        finish();
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
            // Codes other than 0, 1 and 2 show no toast, but they are still forwarded and the
            // activity still finishes.
            switch (baseResponse.errCode) {
                case 0:
                    ToastUtil2.showToast(this, "分享成功");
                    break;
                case 1:
                    ToastUtil2.showToast(this, "分享取消");
                    break;
                case 2:
                    ToastUtil2.showToast(this, "分享失败" + "Error Message: " + baseResponse.errMsg);
                    break;
            }

        // 在子线程中把新浪分享结果码发给 weiboHandler
        new Thread(new WeiboRespSendRunnable(this,baseResponse)).start();

        finish();
    }
}
