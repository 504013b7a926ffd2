/*
 * Builds one tagged binary packet of application log records, posts it to the app-log receive path
 * and reports whether the server accepted it. sendAppLog writes the device fields, the log time
 * and optional time bounds, and calls encodeAppLogEntries for the records. That method wraps each
 * record's fields in a tag-600 block and calls encodeAppLogItems for the record's items, which
 * wraps each item the same way. Both encoders work in two passes: they collect packets while
 * summing their sizes, then copy them into one array of exactly that size. Device identifiers come
 * from DeviceInfo2, and the client type and app source come from ReportConfig, read at call time.
 */
package com.fenneza.zjydcmcc.statistics.upload;

import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.DeviceInfo2;
import com.fenneza.zjydcmcc.statistics.ErrorLog;
import com.fenneza.zjydcmcc.statistics.ReportConfig;
import com.fenneza.zjydcmcc.statistics.bean.AppLogItem;
import com.fenneza.zjydcmcc.statistics.bean.AppLogRecord;
import com.mellario.buried.ByteUtils;
import com.mellario.buried.PacketBuffer;
import com.mellario.callback.NetworkClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppLogSender {
    public static final String APP_LOG_PATH = "/appLog/receive";

    /**
     * Writes each item's fields untagged in a fixed order (timestamp, level, content, tag, count)
     * and wraps them in one tag-600 block, so a reader has to take the fields in that same order.
     * An empty list yields a zero-length array.
     */
    private static byte[] encodeAppLogItems(List<AppLogItem> items) {
        int total = 0;
        List packets = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext();) {
            PacketBuffer packet = new PacketBuffer();
            PacketBuffer buffer = new PacketBuffer();
            AppLogItem item = (AppLogItem)it.next();
            buffer.writeLong(item.timeStamp);
            // logLevel is narrowed to a char, so only its low 16 bits are sent.
            buffer.writeChar((char)item.logLevel);
            buffer.writeLong(item.content);
            buffer.writeLong(item.tag);
            buffer.writeLong(item.count);
            packet.writeTaggedBytes(600, buffer.toByteArray());
            total += packet.size();
            packets.add(packet);
        }

        // The array is sized from the summed packet sizes, so the copy loop below fills it from
        // offset 0 with no gaps.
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

    private static byte[] encodeAppLogEntries(List<AppLogRecord> entries) {
        int total = 0;
        List packets = new ArrayList();

        for (Iterator it = entries.iterator(); it.hasNext();) {
            AppLogRecord entry = (AppLogRecord)it.next();
            // Records without a package name are dropped entirely, so the result can hold fewer
            // blocks than the list has records.
            if (!TextUtils.isEmpty(entry.packageName)) {
                PacketBuffer packet = new PacketBuffer();
                PacketBuffer content = new PacketBuffer();

                if (!TextUtils.isEmpty(entry.channelId)) {
                    // channelId
                    content.writeTaggedBytes(83, entry.channelId.getBytes());
                }

                if (!TextUtils.isEmpty(entry.storeId)) {
                    // storeId
                    content.writeTaggedBytes(1000, entry.storeId.getBytes());
                }

                // packageName
                content.writeTaggedBytes(2003, entry.packageName.getBytes());

                // apkSrc
                content.writeTaggedLong(15221, entry.apkSource);

                // type
                content.writeTaggedLong(4537, entry.reportType);

                // appSrc
                content.writeTaggedInt(4536, ReportConfig.appSource);

                if (!TextUtils.isEmpty(entry.imei)) {
                    // imei
                    content.writeTaggedBytes(59, entry.imei.getBytes());
                }

                // buf
                content.writeTaggedBytes(4542, encodeAppLogItems(entry.items));

                // The content, which ends with the nested item bytes from encodeAppLogItems, is
                // wrapped in one tag-600 block per record, so each record carries its own item
                // list.
                packet.writeTaggedBytes(600, content.toByteArray());
                total += packet.size();
                packets.add(packet);
            }
        }

        byte[] result=  new byte[total];
        int index = 0;

        for (Iterator procIt = packets.iterator(); procIt.hasNext();) {
            PacketBuffer packet = (PacketBuffer)procIt.next();
            System.arraycopy(packet.toByteArray(), 0, result, index, packet.size());
            index += packet.size();
        }

        packets.clear();
        return result;
    }

    /**
     * Returns true only when the post succeeds and the reply passes the check below. A null
     * entries list leaves out both the tag-4540 marker and the log array, so only the device
     * fields, log time and time bounds are sent.
     */
    public static boolean sendAppLog(List<AppLogRecord> entries, long startTime, long endTime) {
        boolean result = false;
        PacketBuffer packet = new PacketBuffer();

        packet.setChunked(false);

        if (entries != null) {
            packet.writeTaggedInt(4540, 1);
        }

        // clientType
        packet.writeTaggedInt(82, ReportConfig.clientType);

        if (DeviceInfo2.getImei() != null) {
            // imei
            packet.writeTaggedBytes(59, DeviceInfo2.getImei().getBytes());
        }

        if (DeviceInfo2.getImsi() != null) {
            // imsi
            packet.writeTaggedBytes(60, DeviceInfo2.getImsi().getBytes());
        }

        // logtime
        packet.writeTaggedLong(4549, System.currentTimeMillis());

        if (entries != null) {
            // logArr
            packet.writeTaggedBytes(4541, encodeAppLogEntries(entries));
        }

        // A negative endTime or startTime leaves that bound out, so passing -1 sends no bound;
        // zero is still sent.
        if (endTime >= 0) {
            // endTime
            packet.writeTaggedLong(4557, endTime);
        }

        if (startTime >= 0) {
            // startTime
            packet.writeTaggedLong(4558, startTime);
        }

        byte[] resp;
        try {
            // Any exception from the post is logged and turned into a false return, so callers see
            // failures only through the result.
            resp = NetworkClient.postToDefaultHost(APP_LOG_PATH, packet);
        } catch (Exception e) {
            ErrorLog.log("respCode:\u02a7\ufffd\ufffd");
            return result;
        }
        // a 12-byte reply carries the result code at offset 8
        if (resp != null
                && resp.length == 12
                && ByteUtils.readInt(resp, 8) == 2000) {
            // A null reply, a length other than 12 or any other code at offset 8 leaves result
            // false; only 2000 counts as success.
            result = true;
        }
        return result;
    }
}
