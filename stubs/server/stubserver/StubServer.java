// Replacement of the operator's HTTP server (ServerConfig.baseUrl/baseUrlHttps/messageUrl), for tests and local runs.
// JDK HttpServer on 127.0.0.1; every reply is computed from the account store (Store) and the request.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

    /** One endpoint: computes the reply object (serialised to JSON) from the request. */
    public interface Endpoint {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by Req.account() when the request carries no live session: answered with result 9999. */
    static class SessionExpired extends RuntimeException {
    }

    /** A parsed request: its endpoint name and its query and form parameters. */
    public static class Req {
        public final String name;
        public final Map<String, String> params;
        final Store store;

        Req(String name, Map<String, String> params, Store store) {
            this.name = name;
            this.params = params;
            this.store = store;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The account of the request's session, or a 9999 reply. */
        public Store.Account account() {
            Store.Account a = store.bySession(get("session"));
            if (a == null) {
                throw new SessionExpired();
            }
            return a;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;
    /** The app store's server (StoreApi), served from the same port. */
    public StoreApi appStore;

    public StubServer(Store store) {
        this.store = store;
        LoginApi.register(this);
        BillApi.register(this);
        FlowApi.register(this);
        PayModuleApi.register(this);
        PayApi.register(this);
        HomeApi.register(this);
        BusinessApi.register(this);
        GroupApi.register(this);
        SafeNumApi.register(this);
        AccountApi.register(this);
        HallApi.register(this);
        WebApi.register(this);
        PlugApi.register(this);
        CollectorApi.register(this);
        ActiveApi.register(this);
    }

    /** Registers (or replaces) an endpoint; returns the one it replaces. */
    public Endpoint on(String name, Endpoint e) {
        return endpoints.put(name, e);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        appStore = StoreApi.mount(http);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** Base URL that the app's ServerConfig fields are pointed at. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/web/";
    }

    public static Map<String, Object> reply(int result, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("msg", msg);
        return m;
    }

    public static Map<String, Object> ok() {
        return reply(0, "ok");
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (PageApi.serve(this, ex, path)) { // H5 pages and short links
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null || !type.startsWith("multipart/")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Object out;
        Endpoint e = endpoints.get(name);
        try {
            out = e == null ? reply(1, "unknown request " + name) : e.handle(new Req(name, params, store));
        } catch (SessionExpired se) {
            out = reply(9999, "session expired");
        } catch (Exception err) {
            out = reply(1, "bad request: " + err.getMessage());
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out
                : (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException bad) {
                into.put(k, v);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    /** Starts the server by hand: mvn exec:java -Dexec.classpathScope=test [-Dexec.args=PORT] */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(Store.load());
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("replacement server on " + s.url() + " (message centre: http://127.0.0.1:" + port + "/mci/)");
    }
}
