/*
 * Static helpers for files on external storage: checking that a path exists, deleting, copying,
 * downloading over HTTP on the calling thread, and starting a background download. downloadAsync
 * clears the target name and its ".bak" companion, then starts DownloadAndCopyThread with a
 * CallbackHandler that wraps the caller's DownloadListener2.
 */
package com.velnenia.enterance.Fragment;

import android.os.Environment;

import com.velnenia.config.ServerConfig;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileUtil {

    public static String cacheDir = Environment.getExternalStorageDirectory()
            .toString() + "/cmcc/file/";

    public static String homeFloorFileName = "homefloor.xml";

    public static String fileCacheFileName = "filecache.xml";

    /**
     * 文件是否存在
     */
    public static boolean isFileExists(String path) {
        // Null or empty paths, and any path while the SD card is not mounted, give false without
        // touching the file system.
        if (path == null || path.length() == 0) {
            return false;
        } else {
            if (AppUtils.isSdCardMounted()) {
                File f = new File(path);
                return f.exists();
            } else {
                return false;
            }
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String path) {
        try {
            // If the parent folder is missing, it is created and nothing is deleted, because the
            // file cannot exist there. Otherwise an existing file is deleted and the outcome is
            // logged. Any exception, such as one from a path with no parent, is printed and
            // swallowed.
            File file = new File(path);
            File f = file.getParentFile();
            if (!f.exists()) {
                f.mkdirs();
            } else {
                if (file.exists()) {
                    boolean bdelete = file.delete();
                    LogUtil.debug("bdelete=" + bdelete);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void downloadAsync(String remoteUrl, int key, String localDir, String localName, DownloadListener2 lsn) {
        try {
            // Example: localName "a.xml" removes both localDir + "a.xml" and localDir +
            // "a.xml.bak" before the thread starts.
            String bakFilename = localName + ".bak";
            deleteFile(localDir + localName);
            deleteFile(localDir + bakFilename);
            CallbackHandler handler = new CallbackHandler(lsn, localDir, localName);

            // Returns as soon as the thread is started, without waiting for the download.
            new DownloadAndCopyThread(remoteUrl, bakFilename, key, localDir, localName, handler).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies dst into save in 5 KB chunks and creates save's parent folders as needed. Returns
     * true only when dst is an existing, readable file and the copy finishes without an exception;
     * a null argument returns false.
     */
    public static boolean copyFile(File dst, File save, Boolean isOverwrite) {
        boolean rs = false;
        if (dst == null || save == null) {
            return false;
        }
        try {
            if (dst.exists()) {
                if (dst.isFile() && dst.canRead()) {
                    if (!(save.getParentFile().exists())) {
                        save.getParentFile().mkdirs();
                    }
                    // FileOutputStream truncates an existing file, so save is rewritten either
                    // way; isOverwrite only decides whether it is deleted first.
                    if (save.exists() && isOverwrite) {
                        // 如果存在删除
                        save.delete();
                    }
                    FileInputStream inStream = new FileInputStream(dst);
                    FileOutputStream fs = null;
                    try {
                        fs = new FileOutputStream(save);
                        @SuppressWarnings("unused")
                        int byteread = 0; // 读取的字节数
                        byte[] buffer = new byte[5 * 1024];
                        while ((byteread = inStream.read(buffer)) > 0) {
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        // The output stream is closed even if closing the input throws.
                        try {
                            inStream.close();
                        } finally {
                            if (fs != null) {
                                fs.close();
                            }
                        }
                    }
                    rs = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }


    /***
     * 下载为文件到本地
     */
    protected static boolean downloadToFile(String strUrl, String key,
                                            int type, String localUrl) {
        // Returns true once the block completes without an exception or OutOfMemoryError, whether
        // or not a file was written. An unmounted card or a non-200 status still gives true.
        boolean state = false;
        try {
            String url2 = ServerConfig.baseUrl;

            if (AppUtils.isSdCardMounted()) {
                String fileName = localUrl + key; // 地址

                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse response;
                // URLs starting with "http" are fetched as given. Anything else is appended to
                // ServerConfig.baseUrl, so "/a.png" becomes baseUrl + "/a.png".
                if (strUrl.startsWith("http")) {
                    HttpGet httpGet = new HttpGet(strUrl);
                    response = httpClient.execute(httpGet);
                } else {
                    HttpGet httpGet = new HttpGet(url2 + strUrl);
                    response = httpClient.execute(httpGet);
                }

                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    long total = entity.getContentLength();
                    InputStream inputStream = entity.getContent();
                    if (inputStream != null) {
                        try {
                            FileOutputStream out = new FileOutputStream(fileName);
                            try {
                                byte[] buf = new byte[1024];
                                int count = 0;
                                int length = -1;
                                while ((length = inputStream.read(buf)) != -1) {
                                    count += length;
                                    out.write(buf, 0, length);
                                    int progress = (int) ((count * 100) / total);
                                }
                                // The explicit flush runs only when the byte count equals the
                                // Content-Length; close runs in either case.
                                if (count == total) {
                                    out.flush();
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            inputStream.close();
                        }
                    }
                }
            }
            state = true;

        } catch (java.lang.Exception ex) {
            LogUtil.error(ex.toString());
        } catch (OutOfMemoryError e) {
            LogUtil.error("loadImageFromUrl---" + e.toString());
        }
        return state;
    }

    /**
     * Given to downloadAsync, which passes it to CallbackHandler along with the target folder and
     * name.
     */
    public interface DownloadListener2 {
        public void onDownloaded(String path);
    }
}
