/*
 * Uploads a list of install and uninstall records to the install-or-run path, together with the
 * device's identifiers, brand and model, and reports whether the server accepted them.
 * reportInstallRun logs the list and writes the device fields through toBytes, so a null value is
 * sent as an empty byte string. It then calls buildInstallRecords, which wraps each record's
 * fields in a tag-600 block. The records are collected first and then copied into one array sized
 * from their summed sizes.
 */
package com.fenneza.zjydcmcc.statistics.upload;

import android.os.Build;
import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.DebugLog;
import com.fenneza.zjydcmcc.statistics.DeviceInfo2;
import com.fenneza.zjydcmcc.statistics.bean.InstallUninstallBean;
import com.mellario.buried.ByteUtils;
import com.mellario.buried.PacketBuffer;
import com.mellario.callback.NetworkClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InstallRunReporter {
    public static final String INSTALL_PATH = "/androidhelp/appinstallorun";

    /**
     * Records with a null or empty package name are skipped. Every other record writes all its
     * fields, with null strings sent as empty bytes through toBytes.
     */
    private static byte[] buildInstallRecords(List<InstallUninstallBean> list) {
        int total = 0;
        List packets = new ArrayList();

        for (int index = 0; index < list.size(); ++index) {
            PacketBuffer record = new PacketBuffer();
            InstallUninstallBean bean = list.get(index);
            if (bean.getPackageName() != null && !bean.getPackageName().equals("")) {
                PacketBuffer application = new PacketBuffer();

                // channelId
                application.writeTaggedBytes(83, toBytes(bean.getChannelId()));

                // storeId
                application.writeTaggedBytes(1000, toBytes(bean.getStoreId()));

                // netType
                application.writeTaggedChar(66, (char)bean.getNetType());

                // appSrc
                application.writeTaggedInt(4536, bean.getAppSource());

                // appId
                int appId;
                // An empty appId, or the text "null" in any letter case, becomes 0. Any other text
                // goes to Integer.parseInt, so a non-numeric value throws NumberFormatException.
                // That exception leaves reportInstallRun, because it builds the records outside
                // its try block.
                if(!TextUtils.isEmpty(bean.getAppId())
                        && !"null".equalsIgnoreCase(bean.getAppId())) {
                    appId = Integer.parseInt(bean.getAppId());
                } else {
                    appId = 0;
                }
                application.writeTaggedInt(2000, appId);

                // packageName
                application.writeTaggedBytes(2003, bean.getPackageName().getBytes());

                // appName
                application.writeTaggedBytes(2013, toBytes(bean.getAppName()));

                // versionCode
                int versionCode;
                // versionCode follows the same rule as appId: empty or "null" gives 0, and
                // anything else must parse as an int.
                if (!TextUtils.isEmpty(bean.getVersionCode())
                        && !"null".equalsIgnoreCase(bean.getVersionCode())) {
                    versionCode = Integer.parseInt(bean.getVersionCode());
                } else {
                    versionCode = 0;
                }
                application.writeTaggedInt(2001, versionCode);

                // versionName
                application.writeTaggedBytes(2002, toBytes(bean.getVersionName()));

                // apkSrc
                application.writeTaggedInt(15221, bean.getApkSource());

                // actionType
                application.writeTaggedInt(20007, bean.getActionType());

                // logType
                application.writeTaggedByte(20008, (byte)bean.getLogType());

                // isReplace
                if (bean.getIsReplace() == 0) {
                    // isReplace is mapped rather than copied: 0 is sent as 2, and any other value,
                    // such as 1 or -1, is sent as 1.
                    application.writeTaggedByte(20009, (byte)2);
                } else {
                    application.writeTaggedByte(20009, (byte)1);
                }

                // logTime
                application.writeTaggedLong(4549, bean.getLogTime());

                record.writeTaggedBytes(600, application.toByteArray());
                // Sizes are summed here so the array below can be allocated once and filled
                // exactly.
                total += record.size();
                packets.add(record);
            }
        }

        byte[] buffer = new byte[total];
        int index = 0;

        for (Iterator packetIt = packets.iterator(); packetIt.hasNext(); ) {
            PacketBuffer record = (PacketBuffer)packetIt.next();
            System.arraycopy(record.toByteArray(), 0, buffer, index, record.size());
            index += record.size();
        }

        packets.clear();
        return buffer;
    }

    public static boolean reportInstallRun(List<InstallUninstallBean> installRuns) {
        // The list is written to the debug log before anything is sent; a null list logs as
        // [null].
        DebugLog.log(installRuns == null ? "[null]" : installRuns.toString());

        boolean result = false;
        PacketBuffer packet = new PacketBuffer();

        packet.setChunked(false);

        // imei
        packet.writeTaggedBytes(59, toBytes(DeviceInfo2.getImei()));

        // imsi
        packet.writeTaggedBytes(60, toBytes(DeviceInfo2.getImsi()));

        // macAddress
        packet.writeTaggedBytes(3517, toBytes(DeviceInfo2.getMacAddress()));

        // brand
        packet.writeTaggedBytes(50, toBytes(Build.BRAND));

        // model
        packet.writeTaggedBytes(51, toBytes(Build.MODEL));

        // clientType
        packet.writeTaggedInt(82, DeviceInfo2.getClientType());

        // deviceToken
        packet.writeTaggedBytes(12000, toBytes(DeviceInfo2.getDeviceToken()));

        // This call is outside the try, so exceptions from building the records reach the caller
        // instead of becoming false.
        packet.writeTaggedBytes(4541, buildInstallRecords(installRuns));

        byte[] resp;
        try {
            resp = NetworkClient.postToDefaultHost(INSTALL_PATH, packet);
            // A null reply returns false at once, and any exception from the post also gives
            // false.
            if (resp == null) {
                return false;
            }
        } catch (Exception e) {
            return result;
        }

        // a 12-byte reply carries the result code at offset 8
        if (resp.length == 12) {
            System.arraycopy(resp, 8, new byte[4], 0, 4);
            // Success needs a reply of exactly 12 bytes whose int at offset 8 is 2000; any other
            // reply returns false.
            if (ByteUtils.readInt(resp, 8) == 2000) {
                return true;
            }
        }
        return false;
    }

    private static byte[] toBytes(String text) {
        // Null becomes an empty byte array, so every field written through this helper is present
        // even when its value is missing. getBytes uses the platform default charset.
        return text != null ? text.getBytes() : "".getBytes();
    }
}
