// Replacement of the plugin server (ServerConfig.directIpUrl + "zjplug/PlugInfoQuerys.do") and of its plugin
// downloads (seed: stubs/server/plugins.json, APK files in stubs/server/plugins/).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import static stubserver.BillApi.Fail;
import static stubserver.BillApi.map;
import static stubserver.BillApi.need;
import static stubserver.BillApi.on;

public final class PlugApi {

    static class Seed {
        /** the host app registered with the plugin server (manifest meta-data appid, authsid) */
        String appid, authsid;
        /** PKCS#8 private key whose public half the app joins to encrypt userCount */
        String privateKey;
        JsonArray plugins = new JsonArray();
    }

    private final StubServer server;
    private final Seed seed;

    private PlugApi(StubServer server, Seed seed) {
        this.server = server;
        this.seed = seed;
    }

    static void register(StubServer s) {
        PlugApi p = new PlugApi(s, BillApi.load("plugins.json", Seed.class));
        on(s, "PlugInfoQuerys.do", p::list);
        for (int i = 0; i < p.seed.plugins.size(); i++) {
            File apk = p.file(p.seed.plugins.get(i).getAsJsonObject());
            s.on(apk.getName(), r -> Files.readAllBytes(apk.toPath()));
        }
    }

    private File file(JsonObject plugin) {
        return new File("stubs/server/" + plugin.get("file").getAsString());
    }

    /** The plugins for this host; those that need a login only for a known user (userCount = RSA(number)). */
    private Object list(StubServer.Req r) throws Exception {
        if (!seed.appid.equals(r.get("appid")) || !seed.authsid.equals(r.get("authsid"))) {
            throw new Fail("unknown host app");
        }
        need(r, "packageName");
        String userCount = r.get("userCount");
        boolean user = false;
        if (!userCount.isEmpty()) {
            Cipher c = Cipher.getInstance("RSA");
            c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(seed.privateKey))));
            String number = new String(c.doFinal(Keys.unhex(userCount)));
            if (server.store.byNumber(number) == null) {
                throw new Fail("unknown user");
            }
            user = true;
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < seed.plugins.size(); i++) {
            JsonObject p = seed.plugins.get(i).getAsJsonObject().deepCopy();
            if (user || !"1".equals(p.get("need_login").getAsString())) {
                File apk = file(p);
                p.remove("file");
                p.addProperty("url", server.url() + "zjplug/download/" + apk.getName());
                p.addProperty("filesize", String.valueOf(apk.length()));
                p.addProperty("icon", BillApi.link(server, p.get("icon").getAsString()));
                list.add(p);
            }
        }
        return map("result", 0, "msg", "ok", "list", list);
    }
}
