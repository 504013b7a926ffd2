/*
 * Half-circle floating menu docked on the left or right edge, holding three icons of which at most
 * one is shown as selected. The constructor inflates both halves, keeps one visible, and stores
 * its declared size in the static circleWidth and circleHeight, which updateLayout uses to place
 * the window. setWindowParams must come before updateLayout or any center getter, because all of
 * them read or write the shared WindowManager.LayoutParams. The center getters report icon centers
 * in window coordinates, and the back key closes the menu through FloatWindowManager.
 */
package com.velnenia.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnenia.base.FloatWindowManager;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

public class FloatCircleView extends LinearLayout {
    /**
     * 记录半圆布局的宽度
     */
    public static int circleWidth;
    /**
     * 记录半圆布局的高度
     */
    public static int circleHeight;

    private WindowManager windowManager;
    /**
     * Null until setWindowParams is called, so updateLayout and every center getter depend on that
     * call happening first.
     */
    private WindowManager.LayoutParams layoutParams;

    private ImageView flowIcon;

    private ImageView callPayIcon;

    private ImageView entranceIcon = null;

    /**
     * 悬浮球Layout
     */
    private RelativeLayout circleLayout;

    /**
     * 创建悬浮半圆视图
     * 
     * @param context
     * @param side 0 左半圆，其他 右半圆
     */
    public FloatCircleView(Context context, int side) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Both halves come from one layout; the side argument only decides which half is visible
        // and which icons the fields point to.
        LayoutInflater.from(context).inflate(R.layout.float_window_circleview, this);
        View leftView = findViewById(R.id.leftcircle);
        View rightView = findViewById(R.id.rightcircle);
        if (side == 0) {
            // 左半圆
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.GONE);
            // The guide background is applied only while the showarrow preference is still false,
            // which is also the default when it was never saved.
            if (!PreferenceUtils.getBoolean(getContext(), "ViewAdaptation", "showarrow", false)) {
                // 首次安装提示引导
                leftView.setBackgroundResource(R.drawable.floatwindow_leftguidecircle);
            }
            // circleLayout is the same view as the visible half, so the icon lookups below search
            // only inside that half.
            circleLayout = (RelativeLayout) findViewById(R.id.leftcircle);
            flowIcon = (ImageView) circleLayout.findViewById(R.id.lefticon_flow);
            callPayIcon = (ImageView) circleLayout.findViewById(R.id.lefticon_callpay);
            entranceIcon = (ImageView) circleLayout.findViewById(R.id.lefticon_entrance);
        } else {
            // 右半圆
            rightView.setVisibility(View.VISIBLE);
            leftView.setVisibility(View.GONE);
            if (!PreferenceUtils.getBoolean(getContext(), "ViewAdaptation", "showarrow", false)) {
                // 首次安装提示引导
                rightView.setBackgroundResource(R.drawable.floatwindow_rightguidecircle);
            }
            circleLayout = (RelativeLayout) findViewById(R.id.rightcircle);
            flowIcon = (ImageView) circleLayout.findViewById(R.id.righticon_flow);
            callPayIcon = (ImageView) circleLayout.findViewById(R.id.righticon_callpay);
            entranceIcon = (ImageView) circleLayout.findViewById(R.id.righticon_entrance);
        }
        // These are the sizes declared in the layout params, not measured sizes, and they are
        // stored statically, so the last constructed view sets them for every caller.
        circleWidth = circleLayout.getLayoutParams().width;
        circleHeight = circleLayout.getLayoutParams().height;
    }

    /**
     * 1 selects the flow icon, 2 call-pay, 3 entrance, and any other value shows all three
     * unselected; only images change, the window does not move.
     */
    public void setIconState(int state) {
        if (state == 1)
        { // 流量选中
            flowIcon.setImageResource(R.drawable.floatwindow_icon_flow_sel);
            callPayIcon.setImageResource(R.drawable.floatwindow_icon_callpay);
            entranceIcon.setImageResource(R.drawable.floatwindow_icon_entrance);
        } else if (state == 2) { // 话费选中
            flowIcon.setImageResource(R.drawable.floatwindow_icon_flow);
            callPayIcon.setImageResource(R.drawable.floatwindow_icon_callpay_sel);
            entranceIcon.setImageResource(R.drawable.floatwindow_icon_entrance);
        } else if (state == 3) { // 入口选中
            flowIcon.setImageResource(R.drawable.floatwindow_icon_flow);
            callPayIcon.setImageResource(R.drawable.floatwindow_icon_callpay);
            entranceIcon.setImageResource(R.drawable.floatwindow_icon_entrance_sel);
        } else { // 均未选中
            flowIcon.setImageResource(R.drawable.floatwindow_icon_flow);
            callPayIcon.setImageResource(R.drawable.floatwindow_icon_callpay);
            entranceIcon.setImageResource(R.drawable.floatwindow_icon_entrance);
        }

    }

    /** 根据保存的悬浮窗位置更新布局，并设置图标状态 */
    public void updateLayout(int state) {
        // Screen height in pixels bounds the y clamp below.
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        layoutParams.x = PreferenceUtils.getInt(getContext(), "ViewAdaptation", "mParamsX", 0);
        // A saved x of 0, also the default, leaves the circle at the left edge; a positive x is
        // shifted so the circle's right edge meets the small window's right edge. Example: x 980,
        // circleWidth 300, collapsedWidth 100 gives 980 - 300 + 100 = 780, and 780 + 300 = 1080 =
        // 980 + 100.
        if (layoutParams.x > 0) {
            layoutParams.x = layoutParams.x - circleWidth + FloatWindowSmall.collapsedWidth;
        }
        LogUtil.debugWithTag("pym", "1---" + "FloatWindowSmallView.windowViewHeight="
                + FloatWindowSmall.collapsedHeight + ",screenHeight=" + screenHeight
                + ",FloatWindowCircleView.height=" + circleHeight);
        // Centers the circle vertically on the small window: saved y minus half the circle height
        // plus half the small window height. Example: y 800, circleHeight 400, collapsedHeight 100
        // gives 800 - 200 + 50 = 650; with no saved y the screen middle is used.
        layoutParams.y = PreferenceUtils.getInt(getContext(), "ViewAdaptation", "mParamsY",
                screenHeight / 2)
                - circleHeight
                / 2
                + (FloatWindowSmall.collapsedHeight / 2);
        LogUtil.debugWithTag("pym", "2---" + "mParams.y=" + layoutParams.y);
        // Clamps y so the whole circle stays on screen: at least 0, at most screenHeight -
        // circleHeight, e.g. 1920 - 400 = 1520.
        if (layoutParams.y < 0) {
            layoutParams.y = 0;
        }
        if (layoutParams.y > screenHeight - circleHeight) {
            LogUtil.debugWithTag("pym", "半圆超了" + "mParams.y=" + layoutParams.y
                    + ",screenHeight - FloatWindowCircleView.height="
                    + (screenHeight - circleHeight));
            layoutParams.y = screenHeight - circleHeight;
        }
        // updateViewLayout needs this view to be attached to the window manager already.
        windowManager.updateViewLayout(this, layoutParams); // 更新位置
        // Same icon choice as setIconState, applied after the move.
        if (state == 1) { // 流量选中
            flowIcon.setImageResource(R.drawable.floatwindow_icon_flow_sel);
            callPayIcon.setImageResource(R.drawable.floatwindow_icon_callpay);
            entranceIcon.setImageResource(R.drawable.floatwindow_icon_entrance);
        } else if (state == 2) {
            flowIcon.setImageResource(R.drawable.floatwindow_icon_flow);
            callPayIcon.setImageResource(R.drawable.floatwindow_icon_callpay_sel);
            entranceIcon.setImageResource(R.drawable.floatwindow_icon_entrance);
        } else if (state == 3) {
            flowIcon.setImageResource(R.drawable.floatwindow_icon_flow);
            callPayIcon.setImageResource(R.drawable.floatwindow_icon_callpay);
            entranceIcon.setImageResource(R.drawable.floatwindow_icon_entrance_sel);
        } else {
            flowIcon.setImageResource(R.drawable.floatwindow_icon_flow);
            callPayIcon.setImageResource(R.drawable.floatwindow_icon_callpay);
            entranceIcon.setImageResource(R.drawable.floatwindow_icon_entrance);
        }
    }

    /**
     * Keeps the caller's object itself, so the x and y written by updateLayout also appear in the
     * caller's params.
     */
    public void setWindowParams(WindowManager.LayoutParams mParams) {
        layoutParams = mParams;
    }

    /**
     * Window x plus the icon's left margin plus half its measured width, e.g. 780 + 40 + 80 / 2 =
     * 860; the cast needs the icon's parent to be a RelativeLayout, and before layout getWidth is
     * 0, giving just x plus margin.
     */
    public int getFlowCenterX() {
        int flowX = layoutParams.x;
        RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) flowIcon
                .getLayoutParams();
        flowX = flowX + param.leftMargin + flowIcon.getWidth() / 2;
        return flowX;
    }

    /**
     * Window y plus the icon's top margin plus half its measured height, with the same cast and
     * layout rules as getFlowCenterX.
     */
    public int getFlowCenterY() {
        int flowY = layoutParams.y;
        RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) flowIcon
                .getLayoutParams();
        flowY = flowY + param.topMargin + flowIcon.getHeight() / 2;
        return flowY;
    }

    /**
     * Measured width, 0 until the icon has been laid out.
     */
    public int getFlowWidth() {
        return flowIcon.getWidth();
    }

    /**
     * Same computation as getFlowCenterX, applied to the call-pay icon.
     */
    public int getCallPayCenterX() {
        int callX = layoutParams.x;
        RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) callPayIcon
                .getLayoutParams();
        callX = callX + param.leftMargin + callPayIcon.getWidth() / 2;
        return callX;
    }

    /**
     * Same computation as getFlowCenterY, applied to the call-pay icon.
     */
    public int getCallPayCenterY() {
        int callY = layoutParams.y;
        RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) callPayIcon
                .getLayoutParams();
        callY = callY + param.topMargin + callPayIcon.getHeight() / 2;
        return callY;
    }

    public int getCallPayWidth() {
        return callPayIcon.getWidth();
    }

    /**
     * Same computation as getFlowCenterX, applied to the entrance icon.
     */
    public int getEntranceCenterX() {
        int entranceX = layoutParams.x;
        RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) entranceIcon
                .getLayoutParams();
        entranceX = entranceX + param.leftMargin + entranceIcon.getWidth() / 2;
        return entranceX;
    }

    /**
     * Same computation as getFlowCenterY, applied to the entrance icon.
     */
    public int getEntranceCenterY() {
        int entranceY = layoutParams.y;
        RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) entranceIcon
                .getLayoutParams();
        entranceY = entranceY + param.topMargin + entranceIcon.getHeight() / 2;
        return entranceY;
    }

    public int getEntranceWidth() {
        return entranceIcon.getWidth();
    }

    /**
     * Only the back key is intercepted, and only while the menu is shown; this runs for each back
     * event, down and up alike, and the event still goes on to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // 悬浮球菜单弹出时收起菜单
                if (FloatWindowManager.isMenuShown()) {
                    LogUtil.debugWithTag("pym", "circle back");
                    // The popup and the small window are handled before the menu is hidden; the
                    // small window is hidden and then shown again.
                    FloatWindowManager.hidePopup(getContext());
                    FloatWindowManager.hideSmallWindow(getContext());
                    FloatWindowManager.showSmallWindow(getContext());
                    FloatWindowManager.hideMenu(getContext());
                }
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }
}
