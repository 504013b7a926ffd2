/*
 * Packs the startup records for a map of apps into one tagged binary packet, posts it to the
 * startup log path and returns whether the server accepted it. sendStartupLog writes the tag-4540
 * value 2 and the device fields, including the MAC when it is known, then the output of
 * encodeStartupEntries. That method builds one tag-600 block per app and nests the startup items
 * from encodeStartupItems. Both encoders collect their blocks first and then copy them into one
 * array sized from the summed block sizes, so empty input yields a zero-length array rather than
 * null.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StartupLogSender {
    public static final String STARTUP_PATH = "/sdklog/startuplog";

    /**
     * Iterates the key set with one iterator while the index counts up to size(), looking up each
     * entry by key. Entries with a null or empty package name add nothing.
     */
    private static byte[] encodeStartupEntries(BeanMap entries) {
        int total = 0;
        Iterator it = entries.keySet().iterator();
        List packets = new ArrayList();

        for (int index = 0; index < entries.size(); ++index) {
            PacketBuffer buffer = new PacketBuffer();
            LogEntry entry = entries.get(it.next());
            if (entry.info.packageName != null && !entry.info.packageName.equals("")) {
                PacketBuffer content = new PacketBuffer();

                if (!TextUtils.isEmpty(entry.info.channelId)) {
                    // channelId
                    content.writeTaggedBytes(83, entry.info.channelId.getBytes());
                }

                if (!TextUtils.isEmpty(entry.info.storeId)) {
                    // storeId
                    content.writeTaggedBytes(1000, entry.info.storeId.getBytes());
                }

                // packageName
                content.writeTaggedBytes(2003, entry.info.packageName.getBytes());

                // apkSource is written under tag 2033 here, while the other senders in this
                // package use 15221 for it.
                content.writeTaggedInt(2033, entry.info.apkSource);

                // reportType
                content.writeTaggedInt(4537, entry.info.reportType);

                // appSrc
                content.writeTaggedInt(4536, ReportConfig.appSource);

                // buf
                content.writeTaggedBytes(4548, encodeStartupItems(entry.items));

                buffer.writeTaggedBytes(600, content.toByteArray());
                // Sizes are summed as the blocks are built, so the result array is allocated once
                // and the copy loop fills it from offset 0 with no gaps.
                total += buffer.size();
                packets.add(buffer);
            }
        }

        byte[] result = new byte[total];
        int index = 0;

        for (Iterator procIt = packets.iterator(); procIt.hasNext();) {
            PacketBuffer buffer = (PacketBuffer)procIt.next();
            System.arraycopy(buffer.toByteArray(), 0, result, index, buffer.size());
            index += buffer.size();
        }

        packets.clear();
        return result;
    }

    /**
     * Each item is its start time, its end time and its type narrowed to one byte, wrapped in a
     * tag-600 block; a type of 258 is sent as 2.
     */
    private static byte[] encodeStartupItems(List<StartupItem> items) {
        int total = 0;
        List packets = new ArrayList();

        for (Iterator it = items.iterator(); it.hasNext();) {
            PacketBuffer packet = new PacketBuffer();
            PacketBuffer content = new PacketBuffer();
            StartupItem item = (StartupItem)it.next();

            content.writeLong(item.startTime);
            content.writeLong(item.endTime);
            content.writeByte((byte)item.type);
            packet.writeTaggedBytes(600, content.toByteArray());

            total += packet.size();
            packets.add(packet);
        }

        byte[] result = new byte[total];
        int index = 0;

        for (Iterator procIt = packets.iterator(); procIt.hasNext(); ) {
            PacketBuffer packet = (PacketBuffer)procIt.next();
            System.arraycopy(packet.toByteArray(), 0, result, index, packet.size());
            index += packet.size();
        }

        packets.clear();
        return result;
    }

    public static boolean sendStartupLog(BeanMap entries) {
        boolean result = false;
        PacketBuffer packet = new PacketBuffer();
        packet.setChunked(false);

        packet.writeTaggedInt(4540, 2);
        if (DeviceInfo2.getImei() != null) {
            // imei
            packet.writeTaggedBytes(59, DeviceInfo2.getImei().getBytes());
        }

        if (DeviceInfo2.getImsi() != null) {
            // imsi
            packet.writeTaggedBytes(60, DeviceInfo2.getImsi().getBytes());
        }

        // clientType
        packet.writeTaggedInt(82, ReportConfig.clientType);

        // Unlike the fixed and woshop senders, this one adds the device MAC at the top level when
        // DeviceInfo2 reports one.
        if (DeviceInfo2.getMacAddress() != null) {
            // macAddress
            packet.writeTaggedBytes(3517, DeviceInfo2.getMacAddress().getBytes());
        }

        packet.writeTaggedBytes(4541, encodeStartupEntries(entries));

        byte[] response;
        try {
            // Any exception from the post gives false.
            response = NetworkClient.postToDefaultHost(STARTUP_PATH, packet);
        } catch (Exception e) {
            return result;
        }

        // a 12-byte reply carries the result code at offset 8
        if (response != null && response.length == 12) {
            System.arraycopy(response, 8, new byte[4], 0, 4);
            // Only a 12-byte reply carrying 2000 at offset 8 counts as success; a null reply or
            // one of any other length gives false.
            if (ByteUtils.readInt(response, 8) == 2000) {
                result = true;
            }
        }

        return result;
    }
}
