package com.fenneza.appstore.api.cache;

import com.mellario.MP_Application;
import com.mellario.buried.AppIconUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small files of the store kept between runs (pending logs, buried-point data), under the app's
 * files dir. save appends records separated by commas, so a file read back and wrapped in
 * brackets parses as a JSON array.
 */
public final class FileStore {

    public static final Object LOCK = new Object();

    private FileStore() {
    }

    private static File dir(String dirName) {
        File dir = new File(MP_Application.context.getFilesDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getFile(String dirName, String fileName) {
        if (MP_Application.context == null) {
            return null;
        }
        return new File(dir(dirName), fileName);
    }

    public static File[] listFiles(String dirName) {
        if (MP_Application.context == null) {
            return null;
        }
        return dir(dirName).listFiles();
    }

    public static byte[] readBytes(File file) throws IOException {
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } finally {
            AppIconUtil.closeQuietly(in);
        }
    }

    /** Appends record (its toString) to the file, after a comma when the file has content. */
    public static void save(Object record, String dirName, String fileName) throws IOException {
        synchronized (LOCK) {
            File file = getFile(dirName, fileName);
            if (file == null || record == null) {
                return;
            }
            FileOutputStream out = new FileOutputStream(file, true);
            try {
                String text = (file.length() > 0 ? "," : "") + record.toString();
                out.write(text.getBytes("utf-8"));
            } finally {
                AppIconUtil.closeQuietly(out);
            }
        }
    }
}
