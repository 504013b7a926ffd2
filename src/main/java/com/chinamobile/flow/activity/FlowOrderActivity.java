/*
 * Lets the user buy flow products. It requests a product list and one type of recommendations from
 * the server and shows the recommendations in three grids that expand and collapse with arrow
 * buttons. A recommendation click either sends an upshift check or opens a confirmation dialog.
 * initListener binds the views after retryPendingRequests has set the layout, initEvents wires the
 * point-exchange link and needs those views, and initAppVersion resets the arrows and views and
 * then starts both requests. The package-visible fields are shared with request callbacks and
 * dialog listeners that receive this activity.
 */
package com.chinamobile.flow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.activity.ScoreQueryNewActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.base.ActivityStack;
import com.velnenia.base.ApplicationEx;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.FlowProduct;
import com.velnenia.model.FlowRecommend;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.FlowProductListParse;
import com.velnenia.model.parser.FlowRecommendListParse;
import com.velnenia.model.parser.FlowRecommendParse;
import com.velnenia.utils.FlowConfirmDialog;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.utils.UpdateManager;
import com.chinamobile.flow.adapter.FlowRecommendAdapter;
import com.chinamobile.flow.util.FlowUtils;
import com.chinamobile.flow.view.SlipButton;
import com.chinamobile.flow.view.SlipChangeListener;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

public class FlowOrderActivity extends BaseFlowActivity implements View.OnClickListener,
        FlowRecommendAdapter.OrderClickListener, SlipChangeListener {
    /**
     * Recommendation type last chosen, "0" or "1". initAppVersion picks "1" when
     * ApplicationEx.debugEnabled is set, and onSwitchChanged updates it.
     */
    String currentType = "0";
    ImageView updateArrowView;
    ImageView addArrowView;
    ImageView spareArrowView;
    /**
     * Number of items each grid shows while collapsed. handleClick uses it as the end index of
     * subList, so it must not exceed the size of the matching list.
     */
    int updateCount;
    int addCount;
    int spareCount;
    List<FlowRecommend> updateRecommends;
    List<FlowRecommend> addRecommends;
    List<FlowRecommend> spareRecommends;
    /**
     * Taken from the recommendation last opened in showProductDialog; starts at "0".
     */
    String successTime = "0";
    TextView recommendInfoText;
    GridView updateGrid;
    GridView addGrid;
    GridView spareGrid;
    FlowRecommendAdapter updateAdapter;
    FlowRecommendAdapter addAdapter;
    FlowRecommendAdapter spareAdapter;
    /**
     * Set to the first product when the offer layout is clicked.
     */
    FlowProduct selectedProduct;
    /**
     * The confirmation dialog last created. showProductDialog builds a new one only when this is
     * null or not showing, and ProductDialogDismissListener dismisses it.
     */
    FlowConfirmDialog productDialog;

    private SlipButton switchButton;

    RelativeLayout productLayout;
    TextView labelUpdate;
    TextView labelAdd;
    TextView labelSpare;
    ProgressBar progressBar;
    /**
     * Read from the "isBack" extra; when true, the back key starts NewMainActivity before
     * finishing.
     */
    boolean fromBack = false;
    /**
     * Monitor held by onOrderClick while it dispatches a click.
     */
    private Object lock = new Object();

	private LinearLayout tipLayout;  	//提示标签布局

	/**
	 * Product list read by handleClick. It must be set before recommendLayout is clicked, because
	 * size() is called on it directly.
	 */
	List<FlowProduct> flowProducts;
	
	private LinearLayout changePointLayout;
	
	private TextView changeFlowText;

    @Override
    public void retryPendingRequests() {
        setContentView(R.layout.flow_order);
        
        if (!UpdateManager.getInstance().checkUpdate(this, this)) {
            finish();
        }
    }

    @Override
    public void initEvents() {
    	// Relies on initListener having assigned changePointLayout; calling this earlier would
    	// throw NullPointerException.
    	changePointLayout.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        // The base runs first, so the layout is set and titleBar is assigned before setTitle
        // below.
        super.initListener();

        Intent intent = this.getIntent();
        // isBack is read, and the activity pushed on ActivityStack, only when extras exist; an
        // intent without extras leaves fromBack false.
        if (intent != null && intent.getExtras() != null) {
            Bundle bd = intent.getExtras();
            fromBack = bd.getBoolean("isBack");
            ActivityStack.getInstance().pushActivity(this);
        }
        
        this.titleBar.setTitle("流量订购", R.drawable.action_back, 0);
        this.titleBar.setOnTitleBarListener(new TitleBarBackListener(this));

        recommendInfoText = (TextView) findViewById(R.id.recommendInfo);
        updateGrid = (GridView) findViewById(R.id.flowupdategrid);
        addGrid = (GridView) findViewById(R.id.flowaddgrid);
        spareGrid = (GridView) findViewById(R.id.flowsparegrid);
        switchButton = (SlipButton) findViewById(R.id.switchBtn);
        switchButton.setOnChangeListener(this);

        productLayout = (RelativeLayout) findViewById(R.id.flowProductLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        labelUpdate = (TextView) findViewById(R.id.tname2);
        labelAdd = (TextView) findViewById(R.id.tname3);
        labelSpare = (TextView) findViewById(R.id.tname4);
        updateArrowView = (ImageView) findViewById(R.id.updateArrow);
        addArrowView = (ImageView) findViewById(R.id.addArrow);
        spareArrowView = (ImageView) findViewById(R.id.spareArrow);
        tipLayout = (LinearLayout) findViewById(R.id.ly_tishi);
        
        changePointLayout = (LinearLayout)findViewById(R.id.flow_change_point);
        changeFlowText = (TextView)findViewById(R.id.tv_change_flow);
        changeFlowText.setText(R.string.hint_getpoint);
    }

    @Override
    public void initAppVersion() {
        super.initAppVersion();

        // Debug builds start on recommendation type "1" and others on "0"; the switch can change
        // it later.
        if (ApplicationEx.debugEnabled)
            currentType = "1";
        else
            currentType = "0";
        // 获取流量产品
        loadProducts();

        // Sets every arrow tag to "down" before any click, because handleClick casts the tag to
        // String and calls equals on it.
        dismissDialog();
        resetViews();

        // 获取推荐流量
        loadRecommends(currentType);

    }

    /**
     * Loading state: hides the product layout, the three grids and their labels, and shows the
     * progress bar.
     */
    private void resetViews() {
        productLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        updateGrid.setVisibility(View.GONE);
        addGrid.setVisibility(View.GONE);
        spareGrid.setVisibility(View.GONE);
        labelUpdate.setVisibility(View.GONE);
        labelAdd.setVisibility(View.GONE);
        labelSpare.setVisibility(View.GONE);
    }

    /**
     * 流量产品列表
     */
    private void loadProducts() {

        // TreeMap keeps the parameters in key order. A missing stored user or session is sent as
        // an empty string.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("num",PreferenceUtils.getString(this, "user", "userName", ""));
        params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        params.put("position", "2");
        
        DataRequest request = new DataRequest();
        request.url = ServerConfig.baseUrlHttps + "FlowProduct.do";
        request.showDialgFlag = false;
        request.jsonParse = new FlowProductListParse();
        request.requestParams = new RequestParams(params);
        // The response is parsed by FlowProductListParse and handed to FlowProductListCallback
        // with this activity.
        this.sendRequest(request, new FlowProductListCallback(this));
    }

    /**
     * <p>
     * 流量推荐
     * <p>
     * 
     * @param type 推荐类型
     */
    private void loadRecommends(String type) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
        params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        params.put("type", type);
        DataRequest request = new DataRequest();
        request.url = ServerConfig.baseUrlHttps + "FlowRecommend.do";
        request.showDialgFlag = false;
        request.jsonParse = new FlowRecommendListParse();
        request.requestParams = new RequestParams(params);
        this.sendRequest(request, new RecommendListCallback(this));
    }

    /** 订购成功后刷新当前类型的推荐 */
    void updateCard(String type) {
        // Reloads recommendations of the given type after resetting the views; currentType is not
        // changed here.
        resetViews();
        loadRecommends(type);
    }

    /* show the details when clicking the recommend item. */
    public void showProductDialog(final FlowRecommend recommend) {
        // A click is ignored while a dialog is showing, so repeated clicks don't stack dialogs; a
        // dismissed dialog is replaced by a new one.
        if (productDialog == null || !productDialog.isShowing()) {
            // The recommendation is converted to a product, and its success time is kept in
            // successTime.
            final FlowProduct product = FlowUtils.toFlowProduct(recommend);
            successTime = recommend.getSucesstime();
            productDialog = new FlowConfirmDialog(this, R.style.update_dialog, product);
            productDialog.show();
            // The buttons are looked up on the dialog after show(). The two confirm buttons get
            // listeners holding the converted product; the others hold only this activity.
            productDialog.findViewById(R.id.ly_next).setOnClickListener(
            		new NextOptionClickListener(this));
            productDialog.findViewById(R.id.ly_now).setOnClickListener(
            		new NowOptionClickListener(this));
            
            productDialog.findViewById(R.id.btn_right).setOnClickListener(
            		new ProductConfirmClickListener(this, product));
            productDialog.findViewById(R.id.btn_right1).setOnClickListener(
            		new ProductSuccessClickListener(this, product));
            productDialog.findViewById(R.id.btn_left).setOnClickListener(
            		new DismissOrderDialogListener(this));
            productDialog.findViewById(R.id.btn_left1).setOnClickListener(
            		new ProductDialogDismissListener(this));
        }
    }

    // 流量订购接口
    void orderProduct(FlowProduct product) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("num", PreferenceUtils.getString(this, "user", "userName", null));
        params.put("target", product.getProductId());
        product.getMarketId();
        params.put("marketid", product.getMarketId());
        params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        params.put("sucesstime", product.getSucesstime());
        params.put("marketlongid", product.getMarketlongid());

        
        params.put("action", "1");
        DataRequest request = new DataRequest();
        request.url = ServerConfig.baseUrlHttps + "Order.do";
        request.showDialgFlag = true;
        request.jsonParse = new BaseDataParse();
        request.requestParams = new RequestParams(params);
        // The result goes to OrderResultCallback with this activity.
        this.sendRequest(request, new OrderResultCallback(this));
    }

    @Override
    public void onOrderClick(final FlowRecommend recommend, int type) {
        // Type 1 sends an upshift check for the recommendation; every other type opens the
        // confirmation dialog directly.
        synchronized (lock) {
            if (type == 1) {
                requestUpshift(recommend);
            } else {
                showProductDialog(recommend);
            }
        }
    }

    /**
     * Sends the recommendation's marketlongid to Upshift.do; RecommendCheckCallback receives both
     * this activity and the recommendation.
     */
    private void requestUpshift(final FlowRecommend recommend) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("num", PreferenceUtils.getString(this, "user", "userName", null));
        params.put("marketlongid", recommend.getMarketlongid());
        params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        DataRequest request = new DataRequest();
        request.url = ServerConfig.baseUrlHttps + "Upshift.do";
        request.showDialgFlag = true;
        request.jsonParse = new FlowRecommendParse();
        request.requestParams = new RequestParams(params);

        this.sendRequest(request, new RecommendCheckCallback(this, recommend));
    }

    /* used for the switch button */
    @Override
    public void onSwitchChanged(boolean checked) {
        // Any switch change shows the loading state and collapses the arrows before requesting the
        // new type.
        resetViews();

        dismissDialog();
        if (checked) {
        	// The tip layout is shown only outside debug builds. In debug builds a check leaves
        	// its visibility unchanged, and an uncheck hides it in every build.
        	if(!ApplicationEx.debugEnabled)
        		tipLayout.setVisibility(View.VISIBLE);
        	
            currentType = "1";
            loadRecommends("1");
        } else {
        	tipLayout.setVisibility(View.GONE);
            currentType = "0";
            loadRecommends("0");
        }
    }

    /**
     * Resets all three arrows to collapsed: tag "down" and the down icon in each grid's colour.
     */
    public void dismissDialog() {

        updateArrowView.setTag("down");
        updateArrowView.setImageResource(R.drawable.arrow_blue_down);

        addArrowView.setTag("down");
        addArrowView.setImageResource(R.drawable.arrow_green_down);

        spareArrowView.setTag("down");
        spareArrowView.setImageResource(R.drawable.arrow_yellow_down);

    }

    @Override
    public void handleClick(int viewId) {
        switch (viewId) {
            // 优惠活动
            case R.id.recommendLayout:
                // Only the first product is used. The web page opens only when its activity name,
                // forward path and market id are all non-null, and the URL is ServerConfig.baseUrl
                // plus the forward path.
                if (flowProducts.size() > 0) {
                    selectedProduct = flowProducts.get(0);
                    String activityname = selectedProduct.getActivityname();
                    String forward = selectedProduct.getForward();
                    String marketId = selectedProduct.getMarketId();
                    if (activityname != null && forward != null && marketId != null) {
                        forward = ServerConfig.baseUrl + forward;
                        String exdata = marketId;

                        Intent intent = new Intent(this, WebviewActivity.class);
                        intent.putExtra("url", forward);
                        intent.putExtra("title", activityname);
                        intent.putExtra("marketid", exdata);
                        this.startActivity(intent);
                    }
                } else {
                    // An empty product list shows a toast instead.
                    ToastUtil2.showToast(context, "暂时没有优惠活动！");
                }
                break;
            case R.id.updateArrow:
                // Tag "down" means collapsed: the click shows the whole list and flips the tag to
                // "up"; otherwise the grid returns to its first updateCount items. With 10
                // recommendations and updateCount 4, clicks alternate between 10 and 4 items.
                if (((String) updateArrowView.getTag()).equals("down")) {
                    updateAdapter.setRecommends(updateRecommends);
                    updateArrowView.setTag("up");
                    updateArrowView.setImageResource(R.drawable.arrow_blue_up);
                } else {
                    updateAdapter.setRecommends(updateRecommends.subList(0, updateCount));
                    updateArrowView.setTag("down");
                    updateArrowView.setImageResource(R.drawable.arrow_blue_down);

                }
                break;

            // Same toggle for the add grid, using addCount.
            case R.id.addArrow:
                if (((String) addArrowView.getTag()).equals("down")) {
                    addAdapter.setRecommends(addRecommends);
                    addArrowView.setTag("up");
                    addArrowView.setImageResource(R.drawable.arrow_green_up);
                } else {
                    addAdapter.setRecommends(addRecommends.subList(0, addCount));
                    addArrowView.setTag("down");
                    addArrowView.setImageResource(R.drawable.arrow_green_down);

                }
                break;
            // Same toggle for the spare grid, using spareCount.
            case R.id.spareArrow:
                if (((String) spareArrowView.getTag()).equals("down")) {
                    spareAdapter.setRecommends(spareRecommends);
                    spareArrowView.setTag("up");
                    spareArrowView.setImageResource(R.drawable.arrow_yellow_up);
                } else {
                    spareAdapter.setRecommends(spareRecommends.subList(0, spareCount));
                    spareArrowView.setTag("down");
                    spareArrowView.setImageResource(R.drawable.arrow_yellow_down);
                }
                break;
        }
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The point-exchange link opens ScoreQueryNewActivity; other ids are ignored.
		case R.id.flow_change_point:
			startActivity(new Intent(FlowOrderActivity.this, ScoreQueryNewActivity.class));
			break;

		default:
			break;
		}
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and consumes the key, first opening NewMainActivity when
        // fromBack is set; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromBack) {
                Intent intent = new Intent(this, NewMainActivity.class);
                startActivity(intent);
            }
            FlowOrderActivity.this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
