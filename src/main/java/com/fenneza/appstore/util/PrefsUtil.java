/*
 * Reads and writes the app's default SharedPreferences through static typed helpers, caching the
 * SharedPreferences instance on first use. Every put uses commit, which writes synchronously and
 * returns whether it succeeded. putObject and getObject store any Serializable value as a Base64
 * string of its Java serialization, so such a key must be read back with getObject.
 */
package com.fenneza.appstore.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.mellario.MP_Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PrefsUtil {

    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs() {
        // Resolved lazily from the application context, then reused by every helper.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(MP_Application.context);
        }
        return prefs;
    }

    public static boolean putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString(String key, String defaultVal) {
        return getPrefs().getString(key, defaultVal);
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultVal) {
        return getPrefs().getBoolean(key, defaultVal);
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(String key, int defaultVal) {
        return getPrefs().getInt(key, defaultVal);
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(String key, long defaultVal) {
        return getPrefs().getLong(key, defaultVal);
    }

    public static boolean putObject(String key, Object value) {
        // A null value stores a null string, and getObject reads a missing or null entry back as
        // null.
        String base64 = null;
        if (value != null) {
            // 3000 is only the starting capacity; the stream grows for larger objects.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(3000);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(value);
            } catch (IOException e) {
                // A value that is not Serializable throws NotSerializableException, an
                // IOException, so false is returned and nothing is written.
                e.printStackTrace();
                return false;
            }
            byte[] bytes = bos.toByteArray();
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, base64);
        return editor.commit();
    }

    public static Object getObject(String key) {
        String base64 = getPrefs().getString(key, null);
        Object result = null;
        // Empty or absent strings return null without decoding; flag 0 is Base64.DEFAULT, matching
        // putObject.
        if (base64 != null && !base64.equals("")) {
            byte[] bytes = Base64.decode(base64.getBytes(), 0);
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            try {
                ObjectInputStream ois = new ObjectInputStream(bis);
                result = ois.readObject();
            } catch (StreamCorruptedException e) {
                // Corrupt data, stream errors and classes that can no longer be found are all
                // printed and reported as a null result.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
