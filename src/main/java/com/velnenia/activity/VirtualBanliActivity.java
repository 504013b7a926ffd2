/*
 * Shows the fee options for one virtual network and submits the user's choice. onCreate reads the
 * phone, name, network id, code, serial id and a serializable list of fee records from the intent.
 * initListener binds the list to a grid and takes the first record as the default fee. Tapping a
 * grid item highlights it, shows its description and records its fee id. The submit button posts
 * action "3" to OpVirtual.do with the phone, network id and current fee id.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.sdk.agent.AnalyticsAgent;
import com.velnenia.adapter.VirtualRecordAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.MyGridView;
import com.velnenia.model.VirtualService;
import com.velnenia.model.parser.VirtualParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

public class VirtualBanliActivity extends NetworkActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Set to the newest screen in onCreate.
     */
    public static VirtualBanliActivity instance = null;
    // 页面
    private TextView titleText, contentText, feeText;
    private MyGridView gridView;// 虚拟网费用详情
    private Button banliButton;
    private ImageView backButton;
    private View buttonView;

    private String verifyCode;
    private String serialId;
    private String vpmnId;
    private String vpmnName;
    private String vpmnPhone;
    /**
     * Starts as the first record's fee id and changes only when a different grid item is tapped.
     * It is sent as fee_id.
     */
    private String feeId;
    private String feeDesc;
    private List<VirtualService.VirtualNetRecordItem> netRecords;

    private VirtualRecordAdapter recordAdapter;

    boolean hasSelection = false;// 是否有选择
    /**
     * -1 means nothing has been tapped yet, so onItemClick has no earlier item to reset.
     */
    private int selectedPosition = -1;// 上次选择的位置
    private VirtualService.VirtualNetRecordItem selectedRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All extras are read before super.onCreate, so they are in place for whatever the base
        // class runs.
        instance = this;
        Intent intent = getIntent();
        vpmnPhone = intent.getStringExtra("vpmn_phone");
        vpmnName = intent.getStringExtra("vpmn_name");
        vpmnId = intent.getStringExtra("vpmn_id");
        verifyCode = intent.getStringExtra("code");
        serialId = intent.getStringExtra("serialid");
        // Unchecked cast: the "list" extra must hold VirtualNetRecordItem objects, and a missing
        // extra leaves the field null.
        netRecords = (List<VirtualService.VirtualNetRecordItem>) intent
                .getSerializableExtra("list");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initAppVersion() {

    }

    @Override
    public void initData() {
        setContentView(R.layout.virtual_banli);
    }

    @Override
    public void initListener() {
        titleText = (TextView) findViewById(R.id.tv_identity_title);// 虚拟手机号
        contentText = (TextView) findViewById(R.id.tv_content);// 虚拟网信息描述
        feeText = (TextView) findViewById(R.id.tv_zifei);// 资费描述
        gridView = (MyGridView) findViewById(R.id.choose_gridview);// 虚拟网费用列表
        banliButton = (Button) findViewById(R.id.btn_banli_do);
        backButton = (ImageView) findViewById(R.id.btnBussinessBack);
        buttonView = findViewById(R.id.view_button);

        recordAdapter = new VirtualRecordAdapter(context, netRecords);
        gridView.setAdapter(recordAdapter);
        recordAdapter.notifyDataSetChanged();

        contentText.setText(vpmnName);

        // Requires at least one record. The first record sets the initial description and fee id,
        // so submitting without a tap uses it.
        VirtualService.VirtualNetRecordItem record = netRecords.get(0);
        feeDesc = record.getFee_disc();// 描述信息
        feeId = record.getFee_id();// 费用id
        feeText.setText(feeDesc);

        titleText.setText(vpmnPhone);
    }

    @Override
    public void initEvents() {
        banliButton.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != netRecords && netRecords.size() > 0) {
            selectedRecord = netRecords.get(position);
            feeText.setText(selectedRecord.getFee_disc());
            hasSelection = true;
            // Tapping the already selected item only refreshes the text. Otherwise the previous
            // item and item 0 get the unselected look and the tapped item gets the selected look.
            // For example, with item 2 selected, tapping 4 resets items 2 and 0, highlights 4 and
            // takes feeId from record 4.
            if (selectedPosition != position)// 避免重复选择
            {
                if (selectedPosition >= 0) {
                    setItemState(selectedPosition, 2);
                }
                setItemState(0, 2);
                setItemState(position, 1);
                selectedPosition = position;
                feeId = netRecords.get(position).getFee_id();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_banli_do:// 办理虚拟网
                // Submits with whatever fee id is current when the button is tapped.
                retryPendingRequests();
                LogUtil.infoWithTag("mn", "办理虚拟网");
                AnalyticsAgent.trackEvent(context, "BLXNW_4", null, 1);
                MobileAgent.onEvent(context, "BLXNW_4");
                break;
            case R.id.btnBussinessBack:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    private void retryPendingRequests() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("vpmn_phone", vpmnPhone);
        params.put("vpmn_id", vpmnId);
        params.put("fee_id", feeId);
        params.put("code", verifyCode);
        params.put("serialid", serialId);
        params.put("action", "3");
        params.put("num",
                PreferenceUtils.getString(this, "user", "userName", ""));
        params.put("session",
                PreferenceUtils.getString(this, "user", "session", ""));

        // The signature input joins the action code, phone, network id and fee id. For example,
        // "3" + "13800138000" + "V1" + "F2" gives "313800138000V1F2". A null value is joined as
        // the text "null".
        String signData = "3" + vpmnPhone + vpmnId + feeId;

        String vcode = AppUtil.buildSignString(context, signData);
        // The plain signature is stored before encryption. If encryption throws, that plain value
        // is sent as vcode.
        PreferenceUtils.putString(context, "user", "OpVirtual.do", vcode);
        LogUtil.debugWithTag("abc", "未加密vcode字段：");
        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("abc", "加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("vcode", vcode);
        DataRequest request = new DataRequest();
        request.url = ServerConfig.baseUrlHttps + "OpVirtual.do";
        request.showDialgFlag = true;
        request.jsonParse = new VirtualParse();
        RequestParams requestParams = new RequestParams(params);
        request.requestParams = requestParams;
        // The response goes to VirtualParse, and the callback is given this activity.
        sendRequest(request, new VirtualBanliResultCallback(this));
    }

    /**
     * 设置费用项背景，1：选中状态，2：取消状态
     */
    private void setItemState(int position, int itemState) {
        // getChildAt indexes the grid's current child views, so position has to fall within the
        // children that are laid out.
        View view = gridView.getChildAt(position);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.linear_gprs);
        switch (itemState) {
            case 1:

                layout.setBackgroundResource(R.drawable.shape_corner_zhijiao_red_line2);
                break;
            case 2:

                layout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
                break;
            default:
                break;
        }
    }

}
