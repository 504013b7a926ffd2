// Main screen endpoints of the replacement server (adverts, entrances, floors, discovery, star level, gift,
// the float window's summary) and the message centre under messageUrl (auth, pull, switch). Seed: stubs/server/home.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static stubserver.BillApi.Fail;
import static stubserver.BillApi.need;
import static stubserver.BillApi.on;

public final class HomeApi {

    static class Seed {
        JsonArray adverts = new JsonArray(), featured = new JsonArray(), business = new JsonArray(), messages = new JsonArray();
        JsonObject entries = new JsonObject(), personal = new JsonObject(), discovery = new JsonObject(), gifts = new JsonObject();
        String userInfoSwitch = "0";
        /** points from which the float window shows the big points badge */
        long markPoints;
    }

    /** The number that the message centre knows when nobody is logged in. */
    static final String GUEST = "11111111111";
    private static final Map<Store, HomeApi> ALL = Collections.synchronizedMap(new WeakHashMap<Store, HomeApi>());

    private final StubServer server;
    private final Seed seed;
    private final Set<String> giftsShown = new HashSet<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    /** message centre: token per number, the latest token per device (pull and switch send their token under a blank key) */
    private final Map<String, String> msgTokens = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    /** message centre: off switches per number, as message types ("2" fee, "3" flow) */
    private final Map<String, Set<String>> switchedOff = new HashMap<>();

    private HomeApi(StubServer server, Seed seed) {
        this.server = server;
        this.seed = seed;
    }

    public static HomeApi of(Store store) {
        return ALL.get(store);
    }

    static void register(StubServer s) {
        HomeApi h = new HomeApi(s, BillApi.load("home.json", Seed.class));
        ALL.put(s.store, h);
        Store st = s.store;
        on(s, "SpAdvert.do", r -> {
            guest(r);
            return h.with("advert", h.adverts());
        });
        on(s, "SpEnter.do", r -> {
            guest(r);
            Map<String, Object> m = StubServer.ok();
            for (Map.Entry<String, JsonElement> e : h.seed.entries.entrySet()) {
                m.put(e.getKey(), BillApi.links(s, e.getValue()));
            }
            return m;
        });
        on(s, "OpFeaturedFirst.do", r -> {
            guest(r);
            return h.with("info", BillApi.links(s, h.seed.featured));
        });
        on(s, "OpBusiness.do", r -> {
            guest(r);
            return h.with("list", BillApi.links(s, h.seed.business));
        });
        on(s, "DiscoveryShow.do", r -> h.discovery(guest(r), false));
        on(s, "DiscoveryRedDot.do", r -> h.discovery(guest(r), true));
        on(s, "OpUserInfoSwitch.do", r -> {
            guest(r);
            return h.with("flag", h.seed.userInfoSwitch);
        });
        on(s, "OpStarLevel.do", r -> h.with("credit_level", r.account().star));
        on(s, "OpPersonalActivity.do", r -> {
            r.account();
            JsonElement info = h.seed.personal.get(need(r, "flag"));
            if (info == null) {
                throw new Fail("no activity for flag " + r.get("flag"));
            }
            return h.with("info", BillApi.links(s, info));
        });
        on(s, "OpHomePageGift.do", r -> h.gift(r.account()));
        on(s, "NumToken.do", r -> {
            Store.Account a = r.account();
            String token = need(r, "token");
            synchronized (h) {
                h.pushTokens.put(a.number, token);
            }
            return StubServer.ok();
        });
        on(s, "OpMainBillInfo.do", r -> BillApi.of(st).mainBill(r.account()));
        // NewMainActivity.requestGprsInfo: its endpoint name is blank, so it reaches the bare /web/ path
        on(s, "", r -> FlowApi.of(st).gprs(r.account()));
        on(s, "OpMainInfo.do", r -> {
            Store.Account a = r.account();
            Map<String, Object> m = StubServer.ok();
            m.put("bill", BillApi.of(st).mainBill(a));
            m.put("gprs", FlowApi.of(st).gprs(a));
            m.put("balance", BillApi.map("list", BillApi.of(st).allowances(a)));
            m.put("mark", a.points >= h.seed.markPoints);
            return m;
        });
        on(s, "auth", r -> h.auth(r));
        on(s, "pull", r -> h.pull(device(r)));
        on(s, "switch", r -> h.toggle(device(r), need(r, "types"), need(r, "status")));
    }

    /** The account of a request that may come without a session (null then); an unknown session is 9999. */
    private static Store.Account guest(StubServer.Req r) {
        return r.get("session").isEmpty() ? null : r.account();
    }

    private Map<String, Object> with(String key, Object value) {
        Map<String, Object> m = StubServer.ok();
        m.put(key, value);
        return m;
    }

    /** Advert positions with the items whose begin/end dates (yyyyMMdd) contain today. */
    private JsonArray adverts() {
        String today = LocalDate.now().format(BillApi.DAY);
        JsonArray out = BillApi.links(server, seed.adverts).getAsJsonArray();
        for (JsonElement pos : out) {
            JsonArray keep = new JsonArray();
            for (JsonElement item : pos.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject o = item.getAsJsonObject();
                if (text(o, "begin_date", today).compareTo(today) <= 0 && text(o, "end_date", today).compareTo(today) >= 0) {
                    keep.add(o);
                }
            }
            pos.getAsJsonObject().add("list", keep);
        }
        return out;
    }

    /** Discovery activities for the user's city (or all-city ones for a guest); the red dot is the latest start time. */
    private Map<String, Object> discovery(Store.Account a, boolean redDot) {
        JsonObject d = BillApi.links(server, seed.discovery).getAsJsonObject();
        JsonArray keep = new JsonArray();
        String latest = "";
        for (JsonElement item : d.getAsJsonArray("list")) {
            String city = text(item.getAsJsonObject(), "city", "0");
            if ("0".equals(city) || (a != null && city.equals(a.cityid))) {
                keep.add(item);
                String start = text(item.getAsJsonObject(), "starttime", "");
                latest = start.compareTo(latest) > 0 ? start : latest;
            }
        }
        if (redDot) {
            return with("starttime", latest);
        }
        Map<String, Object> m = StubServer.ok();
        m.put("showtype", text(d, "showtype", "0"));
        m.put("forwardurl", text(d, "forwardurl", ""));
        m.put("args", text(d, "args", ""));
        m.put("list", keep);
        return m;
    }

    /** The account's gift: flag "1" (show and pop up) the first time, "0" (show) after; "2" (hidden) without a gift. */
    private synchronized Map<String, Object> gift(Store.Account a) {
        JsonElement g = seed.gifts.get(a.number);
        JsonObject item = g == null ? new JsonObject() : BillApi.links(server, g).getAsJsonObject();
        item.addProperty("flag", g == null ? "2" : giftsShown.add(a.number) ? "1" : "0");
        JsonArray list = new JsonArray();
        list.add(item);
        return with("list", list);
    }

    // ---- message centre ----

    private synchronized Map<String, Object> auth(StubServer.Req r) {
        String data = Keys.decryptWithSalt(need(r, "nonce"), need(r, "data"), Keys.serial(40));
        String number = data.length() > 6 ? data.substring(0, data.length() - 6) : "";
        if (!GUEST.equals(number) && server.store.byNumber(number) == null) {
            throw new Fail("unknown user");
        }
        String token = server.store.code(16);
        msgTokens.put(number, token);
        deviceTokens.put(device(r), token);
        return with("data", token);
    }

    /** The device of a message-centre request (its imei and mac). */
    private static String device(StubServer.Req r) {
        return r.get("imei") + "/" + r.get("mac");
    }

    private String numberOf(String device) {
        String token = deviceTokens.get(device);
        for (Map.Entry<String, String> e : msgTokens.entrySet()) {
            if (e.getValue().equals(token)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The messages for the device's number and for everyone, without the types switched off. */
    private synchronized Object pull(String device) {
        String number = numberOf(device);
        if (number == null) {
            return StubServer.reply(1005, "token invalid");
        }
        Set<String> off = switchedOff.getOrDefault(number, Collections.<String>emptySet());
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.messages) {
            JsonObject m = BillApi.links(server, e).getAsJsonObject();
            if ("1".equals(text(m, "jt", ""))) { // a native target: ul names the screen's class, not a link
                m.add("ul", e.getAsJsonObject().get("ul"));
            }
            String to = text(m, "to", "*");
            m.remove("to");
            if (("*".equals(to) || to.equals(number)) && !off.contains(text(m, "mt", ""))) {
                out.add(m);
            }
        }
        return with("data", out);
    }

    private synchronized Object toggle(String device, String types, String status) {
        String number = numberOf(device);
        if (number == null) {
            return StubServer.reply(1005, "token invalid");
        }
        String[] t = types.split(","), v = status.split(",");
        if (t.length != v.length) {
            throw new Fail("types and status do not match");
        }
        Set<String> off = switchedOff.computeIfAbsent(number, n -> new HashSet<>());
        for (int i = 0; i < t.length; i++) {
            if ("0".equals(v[i].trim())) {
                off.add(t[i].trim());
            } else {
                off.remove(t[i].trim());
            }
        }
        return StubServer.ok();
    }

    /** The push token that NumToken.do stored for the number (null if none). */
    public synchronized String pushToken(String number) {
        return pushTokens.get(number);
    }

    /** Whether the number switched a message type ("2" fee, "3" flow) off in the message centre. */
    public synchronized boolean isSwitchedOff(String number, String type) {
        return switchedOff.getOrDefault(number, Collections.<String>emptySet()).contains(type);
    }

    private static String text(JsonObject o, String key, String dflt) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? dflt : e.getAsString();
    }
}
