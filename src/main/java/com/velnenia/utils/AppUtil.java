/*
 * Static helpers used across the app: date stamps, display formatting for traffic sizes and
 * percentages, reads and writes of stored login and setting values through PreferenceUtils, a
 * device and install report, network-state checks, random codes, SMS sending and hex-encoded AES
 * encryption. Each encrypt/decrypt pair builds its AES key from the MD5 digest of a number string,
 * followed by a salt in the salted variants. Decryption therefore only succeeds with the same
 * number and salt that were used to encrypt. Every crypto method reports any failure as an empty
 * string instead of throwing.
 */
package com.velnenia.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.DeviceInfo;
import com.velnenia.model.parser.SysmodeBase;
import com.example.businesshall.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AppUtil {

    /**
     * Action of the broadcast fired when an SMS part is sent; a receiver that wants send results
     * has to filter on this same string.
     */
    private static String sentSmsAction = "SENT_SMS_ACTION";

    /**
     * Pads only values below 10, so 7 gives "07" and 12 or 123 are returned unchanged.
     */
    public static String twoDigit(int d)
    {
        return d < 10 ? "0" + d : "" + d;
    }

    /**
     * Builds a yyyyMMdd stamp in local time; Date.getYear counts from 1900 and getMonth is
     * zero-based, so month index 2 becomes "03".
     */
    public static String today()
    {
        Date localDate = new Date(System.currentTimeMillis());
        StringBuilder buf = new StringBuilder();
        buf.append(localDate.getYear() + 1900);
        buf.append(twoDigit(localDate.getMonth() + 1));
        buf.append(twoDigit(localDate.getDate()));
        return buf.toString();
    }

    /**
     * Same stamp with the two-digit 24-hour hour appended, giving ten characters in yyyyMMddHH
     * order.
     */
    public static String todayWithHour()
    {
        Date localDate = new Date(System.currentTimeMillis());
        StringBuilder buf = new StringBuilder();
        buf.append(localDate.getYear() + 1900);
        buf.append(twoDigit(localDate.getMonth() + 1));
        buf.append(twoDigit(localDate.getDate()));
        buf.append(twoDigit(localDate.getHours()));
        return buf.toString();
    }

    /**
     * time is epoch milliseconds, rendered in the default time zone with Chinese year, month and
     * day markers and a 24-hour clock.
     */
    public static String formatTime(long time) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        Date date = new Date(time);
        return sd.format(date);
    }

    /**
     * 短格式日期
     */
    public static String shortDate()
    {
        SimpleDateFormat sd = new SimpleDateFormat("MM月dd日");
        Date date = new Date(System.currentTimeMillis());
        return sd.format(date);
    }

    /**
     * Trims the ends and turns each remaining space into an underscore, so a value stays one token
     * in the space-separated lines of buildDeviceInfo; a null name throws.
     */
    public static String toSafeName(String name)
    {
        return name.trim().replace(' ', '_');
    }

    /**
     * Returns the string resource as stored; nothing is parsed or validated here.
     */
    public static String getPublicKey(Context context){
        String str = context.getResources().getString(R.string.publickey100);
        return str;
    }

    public static String getPrivateKey(Context context){
        String str = context.getResources().getString(R.string.privatekey100);
        return str;
    }

    /**
     * Reads through the application singleton, so it needs no Context but does need
     * ApplicationEx.instance to be set.
     */
    public static String getAes20(){
        return ApplicationEx.instance.getResources().getString(R.string.aes20);
    }
    public static String getAes30(){
        return ApplicationEx.instance.getResources().getString(R.string.aes30);
    }
    public static String getAes40(){
        return ApplicationEx.instance.getResources().getString(R.string.aes40);
    }

    /**
     * Concatenates in a fixed order: rondomcode, skey, userName, the literal "1", the app version,
     * then jsonString if it is non-empty. Missing preferences contribute empty strings, and
     * changing the order changes the resulting string.
     */
    public static String buildSignString(Context context, String jsonString){
        StringBuffer stringBuffer = new StringBuffer();
        String appVersion = PreferenceUtils.getAppVersionName(context);
        String rondomcode = PreferenceUtils.getString(context, "user", "rondomcode", "");
        String skey = PreferenceUtils.getString(context, "user", "skey", "");
        String account = PreferenceUtils.getString(context, "user", "userName", "");
        stringBuffer.append(rondomcode)
                .append(skey).append(account)
                .append("1").append(appVersion);
        if(jsonString!=null && !"".equals(jsonString)){
            stringBuffer.append(jsonString);
        }
        return stringBuffer.toString();
    }

    /**
     * Produces three labelled sections, each header on its own line: app version, one
     * space-separated device line, and one install line.
     */
    public static String buildDeviceInfo(Context context)
    {
        DeviceInfo info = DeviceInfoUtils.collectDeviceInfo(context);

        StringBuffer buf = new StringBuffer();
        buf.append("版本号").append("\n");
		buf.append(PreferenceUtils.getAppVersionName(context) + "\n");
        buf.append("设备信息").append("\n");
        buf.append(AppUtil.toSafeName(info.getManufacturer()) + " ");
        buf.append(AppUtil.toSafeName(info.getDeviceName()) + " ");

        buf.append("Android ");
        buf.append(info.getOsVersion() + " ");

        buf.append(info.getScreenSize() + " ");
        buf.append(info.getImei() + " ");
        // When no subscriber ID comes back, the "imsi" placeholder keeps that field present so the
        // later fields stay in position.
        String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        if (null != imsi && imsi.length() > 0) {
            buf.append(imsi + " ");
        } else {
            buf.append("imsi ");
        }

        String cpuModel = readCpuModel();
        String cpuFreq = readCpuFreq();
        // The CPU field is added only when both reads return text; readCpuFreq yields "N/A" rather
        // than null on failure, so a missing model is what normally drops it.
        if (null != cpuModel && cpuModel.length() > 0 &&
                null != cpuFreq && cpuFreq.length() > 0) {
            // A model of "ARMv7 Processor rev 1" and a frequency of "1500000" become
            // "ARMv7_Processor_rev_1_1500000".
            buf.append(toSafeName(cpuModel + "_" + cpuFreq));
        }
        buf.append("\n");

        buf.append("安装信息").append("\n");
        // app name
        buf.append(context.getString(R.string.app_name) + " ");
        // first setup time:
        buf.append(PreferenceUtils.getString(context,
                "sp", "firstSetupTime", "") + " ");
        // apk version
        buf.append(ApplicationEx.versionCode + " ");
        // apk modification time:
        File f = new File(context.getApplicationInfo().sourceDir);
        // File.lastModified gives epoch milliseconds, or 0 when the file cannot be read; the Date
        // round trip leaves the number unchanged.
        buf.append(new Date(f.lastModified()).getTime() + " ");
        // reserved
        buf.append(ApplicationEx.versionCode + "\n");

        return buf.toString();
    }

    /**
     * get cpu info
     */
    public static String readCpuModel() {
        // Reads only the first line of /proc/cpuinfo and returns the text after the first colon
        // and the whitespace that follows it, so "Processor\t: X" yields "X". Returns null when
        // the file cannot be opened or read.
        FileReader localFileReader = null;
        try {
            localFileReader = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader);
            String cpuInfo = localBufferedReader.readLine();
            String[] arrayOfString = cpuInfo.split(":\\s+", 2);
            for (int i = 0; i < arrayOfString.length; i++) {
            }
            return arrayOfString[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs even after the return inside try, so the reader is closed on
            // every path.
            if (localFileReader != null) {
                try {
                    localFileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * get cpu frequency
     */
    public static String readCpuFreq() {
        // The sysfs value is in kHz. "N/A" is returned when the file is absent or unreadable.
        String ret = "N/A";
        FileReader localFileReader = null;
        try {
            localFileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader);
            ret = localBufferedReader.readLine().trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (localFileReader != null) {
                try {
                    localFileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Logged in means a stored session string that is both non-null and non-empty.
     */
    public static boolean isLoggedIn(Context context) {
        String session = PreferenceUtils.getString(context,
                "user", "session", null);
        return session != null && session.length() != 0;
    }

    /**
     * The flag defaults to false when it was never stored.
     */
    public static boolean isFlowWindowShown(Context context) {
        return PreferenceUtils.getBoolean(context, "setting",
                "showFlowWindow", false);
    }

    public static void setFlowWindowShown(Context context, boolean show) {
        PreferenceUtils.putBoolean(context, "setting",
                "showFlowWindow", show);
    }

    /**
     * 格式化流量大小
     *
     * @param fl   流量值
     * @param unit 流量值的单位
     * @return 带单位的文字
     */
    public static String formatFlow(float fl, String unit) {
        // The unit picks the scale the input is in, and the value is stepped up by 1024s. With no
        // unit or "b", 1536 gives 1536/1024 = 1.5, which "%.0f" rounds to "2KB", and 3145728 gives
        // "3.0MB". String.format uses the default locale, so the decimal separator can be a comma.
        if (null == unit || unit.length() == 0 || unit.equalsIgnoreCase("b")) {
            if (fl < 1024) {
                return String.format("%.0f", fl) + "B";
            } else if (fl < 1024 * 1024 && fl >= 1024) {
                if (fl == 0) {
                    return "0KB";
                }
                return String.format("%.0f", fl / 1024) + "KB";
            } else if (fl < 1024 * 1024 * 1024 && fl >= 1024 * 1024) {
                return String.format("%.1f", fl / 1024 / 1024) + "MB";
            } else {
                return String.format("%.1f", fl / 1024 / 1024 / 1024) + "GB";
            }
        } else if ((null != unit && (unit.equalsIgnoreCase("k") || unit.equalsIgnoreCase("kb")))) {
            // Exactly 1024 stays in this branch as "1024KB". In the next branch, 2048 KB becomes
            // "2.0MB".
            if (fl <= 1024) {
                if(fl == 0){
                    return "0KB";
                }
                return String.format("%.0f", fl) + "KB";
            } else if (fl >= 1024 && fl < 1024 * 1024) {
                return String.format("%.1f", fl / 1024) + "MB";
            } else {
                return String.format("%.1f", fl / 1024 / 1024) + "GB";
            }
        } else if ((null != unit && unit.equalsIgnoreCase("m"))) {
            // For megabytes, 1536 gives "1.5GB", and values up to 1024 stay in MB.
            if (fl <= 1024) {
                return String.format("%.1f", fl) + "MB";
            } else {
                return String.format("%.1f", fl / 1024) + "GB";
            }
        } else if ((null != unit && unit.equalsIgnoreCase("g"))) {
            return String.format("%.1f", fl) + "GB";
        }
        // Unrecognised units are echoed back as float plus unit, for example 5.0 and "T" give
        // "5.0T".
        return fl + unit;
    }

    /**
     * 是否连上了移动网络
     *
     * @param context
     * @return
     */
    public static boolean isMobileNetworkConnected(Context context) {
        // True only when the active network is connected, is of mobile type and reports the
        // CONNECTED state; a missing service or any exception gives false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == connectivityManager) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (null != networkInfo && networkInfo.isConnected() &&
                    networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.toString();
        }
        return false;
    }

    /**
     * 是否连上了WIFI
     *
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        // Looks only at the active network, so a Wi-Fi link that is up but not active yields
        // false.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == cm) {
                return false;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (null != networkInfo && networkInfo.isConnected() &&
                    networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Draws 16 characters independently from the 36 lowercase letters and digits, so repeats are
     * possible; generateRandomCode6 does the same with 6.
     */
    public static String generateRandomCode16() {
        StringBuffer buf = new StringBuffer();
        final String strBase64 = "abcdefghijklmnopqrstuvwxyz"
                + "0123456789";
        Random r = new Random();
        for (int i = 0; i < 16; i++) {
            int n = r.nextInt(strBase64.length());
            char t = strBase64.charAt(n);
            buf.append(t);
        }
        return buf.toString();
    }

    public static String generateRandomCode6() {
        StringBuffer buf = new StringBuffer();
        final String strBase64 = "abcdefghijklmnopqrstuvwxyz"
                + "0123456789";
        Random r = new Random();
        for (int i = 0; i < 6; i++) {
            int n = r.nextInt(strBase64.length());
            char t = strBase64.charAt(n);
            buf.append(t);
        }
        return buf.toString();
    }

    /**
     * Key = MD5(number bytes then salt bytes), 16 bytes, so AES-128 in ECB mode with PKCS5
     * padding. The output is uppercase hex, 32 characters per 16-byte block, so a 5-byte plaintext
     * gives 32 characters. Strings are converted with the platform default charset, and null
     * arguments end up as "".
     */
    public static String encryptWithSalt(String salt, String strPlain, String number) {
        String strRet = "";
        try {
            // Create key and cipher
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(number.getBytes());
            md.update(salt.getBytes());
            SecretKeySpec key = new SecretKeySpec(md.digest(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // encrypt the text
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(strPlain.getBytes());
            strRet = bytesToHex(encrypted);
            LogUtil.debugWithTag("wdx", strPlain + "   :   " + strRet);
        } catch (Exception e) {
            strRet = "";
        }
        return strRet;
    }

    /**
     * Same as encryptWithSalt but with the key taken from MD5 of number alone; decryptNumber
     * reverses it.
     */
    public static String encryptNumber(String strPlain, String number) {
        String strRet = "";
        try {
            // Create key and cipher
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(number.getBytes());
            SecretKeySpec key = new SecretKeySpec(md.digest(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // encrypt the text
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(strPlain.getBytes());
            strRet = bytesToHex(encrypted);
            LogUtil.debugWithTag("enc number", "number : " + strPlain
                    + " , encNumber : " + strRet);
        } catch (Exception e) {
            strRet = "";
        }
        return strRet;
    }

    /**
     * Needs the same salt and number used to encrypt; a different key normally fails the padding
     * check and returns "".
     */
    public static String decryptWithSalt(String salt, String strCrypt, String number)

    {
        String strRet = "";
        try {
            // Create key and cipher
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(number.getBytes());
            md.update(salt.getBytes());
            SecretKeySpec key = new SecretKeySpec(md.digest(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // decrypt the text
            byte[] b = hexToBytes(strCrypt);
            cipher.init(Cipher.DECRYPT_MODE, key);
            strRet = new String(cipher.doFinal(b));
            LogUtil.debugWithTag("dec number", "encNumber : " + strCrypt
                    + " , number : " + strRet);
        } catch (Exception e) {
            strRet = "";
        }
        return strRet;
    }

    /**
     * Inverse of encryptNumber: the hex is converted back to bytes, then decrypted with the key
     * from MD5 of number.
     */
    public static String decryptNumber(String strCrypt, String number)

    {
        String strRet = "";
        try {
            // Create key and cipher
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(number.getBytes());
            SecretKeySpec key = new SecretKeySpec(md.digest(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // decrypt the text
            byte[] b = hexToBytes(strCrypt);
            cipher.init(Cipher.DECRYPT_MODE, key);
            strRet = new String(cipher.doFinal(b));
            LogUtil.debugWithTag("dec number", "encNumber : " + strCrypt
                    + " , number : " + strRet);
        } catch (Exception e) {
            strRet = "";
        }
        return strRet;
    }

    /**
     * Computes the same as encryptNumber and differs only in its log labels; decryptUrl is its
     * inverse.
     */
    public static String encryptUrl(String strPlain, String number) {
        String strRet = "";
        try {
            // Create key and cipher
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(number.getBytes());
            SecretKeySpec key = new SecretKeySpec(md.digest(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // encrypt the text
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(strPlain.getBytes());
            strRet = bytesToHex(encrypted);
            LogUtil.debugWithTag("enc number", "Url : " + strPlain
                    + " , encUrl : " + strRet);
        } catch (Exception e) {
            strRet = "";
        }
        return strRet;
    }

    public static String decryptUrl(String strCrypt, String number)

    {
        String strRet = "";
        try {
            // Create key and cipher
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(number.getBytes());
            SecretKeySpec key = new SecretKeySpec(md.digest(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // decrypt the text
            byte[] b = hexToBytes(strCrypt);
            cipher.init(Cipher.DECRYPT_MODE, key);
            strRet = new String(cipher.doFinal(b));
            LogUtil.debugWithTag("dec number", "encUrl : " + strCrypt
                    + " , url : " + strRet);
        } catch (Exception e) {
            strRet = "";
        }
        return strRet;
    }


    /**
     * Masks each byte to 0–255 and zero-pads it to two digits. For example, byte -1 becomes 255,
     * then "ff", then "FF", and 0x0a becomes "0A".
     */
    public static String bytesToHex(byte[] data) {
        StringBuffer buf = new StringBuffer(data.length * 2);
        for (byte i : data) {
            int c = i & 0xff;
            if (c < 0x10) {
                buf.append('0');
            }
            buf.append(Integer.toHexString(c));
        }

        return buf.toString().toUpperCase();
    }

    /**
     * Expects an even-length hex string, with each pair forming one byte: "0A" gives 0 << 4 plus
     * 10, which is 10. Upper- and lowercase digits are both accepted.
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.length();
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) +
                    Character.digit(hex.charAt(i + 1), 16));
        }
        return bytes;
    }

    /**
     * With density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which the int cast truncates to 21.
     */
    public static int dpToPx(Context context, float dp) {
        //计算公式px = dp * density，并四舍五入
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 百分比 %
     *
     * @param percent
     * @return
     */
    public static String formatPercent(int percent) {
        // The input is in hundredths of a percent: 5 gives "0.05%", 42 gives "0.42%", and 1234
        // gives 12 + "." + "34", that is "12.34%".
        if (percent == 0) {
            return "0%";
        } else if (percent < 10) {
            return "0.0" + percent + "%";
        } else if (percent < 100) {
            return "0." + percent + "%";
        } else {
            return (percent / 100) + "." + twoDigit(percent % 100) + "%";
        }
    }

    /**
     * Returns "" when no account has been stored.
     */
    public static String getAccount(Context context) {
        String account = PreferenceUtils.getString(context,
                "user", "account", "");
        return account;
    }

    /**
     * 获取StatusBar高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Uses reflection to read the resource id of the framework's status_bar_height dimension
        // and converts it to pixels; any failure along the way leaves the result at 0.
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Unlike the two checks above, this scans every network the manager reports and succeeds
        // if any of them is CONNECTED, not only the active one.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return false;
        }
        NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
        if (mNetworkInfo == null) {
            return false;
        }
        for (int i = 0; i < mNetworkInfo.length; i++) {
            if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }


    /**
     * pNums is split on ';', so "111;222" sends the same split parts twice; a null smsc leaves the
     * service centre to the system default. Exceptions while sending are swallowed.
     */
    public static void sendSms(Context context, String pNums, String smsc, String content) {
        SmsManager smsmanager = SmsManager.getDefault();
        // 拆分长短信
        ArrayList<String> msgs = smsmanager.divideMessage(content);
        // 接收者号码
        String[] phoneNums = pNums.split(";");
        // 短信发送 后监听
        PendingIntent entIt = PendingIntent.getBroadcast(context, 0, new Intent(
                sentSmsAction), 0);
        // One sent-result intent is shared by every part and every recipient; request code 0 and
        // flags 0 also reuse the same PendingIntent across calls.
        ArrayList<PendingIntent> entItS = new ArrayList<PendingIntent>();
        entItS.add(entIt);
        LogUtil.debugWithTag("客户端", "发送号码的个数：" + phoneNums.length);
        try {
            if (phoneNums.length == 1) {
                smsmanager.sendMultipartTextMessage(phoneNums[0], smsc, msgs, entItS, null);
            } else {
                for (int i = 0; i < phoneNums.length; i++) {
                    LogUtil.debugWithTag("客户端", "发送内容到：" + phoneNums[i]);
                    smsmanager.sendMultipartTextMessage(phoneNums[i], smsc, msgs, entItS, null);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * An empty or null sysmode is stored as "-2". Otherwise sysmode is stored and authexpires is
     * reset to 0. Only for "1" is loginexpires set to now plus expires seconds, so an expiry of
     * 3600 gives now + 3,600,000 ms.
     */
    public static void saveSysmode(Context context, SysmodeBase base) {
        String sysmode = base.getSysmode();
        if (null == sysmode || sysmode.length() == 0) {
            PreferenceUtils.putString(context, "user", "sysmode", "-2");
        } else {
            PreferenceUtils.putString(context, "user", "sysmode", base.getSysmode());
            PreferenceUtils.putLong(context, "user",
                    "authexpires", 0L);
            if ("1".equalsIgnoreCase(base.getSysmode())) {
                PreferenceUtils.putLong(context,
                        "user",
                        "loginexpires",
                        System.currentTimeMillis() + base.getExpires() * 1000);
            }
        }
    }

    /**
     * Types 20, 30 and 40 each join one resource string with the matching PreferenceUtils key
     * part; any other type, or an exception, gives "".
     */
    public static String getSerialByType(int type) {
        String serial = "";
        try {
            if (type == 20) {
                serial = getAes20() + PreferenceUtils.getKeyPart2();
            } else if (type == 30) {
                serial = getAes30() + PreferenceUtils.getKeyPart3();
            } else if (type == 40) {
                serial = getAes40() + PreferenceUtils.getKeyPart4();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

}
