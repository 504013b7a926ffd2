package com.mellario.cache;

import android.content.Context;

import com.mellario.buried.AppIconUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two-level cache: a small LRU map in memory (strong, soft or weak entries) over files in a cache
 * directory. Storage mode 1 puts the files under the external storage root
 * (<root>/<package>/cache/<type>), mode 0 under the app's cache dir. Files older than fileTime
 * (in timeUnit: 0 seconds, 1 minutes) are not read back.
 */
public abstract class ObjectCache<K, V> {

    public enum ReferenceStrength {
        STRONG, SOFT, WEAK
    }

    protected String cachePath;
    private final int maxSize;
    private final long fileTime;
    private final long holdTime;
    private final int timeUnit;
    private final ReferenceStrength refStrength;
    private final LinkedHashMap<K, Object> memory;

    protected ObjectCache(int maxSize, ReferenceStrength refStrength) {
        this(maxSize, 10080L, -1L, 1, refStrength);
    }

    protected ObjectCache(int maxSize, long time, long holdTime, int timeUnit, ReferenceStrength refStrength) {
        this.maxSize = Math.max(1, maxSize) * 16;
        this.fileTime = time;
        this.holdTime = holdTime;
        this.timeUnit = timeUnit;
        this.refStrength = refStrength == null ? ReferenceStrength.SOFT : refStrength;
        this.memory = new LinkedHashMap<K, Object>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, Object> eldest) {
                return size() > ObjectCache.this.maxSize;
            }
        };
    }

    protected abstract V readFromFile(File file) throws IOException;

    protected abstract void writeToFile(File file, V entry) throws IOException;

    protected abstract String getFileName(K key);

    public static File getStorageRoot() {
        return AppIconUtil.getExternalRoot();
    }

    protected void initStorage(Context context, int mode, String type) {
        File dir = null;
        if (mode == 1 && getStorageRoot() != null) {
            dir = new File(new File(new File(getStorageRoot(), context.getPackageName()), "cache"), type);
        }
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = new File(context.getCacheDir(), type);
            dir.mkdirs();
        }
        cachePath = dir.getPath();
    }

    protected void changeStorage(Context context, int mode, String type, boolean clear) {
        if (clear) {
            synchronized (memory) {
                memory.clear();
            }
        }
        initStorage(context, mode, type);
    }

    private long toMillis(long value) {
        return timeUnit == 0 ? value * 1000L : value * 60000L;
    }

    public File getCacheFile(K key) {
        if (cachePath == null || key == null) {
            return null;
        }
        String name = getFileName(key);
        return name == null ? null : new File(cachePath, name);
    }

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        if (key == null) {
            return null;
        }
        synchronized (memory) {
            Object ref = memory.get(key);
            V value = ref instanceof Reference ? ((Reference<V>) ref).get() : (V) ref;
            if (value != null) {
                return value;
            }
        }
        File file = getCacheFile((K) key);
        if (file == null || !file.exists() || (fileTime > 0 && System.currentTimeMillis() - file.lastModified() > toMillis(fileTime))) {
            return null;
        }
        try {
            V value = readFromFile(file);
            if (value != null) {
                hold((K) key, value);
            }
            return value;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void hold(K key, V value) {
        Object ref = value;
        if (refStrength == ReferenceStrength.SOFT) {
            ref = new SoftReference<V>(value);
        } else if (refStrength == ReferenceStrength.WEAK) {
            ref = new WeakReference<V>(value);
        }
        synchronized (memory) {
            memory.put(key, ref);
        }
    }

    public synchronized void put(K key, V value) {
        if (key == null || value == null) {
            return;
        }
        hold(key, value);
        File file = getCacheFile(key);
        if (file != null) {
            try {
                writeToFile(file, value);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Stores value; raw is the same data as bytes (callers pass the value twice). */
    public void write(K key, V value, Object raw) {
        put(key, value);
    }

    public V read(Object key) {
        return get(key);
    }

    public V readEntry(Object key) {
        return get(key);
    }

    public Object getBitmap(Object key) {
        return get(key);
    }

    public void putBitmap(K key, V value) {
        put(key, value);
    }

    /** True when the entry's file was written less than maxAgeMillis ago. */
    @SuppressWarnings("unchecked")
    public boolean isFresh(Object key, long maxAgeMillis) {
        File file = getCacheFile((K) key);
        return file != null && file.exists() && System.currentTimeMillis() - file.lastModified() < maxAgeMillis;
    }

    public synchronized void remove(K key) {
        synchronized (memory) {
            memory.remove(key);
        }
        File file = getCacheFile(key);
        if (file != null) {
            file.delete();
        }
    }

    public static void closeQuietly(Closeable c) {
        AppIconUtil.closeQuietly(c);
    }

    protected static byte[] readFile(File file) throws IOException {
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
            closeQuietly(in);
        }
    }

    protected static void writeFile(File file, byte[] data, int offset, int length) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data, offset, length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }
}
