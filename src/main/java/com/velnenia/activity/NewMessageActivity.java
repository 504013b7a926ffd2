/*
 * Shows the message center list for the current user by merging messages stored under the user's
 * name with those stored under the fixed name 11111111111, which also serves when no user name is
 * saved. loadMessages(false) rebuilds messages and its copy messageBackup from the database and
 * sets expired entries aside. loadMessages(true) then checks for unread messages, adds at most one
 * "历史消息" entry of type 0 and, in unread mode, appends the unread messages. Tapping that entry
 * switches between the full list and the unread view, while tapping a message of type 1 to 10
 * marks it read and hands it to PushDispatcher. Leaving through the back button or the back key
 * lowers the stored unread count and clears red points for every listed message.
 */
package com.velnenia.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.adapter.PullPushAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.PullPush.PullPushData;
import com.velnenia.push.PushDispatcher;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.UpdateManager;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class NewMessageActivity extends NetworkActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout titleBar;

    private ImageView backButton = null;

    private TextView titleView = null;

    private TextView settingsButton = null;

    private ListView messageList;

    private LinearLayout emptyLayout;

    private PullPushAdapter adapter;

    /**
     * List given to the adapter when it is created; the code changes it in place and then calls
     * notifyDataSetChanged instead of creating a new adapter.
     */
    private List<PullPushData> messages = new ArrayList<PullPushData>();

    /**
     * Copy of the full list taken at the end of loadMessages(false), plus the history entry. It is
     * used to restore the full view, to choose the read flag when a message is tapped, and to
     * clear red points on exit.
     */
    private List<PullPushData> messageBackup = new ArrayList<PullPushData>();

    /**
     * Set by the intent extra show=1 and flipped by tapping the history entry; when true,
     * loadMessages(true) appends unread messages instead of restoring the backup.
     */
    private boolean showUnreadOnly = false;

    private boolean hadHistory = false;//是否存在历史消息

    /**
     * Unread count read from preferences on entry; retryPendingRequests subtracts exactly this
     * amount from the stored count on exit.
     */
    private int unreadCount = 0;

    /**
     * Limits the history entry to one per activity instance, even when loadMessages(true) runs
     * again after a tap.
     */
    private boolean historyPending = true;//是否还需添加“历史消息”入口

    private NotificationManager notificationManager;//通知管理器，清空通知

    @Override
    public void initAppVersion() {
        //清空通知
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // All notifications posted by this app are dismissed as soon as the list opens.
        notificationManager.cancelAll();
        // When the update check returns false, the activity closes without building the list.
        boolean canContinue = UpdateManager.getInstance().checkUpdate(this, this);
        if (!canContinue) {
            finish();
        } else {
            //读取入口参数
            try {
                Intent intent = getIntent();
                if (intent != null && intent.getExtras() != null) {
                    String showType = intent.getStringExtra("show");
                    // Only the exact string 1 turns on the unread view; any other value or a
                    // missing extra keeps the full list.
                    if (showType != null && "1".equals(showType)) {
                        showUnreadOnly = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter must exist before loadMessages runs, because loadMessages ends with
            // adapter.notifyDataSetChanged.
            adapter = new PullPushAdapter(this, messages, showUnreadOnly);
            messageList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Order matters: the full load fills messageBackup first, so the unread pass can add
            // the history entry to it and, outside unread mode, restore messages from it.
            loadMessages(false);
            loadMessages(true);
            // The count includes the history entry if one was added, so the empty view shows only
            // when the list has no rows at all.
            if (messages == null || messages.size() < 1) {
                //无消息提醒显示
                emptyLayout.setVisibility(View.VISIBLE);
                messageList.setVisibility(View.GONE);
            }

            //获取未读消息数
            String name = PreferenceUtils.getString(NewMessageActivity.this, "user", "userName", "");
            // Only an empty saved name falls back to the fixed name, which then keys the unread
            // count below.
            if (name != null && "".equals(name)) {
                name = "11111111111";
            }
            // Key is per user; for example, user alice reads unread_alice, and 0 is used when
            // nothing is stored.
            unreadCount = PreferenceUtils.getInt(NewMessageActivity.this, "message_center", "unread_" + name, 0);
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_new_message);
    }

    @SuppressLint("InflateParams")
    @Override
    public void initListener() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        settingsButton = (TextView) findViewById(R.id.tv_set);
        backButton = (ImageView) findViewById(R.id.tv_commonback);
        titleView = (TextView) findViewById(R.id.tv_commontitle);
        messageList = (ListView) findViewById(R.id.lv_message);
        emptyLayout = (LinearLayout) findViewById(R.id.ly_no_list);
    }

    @Override
    public void initEvents() {
        backButton.setOnClickListener(this);
        messageList.setOnItemClickListener(this);
        settingsButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messages = null;
        messageBackup = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commonback://返回
                // Runs the exit bookkeeping, which updates the unread count and red points in
                // storage, before the activity finishes.
                retryPendingRequests();
                this.finish();
                break;
            case R.id.tv_set://点击消息设置
                Intent setIntent = new Intent(this, NewMessageSetActivity.class);
                this.startActivity(setIntent);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击“历史消息”入口时切换列表
        if (position >= 0 && position < messages.size()) {
            PullPushData data = messages.get(position);
            // The type string must be numeric or parseInt throws; types outside 0 to 10 fall
            // through and do nothing.
            switch (Integer.parseInt(data.getMsgType())) {
                // Type 0 is only set on the history entry built in loadMessages(true); tapping it
                // switches between the full list and the unread view.
                case 0:
                    // Relies on the row layout: the second child of the row's first child is the
                    // indicator whose background shows the current mode.
                    TextView indicator = (TextView) ((RelativeLayout) ((RelativeLayout) view).getChildAt(0)).getChildAt(1);
                    if (showUnreadOnly) {
                        showUnreadOnly = false;
                        // Leaving unread mode restores the full list from messageBackup without
                        // querying the database.
                        messages.clear();
                        messages.addAll(messageBackup);
                        adapter.notifyDataSetChanged();
                        indicator.setBackgroundResource(R.drawable.msg_out);
                    } else {
                        showUnreadOnly = true;
                        // Entering unread mode reloads unread rows from storage; historyPending is
                        // already false by then, so no second history entry is added.
                        loadMessages(true);
                        indicator.setBackgroundResource(R.drawable.msg_in);
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    //先判断截止日期
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date timeEnd = null;
                    try {
                        timeEnd = dateFormat.parse(data.getTimeEnd());
                    } catch (Exception e) {
                        // An unparseable end time is treated as 60*60*10 = 36000 ms (36 seconds)
                        // from now, so the message counts as still valid.
                        timeEnd = new Date(System.currentTimeMillis() + 60 * 60 * 10);
                        e.printStackTrace();
                    }
                    long endTime = timeEnd.getTime();
                    long ccc = System.currentTimeMillis() - endTime;
                    // Zero or a positive value means now is at or past the end time; such a
                    // message only shows a toast and is neither marked read nor opened.
                    if (ccc >= 0) {
                        Toast.makeText(NewMessageActivity.this, "此消息已失效", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //隐藏红点
                    RelativeLayout wrapperLayout = (RelativeLayout) ((RelativeLayout) view).getChildAt(0);
                    RelativeLayout labelLayout = (RelativeLayout) wrapperLayout.getChildAt(0);
                    ImageView rpIndicator = (ImageView) labelLayout.getChildAt(1);
                    rpIndicator.setVisibility(View.INVISIBLE);
                    //标题改为已读颜色
                    LinearLayout descLayout = (LinearLayout) wrapperLayout.getChildAt(2);
                    TextView titleView = (TextView) descLayout.getChildAt(0);
                    titleView.setTextColor(getResources().getColor(R.color.readed));
                    FlowDao dao = ContactStoreFactory.create(NewMessageActivity.this);

                    boolean isHistory = false;
                    // The read flag passed is false when the id is found in messageBackup and true
                    // otherwise; the loop does not stop at a match, so each matching copy triggers
                    // a call.
                    for (PullPushData old : messageBackup) {
                        if (old.getMsgId() == data.getMsgId()) {
                            dao.markPullPushMessageRead(false, data.getMsgId());
                            isHistory = true;
                        }
                    }
                    if (!isHistory) {
                        dao.markPullPushMessageRead(true, data.getMsgId());
                    }

                    //将列表中的同一消息标为已读
                    for (PullPushData old : messages) {
                        if (old.getMsgId() == data.getMsgId()) {
                            old.setReaded("1");
                            old.setRedPoint("0");
                        }
                    }
                    // A DAO is opened for each tap and closed before dispatch.
                    dao.updateRedPoint(data.getMsgId());
                    dao.close();
                    String operation = data.getTarget();
                    if (operation != null && "3".equals(operation)) {
                    }
                    // Opening the message is handed to PushDispatcher, always with false from this
                    // list.
                    PushDispatcher.handlePullPush(NewMessageActivity.this, data, false);
                    break;
            }
        }
    }

    /**
     * 加载消息内容并刷新列表
     */
    private void loadMessages(boolean unreadOnly) {
        //获取当前登陆用户
        String preName = PreferenceUtils.getString(context, "user", "userName", "");
        String name = "";
        if (preName != null && "".equals(preName)) {
            name = "11111111111";
        } else name = preName;

        //查询数据库消息
        FlowDao dao = ContactStoreFactory.create(NewMessageActivity.this);
        // Up to 200 rows for the current name, with the caller's flag passed through.
        List<PullPushData> nullList = dao.getPullPushMessages(name, unreadOnly, 200);
        if (!unreadOnly) {
            // Only the full load clears the list; the unread pass appends to whatever the list
            // already holds.
            messages.clear();
        }
        // Second query, for the fixed name. When no user name is saved, both queries use the same
        // name and return the same rows, and the dedup step below then empties baseList.
        List<PullPushData> baseList = dao.getPullPushMessages("11111111111", unreadOnly, 200);//未登录消息
        if (!unreadOnly) {
            messages.addAll(nullList);
            if (nullList != null && nullList.size() > 0) {
                List<PullPushData> temp = new ArrayList<PullPushData>();
                // moveExpiredMessage takes each expired item out of messages and collects it in
                // temp, so expired items never reach the backup.
                for (PullPushData data : nullList) {//移出已过期的消息
                    moveExpiredMessage(dao, data, temp);
                }
                if (temp.size() > 0) {
                    // Expired items are saved again under the current name with the flag true,
                    // after their timestamp has been reset to now.
                    for (PullPushData data : temp) {
                        dao.savePullPushMessage(name, data, true);
                    }
                }
                if (baseList != null && baseList.size() > 0) {
                    //去除重复的消息
                    for (PullPushData d : nullList) {
                        Iterator<PullPushData> iterator = baseList.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getMsgId() == d.getMsgId()) {
                                iterator.remove();
                            }
                        }
                    }
                    messages.addAll(baseList);
                }
            } else messages.addAll(baseList);
            // The backup is taken after expiry handling and dedup, so it matches the full list
            // exactly.
            messageBackup.clear();
            messageBackup.addAll(messages);
        } else {
            // Any rows under either name set hadHistory.
            if (nullList != null && nullList.size() > 0) {
                hadHistory = true;
                for (PullPushData p : nullList) {
                    long time = p.getTimestamp();
                    long current = System.currentTimeMillis() - time;
                    // 60L forces long arithmetic: 60*60*24*1000*90 = 7,776,000,000 ms (90 days),
                    // which is too large for an int.
                    long treeMonth = 60L * 60 * 24 * 1000 * 90;//3个月
                    LogUtil.debugWithTag("wdx", "treeMonth : " + treeMonth);
                    if (current >= treeMonth) {//超过3个月的消息更新状态
                        // Rows at or past 90 days old are passed to deletePullPushMessage with
                        // code 5; they remain in nullList and are still appended below.
                        dao.deletePullPushMessage(5, p.getMsgId());
                    }
                }
            } else if (baseList != null && baseList.size() > 0) {
                hadHistory = true;
            } else hadHistory = false;

            // The fixed id -11 and type 0 are what onItemClick and retryPendingRequests recognise.
            // The entry goes into both lists so that restoring from the backup keeps it.
            if (historyPending && hadHistory) {
                //添加固定历史消息入口
                PullPushData data = new PullPushData();
                data.setMsgId(-11);//特殊id
                data.setMsgType("0");
                data.setTitle("历史消息");
                data.setDesc("");
                data.setRedPoint("0");
                data.setReaded("0");
                data.setTimestamp(System.currentTimeMillis());
                messages.add(data);
                messageBackup.add(data);
                historyPending = false;
            }

            LogUtil.debugWithTag("wdx", "hadHistory : " + hadHistory);
            // In unread mode, the user's rows and then the fixed-name rows whose ids are not
            // already present are appended after the existing contents. Otherwise messages is
            // reset to the backup, which now includes the history entry.
            if (showUnreadOnly) {
                messages.addAll(nullList);
                if (baseList != null && baseList.size() > 0) {
                    //去除重复的消息
                    for (PullPushData d : nullList) {
                        Iterator<PullPushData> iterator = baseList.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getMsgId() == d.getMsgId()) {
                                iterator.remove();
                            }
                        }
                    }
                    messages.addAll(baseList);
                }
            } else {//显示全部
                messages.clear();
                messages.addAll(messageBackup);
            }
        }
        dao.close();
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same exit bookkeeping as the title back button and returns false
        // after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            retryPendingRequests();
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 更新未读数，并将列表中的消息标为已读
     */
    private void retryPendingRequests() {
        String curName = PreferenceUtils.getString(this, "user", "userName", "");
        if (curName != null && "".equals(curName)) {
            curName = "11111111111";
        }
        //更新当前登陆用户的未读数
        int sh = PreferenceUtils.getInt(this, "message_center", "unread_" + curName, 0);
        // Subtracts the count read on entry; for example, a stored 7 and an unreadCount of 3 leave
        // 4, so any increase made while the list was open remains.
        PreferenceUtils.putInt(this, "message_center", "unread_" + curName, sh - unreadCount);
        //清空未登录消息的未读数
        if (!"11111111111".equals(curName)) {
            PreferenceUtils.putInt(this, "message_center", "unread_" + "11111111111", 0);
        }

        //更新数据库消息
        FlowDao dao = ContactStoreFactory.create(NewMessageActivity.this);
        // Every message from the full load has its red point cleared, not only the tapped ones; id
        // -11 is skipped because that entry was built in memory and is never saved here.
        for (PullPushData p : messageBackup) {
            if (p.getMsgId() != -11) {//跳过历史消息入口
                dao.updateRedPoint(p.getMsgId());
            }
        }
        dao.close();
    }

    //将过期的消息放在待移除列表中
    private void moveExpiredMessage(FlowDao dao, PullPushData data, List<PullPushData> temp) {
        // Same end-time rule as onItemClick: an unparseable end time counts as 36 seconds from
        // now, so the item is kept.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date timeEnd = null;
        try {
            timeEnd = dateFormat.parse(data.getTimeEnd());
        } catch (Exception e) {
            timeEnd = new Date(System.currentTimeMillis() + 60 * 60 * 10);
            e.printStackTrace();
        }
        long endTime = timeEnd.getTime();
        long ccc = System.currentTimeMillis() - endTime;
        if (ccc >= 0) {//过期,更新数据库消息状态
            // For an expired item, deletePullPushMessage gets code 4, the timestamp is reset to
            // now and the item leaves messages; the caller then re-saves the items collected in
            // temp.
            dao.deletePullPushMessage(4, data.getMsgId());
            data.setTimestamp(System.currentTimeMillis());
            messages.remove(data);
            temp.add(data);
        }
    }
}
