/*
 * Shows one stored message, chosen by the MESSAGE_ID extra, and marks it read. Under the current
 * user name, the id is looked up first with flag false and then with flag true, and the flag from
 * the lookup path also decides which record markPullPushMessageRead updates. The title, the
 * formatted timestamp and the body are then filled in.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.PullPush.PullPushData;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewMessageDetailActivity extends NetworkActivity implements View.OnClickListener {

    private ImageView backButton;

    private TextView titleView, timeView, bodyView;

    private PullPushData message = null;

    private int messageId;

    @Override
    public void initAppVersion() {
        // The extra arrives as a string; it is parsed as a long and narrowed to int, so a missing
        // or non-numeric value throws NumberFormatException.
        messageId = (int) Long.parseLong(getIntent().getStringExtra("MESSAGE_ID"));
        retryPendingRequests();
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_new_message_detail);
    }

    @Override
    public void initListener() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.textView_msg_title);
        timeView = (TextView) findViewById(R.id.textView_time);
        bodyView = (TextView) findViewById(R.id.textView_body);

        // Views start blank, so they stay empty when neither lookup finds the id.
        titleView.setText("");
        timeView.setText("");
        bodyView.setText("");
    }

    @Override
    public void initEvents() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 查询消息详情
     */
    private void retryPendingRequests() {
        FlowDao dao = ContactStoreFactory.create(NewMessageDetailActivity.this);

        String preName = PreferenceUtils.getString(NewMessageDetailActivity.this, "user", "userName", "");
        String name = "";
        if (preName != null && "".equals(preName)) {
            name = "11111111111";
        } else name = preName;

        message = dao.getPullPushMessageByMsgId(name, false, messageId);//查询当前用户消息，-是否为历史消息
        if (message == null) {
            // Fallback lookup with flag true; the message is marked read with true even when this
            // lookup also returns null.
            message = dao.getPullPushMessageByMsgId(name, true, messageId);//查询当前用户消息，-是否为历史消息
            dao.markPullPushMessageRead(true, messageId);
        } else {
            dao.markPullPushMessageRead(false, messageId);
        }
        dao.close();
        if (message != null) {
            titleView.setText(message.getTitle());
            // The timestamp is read as epoch milliseconds and shown as yyyy-MM-dd HH:mm:ss in the
            // device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = new Date(message.getTimestamp());
            timeView.setText(format.format(dt));
            bodyView.setText(message.getDesc());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
