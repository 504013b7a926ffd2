/*
 * Lists promotional activities in a pull-to-refresh XListView. initAppVersion requests the list
 * from SpActivityList.do with the saved account and session. showList filters the returned items
 * by city before binding them to HuodongListAdapter. A pull gesture reloads the list after a
 * one-second delay through the handler. Tapping a row passes that item's fields to ViewNodeHelper.
 * When the launching intent set isBack, leaving by the back button or the back key opens
 * NewMainActivity first.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.adapter.HuodongListAdapter;
import com.velnenia.base.ActivityStack;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.model.parser.NewHuoDongListParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.UpdateManager;
import com.velnenia.widget.XListView;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * 活动
 */
public class HuoDongActivity extends NetworkActivity implements View.OnClickListener, AbsListView.OnScrollListener,
    AdapterView.OnItemClickListener, XListView.OnXListViewListener
{

    XListView listView;
    private ImageView backButton = null;
    private TextView titleText = null;
    /**
     * True only when the intent extras set isBack; both back paths then open NewMainActivity
     * before finishing.
     */
    private boolean isBack  = false;
    private List<NewHuoDongList.NewHuoDongListItem> items;
    private HuodongListAdapter adapter;
    private Handler handler = new HuoDongHandler(HuoDongActivity.this);

    @Override
    public void initData()
    {
        setContentView(R.layout.activity_huodong);

        // If the update check returns false, the screen is finished right after its layout is set.
        if(!UpdateManager.getInstance().checkUpdate(this, this))
        {
            finish();
        }
    }

    @Override
    public void initListener()
    {
        backButton = (ImageView)findViewById(R.id.tv_commonback);
        titleText = (TextView)findViewById(R.id.tv_commontitle);

        titleText.setText("优惠活动");

        listView = (XListView)findViewById(R.id.lv_huodong);
        listView.setDivider(null);
        listView.setPullRefreshEnable(true);
        // Pull-down refresh is enabled and load-more is disabled, so onLoadMore is left empty.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The refresh label shows the current time, formatted as yyyy-MM-dd HH:mm with
        // Locale.CHINA.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        listView.setRefreshTime(time);
    }

    @Override
    public void initAppVersion()
    {
        loadActivities();

        Intent intent = getIntent();

        if(intent!=null && intent.getExtras()!=null)
        {
            Bundle bundle = intent.getExtras();
            isBack = bundle.getBoolean("isBack");

            // The activity is pushed onto ActivityStack only when the intent has extras.
            ActivityStack.getInstance().pushActivity(HuoDongActivity.this);
        }
    }

    @Override
    public void initEvents()
    {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void loadListLater()
    {
        HuoDongLoadRunnable huodong = new HuoDongLoadRunnable(HuoDongActivity.this);
        // The reload waits 1000 ms on the activity's handler.
        handler.postDelayed(huodong, 1000);
    }

    public void loadActivities()
    {
        TreeMap<String, String> params = new TreeMap<String, String>();
        String tel = PreferenceUtils.getString(this, "user", "account", "");
        // Without a saved account, num and session are still sent, as empty strings.
        if (tel == null || tel.length() == 0)
        {
            params.put("num", "");
            params.put("session", "");
        }
        else
        {
            params.put("num", tel);
            params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        }

        params.put("channel", "1");

        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "SpActivityList.do";
        dataRequest.showDialgFlag = false;
        dataRequest.jsonParse = new NewHuoDongListParse();
        dataRequest.requestParams = new RequestParams(params);

        // The callback receives the request as well as this activity.
        sendRequest(dataRequest, new HuoDongListCallback(this, dataRequest));

    }

    public void showList(NewHuoDongList data)
    {
        try {
            items = data.getList();
            if(items != null){
                // Items with city "0" are kept for every user. Any other item is kept only when
                // its city equals the saved cityid, which defaults to "0". For example, with
                // cities "0", "5", "7" and cityid "5", index 2 is removed and the list becomes
                // "0", "5". The list from data is changed in place.
                String cityId = PreferenceUtils.getString(HuoDongActivity.this,"user", "cityid", "0");

                for (int i = 0; i < items.size(); i++) {
                    NewHuoDongList.NewHuoDongListItem m = items.get(i);
                    if(!"0".equalsIgnoreCase(m.getCity()))
                    {
                        if(!cityId.equalsIgnoreCase(m.getCity()))
                        {
                            items.remove(m);
					        // Stepping i back after a removal makes the next pass check the
					        // element that shifted into slot i.
					        i--;
                        }
                    }
                }

                adapter = new HuodongListAdapter(HuoDongActivity.this, items);
                listView.setAdapter(adapter);
            }
        }
        catch (Exception e)
        {
            LogUtil.error(""+e.toString());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> view, View view2, int position, long id)
    {
        LogUtil.debug("HuoDongActivity.onItemClick at " + position);

        try
        {
            // List positions are one ahead of the items indexes, so position 1 maps to
            // items.get(0). The check allows position up to size, which is the last item.
            if (items != null && items.size() >= position)
            {

                NewHuoDongList.NewHuoDongListItem n = items.get(position - 1);

                String needLogin = "" + n.getNeed_login();

                int target = n.getType();
                // Type 21 is sent to ViewNodeHelper as target 2.
                if(n.getType()==21){
                    target = 2;
                }

                String viewName = n.getViewname();
                String nativeArgs = n.getNative_args();
                String url = n.getUrl();
                String title = n.getActivityname();
                // A title that already contains "_sv_" gets "_sv_" and the short description
                // appended.
                if (title.contains("_sv_"))
                {
                    title += "_sv_" + n.getShortdesc();
                }

                String webArgs = n.getWeb_args();

                ViewNodeHelper.handleViewClickPos(HuoDongActivity.this, needLogin, "" + target, viewName, nativeArgs, url, title, webArgs, Integer.MAX_VALUE, n.need_gesture);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_commonback:
            {
                if(isBack)
                {
                    startActivity(new Intent(HuoDongActivity.this, NewMainActivity.class));
                }

                this.finish();
                break;
            }
        }
    }

    @Override
    public void onRefresh()
    {
        loadListLater();
    }

    @Override
    public void onLoadMore()
    {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                if(isBack)
                {
                    startActivity(new Intent(HuoDongActivity.this, NewMainActivity.class));
                }

                this.finish();
                // Returning true consumes the back key, so super.onKeyDown does not handle it as
                // well.
                result = true;
                break;
            }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

}
