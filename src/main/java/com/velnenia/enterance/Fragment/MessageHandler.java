/*
 * Main-thread handler for the home fragment that serves three message codes: 1 advances the banner
 * carousel, 4 shows at most one unread pushed message, and 5 wobbles the gift icon every two
 * seconds. Before the code is examined, every message recomputes the global unread count from
 * preferences and refreshes all fragments of the main activity. Both popup buttons post 4 again,
 * so unread messages are shown one after another.
 */
package com.velnenia.enterance.Fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnenia.activity.HalfSizeActivity;
import com.velnenia.base.AppDataHolder;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.PullPush;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.widget.CancelableDialog;
import com.example.businesshall.R;

import java.util.List;

class MessageHandler extends Handler {

    final NewHomeFragment fragment;

    MessageHandler(NewHomeFragment fragmentt) {
        fragment = fragmentt;
    }

    /**
     * Because dispatchMessage is overridden rather than handleMessage, the unread refresh below
     * runs for every delivered message, whatever its code.
     */
    @Override
    public void dispatchMessage(Message msg) {
        // 处理信息中心 未读信息个数
        String name = PreferenceUtils.getString(fragment.getActivity(), "user", "userName", "");
        // An empty stored user name falls back to the fixed key "11111111111", the same key the
        // popup and pull-to-refresh code use.
        if (name != null && "".equals(name)) {
            name = "11111111111";
        }

        // The count is this name's counter plus, for a named user, the fallback key's counter;
        // e.g. 3 and 2 give 5, while with no name only the fallback counter counts.
        AppDataHolder.unreadCount = PreferenceUtils.getInt(fragment.getActivity(), "message_center",
                "unread_" + name, 0);
        if (!"11111111111".equals(name)) {
            AppDataHolder.unreadCount += PreferenceUtils.getInt(fragment.getActivity(), "message_center",
                    "unread_11111111111", 0);
        }
        ((NewMainActivity) fragment.getActivity()).refreshFragmentsAll();

        switch (msg.what) {
            case 1: { // banner轮播计时器
                // Rotation needs at least two banners; with fewer, nothing is re-scheduled and the
                // timer stops.
                if (fragment.bannerItems != null && fragment.bannerItems.size() > 1) {
                    fragment.bannerIndex++;
                    // Only lists of one or two items wrap to 0; for larger lists the index keeps
                    // growing, and the tap listener reduces the pager position modulo the list
                    // size.
                    if (fragment.bannerItems.size() <= 2) {
                        if (fragment.bannerIndex >= fragment.bannerItems.size()) {
                            fragment.bannerIndex = 0;
                        }
                    }
                    // Jumps without smooth scrolling, then queues the next tick.
                    fragment.bannerPager.setCurrentItem(fragment.bannerIndex, false);
                    fragment.scheduleBanner(1);
                }
                break;
            }
            case 4: { // 弹窗
                // Locks on the host activity, so this block does not overlap other code
                // synchronised on that activity.
                synchronized (fragment.getActivity()) {
                    // Popups appear only while page 0 of the main activity is current.
                    if (NewMainActivity.pageIndex == 0) {
                        String name2 = PreferenceUtils.getString(fragment.getActivity(), "user", "userName", "");
                        if (name2 != null && "".equals(name2)) {
                            name2 = "11111111111";
                        }
                        // Up to 200 messages for this name, plus up to 200 under the fallback key
                        // for a named user, are scanned in list order.
                        List<PullPush.PullPushData> msgData = fragment.flowDao.getPullPushMessages(name2, false, 200);

                        if (name2 != null && !"11111111111".equals(name2)) {
                            msgData.addAll(fragment.flowDao.getPullPushMessages("11111111111", false, 200));
                        }

                        LogUtil.verboseWithTag("wdx", "list.size()  :  " + msgData.size());

                        if (msgData != null && msgData.size() > 0) {
                            for (PullPush.PullPushData item : msgData) {
                                // Only messages whose read flag is "0" qualify; show type "2"
                                // opens an image view, "3" or "4" a dialog, and any other type is
                                // passed over.
                                if (item.getReaded() != null && "0".equals(item.getReaded())) {
                                    if (item.getShowType() != null && "2".equals(item.getShowType())) {
                                        if (item.getImg() != null) {
                                            final ImageLoader iLoader = ImageLoader.getInstance();

                                            // If the image is not returned yet, the message stays
                                            // unread and the loop moves on to the next one.
                                            if (iLoader.load(item.getImg(), new MessageImageCallback(this), 2) != null) {
                                                fragment.flowDao.markPullPushMessageRead(true, item.getMsgId());
                                                fragment.flowDao.updateRedPoint(item.getMsgId());
                                                fragment.updateUnreadCount(name, item);

                                                // Centre of the message icon on screen, passed as
                                                // "xy" along with the message id.
                                                int[] pt = new int[2];
                                                fragment.msgIconView.getLocationOnScreen(pt);
                                                pt[0] += fragment.msgIconView.getWidth() / 2;
                                                pt[1] += fragment.msgIconView.getHeight() / 2;

                                                // 展示消息
                                                Intent intent = new Intent(fragment.getActivity(), HalfSizeActivity.class);
                                                intent.putExtra("xy", pt);
                                                intent.putExtra("msgId", item.getMsgId());
                                                fragment.startActivity(intent);

                                                // This break leaves only the for loop, so one
                                                // message 4 shows at most one message.
                                                break;
                                            }
                                        }
                                    } else if (item.getShowType() != null && ("3".equals(item.getShowType()) || "4".equals(item.getShowType()))) {
                                        // 弹窗
                                        CancelableDialog dialog = new CancelableDialog(fragment.getActivity(), R.layout.dialog_sim_confirm);
                                        dialog.show();
                                        fragment.flowDao.markPullPushMessageRead(false, item.getMsgId());
                                        fragment.flowDao.markPullPushMessageRead(true, item.getMsgId());
                                        fragment.flowDao.updateRedPoint(item.getMsgId());
                                        fragment.updateUnreadCount(name, item);

                                        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
                                        TextView hint = (TextView) dialog.findViewById(R.id.sim_hint);
                                        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_quxiao);
                                        Button confirmBtn = (Button) dialog.findViewById(R.id.btn_queren);

                                        // Confirm shows the second button text and cancel the
                                        // first.
                                        confirmBtn.setText(item.getBtnText2());
                                        cancelBtn.setText(item.getBtnText());
                                        title.setText(item.getTitle());

                                        // Without a description, the hint line is hidden instead
                                        // of left empty.
                                        if (item.getDesc() != null) {
                                            hint.setText(item.getDesc());
                                        } else {
                                            hint.setVisibility(View.GONE);
                                        }
                                        // Both listeners post message 4 again after 100 ms, which
                                        // brings up the next unread popup once this one closes.
                                        cancelBtn.setOnClickListener(new DialogCancelClickListener(this, dialog));
                                        confirmBtn.setOnClickListener(new DialogConfirmClickListener(this, dialog, item));
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // This break leaves the switch, so case 4 never falls into case 5.
                    break;
                }
            }
            case 5: {
                synchronized (fragment.getActivity()) {
                    fragment.startRotateAnimation(fragment.giftView);
                    // Message 5 re-posts itself every 2000 ms, and nothing in this class stops it.
                    fragment.handler.sendEmptyMessageDelayed(5, 2000);
                    break;
                }
            }
        }
    }
}
