// The replacement server's side of the app's ciphers: the same keys that the app ships (read from its
// resources and manifest), AES/ECB with MD5 keys as AppUtil does, and the RSA pair that RsaUtils joins.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Keys {

    private static Map<String, String> settings;

    private Keys() {
    }

    /** A string resource or manifest meta-data value of the app. */
    static synchronized String setting(String name) {
        if (settings == null) {
            settings = new HashMap<>();
            try {
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(Paths.get("src/main/res/values"), "*.xml")) {
                    for (Path p : ds) {
                        collect(new String(Files.readAllBytes(p), StandardCharsets.UTF_8),
                                "<string name=\"(\\w+)\"[^>]*>([^<]*)</string>");
                    }
                }
                collect(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8),
                        "<meta-data android:name=\"(\\w+)\" android:value=\"([^\"]*)\"");
            } catch (Exception e) {
                throw new IllegalStateException("app settings not readable", e);
            }
        }
        String v = settings.get(name);
        return v == null ? "" : v;
    }

    private static void collect(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            settings.put(m.group(1), m.group(2));
        }
    }

    /** AppUtil.getSerialByType: aesNN string + keypart0N meta-data. */
    public static String serial(int type) {
        return setting("aes" + type) + setting("keypart0" + type / 10);
    }

    public static String encryptNumber(String plain, String k) {
        return aes(Cipher.ENCRYPT_MODE, plain, k, "");
    }

    public static String decryptNumber(String hex, String k) {
        return aes(Cipher.DECRYPT_MODE, hex, k, "");
    }

    public static String encryptWithSalt(String salt, String plain, String k) {
        return aes(Cipher.ENCRYPT_MODE, plain, k, salt);
    }

    public static String decryptWithSalt(String salt, String hex, String k) {
        return aes(Cipher.DECRYPT_MODE, hex, k, salt);
    }

    private static String aes(int mode, String text, String k, String salt) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(k.getBytes());
            md.update(salt.getBytes());
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(md.digest(), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return hex(c.doFinal(text.getBytes()));
            }
            return new String(c.doFinal(unhex(text)));
        } catch (Exception e) {
            return "";
        }
    }

    /** RSA with the public key that the app joins from publickey100 + publickey010 + publickey001. */
    public static String rsaEncrypt(String plain) throws Exception {
        byte[] key = Base64.getMimeDecoder().decode(setting("publickey100") + setting("publickey010") + setting("publickey001"));
        Cipher c = Cipher.getInstance("RSA");
        c.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
        return ByteText.encode(c.doFinal(plain.getBytes()));
    }

    public static String rsaDecrypt(String text) throws Exception {
        byte[] key = Base64.getMimeDecoder().decode(setting("privatekey100") + setting("privatekey010") + setting("privatekey001"));
        Cipher c = Cipher.getInstance("RSA");
        c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
        return new String(c.doFinal(ByteText.decode(text)));
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x));
        }
        return s.toString();
    }

    static byte[] unhex(String h) {
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** The text form of RSA bytes, as the app's ByteCodec writes it. */
    static final class ByteText {
        static String encode(byte[] b) {
            return hex(b);
        }

        static byte[] decode(String s) {
            return unhex(s);
        }
    }
}
