// Replacement of the embedded app store's servers (the hosts of com.mellario.callback.NetworkClient): the API
// host that speaks the store's binary codec (12-byte header with the code at offset 8, 2000 = OK, then the
// @FieldTag records of com.mellario.codec) and the APK download host (HTTP range requests).
// Catalogue: stubs/server/store.json. An app's APK is a small placeholder zip made in memory.
package stubserver;

import com.fenneza.appstore.api.model.ApiModel;
import com.fenneza.appstore.api.model.TabInfo;
import com.fenneza.appstore.api.request.AdRequest;
import com.fenneza.appstore.api.request.AppListRequest;
import com.fenneza.appstore.api.request.LocalApp;
import com.fenneza.appstore.api.request.RequestBuilder;
import com.fenneza.appstore.api.response.AppDetail;
import com.fenneza.appstore.api.response.AppItem;
import com.fenneza.appstore.api.response.FrameInfo;
import com.fenneza.appstore.api.response.FreeFlowResult;
import com.fenneza.appstore.api.response.GroupItem;
import com.fenneza.appstore.api.response.SectionItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mellario.codec.FieldTag;
import com.mellario.codec.ObjectEncoder;
import com.mellario.codec.PacketDecoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StoreApi {

    static final int OK = 2000;

    /** The catalogue as stubs/server/store.json holds it. */
    static class Seed {
        int storeAppId;
        List<Tab> tabs;
        Map<String, List<Entry>> sections;
        List<Topic> topics;
        List<Integer> guess;
        List<App> apps;
    }

    static class Tab {
        int id;
        String title;
        int type;
    }

    /** One row of a section: a group title, an app or a topic. */
    static class Entry {
        String group;
        Integer app;
        Integer topic;
    }

    static class Topic {
        int id;
        String title;
        String description;
    }

    static class App {
        int id;
        int key;
        String name;
        int versionCode;
        String versionName;
        int downloads;
        int stars;
        String category;
        String developer;
        String released;
        int freeFlow;
        String feature;
        String description;
        int screenshots;
        @com.google.gson.annotations.SerializedName("package")
        String pkg;
        transient byte[] apk;
    }

    /** A reply holding a list under one tag; each element is a record with itemTag. */
    static class ListReply {
        @FieldTag(order = 1514, itemTag = 600)
        List<SectionItem> items = new ArrayList<SectionItem>();
    }

    /** The list of /sdk/appUpdate and /sdk/appPush. */
    static class AppListReply {
        @FieldTag(order = 1545, itemTag = 600)
        List<AppItem> apps = new ArrayList<AppItem>();
    }

    final Seed seed;
    /** Session ids handed out by /as/sessionId. */
    final List<String> sessions = Collections.synchronizedList(new ArrayList<String>());
    /** Buried-point records received by /sdkbury/bury: operation id and its JSON text. */
    public final List<String> buried = Collections.synchronizedList(new ArrayList<String>());
    /** Entries received on the statistics module's paths (com.fenneza.zjydcmcc): path and package name. */
    public final List<String> statistics = Collections.synchronizedList(new ArrayList<String>());

    StoreApi(Seed seed) {
        this.seed = seed;
        for (App a : seed.apps) {
            a.apk = placeholderApk(a);
        }
    }

    /** Serves the store's paths on the server beside the operator's endpoints. */
    static StoreApi mount(HttpServer http) {
        StoreApi api = new StoreApi(BillApi.load("store.json", Seed.class));
        for (String prefix : new String[] {"/sdk/", "/as/", "/sdkbury/", "/apk/", "/img/",
                "/sdklog/", "/ty/", "/woshop/", "/appLog/", "/androidhelp/"}) {
            http.createContext(prefix, api::serve);
        }
        return api;
    }

    public int downloads(String packageName) {
        App a = byPackage(packageName);
        return a == null ? -1 : a.downloads;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = StubServer.readAll(ex.getRequestBody());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        try {
            if (path.startsWith("/apk/")) {
                serveApk(ex, path);
                return;
            }
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.hashCode()));
                return;
            }
            byte[] out = answer(path, body, base);
            if (out == null) {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, path.equals("/sdk/search") || path.equals("/sdk/guessLike")
                        ? "application/json;charset=UTF-8" : "application/octet-stream", out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/octet-stream", header(500, new byte[0]));
        }
    }

    private byte[] answer(String path, byte[] body, String base) throws Exception {
        switch (path) {
            case "/sdk/frame": {
                RequestBuilder req = decode(body, RequestBuilder.class);
                if (req.appId != seed.storeAppId) {
                    return header(OK, new byte[0]);
                }
                FrameInfo frame = new FrameInfo();
                frame.sections = new ArrayList<TabInfo>();
                for (Tab t : seed.tabs) {
                    TabInfo info = new TabInfo();
                    info.id = t.id;
                    info.title = t.title;
                    info.type = t.type;
                    frame.sections.add(info);
                }
                return encoded(frame);
            }
            case "/sdk/section":
                return section(decode(body, RequestBuilder.class), base);
            case "/sdk/appDetail": {
                DetailParams req = decode(body, DetailParams.class);
                App a = byId(req.appId);
                if (a == null) {
                    a = byPackage(req.packageName);
                }
                return a == null ? header(OK, new byte[0]) : encoded(detail(a, base));
            }
            case "/sdk/appKeyDetail": {
                KeyParams req = decode(body, KeyParams.class);
                App a = null;
                for (App x : seed.apps) {
                    if (x.key == req.key) {
                        a = x;
                    }
                }
                // An unknown key has no app: a reply without content, which the app reads as "nothing found".
                return a == null ? header(OK, new byte[0]) : encoded(detail(a, base));
            }
            case "/sdk/freeflow": {
                FlowParams req = decode(body, FlowParams.class);
                App a = byId(req.appId);
                if (a == null) {
                    return header(OK, new byte[0]);
                }
                FreeFlowResult r = new FreeFlowResult();
                r.freeFlow = a.freeFlow == 1 && a.versionCode == req.versionCode ? 1 : 0;
                return encoded(r);
            }
            case "/sdk/appUpdate":
            case "/sdk/appPush": {
                Map<String, Integer> installed = installed(decode(body, AppListRequest.class).apps);
                AppListReply reply = new AppListReply();
                for (App a : seed.apps) {
                    Integer have = installed.get(a.pkg);
                    // updates: installed in an older version; push: not installed at all
                    if (path.endsWith("Update") ? have != null && have < a.versionCode : have == null) {
                        reply.apps.add(item(a, reply.apps.size(), base));
                    }
                }
                return encoded(reply);
            }
            case "/sdk/guess": {
                AdRequest req = decode(body, AdRequest.class);
                ListReply reply = new ListReply();
                for (int i = Math.max(0, req.start); i < seed.guess.size(); i++) {
                    reply.items.add(item(byId(seed.guess.get(i)), i, base));
                }
                return encoded(reply);
            }
            case "/sdk/guessLike": {
                Map<String, Integer> installed = installed(decode(body, GuessLikeParams.class).apps);
                JsonArray apps = new JsonArray();
                for (int id : seed.guess) {
                    App a = byId(id);
                    if (!installed.containsKey(a.pkg)) {
                        apps.add(json(a, base));
                    }
                }
                JsonObject o = new JsonObject();
                o.add("apps", apps);
                return o.toString().getBytes(StandardCharsets.UTF_8);
            }
            case "/sdk/search":
                return search(decode(body, SearchParams.class), base);
            case "/as/sessionId": {
                Map<Integer, byte[]> rec = records(body);
                if (!rec.containsKey(2003)) {
                    return header(4000, new byte[0]);
                }
                String id = UUID.randomUUID().toString().replace("-", "");
                sessions.add(id);
                byte[] sid = id.getBytes(StandardCharsets.UTF_8);
                return header(OK, ByteBuffer.allocate(8 + sid.length).putInt(100).putInt(sid.length).put(sid).array());
            }
            case "/sdkbury/bury": {
                // a posted file holds one record after another: an operation id (13000), then its JSON (14001)
                Integer op = null;
                int kept = 0;
                for (Map.Entry<Integer, byte[]> r : recordList(body)) {
                    if (r.getKey() == 13000) {
                        op = ByteBuffer.wrap(r.getValue()).getInt();
                    } else if (r.getKey() == 14001 && op != null) {
                        buried.add(op + ":" + new String(r.getValue(), StandardCharsets.UTF_8));
                        kept++;
                    }
                }
                return header(kept > 0 ? OK : 4000, new byte[0]);
            }
            case "/sdklog/startuplog":
            case "/ty/startupLogWithFixed":
            case "/woshop/startupLogWithFixed":
            case "/appLog/receive":
            case "/androidhelp/appinstallorun": {
                // the entries (4541) are records 600, each naming its package (2003)
                byte[] entries = records(body).get(4541);
                int kept = 0;
                for (Map.Entry<Integer, byte[]> e : recordList(entries == null ? new byte[0] : entries)) {
                    byte[] pkg = records(e.getValue()).get(2003);
                    if (e.getKey() == 600 && pkg != null) {
                        statistics.add(path + " " + new String(pkg, StandardCharsets.UTF_8));
                        kept++;
                    }
                }
                return header(kept > 0 ? OK : 4000, new byte[0]);
            }
            default:
                return null;
        }
    }

    /** Request of /sdk/appDetail (fields as AppDetailParams sends them). */
    public static class DetailParams {
        @FieldTag(order = 2000)
        int appId;
        @FieldTag(order = 2003)
        String packageName;
        @FieldTag(order = 2001)
        long version;
    }

    /** Request of /sdk/freeflow (fields as FreeFlowParams sends them). */
    public static class FlowParams {
        @FieldTag(order = 2000)
        int appId;
        @FieldTag(order = 2001)
        int versionCode;
    }

    /** Request of /sdk/appKeyDetail (fields as KeyDetailParams sends them). */
    public static class KeyParams {
        @FieldTag(order = 3400)
        int key;
        @FieldTag(order = 3401)
        String instCode;
    }

    /** Request of /sdk/search (fields as SearchRequest sends them). */
    public static class SearchParams {
        @FieldTag(order = 3201)
        String keyword;
        @FieldTag(order = 3001)
        int start;
        @FieldTag(order = 3002)
        int count;
    }

    /** Request of /sdk/guessLike (fields as GuessLikeRequest sends them). */
    public static class GuessLikeParams {
        @FieldTag(order = 3200)
        String sessionId;
        @FieldTag(order = 3004)
        int type;
        @FieldTag(order = 1545, itemTag = 600)
        ArrayList<LocalApp> apps;
    }

    /** The apps whose name, package or category holds the keyword, a page of them from start. */
    private byte[] search(SearchParams req, String base) {
        List<App> found = new ArrayList<App>();
        String k = req.keyword == null ? "" : req.keyword.trim().toLowerCase();
        for (App a : seed.apps) {
            if (!k.isEmpty() && (a.name.toLowerCase().contains(k) || a.pkg.toLowerCase().contains(k)
                    || a.category.toLowerCase().contains(k))) {
                found.add(a);
            }
        }
        JsonArray apps = new JsonArray();
        int count = req.count > 0 ? req.count : found.size();
        for (int i = Math.max(0, req.start); i < found.size() && apps.size() < count; i++) {
            apps.add(json(found.get(i), base));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", found.size());
        o.add("apps", apps);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A section list (a tab, category or topic by appId): rows from podId, at most podType of them. */
    private byte[] section(RequestBuilder req, String base) throws Exception {
        List<Entry> rows = seed.sections.get(String.valueOf(req.appId));
        if (rows == null) {
            return header(OK, new byte[0]);
        }
        ListReply reply = new ListReply();
        int count = req.podType > 0 ? req.podType : rows.size();
        for (int i = Math.max(0, req.podId); i < rows.size() && reply.items.size() < count; i++) {
            Entry e = rows.get(i);
            if (e.app != null) {
                reply.items.add(item(byId(e.app), i, base));
            } else {
                GroupItem g = new GroupItem();
                g.position = i;
                if (e.topic != null) {
                    Topic t = topic(e.topic);
                    g.id = t.id;
                    g.type = 2;
                    g.title = t.title;
                    g.description = t.description;
                    g.setImageUrl(base + "/img/topic" + t.id + ".png");
                } else {
                    g.id = req.appId * 100 + i;
                    g.type = 3;
                    g.title = e.group;
                }
                reply.items.add(g);
            }
        }
        return encoded(reply);
    }

    private AppItem item(App a, int position, String base) {
        return fill(new AppItem(), a, position, base);
    }

    private AppDetail detail(App a, String base) {
        AppDetail d = fill(new AppDetail(), a, 0, base);
        d.description = a.description;
        d.category = a.category;
        d.developer = a.developer;
        d.screenshots = new ArrayList<ApiModel.PreviewItem>();
        for (int i = 1; i <= a.screenshots; i++) {
            ApiModel.PreviewItem p = new ApiModel.PreviewItem();
            p.setImageUrl(base + "/img/shot" + a.id + "_" + i + ".png");
            d.screenshots.add(p);
        }
        return d;
    }

    private <T extends AppItem> T fill(T it, App a, int position, String base) {
        it.id = a.id;
        it.position = position;
        it.type = 1;
        it.appId = a.id;
        it.versionCode = a.versionCode;
        it.versionName = a.versionName;
        it.packageName = a.pkg;
        it.fileSize = a.apk.length;
        it.appName = a.name;
        it.downloadTimes = a.downloads;
        it.stars = (byte) a.stars;
        it.appSource = 1;
        it.releaseTime = a.released;
        it.newFeature = a.feature;
        it.downloadUrl = apkUrl(a, base);
        it.setImageUrl(base + "/img/app" + a.id + ".png");
        return it;
    }

    private JsonObject json(App a, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("appId", a.id);
        o.addProperty("packageName", a.pkg);
        o.addProperty("appName", a.name);
        o.addProperty("versionCode", a.versionCode);
        o.addProperty("versionName", a.versionName);
        o.addProperty("fileSize", a.apk.length);
        o.addProperty("iconUrl", base + "/img/app" + a.id + ".png");
        o.addProperty("downloadUrl", apkUrl(a, base));
        o.addProperty("downloadTimes", a.downloads);
        o.addProperty("description", a.feature);
        return o;
    }

    private static String apkUrl(App a, String base) {
        return base + "/apk/" + a.id + "/" + a.versionCode + "/" + a.pkg + ".apk";
    }

    /** GET /apk/{appId}/{versionCode}/{file}: the current version's APK, whole or the asked byte range. */
    private void serveApk(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        App a = p.length >= 4 ? byId(parseInt(p[2])) : null;
        if (a == null || a.versionCode != parseInt(p[3])) {
            send(ex, 404, "text/plain", "no such apk".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] apk = a.apk;
        String range = ex.getRequestHeaders().getFirst("Range");
        int start = 0;
        int end = apk.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-");
            start = parseInt(r[0]);
            if (r.length > 1 && !r[1].isEmpty()) {
                end = Math.min(end, parseInt(r[1]));
            }
            if (start < 0 || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
                send(ex, 416, "text/plain", "bad range".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + apk.length);
        }
        byte[] part = new byte[end - start + 1];
        System.arraycopy(apk, start, part, 0, part.length);
        if (end == apk.length - 1) {
            // the last byte has gone out: one more download of the app
            synchronized (this) {
                a.downloads++;
            }
        }
        send(ex, range == null ? 200 : 206, "application/vnd.android.package-archive", part);
    }

    /** A zip holding a note and some bytes of the app (a few KB), the same for every request. */
    static byte[] placeholderApk(App a) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bo);
            ZipEntry note = new ZipEntry("placeholder.txt");
            note.setTime(0);
            zip.putNextEntry(note);
            zip.write(("placeholder of " + a.pkg + " " + a.versionName + " (" + a.versionCode + ")\n")
                    .getBytes(StandardCharsets.UTF_8));
            ZipEntry data = new ZipEntry("assets/data.bin");
            data.setTime(0);
            zip.putNextEntry(data);
            byte[] bytes = new byte[3000 + 500 * a.id];
            new Random(a.id).nextBytes(bytes);
            zip.write(bytes);
            zip.close();
            return bo.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small one-colour PNG (8x8), its colour taken from seed. */
    static byte[] png(int seed) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 8; y++) {
                raw.write(0);
                for (int x = 0; x < 8; x++) {
                    raw.write(seed >> 16);
                    raw.write(seed >> 8);
                    raw.write(seed);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            byte[] buf = new byte[1024];
            int n = d.deflate(buf);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            byte[] idat = new byte[n];
            System.arraycopy(buf, 0, idat, 0, n);
            chunk(out, "IDAT", idat);
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private App byId(int id) {
        for (App a : seed.apps) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    private App byPackage(String pkg) {
        for (App a : seed.apps) {
            if (a.pkg.equals(pkg)) {
                return a;
            }
        }
        return null;
    }

    private Topic topic(int id) {
        for (Topic t : seed.topics) {
            if (t.id == id) {
                return t;
            }
        }
        throw new IllegalStateException("store.json names no topic " + id);
    }

    private static Map<String, Integer> installed(List<LocalApp> apps) {
        Map<String, Integer> m = new HashMap<String, Integer>();
        if (apps != null) {
            for (LocalApp l : apps) {
                if (l.packageName != null) {
                    m.put(l.packageName, l.versionCode);
                }
            }
        }
        return m;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Decodes a request body with the app's own codec. */
    static <T> T decode(byte[] body, Class<T> type) throws Exception {
        return new PacketDecoder<T>().decode(body, 0, body.length, type);
    }

    /** The tagged records of a hand-built request: tag, length, value (the last value of each tag). */
    static Map<Integer, byte[]> records(byte[] body) {
        Map<Integer, byte[]> m = new LinkedHashMap<Integer, byte[]>();
        for (Map.Entry<Integer, byte[]> r : recordList(body)) {
            m.put(r.getKey(), r.getValue());
        }
        return m;
    }

    /** Every tagged record of a body in order, a tag as often as it comes. */
    static List<Map.Entry<Integer, byte[]>> recordList(byte[] body) {
        List<Map.Entry<Integer, byte[]>> list = new ArrayList<Map.Entry<Integer, byte[]>>();
        ByteBuffer b = ByteBuffer.wrap(body);
        while (b.remaining() >= 8) {
            int tag = b.getInt();
            int len = b.getInt();
            if (len < 0 || len > b.remaining()) {
                break;
            }
            byte[] v = new byte[len];
            b.get(v);
            list.add(new java.util.AbstractMap.SimpleEntry<Integer, byte[]>(tag, v));
        }
        return list;
    }

    /** A reply: the code as the first record (tag 1, length 4), then the body's records. */
    static byte[] header(int code, byte[] body) {
        return ByteBuffer.allocate(12 + body.length).putInt(1).putInt(4).putInt(code).put(body).array();
    }

    static byte[] encoded(Object reply) {
        return header(OK, new ObjectEncoder().encode(reply).toByteArray());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
