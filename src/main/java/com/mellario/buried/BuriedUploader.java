/*
 * Buffers analytics packets in memory, appends them to a local file, and uploads that file plus
 * per-id files to a server URL that subclasses supply. Callers queue records through addRecord or
 * addPacket; once the buffer reaches flushThreshold, flushToFile appends every buffered packet to
 * the file from getBuriedFile. Running an instance flushes first, then for each id in UPLOAD_IDS
 * posts the matching md file and the combined buried files, deleting each source only when the
 * server's reply carries the success value. The static buffer is also the lock guarding the
 * uploading flag, so a flush does not append while an upload reads or deletes the file.
 */
package com.mellario.buried;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenneza.appstore.api.cache.FileStore;
import com.mellario.callback.NetworkClient;
import com.mellario.callback.NetworkException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Constructing any instance stores the application context that every file helper below reads, so
 * one must exist before addRecord or addPacket can trigger a flush.
 */
public abstract class BuriedUploader implements Runnable {

    /**
     * Shared by every instance; it holds packets not yet written and is also the monitor for
     * buffer changes, flushes and the uploading flag.
     */
    private static final List<PacketBuffer> pendingPackets = new ArrayList<PacketBuffer>(50);
    /**
     * Ids handled in this order by run; each selects one md file and one indexed cache file.
     */
    private static final int[] UPLOAD_IDS = new int[] {901, 902, 903, 904, 905};
    private static Context appContext;
    protected static final String BURIED_FILE = "data_buried";
    /**
     * Public and mutable; with the default 3, the third buffered packet triggers a flush, and a
     * value of 1 or less flushes on every add.
     */
    public static int flushThreshold = 3;
    /**
     * Set while uploadBuriedFiles reads, sends and deletes the file; flushToFile then keeps the
     * packets buffered, so none is appended to a file that is about to be deleted.
     */
    private static boolean uploading;

    /**
     * Only the application context is stored, so the static field does not retain the caller's
     * component.
     */
    public BuriedUploader(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 添加打包日志信息
     */
    protected static void addPacket(PacketBuffer pb) {
        synchronized (pendingPackets) {
            // A null packet is accepted here; flushToFile skips nulls when writing.
            pendingPackets.add(pb);
            if (pendingPackets.size() >= flushThreshold) {
                flushToFile();
            }
        }
    }

    /**
     * 添加JSONObject格式的日志信息
     * 
     * @param optId 操作ID
     * @param json JSON格式的数据串
     */
    protected static void addRecord(int optId, JSONObject json) {
        synchronized (pendingPackets) {
            // buildPacket returns null for a null JSON object or an encoding failure, in which
            // case nothing is queued and no flush is checked.
            PacketBuffer pb = buildPacket(optId, json);
            if (pb != null) {
                pendingPackets.add(pb);
                if (pendingPackets.size() >= flushThreshold) {
                    flushToFile();
                }
            }
        }
    }

    /**
     * 根据操作ID和JSONObject组合成一个PacketBuffer
     * 
     * @param optId 操作ID，最简单的情况下用以区分不同格式的 JSON串
     * @param json JSON格式的数据串
     * @return 打包后的PacketBuffer
     */
    protected static PacketBuffer buildPacket(int optId, JSONObject json) {
        PacketBuffer pb = null;
        if (json != null) {
            pb = new PacketBuffer();
            // Packet layout is an int under tag 13000 holding the operation id, then the JSON text
            // as UTF-8 bytes under tag 14001; uploadMdFile builds the same layout by hand.
            pb.writeTaggedInt(13000, optId);
            String info;
            try {
                info = json.toString();
                AppIconUtil.logDebug("数据收集:" + info);
                pb.writeTaggedBytes(14001, info.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Dropping the half-built packet means callers never queue one that holds only the
                // id.
                pb = null;
            }
        }
        return pb;
    }

    /**
     * 根据操作ID和JSONObject组合成一个PacketBuffer
     * 
     * @param optId 操作ID，最简单的情况下用以区分不同格式的 JSON串
     * @param json JSON格式的数据串
     * @return 打包后的PacketBuffer
     */
    protected static PacketBuffer buildPacketCopy(int optId, JSONObject json) {
        // Builds exactly the same two-field packet as buildPacket.
        PacketBuffer pb = null;
        if (json != null) {
            pb = new PacketBuffer();
            pb.writeTaggedInt(13000, optId);
            String info;
            try {
                info = json.toString();
                AppIconUtil.logDebug("数据收集:" + info);
                pb.writeTaggedBytes(14001, info.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                pb = null;
            }
        }
        return pb;
    }

    /**
     * 将 PacketBuffer混合流的形式写入到缓存文件中
     */
    public static void flushToFile() {
        synchronized (pendingPackets) {
            if (pendingPackets.size() > 0) {
                FileOutputStream out = null;
                File file = getBuriedFile();
                if (file == null || uploading) {
                    // With no writable file, or while an upload runs, the packets stay buffered
                    // for the next flush.
                    return;
                }

                try {
                    // Append mode makes each flush add its packets after earlier ones until an
                    // upload deletes the file.
                    out = new FileOutputStream(file, true);
                    for (PacketBuffer pb : pendingPackets) {
                        if (pb != null)
                            pb.writeTo(out);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning before clear keeps the buffer intact, so the same packets are
                    // written again on the next flush attempt.
                    return;
                } finally {
                    if (out != null)
                        AppIconUtil.closeQuietly(out);
                }

                // Reached only after the loop finished without an exception.
                pendingPackets.clear();
            }
        }
    }

    /**
     * 获取埋点缓存文件，不存在时创建
     */
    protected static File getBuriedFile() {
        // Prefers the package's log folder on shared storage and falls back to the cache directory
        // only when no storage directory exists; if the log folder is chosen but the file can't be
        // created, null is returned without trying the cache.
        File logDir = getLogDirectory();
        if (logDir == null) {
            logDir = getCacheDirectory();
            if (logDir == null)
                return null;
        }
        File checkfile = new File(logDir, BuriedUploader.BURIED_FILE);
        if (!checkfile.exists()) {
            boolean rs = false;
            try {
                rs = checkfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // createNewFile returns false if the file appeared meanwhile or couldn't be made;
            // either way the caller gets null.
            if (!rs) {
                checkfile = null;
            }
        }
        return checkfile;
    }

    /**
     * 按照ID动态组织不同的文件名字
     */
    protected static File getIndexedFile(int id) {
        File logDir = getLogDirectory();
        if (logDir == null) {
            logDir = getCacheDirectory();
            if (logDir == null)
                return null;
        }
        // The name is the base name, an underscore and the id, e.g. id 901 gives data_buried_901.
        File checkfile = new File(logDir, BuriedUploader.BURIED_FILE + '_' + id);
        if (!checkfile.exists()) {
            boolean rs = false;
            try {
                rs = checkfile.createNewFile();
            } catch (IOException e) {

                e.printStackTrace();
            }
            if (!rs) {
                checkfile = null;
            }
        }
        return checkfile;
    }

    protected static File getCacheDirectory() {
        // Throws NullPointerException if no BuriedUploader has been constructed yet, because
        // appContext is still null.
        return appContext.getCacheDir();
    }

    protected static File getLogDirectory() {

        File dir = AppIconUtil.getStorageDir();
        if (dir != null) {
            // The result is the storage directory plus package name plus log; the mkdirs result is
            // not checked, so the returned directory may not exist.
            dir = new File(dir, appContext.getPackageName() + "/log");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    /**
     * 写入缓存后逐个上传MD数据文件
     */
    @Override
    public final void run() {
        // 将数据写入文件
        flushToFile();
        // 开始上传日志文件
        int[] data = UPLOAD_IDS;

        // Flushing first lets packets buffered so far go out in this run. Because the shared
        // buried file is read again for every id, its bytes are posted once per id until a success
        // reply deletes it.
        for (int i : data) {
            uploadMdFile(i);
            uploadBuriedFiles(i);
        }

    }

    /**
     * 上传MD文件
     */
    private void uploadMdFile(int id) {
        // Holding FileStore.LOCK for the whole read, post and delete makes other code that
        // synchronizes on it wait until this file is handled.
        synchronized (FileStore.LOCK) {
            File checkfile = FileStore.getFile("mp_data" + File.separator + "md", id + "_md.data");
            if (checkfile != null && checkfile.exists()) {
                try {
                    byte[] data = FileStore.readBytes(checkfile);
                    // A null read or empty content deletes the file without posting anything.
                    if (data == null) {
                        checkfile.delete();
                        return;
                    }
                    String readData = new String(data);

                    if (TextUtils.isEmpty(readData)) {
                        checkfile.delete();
                        return;
                    }
                    // Wrapping the stored text in brackets sends it as a JSON array, e.g. content
                    // {"a":1} becomes [{"a":1}].
                    readData = "[" + readData + "]";

                    PacketBuffer pb = new PacketBuffer();
                    pb.writeTaggedInt(13000, id);
                    pb.writeTaggedBytes(14001, readData.getBytes("utf-8"));

                    // 上传日志
                    byte[] resp = NetworkClient.postToDefaultHost(getServerUrl(), pb);
                    // 分析响应数据
                    if (resp != null) {
                        // The reply is a sequence of entries, each a 4-byte tag, a 4-byte length
                        // and that many value bytes; e.g. tag 1, length 4, value 2000 takes 12
                        // bytes. Only a tag-1 entry whose first int is 2000 deletes the file; any
                        // other reply keeps it for the next run.
                        int index = 0;
                        int total = resp.length;
                        while (index < total) {
                            int tag = ByteUtils.readInt(resp, index);
                            index += 4;
                            int len = ByteUtils.readInt(resp, index);
                            index += 4;
                            if (tag == 1) {
                                int value = ByteUtils.readInt(resp, index);
                                if (value == 2000 && checkfile != null && checkfile.exists()) {
                                    checkfile.delete();
                                }
                            }
                            index += len;
                        }
                    }
                } catch (Exception e) {

                    // Any failure here, network errors included, keeps the md file for a later
                    // run.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 上传文件
     */
    private void uploadBuriedFiles(int id) {
        // Locking on the interned string constant serializes uploads across all instances; the
        // inner block only sets the flag so that flushToFile, which checks it under
        // pendingPackets, stops appending.
        synchronized (BuriedUploader.BURIED_FILE) {
          synchronized (pendingPackets) {
            uploading = true;
          }
          try {
            // 收集两个地方的文件: the file flushToFile writes, and this id's file in the cache directory
            File file1 = getBuriedFile();

            // The second source is always in the cache directory, whereas file1 may be on shared
            // storage; both names differ by the _id suffix even when both are in the cache.
            File file2 = getCacheDirectory();

            if (file2 != null) {
                file2 = new File(file2, BURIED_FILE + '_' + id);
            }

            int len1 = 0;

            int len2 = 0;

            if (file1 != null && file1.exists()) {
                len1 = (int)file1.length();
                // Files over 300 KB (307200 bytes) are deleted unsent, and the other file is still
                // uploaded alone.
                if (len1 > 300 * 1024) {
                    file1.delete();
                    len1 = 0;
                    file1 = null;
                }
            }

            if (file2 != null && file2.exists()) {
                len2 = (int)file2.length();
                if (len2 > 300 * 1024) {
                    file2.delete();
                    len2 = 0;
                    file2 = null;
                }
            }

            // Returning here still runs the finally block, which clears uploading.
            int total = len1 + len2;
            if (total == 0) {
                return;
            }

            int index = 0;
            byte[] data = new byte[total];
            if (len1 > 0) {
                // file1 fills the first len1 bytes; file2 is then read from index len1 up to
                // total, e.g. len1 100 and len2 50 put file2's bytes at 100 to 149.
                index = readFileInto(file1, len1, data, index);
            }
            if (len2 > 0) {
                index = readFileInto(file2, total, data, index);
            }

            PacketBuffer pb = new PacketBuffer();
            // The concatenated bytes are posted as they are, without re-encoding any packet.
            pb.setBuffer(data, data.length);

            try {
                Log.d("MBuried", "Start uploading buried data..");
                // 上传日志
                byte[] resp = NetworkClient.postToDefaultHost(getServerUrl(), pb);
                // 分析响应数据
                if (resp != null) {
                    // Same entry format as in uploadMdFile; a tag-1 value of 2000 deletes both
                    // sources, otherwise both stay to be resent.
                    index = 0;
                    total = resp.length;;
                    while (index < total) {
                        int tag = ByteUtils.readInt(resp, index);
                        index += 4;
                        int len = ByteUtils.readInt(resp, index);
                        index += 4;
                        if (tag == 1) {
                            int value = ByteUtils.readInt(resp, index);
                            if (value == 2000) {
                                if (file1 != null && file1.exists()) {
                                    file1.delete();
                                }
                                if (file2 != null && file2.exists()) {
                                    file2.delete();
                                }
                            }
                        }
                        index += len;
                    }
                }
            } catch (NetworkException e) {
                // Only NetworkException is caught here; the files stay on disk, and any other
                // exception still passes through the finally block that clears uploading.
                e.printStackTrace();
            }
          } finally {
            synchronized (pendingPackets) {
                // Packets buffered while the flag was set are written by the next flush that
                // reaches flushThreshold or by the next run.
                uploading = false;
            }
          }
        }
    }

    /**
     * Copies the file into des starting at index, reading until index reaches total or the stream
     * ends, and returns the updated index; total is an absolute end position in des, not a byte
     * count for this file.
     */
    private int readFileInto(File f, int total, byte[] des, int index) {

        if (f != null) {
            FileInputStream input = null;
            try {
                input = new FileInputStream(f);
                int read = 0;
                while (read != -1 && index < total) {
                    int count = total - index;
                    try {
                        read = input.read(des, index, count);
                        index += read;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A read error stops copying, and the unread part of des keeps the zeros
                        // of the new array.
                        break;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (input != null)
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        return index;
    }

    /**
     * 返回远程地址
     */
    protected abstract String getServerUrl();

    /**
     * 返回产品ID
     */
    protected abstract String getProductId();

    /**
     * 返回版本信息
     */
    protected abstract String getVersionName();

    /**
     * 返回额外信息
     */
    protected String getExtraData() {
        return "";
    }
}
