/*
 * Sends text messages and reports their results to registered listeners. sendSms splits the text
 * into parts and gives each part a sent and a delivered pending intent. These target this app's
 * package and carry the number, the request code and whether the part is the last one. One
 * receiver instance, created by register and dropped by unregister, catches those broadcasts.
 * onReceive forwards only the last part's results, with the broadcast result code, to every
 * non-null listener in the static list. register must have run before sending, or the results
 * arrive with no receiver to catch them.
 */
package com.mellario.sms;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class SmsReceiver extends BroadcastReceiver implements SmsResultListener {

    /**
     * Each pending intent gets its own request code, so two intents with the same action are not
     * merged into one pending intent whose extras FLAG_UPDATE_CURRENT would overwrite.
     */
    private final static AtomicInteger requestCounter = new AtomicInteger();

    /**
     * Kept from the first register call so unregister can use the same context.
     */
    private static Context context;
    private static SmsReceiver instance;

    private static final String SEND_ACTION = "SMS_SEND_ACTIOIN";
    private static final String DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
    private static final List<SmsResultListener> listeners = new ArrayList<SmsResultListener>();

    private SmsReceiver() {
        super();
    }

    @SuppressWarnings("deprecation")
    public static boolean sendSms(Context context, String receiver, String smsTxt, int requestCode) {
        boolean result = true;
        if (!TextUtils.isEmpty(receiver) && !TextUtils.isEmpty(smsTxt)) {
            SmsManager manager = SmsManager.getDefault();
            ArrayList<String> sms = manager.divideMessage(smsTxt);
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            ArrayList<PendingIntent> deliveredIntents = new ArrayList<PendingIntent>();
            int size = sms.size();
            if (size > 0) {
                Intent sentIntent;
                Intent deliverIntent;
                for (int i = 0; i < size; i++) {
                    sentIntent = new Intent(SEND_ACTION);
                    sentIntent.setPackage(context.getPackageName());
                    sentIntent.putExtra("number", receiver);
                    sentIntent.putExtra("requestCode", requestCode);

                    deliverIntent = new Intent(DELIVERED_ACTION);
                    deliverIntent.setPackage(context.getPackageName());
                    deliverIntent.putExtra("number", receiver);
                    deliverIntent.putExtra("requestCode", requestCode);

                    // Only the final part is marked, e.g. three parts give end false, false, true;
                    // onReceive ignores the unmarked ones.
                    if (i == size - 1) {
                        sentIntent.putExtra("end", true);
                        deliverIntent.putExtra("end", true);
                    } else {
                        sentIntent.putExtra("end", false);
                        deliverIntent.putExtra("end", false);
                    }

                    int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                    // From Android 12 a pending intent must state its mutability explicitly, so
                    // FLAG_MUTABLE is added there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        flags |= PendingIntent.FLAG_MUTABLE;
                    }
                    // Each part uses two counter values, e.g. on a fresh counter part 0 takes 0
                    // for sent and 1 for delivered, and part 1 takes 2 and 3.
                    sentIntents.add(PendingIntent.getBroadcast(
                            context, requestCounter.getAndIncrement(),
                            sentIntent, flags));
                    deliveredIntents.add(PendingIntent.getBroadcast(
                            context, requestCounter.getAndIncrement(),
                            deliverIntent, flags));
                }
                manager.sendMultipartTextMessage(receiver, "", sms,
                        sentIntents, deliveredIntents);

            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 注冊短信发送回调
     */
    public static void register(Context context) {
        // Only the first call registers; later calls, even with another context, do nothing until
        // unregister clears the instance.
        if (instance == null) {
            SmsReceiver.context = context;
            instance = new SmsReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(DELIVERED_ACTION);
            filter.addAction(SEND_ACTION);
            filter.setPriority(Integer.MAX_VALUE);
            // Android 13 and later require an export flag when registering at runtime; the pending
            // intents above target this app's own package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                SmsReceiver.context.registerReceiver(instance, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                SmsReceiver.context.registerReceiver(instance, filter);
            }
        }
    }

    /**
     * 与register方法配對使用
     */
    public static void unregister() {
        // After this call, register can create and register a fresh instance.
        if (instance != null && context != null) {
            context.unregisterReceiver(instance);
            instance = null;
        }
    }

    /**
     * Duplicates by equals are skipped; a null listener can be stored, and the dispatch methods
     * skip nulls.
     */
    public static void addListener(SmsResultListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeListener(SmsResultListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String receiver = intent.getStringExtra("number");
        int requestCode = intent.getIntExtra("requestCode", -1);
        // A broadcast without the "end" extra defaults to true and is treated as a final part.
        boolean isEnd = intent.getBooleanExtra("end", true);
        if (isEnd) {
            if (SEND_ACTION.equals(action)) {
                // getResultCode holds the outcome the system attached when it fired the pending
                // intent.
                onSendResult(requestCode, getResultCode(), receiver, intent);
            } else if (DELIVERED_ACTION.equals(action)) {
                onDeliveryResult(requestCode, getResultCode(), receiver, intent);
            }
        }
        // Extras are cleared once the result has been dispatched.
        intent.replaceExtras((Bundle) null);
    }

    @Override
    public void onSendResult(int requestCode, int resultCode, String receiver, Intent data) {
        // Listeners are called in insertion order while the list lock is held.
        synchronized (listeners) {
            SmsResultListener listener;
            int size = listeners.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    listener = listeners.get(i);
                    if (listener != null) {
                        listener.onSendResult(requestCode, resultCode, receiver, data);
                    }
                }
            }
        }
    }

    @Override
    public void onDeliveryResult(int requestCode, int resultCode, String receiver, Intent data) {
        synchronized (listeners) {
            SmsResultListener listener;
            int size = listeners.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    listener = listeners.get(i);
                    if (listener != null) {
                        listener.onDeliveryResult(requestCode, resultCode, receiver, data);
                    }
                }
            }
        }
    }
}
