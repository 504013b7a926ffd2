/*
 * Shows one offer's product tiers and lets the user order or unsubscribe them. On start it sends
 * three requests: the offer's tiers, the user's ordered services and the offer's scheme. Each
 * request carries its own callback object built with this activity. handleOrderedServices matches
 * ordered items to tiers by short id, and refreshProductText shows those matches in a summary that
 * can be expanded or collapsed. Picking an openable tier and pressing the handle button sends an
 * order check (action 2). The confirm popup then sends action 3 or action 1. The unsubscribe popup
 * sends action 0 for targetId.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.ProductItemAdapter;
import com.velnenia.base.ActivityStack;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.OrderedService;
import com.velnenia.model.ProductService;
import com.velnenia.model.SchemeService;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.OrderCheckParse;
import com.velnenia.model.parser.OrderdeServiceParse;
import com.velnenia.model.parser.ProductListServiceParse;
import com.velnenia.model.parser.SchemeServiceParse;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.widget.PopupMenuHelper;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * Handles clicks on its own views and on grid items. The package-private final methods, such as
 * retryPendingRequests, dismissDialog, adjustGridHeight, showEnsurePopup and loadAdImage, are not
 * called anywhere in this class.
 */
public class OrderActivity extends NetworkActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView settingImage;
    private ImageView shareImage;

    /**
     * Lives in the inflated deleteView rather than the activity layout. It is relabelled as the
     * confirm-unsubscribe button and triggers cancelOrder.
     */
    private Button deleteButton;
    private Button cancelPopButton;


    private ImageView backImage;

    /**
     * Filled by loadAdImage when ImageLoader returns a bitmap at once.
     */
    ImageView adImage;
    private TextView identityText;
    private TextView titleView;
    private TextView subtitleText;
    private TextView chooseHintText;
    TextView feeText;
    private TextView gprsText;
    private TextView openGprsTimesText;
    LinearLayout gprsLayout;
    Button gprsButton;
    private Button handleButton;


    private RelativeLayout introLayout;

    /**
     * Inflated once in initListener and reused as the content of every PopupWindow that
     * showEnsurePopup creates.
     */
    View ensureView;
    private TextView titleContentText;
    private TextView danciContentText;
    private TextView introContentText;
    private TextView feeContentText;
    private Button ensureButton;
    private Button ensureCancelButton;

    private ImageView arrowImage;

    GridView choiceGrid;

    private View toggleLayout;

    private View configLayout;//配置说明与介绍布局
    private View useLayout;//搭配使用布局

    private View anchorView;//PopupWindow的锚点
    private View buttonView;//档位List的按钮，计算GridView高度

    /**
     * code and serialId come straight from the launching intent and are passed unchanged into the
     * check, add and delete order requests.
     */
    private String code;
    private String serialId;

    private String photoUrl;
    private String marketId;
    private String categoryId;
    /**
     * Short id of the first matched ordered product, set by refreshProductText. While it is null
     * the unsubscribe button does nothing.
     */
    private String targetId;
    /**
     * Only the string "true" stops back navigation from reopening NewMainActivity. It stays null
     * when the intent has no isUpgrade extra.
     */
    private String upgradeFlag;

    ProductItemAdapter productAdapter;
    /**
     * Always the first entry of schemeItems, set by retryPendingRequests. The intro click handler
     * reads it.
     */
    private SchemeService.SchemeItem schemeItem;
    /**
     * Grid tiers in display order. The positions reported by onItemClick index straight into this
     * list.
     */
    List<ProductService.ProductItem> products = new ArrayList<ProductService.ProductItem>();


    PopupWindow ensurePopup;//确认订单
    PopupWindow cancelPopup;//确认退订
    private PopupMenuHelper menuPopup;
    List<SchemeService.SchemeItem> schemeItems;
    View orderView;
    /**
     * Holds the first ordered item found for each matched product, so it runs parallel to
     * selectedProducts.
     */
    private List<OrderedService.OrderedServiceItem> matchedItems = new ArrayList<OrderedService.OrderedServiceItem>();
    List<OrderedService.OrderedServiceItem> orderedItems;

    private int changeType = 0;//0无交换；1表示[0]下月失效、[1]下月生效；2表示[0]下月生效、[1]下月失效
    boolean hasChange = false;//有新的月初失效或月底生效权益
    /**
     * Flipped by each tap on the summary row. It picks the multi-line or single-line form of the
     * summary.
     */
    boolean expanded = false;
    /**
     * Set once any openable tier is tapped. Until then the handle button only shows a
     * choose-a-tier toast.
     */
    boolean itemSelected = false;
    /**
     * selectedProducts and selectedCounts are parallel lists. Each count is a decimal string of at
     * least "1", because only products with a match are added.
     */
    private List<ProductService.ProductItem> selectedProducts;
    private ArrayList<String> selectedCounts;
    /**
     * Grid position of the highlighted tier. -1 means nothing is highlighted yet, so there is no
     * previous cell to reset.
     */
    private int selectedPosition = -1;
    View deleteView;
    int gridIndex = 0;
    /**
     * Dates held as yyyyMMdd integers so that equality tests in handleOrderedServices compare
     * whole dates.
     */
    private int nextMonthDate = 0, beginDateA = 0, beginDateB = 0;
    private int endDateA = 0, endDateB = 0;
    boolean productsLoaded = false;
    boolean hasDiscount = false;
    ProductService.ProductItem selectedProduct;
    /**
     * Taken from the isBack extra. When true, leaving by back returns to NewMainActivity unless
     * upgradeFlag is "true".
     */
    boolean cameFromBack = false;

    @Override
    public void initAppVersion() {
        // Reads the launch extras and starts all three data requests at once. Without an intent
        // nothing is loaded.
        Intent intent = getIntent();
        if (intent != null) {
            photoUrl = intent.getStringExtra("photo");
            marketId = intent.getStringExtra("marketid");
            categoryId = intent.getStringExtra("categoryid");
            // Checked first so that a missing extra leaves upgradeFlag as it was instead of
            // overwriting it with null.
            if (intent.getStringExtra("isUpgrade") != null) {
                upgradeFlag = intent.getStringExtra("isUpgrade");
            }
            code = intent.getStringExtra("code");
            serialId = intent.getStringExtra("serialid");
            // The three requests run independently. Their responses may arrive in any order.
            loadProductList(marketId);
            loadOrderedList();
            loadSchemeList(categoryId, marketId);
            LogUtil.debugWithTag("marketids", "" + marketId);
            // The activity is pushed onto ActivityStack only when the intent carries extras.
            if (intent.getExtras() != null) {
                cameFromBack = intent.getExtras().getBoolean("isBack");
                ActivityStack.getInstance().pushActivity(OrderActivity.this);
            }
        }
    }

    @Override
    public void initData() {
        // Must run before initListener, because every findViewById there depends on this layout
        // having been set.
        setContentView(R.layout.activity_order);
    }

    @Override
    public void initListener() {
        settingImage = (ImageView) findViewById(R.id.iv_commonsetting);
        shareImage = (ImageView) findViewById(R.id.iv_commonshare);
        choiceGrid = (GridView) findViewById(R.id.choose_gridview);
        introLayout = (RelativeLayout) findViewById(R.id.linear_order_layout_2);

        gprsLayout = (LinearLayout) findViewById(R.id.linear_gprs_1);
        gprsButton = (Button) findViewById(R.id.btn_gprs_1);

        // Both popup bodies are inflated here without a parent. Their buttons are found on the
        // inflated views, not in the activity layout.
        ensureView = inflater.inflate(R.layout.activity_two_ensure, null);
        titleContentText = (TextView) ensureView.findViewById(R.id.ensure_yewu_title_content);
        danciContentText = (TextView) ensureView.findViewById(R.id.ensure_yewu_danci_content);
        introContentText = (TextView) ensureView.findViewById(R.id.ensure_yewu_jieshao_content);
        feeContentText = (TextView) ensureView.findViewById(R.id.ensure_yewu_zifei_content);
        ensureButton = (Button) ensureView.findViewById(R.id.ensure_bu);
        ensureCancelButton = (Button) ensureView.findViewById(R.id.btn_quxiao);

        deleteView = inflater.inflate(R.layout.pop_family_delete, null);
        deleteButton = (Button) deleteView.findViewById(R.id.btn_delete_pop);
        cancelPopButton = (Button) deleteView.findViewById(R.id.btn_cancel_pop);
        deleteButton.setText("确认退订");

        adImage = (ImageView) findViewById(R.id.img_guanggao);
        backImage = (ImageView) findViewById(R.id.tv_commonback);
        arrowImage = (ImageView) findViewById(R.id.img_fangxiang_2);
        handleButton = (Button) findViewById(R.id.btn_banli_do);
        identityText = (TextView) findViewById(R.id.tv_identity_title);
        titleView = (TextView) findViewById(R.id.tv_commontitle);

        subtitleText = (TextView) findViewById(R.id.tv_title_1);
        chooseHintText = (TextView) findViewById(R.id.banli_choose_hint);
        gprsText = (TextView) findViewById(R.id.open_gprs);
        openGprsTimesText = (TextView) findViewById(R.id.open_gprs_times);
        feeText = (TextView) findViewById(R.id.tv_zifei);


        anchorView = findViewById(R.id.view_1);
        buttonView = findViewById(R.id.view_button);
        toggleLayout = (RelativeLayout) findViewById(R.id.banli_lin_2);
        configLayout = (RelativeLayout) findViewById(R.id.banli_lin_3);
        orderView = (RelativeLayout) findViewById(R.id.rela_order);
        useLayout = (LinearLayout) findViewById(R.id.linear_banli_do);


        // Clears every text and hides every data-driven section, so nothing shows until responses
        // fill them. introLayout, configLayout and useLayout are re-shown by retryPendingRequests.
        // toggleLayout is re-shown by refreshProductText.
        titleView.setText("");
        subtitleText.setText("");
        identityText.setText("");
        chooseHintText.setText("");
        feeText.setText("");
        gprsText.setText("");
        openGprsTimesText.setText("");
        gprsLayout.setVisibility(View.GONE);
        choiceGrid.setVisibility(View.GONE);
        toggleLayout.setVisibility(View.GONE);
        configLayout.setVisibility(View.GONE);
        useLayout.setVisibility(View.GONE);
        introLayout.setVisibility(View.GONE);

    }

    @Override
    public void initEvents() {
        // Uses field references from initListener, so it must run after that method or these calls
        // fail on null views.
        settingImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelPopButton.setOnClickListener(this);

        handleButton.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        toggleLayout.setOnClickListener(this);
        ensureButton.setOnClickListener(this);
        ensureCancelButton.setOnClickListener(this);


        choiceGrid.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only tiers whose isCan_open is true can be selected. Tapping any other tier leaves the
        // current selection and fee text unchanged.
        if (products != null && products.size() > 0) {
            if (products.get(position).isCan_open()) {
                selectedProduct = products.get(position);
                feeText.setText(selectedProduct.getDesc2());
                itemSelected = true;
                // Tapping the highlighted tier again skips restyling. Otherwise the old cell goes
                // back to the grey border and the new one gets the red border.
                if (selectedPosition != position) {
                    if (selectedPosition >= 0) {
                        setItemState(selectedPosition, 2);
                    }
                    setItemState(position, 1);
                    selectedPosition = position;
                }
            }
        }
    }

    /**
     * State 1 sets the red selected border and state 2 the grey unselected one. Any other value
     * changes nothing. The view is looked up as the grid's child at the given index.
     */
    private void setItemState(int index, int state) {
        View selectedView = choiceGrid.getChildAt(index);
        LinearLayout awardfeeLinearLayout = (LinearLayout) selectedView
                .findViewById(R.id.linear_gprs);
        switch (state) {
            case 1:
                awardfeeLinearLayout
                        .setBackgroundResource(R.drawable.shape_corner_zhijiao_red_line2);
                break;
            case 2:
                awardfeeLinearLayout
                        .setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_commonback:
                // Reopens NewMainActivity only when the screen was entered with isBack true and is
                // not an upgrade flow. Every path then calls finish. onKeyDown applies the same
                // rule to the hardware back key.
                if (upgradeFlag == null || !upgradeFlag.equals("true")) {
                    if(cameFromBack){
                        startActivity(new Intent(OrderActivity.this, NewMainActivity.class));

                    }
                }
                finish();
                break;

            case R.id.btn_banli_do:

                // Sends the action-2 check for selectedProduct. itemSelected guarantees that a
                // tier has been chosen.
                if (itemSelected) {
                    checkOrder();
                } else {

                    ToastUtil2.showToast(context, "请选择档位！");
                }
                break;

            case R.id.linear_order_layout_2:
                // introLayout only becomes visible once retryPendingRequests has set schemeItem,
                // so schemeItem is set whenever this tap can happen.
                intent = new Intent(OrderActivity.this,
                        IntroduceBusinessActivity.class);
                intent.putExtra("marketname", schemeItem.getMarketname());
                intent.putExtra("longdesc", schemeItem.getLongdesc());
                intent.putExtra("feedesc", schemeItem.getFeedesc());
                intent.putExtra("transactdesc", schemeItem.getTransactdesc());
                startActivity(intent);
                break;
            case R.id.banli_lin_2:
                if (expanded) {
                    expanded = false;
                } else {
                    expanded = true;
                }

                // Redraws the summary in its new expanded or collapsed form from the lists already
                // built.
                refreshProductText();
                break;
            case R.id.btn_quxiao:
                dismissEnsurePopup();
                break;
            case R.id.ensure_bu:
                // If the chosen tier's state is "1", the action-3 request goes out with the
                // check-submit callback. Any other state sends the action-1 order.
                if (selectedProduct.getState().equals("1")) {
                    deleteOrder();
                } else {
                    addOrder();
                }


                break;
            case R.id.btn_delete_pop:
                if (targetId != null) {
                    cancelOrder();
                }
                break;
            case R.id.btn_cancel_pop:
                dismissCancelPopup();
                break;


            case R.id.iv_commonsetting:
                // The menu helper is built and wired only on the first tap. Later taps just show
                // the same instance.
                if (menuPopup == null) {
                    menuPopup = new PopupMenuHelper(this, v);

                    menuPopup.getMenuInflater().inflate(R.menu.webview_settings,
                            menuPopup.getMenu());

                    menuPopup
                            .setOnMenuItemClickListener(new OrderMenuItemListener(
                                    this));
                }

                menuPopup.show();

                break;
            default:
                break;
        }

    }

    final void retryPendingRequests() {
        // Fills the header from the first scheme item, so schemeItems must be non-empty. Null text
        // fields leave the cleared placeholders in place.
        schemeItem = schemeItems.get(0);
        if (schemeItem.getPhotodesc() != null) {
            subtitleText.setText(schemeItem.getPhotodesc());
        }
        if (schemeItem.getConfigname() != null) {
            chooseHintText.setText("选择" + schemeItem.getConfigname());
        }
        if (schemeItem.getMarketname() != null) {
            titleView.setText(schemeItem.getMarketname());
        }
        if (schemeItem.getShortdesc() != null) {
            identityText.setText(schemeItem.getShortdesc());
            introLayout.setVisibility(View.VISIBLE);
        }

        // configflag and useflag must not be null, since equals is called on them. Only the value
        // "1" shows the matching section.
        if (schemeItem.getConfigflag().equals("1")) {// 配置说明与介绍
            configLayout.setVisibility(View.VISIBLE);
        } else {
            configLayout.setVisibility(View.GONE);
        }
        if (schemeItem.getUseflag().equals("1")) {// 搭配使用
            useLayout.setVisibility(View.VISIBLE);
        } else {
            useLayout.setVisibility(View.GONE);
        }
    }

    final void dismissDialog() {
        // Copies the selected tier into the confirm popup's text views. The fee line is fee and
        // unit joined with no space, so fee "10" and unit "X" show as "10X".
        titleContentText.setText(selectedProduct.getMarketname());
        danciContentText.setText(selectedProduct.getDisplayname());
        introContentText.setText(selectedProduct.getDesc1());

        feeContentText.setText(selectedProduct.getFee() + selectedProduct.getUnit());
    }

    final void adjustGridHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        ViewGroup.LayoutParams buttonParams = buttonView.getLayoutParams();
        ViewGroup.LayoutParams gridviewParams = choiceGrid.getLayoutParams();
        // Grid height is the tier button's height times the row count, at three tiers per row. 6
        // tiers give 2 rows, 7 give 7/3+1 = 3 rows, and 0 tiers give a height of 0.
        if (products.size() % 3 == 0) {
            gridviewParams.height = buttonParams.height * (products.size() / 3);
        } else {
            gridviewParams.height = buttonParams.height
                    * ((products.size() / 3) + 1);
        }
        choiceGrid.setLayoutParams(gridviewParams);
    }


    private void loadProductList(String marketId) {
        // The TreeMap keeps the request parameters in sorted key order. num and session fall back
        // to "" when preferences hold nothing.
        TreeMap<String, String> parameters = new TreeMap<String, String>();
        parameters.put("marketid", marketId);
        parameters.put("num",
                PreferenceUtils.getString(this, "user", "userName", ""));
        parameters.put("session",
                PreferenceUtils.getString(this, "user", "session", ""));

        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "ProductList.do";
        // The tier list loads without a progress dialog. The scheme request below shows one.
        dataRequest.showDialgFlag = false;
        dataRequest.jsonParse = new ProductListServiceParse();
        dataRequest.requestParams = new com.velnenia.login.RequestParams(
                parameters);

        sendRequest(dataRequest, new OrderProductCallback(this));
    }

    final void showEnsurePopup() {
        // Builds a fresh focusable popup filling the window on every call and centres it over
        // anchorView. Only the newest one is kept in ensurePopup.
        ensurePopup = new PopupWindow(ensureView,
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT, true);
        ensurePopup.setFocusable(true);
        ensurePopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    private void dismissEnsurePopup() {
        // Null checks let these dismiss calls run safely before any popup has been created.
        if (ensurePopup != null) {
            ensurePopup.dismiss();
        }
    }

    final void dismissCancelPopup() {
        if (cancelPopup != null) {
            cancelPopup.dismiss();
        }
    }

    private void loadSchemeList(String categoryId, String marketId) {
        TreeMap<String, String> parameters = new TreeMap<String, String>();
        // Both categoryid and marketid come from the launching intent unchanged.
        parameters.put("categoryid", categoryId);
        parameters.put("marketid", marketId);
        parameters.put("num",
                PreferenceUtils.getString(this, "user", "userName", ""));
        parameters.put("session",
                PreferenceUtils.getString(this, "user", "session", ""));

        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "Scheme.do";
        dataRequest.showDialgFlag = true;
        dataRequest.jsonParse = new SchemeServiceParse();
        dataRequest.requestParams = new com.velnenia.login.RequestParams(
                parameters);

        sendRequest(dataRequest, new OrderSchemeCallback(this));
    }

    private void cancelOrder() {
        // Action "0" with the target short id is the unsubscribe call. Unlike the other requests,
        // num defaults to null here rather than "".
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("num", PreferenceUtils.getString(this, "user", "userName",
                null));
        map.put("session",
                PreferenceUtils.getString(this, "user", "session", ""));
        map.put("target", targetId);
        map.put("action", "0");
        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "Order.do";
        dataRequest.showDialgFlag = true;
        dataRequest.jsonParse = new BaseDataParse();
        dataRequest.requestParams = new com.velnenia.login.RequestParams(
                map);
        sendRequest(dataRequest, new OrderCancelCallback(this));
    }

    private void addOrder() {
        // Action "1" places the order for the chosen tier, adding the market ids and the code and
        // serialId passed through from the intent.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("num", PreferenceUtils.getString(this, "user", "userName",
                null));
        map.put("target", selectedProduct.getProductshortid());
        map.put("marketid", selectedProduct.getMarketid());
        map.put("marketlongid", selectedProduct.getMarketlongid());
        map.put("session",
                PreferenceUtils.getString(this, "user", "session", ""));
        map.put("code", code);
        map.put("serialid", serialId);
        map.put("action", "1");
        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "Order.do";
        dataRequest.showDialgFlag = true;
        dataRequest.jsonParse = new BaseDataParse();
        dataRequest.requestParams = new com.velnenia.login.RequestParams(
                map);
        sendRequest(dataRequest, new OrderSubmitCallback(this));
    }

    private void checkOrder() {
        // Action "2" checks the chosen tier before any order is placed. Its response is parsed
        // with OrderCheckParse and goes to OrderCheckCallback.
        TreeMap<String, String> parameters = new TreeMap<String, String>();
        parameters.put("num", PreferenceUtils.getString(this, "user",
                "userName", null));
        parameters.put("session",
                PreferenceUtils.getString(this, "user", "session", ""));
        parameters.put("target", selectedProduct.getProductshortid());
        parameters.put("marketid", selectedProduct.getMarketid());
        parameters.put("code", code);
        parameters.put("serialid", serialId);
        parameters.put("marketshortid", selectedProduct.getMarketshortid());
        parameters.put("productlongid", selectedProduct.getProductlongid());

        parameters.put("action", "2");
        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "Order.do";
        dataRequest.showDialgFlag = true;
        dataRequest.jsonParse = new OrderCheckParse();
        dataRequest.requestParams = new com.velnenia.login.RequestParams(
                parameters);
        sendRequest(dataRequest, new OrderCheckCallback(this));
    }

    private void deleteOrder() {
        // Action "3" sends the same identifiers as the check. It is used from the confirm popup
        // when the tier's state is "1".
        TreeMap<String, String> parameters = new TreeMap<String, String>();
        parameters.put("num", PreferenceUtils.getString(this, "user",
                "userName", null));
        parameters.put("session",
                PreferenceUtils.getString(this, "user", "session", ""));
        parameters.put("target", selectedProduct.getProductshortid());
        parameters.put("marketid", selectedProduct.getMarketid());
        parameters.put("marketshortid", selectedProduct.getMarketshortid());
        parameters.put("productlongid", selectedProduct.getProductlongid());
        parameters.put("code", code);
        parameters.put("serialid", serialId);
        parameters.put("action", "3");
        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "Order.do";
        dataRequest.showDialgFlag = true;
        dataRequest.jsonParse = new OrderCheckParse();
        dataRequest.requestParams = new com.velnenia.login.RequestParams(
                parameters);
        sendRequest(dataRequest, new OrderCheckSubmitCallback(this));

    }

    private void loadOrderedList() {
        TreeMap<String, String> parameters = new TreeMap<String, String>();
        parameters.put("num",
                PreferenceUtils.getString(this, "user", "userName", ""));
        parameters.put("session",
                PreferenceUtils.getString(this, "user", "session", ""));
        // The signature string is saved to preferences under the endpoint's name before it is
        // encrypted, so the stored copy is the unencrypted form.
        String vcode = AppUtil.buildSignString(this.context, "");
        PreferenceUtils.putString(this.context, "user",
                "OpOrderList.do", vcode);
        try {
            vcode = CryptoUtil.encrypt(vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        parameters.put("vcode", vcode);
        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "OpOrderList.do";
        dataRequest.showDialgFlag = false;
        dataRequest.jsonParse = new OrderdeServiceParse();
        dataRequest.requestParams = new com.velnenia.login.RequestParams(
                parameters);
        sendRequest(dataRequest, new OrderedServiceCallback2(this));
    }

    /**
     * Matching runs only against tiers already present in products. An empty products list yields
     * no matches, and the summary stays hidden.
     */
    void handleOrderedServices(List<OrderedService.OrderedServiceItem> orderedItems) {
        selectedProducts = new ArrayList<ProductService.ProductItem>();
        selectedCounts = new ArrayList<String>();
        ProductService.ProductItem item;
        OrderedService.OrderedServiceItem orderedItem;
        // For each tier, counts the ordered items whose shortid equals its productshortid, keeping
        // only the first hit in matchedItems. Products [A,B,C] and ordered ids [A,B,A] give
        // selectedProducts [A,B], counts ["2","1"], and the first A item and the B item in
        // matchedItems.
        for (int i = 0; i < products.size(); i++) {
            item = products.get(i);
            int n = 0;
            for (int j = 0; j < orderedItems.size(); j++) {
                orderedItem = orderedItems.get(j);
                if (orderedItem.getShortid().equals(item.getProductshortid())) {
                    n++;
                    if (n == 1) {
                        matchedItems.add(orderedItem);
                    }
                }
            }
            if (n != 0) {
                selectedProducts.add(item);
                selectedCounts.add(String.valueOf(n));
            }
        }
        // The change check runs only when exactly two different products are matched.
        if (selectedProducts.size() == 2) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM");

            String date = sdf.format(new Date());
            String month = sdf2.format(new Date());
            // 下月1日，格式yyyyMMdd
            if (month.equals("12")) {
                // In December, dropping month and day gives the year Y, and adding 10101 to Y0000
                // yields (Y+1)0101.
                nextMonthDate = (Integer.parseInt(date.replaceAll("-", "")) / 10000) * 10000 + 10101;
            } else {
                // Otherwise, dividing by 100 drops the day. Adding 101 moves the month on by one
                // and sets day 01, so a day in month 05 of year Y becomes Y0601.
                nextMonthDate = (Integer.parseInt(date.replaceAll("-", "")) / 100) * 100 + 101;
            }
            // Begin and end times must be yyyy-MM-dd so that removing the dashes leaves yyyyMMdd
            // numbers that compare like dates. Any other form makes parseInt throw. Indexes 0 and
            // 1 are the first matches of the two products, in product order.
            beginDateA = Integer.parseInt(matchedItems.get(0).getBegintime().replace("-", ""));
            beginDateB = Integer.parseInt(matchedItems.get(1).getBegintime().replaceAll("-", ""));
            endDateA = Integer.parseInt(matchedItems.get(0).getEndtime().replaceAll("-", ""));
            endDateB = Integer.parseInt(matchedItems.get(1).getEndtime().replaceAll("-", ""));

            // Type 1 means the first product ends and the second begins on the first of next
            // month. Type 2 is the same with the roles swapped. Neither match leaves hasChange
            // false.
            if (endDateA == beginDateB && endDateA == nextMonthDate) {
                changeType = 1;
                hasChange = true;
            } else if (endDateB == beginDateA && endDateB == nextMonthDate) {
                changeType = 2;
                hasChange = true;
            }

        }
        // Draws the summary once matching is done. Later redraws come only from the expand toggle.
        refreshProductText();
    }

    private void refreshProductText() {
        String productText = null;

        if (selectedProducts != null && selectedProducts.size() > 0) {
            // targetId always follows the first matched product, so unsubscribing acts on that
            // product.
            targetId = selectedProducts.get(0).getProductshortid();

            // Counts are always at least 1, so productText is never null after this block. A count
            // of 2 renders as the name followed by " 2个".
            int n = Integer.parseInt(selectedCounts.get(0));
            if (n == 1) {
                productText = selectedProducts.get(0).getProductname();
            } else if (n >= 2) {
                productText = selectedProducts.get(0).getProductname() + " " + n
                        + "个";
            }

            // With one product the arrow is hidden and a single line is shown. With more, the
            // arrow and layout follow expanded.
            if (selectedProducts.size() > 1) {
                if (expanded) {

                    gprsText.setSingleLine(false);

                    arrowImage.setVisibility(View.VISIBLE);
                    arrowImage
                            .setImageResource(R.drawable.jfmall_arrow04);
                    // hasChange can only be true when exactly two products matched, so index 1
                    // always exists in these branches.
                    if (hasChange) {
                        // The two-line label runs beside the two-line product text: line one
                        // expires next month, line two takes effect next month.
                        openGprsTimesText.setText("下月失效\n下月生效");
                        if (changeType == 1) {

                            /*第一个店索引为月初失效，第二个店索引为下月生效*/
                            int count = Integer.parseInt(selectedCounts.get(1));
                            if (count == 1) {
                                gprsText.setText(productText + "\n" + selectedProducts.get(1).getProductname());
                            } else if (Integer.parseInt(selectedCounts.get(1)) >= 2) {
                                gprsText.setText(productText + "\n" + selectedProducts.get(1).getProductname() + " " + count
                                        + "个");
                            }


                        } else if (changeType == 2) {

                            /*第一个店索引为月底生效，第二个店索引为下月失效*/
                            int count = Integer.parseInt(selectedCounts.get(1));
                            if (count == 1) {
                                // For type 2 the second product is the one that expires, so it is
                                // listed first to line up with the labels.
                                gprsText.setText(selectedProducts.get(1).getProductname() + "\n" + productText);
                            } else if (Integer.parseInt(selectedCounts.get(1)) >= 2) {
                                gprsText.setText(selectedProducts.get(1).getProductname() + " " + count
                                        + "个\n" + productText);
                            }

                        }

                    } else {
                        openGprsTimesText.setText("");
                        // With no change, every matched product is listed on its own line, each
                        // with its count suffix when the count is 2 or more.
                        for (int i = 1; i < selectedProducts.size(); i++) {
                            int count = Integer.parseInt(selectedCounts.get(i));
                            if (count == 1) {
                                productText = productText + "\n"
                                        + selectedProducts.get(i).getProductname();
                            } else if (Integer.parseInt(selectedCounts.get(i)) >= 2) {
                                productText = productText + "\n"
                                        + selectedProducts.get(i).getProductname() + " " + count
                                        + "个";
                            }
                        }

                        gprsText.setText(productText);
                    }

                } else {
                    openGprsTimesText.setText("");
                    gprsText.setSingleLine(true);


                    arrowImage.setVisibility(View.VISIBLE);
                    arrowImage
                            .setImageResource(R.drawable.jfmall_arrow03);
                    if (hasChange) {
                        if (changeType == 1) {
                            int count = Integer.parseInt(selectedCounts.get(1));
                            if (count == 1) {
                                // Collapsed form puts both products on one line, each followed by
                                // its next-month label in a coloured font tag rendered by
                                // Html.fromHtml.
                                gprsText.setText(Html.fromHtml(productText + "<font color='#e40077'>    下月失效</font>, " + selectedProducts.get(1).getProductname() + "<font color='#e40077'>    下月生效</font>"));
                            } else if (Integer.parseInt(selectedCounts.get(1)) >= 2) {
                                gprsText.setText(Html.fromHtml(productText + "<font color='#e40077'>    下月失效</font>, " + selectedProducts.get(1).getProductname() + " " + count
                                        + "个<font color='#e40077'>    下月生效</font>"));
                            }

                        } else if (changeType == 2) {
                            int count = Integer.parseInt(selectedCounts.get(1));
                            if (count == 1) {
                                gprsText.setText(Html.fromHtml(selectedProducts.get(1).getProductname() + "<font color='#e40077'>    下月失效</font>, " + productText + "<font color='#e40077'>    下月生效</font>"));
                            } else if (Integer.parseInt(selectedCounts.get(1)) >= 2) {
                                gprsText.setText(Html.fromHtml(selectedProducts.get(1).getProductname() + " " + count
                                        + "个<font color='#e40077'>    下月失效</font>, " + productText + "<font color='#e40077'>    下月生效</font>"));
                            }

                        }

                    } else {
                        // Collapsed form without a change joins the products with ", ".
                        for (int i = 1; i < selectedProducts.size(); i++) {
                            int count = Integer.parseInt(selectedCounts.get(i));

                            if (count == 1) {
                                productText = productText + ", "
                                        + selectedProducts.get(i).getProductname();
                            } else if (Integer.parseInt(selectedCounts.get(i)) >= 2) {
                                productText = productText + ", "
                                        + selectedProducts.get(i).getProductname() + " " + count
                                        + "个";
                            }
                        }
                        gprsText.setText(productText);
                    }
                }
            } else {
                arrowImage.setVisibility(View.INVISIBLE);
                gprsText.setText(productText);
            }
            toggleLayout.setVisibility(View.VISIBLE);
        } else {

            // No matches hides the whole summary row and clears its text.
            toggleLayout.setVisibility(View.GONE);
            gprsText.setText("");
        }

    }

    final void loadAdImage(String imageUrl) {
        Bitmap bitmap = null;
        // A bitmap returned at once is shown immediately. When the call returns null, adImage is
        // left unchanged here.
        bitmap = ImageLoader.getInstance().loadImage(imageUrl,
                new OrderImageCallback(this), 0);
        if (bitmap != null) {
            adImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. Every other key goes to the superclass, and its result
        // is returned.
        boolean isHandled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(cameFromBack && (upgradeFlag == null || !upgradeFlag.equals("true"))){
                    startActivity(new Intent(OrderActivity.this, NewMainActivity.class));
                }
                finish();
                break;

            default:
                isHandled = super.onKeyDown(keyCode, event);
                break;
        }

        return isHandled;
    }


}
