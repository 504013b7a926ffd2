/*
 * Dialog that shows an ordered service's name with left and right buttons and sizes its title area
 * to 90% of the screen width. Both buttons report to the same ConfirmListener callback, which
 * receives the clicked view. The dialog stays open unless the listener dismisses it.
 */
package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velnenia.model.OrderedService;
import com.example.businesshall.R;

/**
 * 确定取消 退订对话框
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private int theme;
    private Button rightButton, leftButton;
    private ConfirmListener listener;
    private OrderedService.OrderedServiceItem item;

    /**
     * item must be non-null, because onCreate reads its name.
     */
    public ConfirmDialog(Context context, int theme, ConfirmListener listener,
                        OrderedService.OrderedServiceItem item) {
        super(context, theme);
        this.context = context;
        this.theme = theme;
        this.listener = listener;
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.tuiding_confirm);
        View layoutTitle = findViewById(R.id.layout_title);
        rightButton = (Button) findViewById(R.id.btn_right);
        leftButton = (Button) findViewById(R.id.btn_left);
        TextView nametv = (TextView)findViewById(R.id.tv_name);
        nametv.setText(":"+item.getName()+"?");

        // 计算宽度，并设置布局的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        ViewGroup.LayoutParams lp = layoutTitle.getLayoutParams();
        // The title area gets 90% of the screen width; on a 1080-pixel-wide screen that is 972
        // pixels.
        lp.width = width * 9 / 10;
        layoutTitle.setLayoutParams(lp);
        LogUtil.debugWithTag("输出布局的宽度", ">>>>>>>>>>" + lp.width);

        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener tells the buttons apart by the view's id, R.id.btn_right or R.id.btn_left.
        listener.onConfirm(v);
    }

    public interface ConfirmListener {
        public void onConfirm(View view);
    }
}
