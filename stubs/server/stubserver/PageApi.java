// H5 pages of the replacement server (seed: stubs/server/pages.json, page path under /web/ → HTML) and the short
// links that ShortUrl.do hands out (/web/s/CODE → a redirect to the long URL kept for the code).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class PageApi {

    static class Seed {
        Map<String, String> pages = new HashMap<>();
    }

    private static final Seed SEED = BillApi.load("pages.json", Seed.class);

    private PageApi() {
    }

    /** Answers a page or a short link; false for any other path (an endpoint). */
    static boolean serve(StubServer s, HttpExchange ex, String path) throws IOException {
        String page = path.startsWith("/web/") ? path.substring(5) : "";
        if (page.startsWith("s/")) {
            String longUrl = WebApi.of(s.store).longUrl(page.substring(2));
            if (longUrl == null) {
                send(ex, 404, "<html><body>no such link</body></html>");
            } else {
                ex.getResponseHeaders().set("Location", longUrl);
                send(ex, 302, "");
            }
            return true;
        }
        if (!page.endsWith(".html")) {
            return false;
        }
        String html = SEED.pages.get(page);
        send(ex, html == null ? 404 : 200, html == null ? "<html><body>page not found</body></html>" : html);
        return true;
    }

    private static void send(HttpExchange ex, int status, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
