/*
 * Sends the startup records for a map of apps, with per-app network and device details, to the
 * woshop startup path and returns whether the server accepted them. sendWoshopStartupLog writes
 * the tag-4540 value 2, the IMEI, the IMSI and the client type, then the bytes from
 * encodeWoshopEntries. That method builds one tag-600 block per app and nests the startup items
 * from encodeStartupItems. Both encoders append each new block by allocating a larger array and
 * copying the earlier bytes into it, and both return null when they encode nothing.
 */
package com.fenneza.zjydcmcc.statistics.upload;

import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.DeviceInfo2;
import com.fenneza.zjydcmcc.statistics.ReportConfig;
import com.fenneza.zjydcmcc.statistics.bean.BeanMap;
import com.fenneza.zjydcmcc.statistics.bean.LogEntry;
import com.fenneza.zjydcmcc.statistics.bean.StartupItem;
import com.mellario.buried.ByteUtils;
import com.mellario.buried.PacketBuffer;
import com.mellario.callback.NetworkClient;

import java.util.Iterator;
import java.util.List;

public class WoshopStartupLogSender {
    public static final String WOSHOP_STARTUP_PATH = "/woshop/startupLogWithFixed";

    /**
     * Each item is its start time, its end time and a one-byte type in a tag-600 block; an empty
     * list returns null, not an empty array.
     */
    private static byte[] encodeStartupItems(List<StartupItem> items) {
        byte[] result = null;

        for (Iterator it = items.iterator(); it.hasNext();) {
            PacketBuffer packet = new PacketBuffer();
            PacketBuffer content = new PacketBuffer();
            StartupItem item = (StartupItem) it.next();

            content.writeLong(item.startTime);
            content.writeLong(item.endTime);
            content.writeByte((byte) item.type);
            packet.writeTaggedBytes(600, content.toByteArray());
            byte[] buffer = packet.toByteArray();
            // Appending copies all earlier bytes each time: 30-byte blocks give arrays of 30, 60
            // and 90 bytes, copying 0, 30 and 60 earlier bytes.
            if (result != null) {
                byte[] data = new byte[result.length + buffer.length];
                System.arraycopy(result, 0, data, 0, result.length);
                System.arraycopy(buffer, 0, data, result.length, buffer.length);
                result = data;
            } else {
                result = buffer;
            }
        }

        return result;
    }

    /**
     * Walks the key set with one iterator while the index counts up to size(), looking up each
     * entry by key. A null or empty package name skips the entry, and an empty map, or one whose
     * entries are all skipped, yields null.
     */
    private static byte[] encodeWoshopEntries(BeanMap entries) {
        Iterator it = entries.keySet().iterator();

        byte[] result = null;

        for (int index = 0; index < entries.size(); ++index) {
            PacketBuffer packet = new PacketBuffer();
            LogEntry entry = entries.get(it.next());
            if (entry.info.packageName != null) {
                if (entry.info.packageName.equals("")) {
                    continue;
                }

                PacketBuffer content = new PacketBuffer();

                if (!TextUtils.isEmpty(entry.info.channelId)) {
                    // channelId
                    content.writeTaggedBytes(83, (entry.info.channelId.getBytes()));
                }

                if (!TextUtils.isEmpty(entry.info.storeId)) {
                    // storeId
                    content.writeTaggedBytes(1000, entry.info.storeId.getBytes());
                }

                // packageName
                content.writeTaggedBytes(2003, entry.info.packageName.getBytes());

                // apkSrc
                content.writeTaggedInt(15221, entry.info.apkSource);

                // The optional strings ip, mac and deviceToken are written only when they are
                // non-empty, so an empty value leaves its tag out entirely.
                if (!TextUtils.isEmpty(entry.info.ip)) {
                    // ip
                    content.writeTaggedBytes(11243, entry.info.ip.getBytes());
                }

                if (!TextUtils.isEmpty(entry.info.mac)) {
                    // mac
                    content.writeTaggedBytes(11244, entry.info.mac.getBytes());
                }

                // An appId that does not parse as an int is dropped without failing the entry. It
                // goes under tag 11237, a different tag from the one the fixed sender uses for
                // appId.
                if (!TextUtils.isEmpty(entry.info.appId)) {
                    try {
                        // appId
                        content.writeTaggedInt(11237, Integer.parseInt(entry.info.appId));
                    } catch (NumberFormatException e) {
                    }
                }

                if (!TextUtils.isEmpty(entry.info.deviceToken)) {
                    // deviceToken
                    content.writeTaggedBytes(11270, entry.info.deviceToken.getBytes());
                }

                // reportType
                content.writeTaggedInt(4537, entry.info.reportType);

                // appSrc
                content.writeTaggedInt(4536, ReportConfig.appSource);

                // buf
                content.writeTaggedBytes(4548, encodeStartupItems(entry.items));

                packet.writeTaggedBytes(600, content.toByteArray());
                byte[] buffer = packet.toByteArray();

                if (result != null) {
                    byte[] data = new byte[result.length + buffer.length];

                    System.arraycopy(result, 0, data, 0, result.length);
                    System.arraycopy(buffer, 0, data, result.length, buffer.length);
                    result = data;
                } else {
                    result = buffer;
                }
            }
        }

        return result;
    }

    public static boolean sendWoshopStartupLog(BeanMap entries) {
        boolean result = false;
        PacketBuffer packet = new PacketBuffer();
        packet.setChunked(false);

        packet.writeTaggedInt(4540, 2);
        if (DeviceInfo2.getImei() != null) {
            // imei
            packet.writeTaggedBytes(59, DeviceInfo2.getImei().getBytes());
        }

        if (DeviceInfo2.getImsi()  != null) {
            // imsi
            packet.writeTaggedBytes(60, DeviceInfo2.getImsi().getBytes());
        }

        // clientType
        packet.writeTaggedInt(82, ReportConfig.clientType);

        // The entry bytes are nested as one tagged field after the device fields.
        packet.writeTaggedBytes(4541, encodeWoshopEntries(entries));

        byte[] resp;
        try {
            // Any exception from the post gives false.
            resp = NetworkClient.postToDefaultHost(WOSHOP_STARTUP_PATH, packet);
        } catch (Exception e) {
            return result;
        }

        // a 12-byte reply carries the result code at offset 8
        if (resp != null && resp.length == 12) {
            System.arraycopy(resp, 8, new byte[4], 0, 4);
            // Only a 12-byte reply whose int at offset 8 is 2000 sets result to true.
            if (ByteUtils.readInt(resp, 8) == 2000) {
                result = true;
            }
        }

        return result;
    }
}
