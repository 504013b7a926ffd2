// Feedback, short links, 139 mail login, version check and the latest app's download, H5 authentication and reading tokens of the
// replacement server (seed: stubs/server/web.json). The plugin list is PlugApi's.
package stubserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.BillApi.Fail;
import static stubserver.BillApi.TIME;
import static stubserver.BillApi.map;
import static stubserver.BillApi.need;
import static stubserver.BillApi.on;

public final class WebApi {

    public static class Feedback {
        public String number, star, type, content, imei, os, mac, versionid, time;
    }

    static class Seed {
        /** latest app: versionCode, apk path, notes; versions below minVersion must update */
        int versionCode, minVersion;
        String apk = "", content = "", mailPage = "";
    }

    private static final Map<Store, WebApi> ALL = Collections.synchronizedMap(new WeakHashMap<Store, WebApi>());

    private final StubServer server;
    private final Seed seed;
    private final List<Feedback> feedback = new ArrayList<>();
    private final Map<String, String> shortCodes = new HashMap<>(), readTokens = new HashMap<>();

    private WebApi(StubServer server, Seed seed) {
        this.server = server;
        this.seed = seed;
    }

    public static WebApi of(Store store) {
        return ALL.get(store);
    }

    static void register(StubServer s) {
        WebApi w = new WebApi(s, BillApi.load("web.json", Seed.class));
        ALL.put(s.store, w);
        for (String n : "SpFeedBack.do OpMailLogin.do ShortUrl.do SpVersion.do Version.do AuthInfo.do Read.do".split(" ")) {
            on(s, n, w::handle);
        }
        on(s, w.seed.apk.substring(w.seed.apk.lastIndexOf('/') + 1), r -> w.apk());
    }

    /** Publishes a new latest app version; versions below minVersion must update. */
    public synchronized void release(int versionCode, int minVersion) {
        seed.versionCode = versionCode;
        seed.minVersion = minVersion;
    }

    /** The download of the latest version: a package (zip) holding its version code and notes. */
    private synchronized byte[] apk() throws java.io.IOException {
        java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(bo)) {
            z.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            z.write((seed.versionCode + "\n" + seed.content).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return bo.toByteArray();
    }

    /** Feedback received, oldest first. */
    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The long URL behind a short code of ShortUrl.do, or null. */
    public synchronized String longUrl(String code) {
        for (Map.Entry<String, String> e : shortCodes.entrySet()) {
            if (e.getValue().equals(code)) {
                return e.getKey();
            }
        }
        return null;
    }

    private synchronized Object handle(StubServer.Req r) {
        Store st = server.store;
        switch (r.name) {
            case "SpFeedBack.do": {
                Store.Account a = BusinessApi.guest(r);
                String star = need(r, "star");
                if (!star.matches("[1-5]")) {
                    throw new Fail("rate with 1 to 5 stars");
                }
                Feedback f = new Feedback();
                f.number = a == null ? "" : a.number;
                f.star = star;
                f.type = r.get("type");
                f.content = need(r, "content");
                f.imei = r.get("imei");
                f.os = r.get("os");
                f.mac = r.get("mac");
                f.versionid = r.get("versionid");
                f.time = LocalDateTime.now().format(TIME);
                feedback.add(f);
                return StubServer.reply(0, "thank you for your feedback");
            }
            case "OpMailLogin.do": {
                Store.Account a = BusinessApi.guest(r);
                String url = BillApi.link(server, seed.mailPage) + (a == null ? "" : "?uid=" + a.number + "&token=" + st.code(16));
                return map("result", 0, "msg", "ok", "loginurl", Keys.encryptNumber(url, Keys.serial(30)));
            }
            case "ShortUrl.do": {
                String url = Keys.decryptNumber(need(r, "url"), Keys.serial(30));
                if (!url.matches("https?://.+")) {
                    throw new Fail("not a link");
                }
                String code = shortCodes.computeIfAbsent(url, u -> Integer.toString(shortCodes.size() + 1000, 36));
                return map("result", 0, "msg", "ok", "url", server.url() + "s/" + code);
            }
            case "SpVersion.do":
            case "Version.do": {
                if ("Version.do".equals(r.name)) {
                    BusinessApi.guest(r);
                }
                int mine = Integer.parseInt(need(r, "appversion"));
                return map("result", 0, "msg", "ok", "version", seed.versionCode, "url", BillApi.link(server, seed.apk),
                        "content", seed.content, "optional", mine >= seed.minVersion);
            }
            case "AuthInfo.do": {
                Store.Account a = r.account();
                if (!a.number.equals(r.get("num"))) {
                    throw new Fail("the number does not match your login");
                }
                String nonce = st.code(16);
                return map("result", 0, "msg", "ok", "cf", "1001", "nonce", nonce,
                        "encpn", Keys.encryptWithSalt(nonce, a.number, Keys.serial(20)), "expires", 1800);
            }
            default: { // Read.do
                String uid = r.get("uid");
                if (st.byNumber(uid) == null) {
                    return map("status", "1", "result", map("tokenid", null, "error", "please log in first"));
                }
                String token = readTokens.computeIfAbsent(uid, u -> st.code(20));
                return map("status", "0", "result", map("tokenid", token, "error", ""));
            }
        }
    }
}
