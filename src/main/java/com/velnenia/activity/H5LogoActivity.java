/*
 * Start-up splash screen. initData sets the layout, clears the restart flag, reads deep-link
 * parameters into AppDataHolder, starts the background service and analytics, and begins
 * auto-login. initAppVersion needs the backgroundView and showAdvert that initData sets; it shows
 * a cached start image when one is valid and then fades the view in. The fade gives
 * LogoAnimationListener target 2 when the deep link asked for an advert, and 1 otherwise.
 * dismissDialog then shows a valid cached advert with a second target-2 fade, goes on to
 * NewMainActivity, or opens SafeNumGuideActivity when no guide value is stored.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;

import analytics.agent.core.AnalyticsAgent;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.LoginManager;
import com.velnenia.service.LocalFlowService;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.UserActiveReporter;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;

import java.util.Date;

import org.json.JSONObject;

public class H5LogoActivity extends NetworkActivity
{
    private String appId ="YOUR_APP_ID";
    private String appKey;
    /**
     * Set only when the deep link carries advert=1, and read by initAppVersion to pick fade target
     * 2.
     */
    private Boolean showAdvert = false;
    private View backgroundView = null;

    @Override
    public void initAppVersion()
    {
        UserActiveReporter.reportActive(H5LogoActivity.this);

        // The start image URL and its validity window come from the "advert" preferences. An empty
        // URL, a window that is out of range or an image that is not yet cached each fall back to
        // the start_page drawable.
        String url = PreferenceUtils.getString(this, "advert", "beingStartUrl", "");
        String expTime = PreferenceUtils.getString(this, "advert", "beingStartExpTime","");
        String effTime = PreferenceUtils.getString(this, "advert", "beingStartEffTime","");

        if(!"".equals(url))
        {
            if(NewLogoActivity.isInDateRange(expTime, effTime))
            {
                // A null return means no bitmap is available yet, so the default background is
                // shown for now.
                Bitmap bitmap = ImageLoader.getInstance().loadBitmap(url, new H5LogoImageListener(this), 2);
                if(bitmap!=null){
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    backgroundView.setBackgroundDrawable(drawable);
                }
                else
                {
                    backgroundView.setBackgroundResource(R.drawable.start_page);
                }
            }
            else
            {
                //不在有效时间内
                backgroundView.setBackgroundResource(R.drawable.start_page);
            }
        }
        else
        {
            backgroundView.setBackgroundResource(R.drawable.start_page);
        }


        if(showAdvert){
            startFadeAnimation(backgroundView, 2, 0.7f, 1.0f, 1500L);
        }else{
            startFadeAnimation(backgroundView, 1, 0.7f, 1.0f, 1500L);
        }
    }

    @Override
    public void initData()
    {
        setContentView(R.layout.newlogo);
        backgroundView = findViewById(R.id.viewbg);
        AppDataHolder.clearRestartFlag();
        getTargetActivity();

        initServices();

        LoginManager.autoLogin(getApplicationContext());
    }

    /**
     * 读取外部跳转链接中的参数
     */
    private void getTargetActivity()
    {
        try {
            // All deep-link state is reset first, so a launch without a link never keeps values
            // from an earlier one.
            NewMainActivity.pageIndex = 0;
            AppDataHolder.userKey="";
            AppDataHolder.userName="";
            AppDataHolder.sessionToken="";

            Intent intent = getIntent();
            if(intent!=null)
            {
                String action = intent.getAction();
                if(action!=null){
                    // Only ACTION_VIEW intents that carry data are parsed; any other launch leaves
                    // the reset values in place.
                    if(Intent.ACTION_VIEW.equals(action))
                    {
                        Uri data = intent.getData();
                        if(data!=null)
                        {
                            try
                            {
                                String addr = data.getQueryParameter("addr");
                                if(addr!=null && addr.length()>0)
                                {
                                    LogUtil.debug("addr="+addr);
                                    AppDataHolder.userKey=addr;
                                }
                                else
                                {
                                    LogUtil.debug("addr=null");
                                }
                                String type = data.getQueryParameter("type");
                                if(type!=null && type.length()>0)
                                {
                                    LogUtil.debug("type="+type);
                                    AppDataHolder.userName=type;
                                }
                                else
                                {
                                    LogUtil.debug("type=null");
                                }
                                String token = data.getQueryParameter("token");
                                if(token!=null && token.length()>0)
                                {
                                    // The token is logged as *** so its value never reaches the
                                    // log.
                                    LogUtil.debug("token=***");
                                    AppDataHolder.sessionToken=token;
                                }
                                else
                                {
                                    LogUtil.debug("token=null");
                                }
                                String advert = data.getQueryParameter("advert");
                                if(advert!=null && advert.length()>0)
                                {
                                    LogUtil.debug("advert="+advert);
                                    // Any advert value other than "1" leaves showAdvert false.
                                    if("1".equals(advert))
                                    {
                                        showAdvert=true;
                                    }
                                }
                                else
                                {
                                    LogUtil.debug("advert=null");
                                }
                            }
                            catch (Exception e)
                            {
                                // On a parse failure the three fields are cleared again, so a
                                // half-read link does not leave, for example, addr stored while
                                // token is missing. showAdvert is not reset here.
                                LogUtil.error("getTargetActivity="+e.toString());
                                AppDataHolder.userKey="";
                                AppDataHolder.userName="";
                                AppDataHolder.sessionToken="";
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.error("getTargetActivity="+e.toString());
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initEvents() {

    }

    /**
     * 开启渐灭动画
     * @param view
     * @param target
     * @param alphaNumA
     * @param alphaNumB
     * @param Duration
     */
    private void startFadeAnimation(final View view, final int target, float alphaNumA, float alphaNumB, long Duration)
    {
        // Runs an alpha animation from alphaNumA to alphaNumB over Duration milliseconds and hands
        // target to LogoAnimationListener. A null view does nothing, and exceptions are logged
        // instead of thrown.
        if(view!=null)
        {
            try
            {
                AlphaAnimation animation = new AlphaAnimation(alphaNumA, alphaNumB);
                animation.setDuration(Duration);
                view.startAnimation(animation);
                animation.setAnimationListener(new LogoAnimationListener(this, target));
            }
            catch (Exception e)
            {
                LogUtil.error(""+e.toString());
            }
        }
    }

    final void dismissDialog()
    {
        try
        {
            // 应用引导页
            String guide = PreferenceUtils.getString(this, "sp", "guide", "");
            if(guide!=null && guide.length()>0){
                String url = PreferenceUtils.getString(this, "advert", "beingAdvertUrl", "");
                String expTime = PreferenceUtils.getString(this, "advert", "beingAdvertExpTime","");
                String effTime = PreferenceUtils.getString(this, "advert", "beingAdvertEffTime","");

                if(!"".equals(url))
                {
                    if(NewLogoActivity.isInDateRange(expTime, effTime))
                    {
                        Bitmap bitmap = ImageLoader.getInstance().loadBitmap(url, new AdvertDownloadListener(this), 2);
                        if(bitmap!=null){
                            backgroundView.setBackgroundDrawable(new BitmapDrawable(bitmap));

                            // Fading from 0.99 to 1.0 barely changes the image, so the 1500 ms
                            // animation mainly delays the target-2 listener call while the advert
                            // is on screen.
                            startFadeAnimation(backgroundView, 2, 0.99f, 1.0f, 1500L);
                        }
                        else
                        {
                            // Without a cached advert the app goes straight to NewMainActivity
                            // with a slide transition.
                            startActivityWithExtras(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
                        }
                    }
                    else
                    {
                        //不在有效时间内
                        startActivityWithExtras(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                }
                else
                {
                    startActivityWithExtras(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
                }

                // The click listener is attached in every branch of the guide path, including
                // those that already started NewMainActivity.
                backgroundView.setOnClickListener(new LogoClickListener(this));
            }
            else{

                Intent intent = new Intent(this, SafeNumGuideActivity.class);
                intent.putExtra("guidetype", "appguide");

                startActivity(intent);

                finish();
            }
        }
        catch (Exception e)
        {
            LogUtil.error(""+e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the splash without the fade or any navigation.
        finish();
    }

    /**
     * 初始化服务
     */
    private void initServices() {
        try {
            Intent service = new Intent(getApplicationContext(), LocalFlowService.class);
            startService(service);

            // firstSetupTime is written only while it is empty, so it keeps the millisecond
            // timestamp from the first run that reached this code.
            String time = PreferenceUtils.getString(this, "sp", "firstSetupTime", "");
            if (time == null || time.length() == 0)
                PreferenceUtils.putString(this, "sp", "firstSetupTime", ""
                        + (new Date(System.currentTimeMillis())).getTime());

            initUploadConfig();
            initMobileAgent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMobileAgent() {
        try {
            // Failures here are ignored so start-up continues.
            MobileAgent.init(this, appId, appKey);
        } catch (Exception e) {

        }
    }

    private void initUploadConfig() {

        try {
            JSONObject configsObject = new JSONObject();
            configsObject.put("service_api", ServerConfig.traceUrl);
            // With org.json, putting null removes the key, so proxy_addr is left out of the
            // configuration.
            configsObject.put("proxy_addr", null);
            configsObject.put("upload_policy", 29);
            configsObject.put("batch_policy", 11);
            AnalyticsAgent.configure(configsObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
