/*
 * Non-cancelable dialog with hint text, a phone-number input, an address icon, and share and
 * cancel buttons. Like ConfirmDialog, it widens its title area to 90% of the screen. Each of the
 * three clickable views calls ShareListener.onShare with the clicked view and the current input
 * text.
 */
package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.businesshall.R;

/**
 * 分享的对话框
 */
public class ShareDialog2 extends Dialog implements View.OnClickListener {
    private Context context;
    private int theme;
    private ShareListener listener;
    private String hintText, shareContent;
    /**
     * Static, so it holds the input of whichever dialog ran onCreate most recently and can be
     * reached without the dialog instance.
     */
    public static EditText phoneInput;
    private ImageView phoneAddressView;

    public ShareDialog2(Context context, int theme, ShareListener listener,
                        String shareContent, String hintText) {
        super(context, theme);
        this.context = context;
        this.theme = theme;
        this.listener = listener;
        this.shareContent = shareContent;
        this.hintText = hintText;
        // Back presses and outside touches do not close the dialog, so closing is left to the
        // listener.
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.share_layout);
        View layoutTitle = findViewById(R.id.update_layout_title);
        Button btn_right = (Button) findViewById(R.id.btn_share);
        Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
        TextView shareHint = (TextView)findViewById(R.id.share_hints);
        shareHint.setText(hintText);
        phoneInput = (EditText)findViewById(R.id.receivePhoneNum);
        phoneAddressView = (ImageView)findViewById(R.id.phone_address);

        // 计算宽度，并设置布局的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        ViewGroup.LayoutParams lp = layoutTitle.getLayoutParams();
        lp.width = width * 9 / 10;
        layoutTitle.setLayoutParams(lp);
        LogUtil.debugWithTag("输出布局的宽度", ">>>>>>>>>>" + lp.width);

        btn_right.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        phoneAddressView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel and the address icon also pass the typed text; the listener has to check the view
        // id.
        listener.onShare(v, phoneInput.getText().toString());
    }

    public interface ShareListener {
        public void onShare(View v, String s);
    }
}
