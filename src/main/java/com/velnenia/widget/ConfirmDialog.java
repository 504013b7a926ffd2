/*
 * Shows a message with a confirm button and an optional cancel button. Settings are held in fields
 * and applied in onCreate, which Android's Dialog runs on the first show, so setConfirmText must
 * be called before that. The confirm listener is read on each click and may be set at any time.
 * Confirm goes through ConfirmClickListener2 and does not close the dialog, while cancel goes
 * through DismissClickListener and only dismisses it.
 */
package com.velnenia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.businesshall.R;

/**
 * 普通样式的确认提示框（只有确认/取消）
 *
 */
public class ConfirmDialog extends Dialog {
    private TextView hintText; // 提示信息
    private Button confirmButton; // 确定按钮
    private Button cancelButton; // 取消按钮
    private String message; // 需显示的提示信息
    private boolean showConfirmLabel = true;//确认按钮显示“确定”，否则显示“重试”，默认true
    private boolean hideCancel = false;     //隐藏取消按钮

    /**
     * Package-visible so ConfirmClickListener2 can read it; null makes the confirm click do
     * nothing.
     */
    OnConfirmListener confirmListener;

    private String customConfirmText = ""; // 自定义的确定按钮名称

    public interface OnConfirmListener {
        void onConfirm();
    }

    public ConfirmDialog(Context context, String msg) {
        super(context, R.style.update_dialog);
        this.message = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notitle_confirm);

        confirmButton = (Button) findViewById(R.id.btn_queren);
        cancelButton = (Button) findViewById(R.id.btn_quxiao);
        hintText = (TextView) findViewById(R.id.sim_hint);

        // 根据是否显示确定标签，设置确定按钮类型
        confirmButton.setText(showConfirmLabel ? "确定" : "重试");

        // 若自定义名字，使用自定义名字
        if (!"".equals(customConfirmText)) {
            // Any non-empty custom text overrides the 确定/重试 label chosen just above.
            confirmButton.setText(customConfirmText);
        }

        confirmButton.setOnClickListener(new ConfirmClickListener2(this));

        cancelButton.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(new DismissClickListener(this));

        hintText.setText(message);
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    /**
     * 设置确定键文字内容
     *
     * @param txt
     */
    public void setConfirmText(String txt) {
        customConfirmText = txt;
    }

}
