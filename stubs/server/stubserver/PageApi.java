// H5 pages of the replacement server (seed: stubs/server/pages.json, page path under /web/ → HTML) and the short
// links that ShortUrl.do hands out (/web/s/CODE → a redirect to the long URL kept for the code), and the
// images that the seeds name (/web/img/NAME.png) as plain placeholder PNGs drawn in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class PageApi {

    static class Seed {
        Map<String, String> pages = new HashMap<>();
    }

    private static final Seed SEED = BillApi.load("pages.json", Seed.class);
    /** Every "img/NAME.png" that a seed file of stubs/server names. */
    private static final Set<String> IMAGES = seedImages();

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
        if (page.startsWith("img/") && page.endsWith(".png")) {
            if (IMAGES.contains(page)) {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                byte[] png = placeholder(page);
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(png);
                }
            } else {
                send(ex, 404, "<html><body>image not found</body></html>");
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

    private static Set<String> seedImages() {
        Set<String> names = new HashSet<>();
        Pattern img = Pattern.compile("img/[\\w.-]+\\.png");
        try {
            for (File f : new File("stubs/server").listFiles((dir, n) -> n.endsWith(".json"))) {
                Matcher m = img.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                while (m.find()) {
                    names.add(m.group());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("seeds not readable", e);
        }
        return names;
    }

    /** A placeholder PNG: one solid rectangle, its colour taken from the name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x808080 | (name.hashCode() & 0x7f7f7f)));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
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
