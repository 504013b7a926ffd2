/*
 * Shows the signed-in user's profile: number, package, city, network age and a star level. Every
 * value is read from preferences and nothing is requested from the server. initListener does all
 * the lookup and display, and initEvents wires back, star and invite clicks. The star and invite
 * rows open the same in-app page through ViewNodeHelper, with different titles and query strings.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.StartService;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

public class MyInfoActivity extends NetworkActivity implements View.OnClickListener {


    private TextView cityText;
    private TextView numText;
    private TextView titleText;
    private TextView packageText;
    private ImageView backIcon;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private TextView starLevelText;
    private RelativeLayout starLayout;
    private TextView netAgeText;
    private RelativeLayout callFriendLayout;

    @Override
    public void initData() {
        setContentView(R.layout.activity_myinfo);

    }

    @Override
    public void initListener() {
        titleText = (TextView) findViewById(R.id.tv_commontitle);

        numText = (TextView) findViewById(R.id.tv_num);
        cityText = (TextView) findViewById(R.id.tv_city);
        packageText = (TextView) findViewById(R.id.tv_taocan);
        netAgeText = (TextView) findViewById(R.id.tv_wangling);
        backIcon = (ImageView) findViewById(R.id.tv_commonback);
        star1 = (ImageView) findViewById(R.id.iv_star1);
        star2 = (ImageView) findViewById(R.id.iv_star2);
        star3 = (ImageView) findViewById(R.id.iv_star3);
        star4 = (ImageView) findViewById(R.id.iv_star4);
        star5 = (ImageView) findViewById(R.id.iv_star5);
        starLevelText = (TextView) findViewById(R.id.tv_mystar);
        starLayout = (RelativeLayout) findViewById(R.id.star_layout);
        callFriendLayout = (RelativeLayout) findViewById(R.id.callfriend_layout);
        titleText.setText("个人信息");
        // starsLayout is declared at the bottom of the class and must be assigned here, before
        // showStarLevel touches it.
        starsLayout = (LinearLayout) findViewById(R.id.login_stars);
        // Every value defaults to an empty string when it is not stored.
        String num = PreferenceUtils.getString(this, "user", "account", "");
        String pacakge = PreferenceUtils.getString(this, "user", "pkg", "");
        String cityId = PreferenceUtils.getString(this, "user", "cityid", "");
        String starLevel = PreferenceUtils.getString(this, "newmaindata", "starlevel", "");

        LogUtil.debugWithTag("dev", "星级存储：" + starLevel);

        // The star entry is stored JSON. Any exception in parsing or in showStarLevel, including a
        // null level, is caught, so a bad entry leaves the star row as laid out.
        if (starLevel != null && !"".equals(starLevel)) {
            try {
                StartService startService = JSON.parseObject(starLevel, StartService.class);
                String level = startService.getCredit_level();
                LogUtil.debugWithTag("dev", "星级：" + level);
                showStarLevel(level);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String netAge = PreferenceUtils.getString(context, "user", "netAge", "");

        LogUtil.debugWithTag("dev", "网龄：" + netAge);

        // Three spaced dashes are shown when no network age is stored.
        if (netAge != null && !"".equals(netAge)) {
            netAgeText.setText(netAge);
        } else {
            netAgeText.setText("- - -");
        }

        showCityName(cityId);

        // Appending an empty string passes a String to setText.
        numText.setText(num + "");
        packageText.setText(pacakge);

    }

    /**
     * 根据星级代码显示星级图标和星级标签
     * 
     */
    private void showStarLevel(String level) {
        // Codes 1–3 fill all five stars with one of three drawables. Code 10 shows five start_0
        // stars, and codes 11–14 show one to four start_1 stars followed by start_0. Code -10
        // hides the row, and any other code leaves the views untouched. level must not be null.
        if (level.equals("1")) {
            starsLayout.setVisibility(View.VISIBLE);;
            star1.setBackgroundResource(R.drawable.start_2);
            star2.setBackgroundResource(R.drawable.start_2);
            star3.setBackgroundResource(R.drawable.start_2);
            star4.setBackgroundResource(R.drawable.start_2);
            star5.setBackgroundResource(R.drawable.start_2);
            starLevelText.setText("五星银");
        } else if (level.equals("2")) {
            starsLayout.setVisibility(View.VISIBLE);;
            star1.setBackgroundResource(R.drawable.start_3);
            star2.setBackgroundResource(R.drawable.start_3);
            star3.setBackgroundResource(R.drawable.start_3);
            star4.setBackgroundResource(R.drawable.start_3);
            star5.setBackgroundResource(R.drawable.start_3);
            starLevelText.setText("五星金");
        } else if (level.equals("3")) {
            starsLayout.setVisibility(View.VISIBLE);;
            star1.setBackgroundResource(R.drawable.start_4);
            star2.setBackgroundResource(R.drawable.start_4);
            star3.setBackgroundResource(R.drawable.start_4);
            star4.setBackgroundResource(R.drawable.start_4);
            star5.setBackgroundResource(R.drawable.start_4);
            starLevelText.setText("五星钻");
        } else if (level.equals("10")) {
            starsLayout.setVisibility(View.VISIBLE);;
            star1.setBackgroundResource(R.drawable.start_0);
            star2.setBackgroundResource(R.drawable.start_0);
            star3.setBackgroundResource(R.drawable.start_0);
            star4.setBackgroundResource(R.drawable.start_0);
            star5.setBackgroundResource(R.drawable.start_0);
            starLevelText.setText("准星");
        } else if (level.equals("11")) {
            starsLayout.setVisibility(View.VISIBLE);;
            star1.setBackgroundResource(R.drawable.start_1);
            star2.setBackgroundResource(R.drawable.start_0);
            star3.setBackgroundResource(R.drawable.start_0);
            star4.setBackgroundResource(R.drawable.start_0);
            star5.setBackgroundResource(R.drawable.start_0);
            starLevelText.setText("一星");
        } else if (level.equals("12")) {
            starsLayout.setVisibility(View.VISIBLE);;
            star1.setBackgroundResource(R.drawable.start_1);
            star2.setBackgroundResource(R.drawable.start_1);
            star3.setBackgroundResource(R.drawable.start_0);
            star4.setBackgroundResource(R.drawable.start_0);
            star5.setBackgroundResource(R.drawable.start_0);
            starLevelText.setText("二星");
        } else if (level.equals("13")) {
            starsLayout.setVisibility(View.VISIBLE);;
            star1.setBackgroundResource(R.drawable.start_1);
            star2.setBackgroundResource(R.drawable.start_1);
            star3.setBackgroundResource(R.drawable.start_1);
            star4.setBackgroundResource(R.drawable.start_0);
            star5.setBackgroundResource(R.drawable.start_0);
            starLevelText.setText("三星");
        } else if (level.equals("14")) {
            starsLayout.setVisibility(View.VISIBLE);;
            star1.setBackgroundResource(R.drawable.start_1);
            star2.setBackgroundResource(R.drawable.start_1);
            star3.setBackgroundResource(R.drawable.start_1);
            star4.setBackgroundResource(R.drawable.start_1);
            star5.setBackgroundResource(R.drawable.start_0);
            starLevelText.setText("四星");
        } else if (level.equals("-10")) {
            starsLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Maps the stored codes 570 through 580 to city names. Any other value, including an empty
     * one, leaves cityName null, which clears the text.
     */
    private void showCityName(String cityId) {
        String cityName = null;
        if ("570".equals(cityId)) {
            cityName = "浙江衢州";
        } else if ("571".equals(cityId)) {
            cityName = "浙江杭州";
        } else if ("572".equals(cityId)) {
            cityName = "浙江湖州";
        } else if ("573".equals(cityId)) {
            cityName = "浙江嘉兴";
        } else if ("574".equals(cityId)) {
            cityName = "浙江宁波";
        } else if ("575".equals(cityId)) {
            cityName = "浙江绍兴";
        } else if ("576".equals(cityId)) {
            cityName = "浙江台州";
        } else if ("577".equals(cityId)) {
            cityName = "浙江温州";
        } else if ("578".equals(cityId)) {
            cityName = "浙江丽水";
        } else if ("579".equals(cityId)) {
            cityName = "浙江金华";
        } else if ("580".equals(cityId)) {
            cityName = "浙江舟山";
        } 

        cityText.setText(cityName);

    }

    /**
     * The back icon, star row and invite row share this activity's onClick.
     */
    @Override
    public void initEvents() {
        backIcon.setOnClickListener(this);
        starLayout.setOnClickListener(this);
        callFriendLayout.setOnClickListener(this);
    }

    @Override
    public void initAppVersion() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_commonback:

            this.finish();
            break;
        
        // Both rows call handleViewClickPos with the same page and numeric arguments. Only the
        // title and query string differ: "v=4" here and "pid=3&v=13" for the invite row.
        case R.id.star_layout:
        	ViewNodeHelper.handleViewClickPos(this, "1", "2",
                    "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html", "我的星级", "v=4",
                    13, 0);
            break;
        case R.id.callfriend_layout:

        	ViewNodeHelper.handleViewClickPos(this, "1", "2",
                    "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html", "邀请码", "pid=3&v=13",
                    13, 0);
        	break;
        default:
            break;
        }
    }
    /**
     * Assigned in initListener and used by showStarLevel to show or hide the star row.
     */
    private LinearLayout starsLayout;

}
