package com.velnenia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.velnenia.base.ApplicationEx;

import java.io.File;

public class UsbBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Eject clears sdcardPath so that later readers see no card.
        if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {//移除
            ApplicationEx.sdcardPath = null;
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {//插入
            File f = new File(Environment.getExternalStorageDirectory().getPath() + "/acmetel");
            if (!f.exists()) {
                // If mkdirs fails, sdcardPath keeps whatever value it had before.
                if (f.mkdirs()) {
                    ApplicationEx.sdcardPath = f.getAbsolutePath();
                }
            } else {
                ApplicationEx.sdcardPath = f.getAbsolutePath();
            }
        }
    }
}
