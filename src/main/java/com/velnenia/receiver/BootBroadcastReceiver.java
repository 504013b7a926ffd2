package com.velnenia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnenia.service.FloatWindowService;
import com.velnenia.service.LocalFlowService;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.utils.LogUtil;

import java.io.File;
import java.io.RandomAccessFile;

// 接收到一个广播的时候，它的onReceive方法会被调用，同时接收到的Intent对象将会传入这个方法。
public class BootBroadcastReceiver extends BroadcastReceiver {

    /**
     * On boot completion this resets the flow store, starts both services and appends one line to
     * service.txt. Any other action does nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 判断是否是启动广播
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            LogUtil.debugWithTag("boot msg", "BOOT_COMPLETED");
            FlowDao dao = ContactStoreFactory.create(context);
            // resetTodayFlow zeroes the per-app counter snapshots, since the traffic counters restart at boot.
            dao.resetTodayFlow();
            dao.dumpLocalFlow();

            //启动本地流量服务
            Intent startFlowServiceIntent = new Intent(context, LocalFlowService.class);
            context.startService(startFlowServiceIntent);
            LogUtil.debugWithTag("boot msg",
                    "start flow service complete...");

            //启动悬浮窗服务
            Intent startServiceIntent = new Intent(context, FloatWindowService.class);
            context.startService(startServiceIntent);

            File file = new File("/mnt/sdcard/", "service.txt");
            try {
                if (!file.exists()) {//如果文件不存在
                    file.createNewFile();//创建文件
                }
                RandomAccessFile randomFile = new RandomAccessFile(file, "rw");//打开一个随机访问文件流，按读写方式
                long fileLength = randomFile.length();//文件长度，字节数
                // Seeking to the current length turns the write into an append, so each boot adds
                // one "service start" line.
                randomFile.seek(fileLength);//将写文件指针移到文件尾。
                randomFile.writeBytes("service start" + "\r\n");//在文件末尾追加写入内容
                randomFile.close();//关闭文件流
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
