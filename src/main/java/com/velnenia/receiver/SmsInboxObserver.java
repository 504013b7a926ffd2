package com.velnenia.receiver;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.velnenia.sms.SmsMessage;
import com.velnenia.sms.SmsReader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsInboxObserver extends ContentObserver {
    private SmsMessage sms;
    private Activity activity;
    private PasswordCallback callback;
    /**
     * Id of the last handled message. onChange can fire more than once for one message. It starts
     * empty so the first message read is handled.
     */
    private String lastKey = "";

    public SmsInboxObserver(Handler handler, Activity act, PasswordCallback callback) {
        super(handler);
        this.activity = act;
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        try {
            Uri uri = Uri.parse("content://sms/inbox");
            System.out.println("SmsReceiver.onChange()" + selfChange);
            SmsReader smsR = new SmsReader(activity, uri);
            sms = smsR.readLatest();
            String sendNum = sms.getAddress();
            System.out.println("SmsReceiver.onChange();sendNum" + sendNum);
            // 同一条短信只处理一次
            if (sms != null && !lastKey.equals(sms.getId())) {
                lastKey = sms.getId();
                //发件号码为10086
                if ("10086".equals(sendNum)) {
                    // group(1) is the text between "新密码为" and the following "，请及时修改", taken as the
                    // new password. The callback may be null.
                    Pattern pattern = Pattern.compile("\\尊敬的客户：您重置后新密码为(.+)，请及时修改，服务密码可办业务查话费，请注意保密，并可由本机重置，请保管好本机");
                    Matcher m = pattern.matcher(sms.getBody());
                    if (m.find()) {
                        String pwd = m.group(1);
                        if (callback != null)
                            callback.onPassword(pwd);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass call runs last, also after a caught exception.
        super.onChange(selfChange);
    }

    public interface PasswordCallback {
        void onPassword(String pwd);
    }
}
