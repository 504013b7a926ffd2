// Safe ("assist") number of the replacement server (OpAssistBills.do; seed: stubs/server/safenum.json): apply with an
// offer, extend, switch on/off, a timed on/off schedule, cancel, and the history of numbers held. Times yyyy-MM-dd HH:mm:ss.
package stubserver;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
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

public final class SafeNumApi {

    public static class Offer {
        public String offerid, offername, offerdays, chargetype, price;
    }

    /** The number held now; stop_state "1" = switched on (apply_type 1), "0" = off (apply_type 2). */
    public static class Assist {
        public String assist_bill, eff_time, exp_time, offerid, stop_state = "1", is_set_timing = "0", open_time = "", close_time = "";
        public boolean paid;
    }

    public static class Holder {
        public Assist current;
        public boolean trialUsed;
        /** numbers held before: assist_bill_id, eff_time, exp_time */
        public List<Map<String, Object>> history = new ArrayList<>();
    }

    static class Seed {
        List<Offer> offers = new ArrayList<>();
        List<String> pool = new ArrayList<>();
        String detail = "", picture_url = "";
        Map<String, Holder> accounts = new HashMap<>();
    }

    private static final Map<Store, SafeNumApi> ALL = Collections.synchronizedMap(new WeakHashMap<Store, SafeNumApi>());

    private final StubServer server;
    private final Seed seed;

    private SafeNumApi(StubServer server, Seed seed) {
        this.server = server;
        this.seed = seed;
    }

    public static SafeNumApi of(Store store) {
        return ALL.get(store);
    }

    static void register(StubServer s) {
        SafeNumApi n = new SafeNumApi(s, BillApi.load("safenum.json", Seed.class));
        ALL.put(s.store, n);
        on(s, "OpAssistBills.do", n::handle);
    }

    /** The account's safe number state (an expired number has moved to the history). */
    public synchronized Holder holder(String number) {
        Holder h = seed.accounts.computeIfAbsent(number, k -> new Holder());
        if (h.current != null && h.current.exp_time.compareTo(now()) <= 0) {
            release(h, h.current.exp_time);
        }
        return h;
    }

    private synchronized Object handle(StubServer.Req r) {
        Store.Account a = r.account();
        Holder h = holder(a.number);
        Assist c = h.current;
        switch (need(r, "action")) {
            case "1":
                return info(a, h);
            case "2": {
                Offer o = null;
                for (Offer x : seed.offers) {
                    o = x.offerid.equals(r.get("offer_id")) ? x : o;
                }
                String type = need(r, "apply_type");
                if (o == null || !offers(h).contains(o)) {
                    throw new Fail("offer " + r.get("offer_id") + " is not available");
                }
                if ("1".equals(type) && c != null) {
                    throw new Fail("you already have the safe number " + c.assist_bill);
                }
                if ("2".equals(type) && c == null) {
                    throw new Fail("you have no safe number to extend");
                }
                if (!"1".equals(type) && !"2".equals(type)) {
                    throw new Fail("unknown apply_type " + type);
                }
                long fen = Math.round(Double.parseDouble(o.price) * 100);
                if (fen > 0 && a.balance < fen) {
                    throw new Fail("your balance is too low for " + o.offername);
                }
                if ("1".equals(type)) {
                    c = h.current = new Assist();
                    c.assist_bill = freeNumber();
                    c.eff_time = now();
                    c.exp_time = c.eff_time;
                }
                c.exp_time = LocalDateTime.parse(c.exp_time, TIME).plusDays(Long.parseLong(o.offerdays)).format(TIME);
                c.offerid = o.offerid;
                c.paid |= fen > 0;
                h.trialUsed |= "1".equals(o.chargetype);
                BillApi b = BillApi.of(server.store);
                if (b != null && fen > 0) {
                    b.charge(a.number, o.offername, fen);
                }
                return StubServer.reply(0, ("1".equals(type) ? "your safe number is " : "extended ") + c.assist_bill);
            }
            case "3":
                if (c == null) {
                    throw new Fail("you have no safe number");
                }
                release(h, now());
                return info(a, h);
            case "4": {
                if (c == null || !c.assist_bill.equals(r.get("assist_bill_id"))) {
                    throw new Fail("you have no safe number " + r.get("assist_bill_id"));
                }
                String type = need(r, "apply_type");
                if ("1".equals(type) || "2".equals(type)) {
                    String state = "1".equals(type) ? "1" : "0";
                    if (state.equals(c.stop_state)) {
                        throw new Fail("the safe number is already switched " + ("1".equals(state) ? "on" : "off"));
                    }
                    c.stop_state = state;
                } else if ("3".equals(type)) {
                    String open = need(r, "open_time"), close = need(r, "close_time");
                    if (!open.matches("([01]\\d|2[0-3])[0-5]\\d") || !close.matches("([01]\\d|2[0-3])[0-5]\\d") || open.equals(close)) {
                        throw new Fail("times are HHmm and must differ");
                    }
                    c.is_set_timing = "1";
                    c.open_time = open;
                    c.close_time = close;
                } else if ("4".equals(type)) {
                    if (!"1".equals(c.is_set_timing)) {
                        throw new Fail("no schedule is set");
                    }
                    c.is_set_timing = "0";
                } else {
                    throw new Fail("unknown apply_type " + type);
                }
                return info(a, h);
            }
            case "5": {
                List<Object> list = new ArrayList<>();
                if (c != null) {
                    list.add(map("assist_bill_id", c.assist_bill, "eff_time", c.eff_time, "exp_time", c.exp_time));
                }
                for (int i = h.history.size() - 1; i >= 0; i--) {
                    list.add(h.history.get(i));
                }
                return map("result", 0, "msg", "ok", "bill_id", a.number, "list", list);
            }
            default:
                throw new Fail("unknown action " + r.get("action"));
        }
    }

    private Map<String, Object> info(Store.Account a, Holder h) {
        Assist c = h.current;
        List<Object> list = new ArrayList<>();
        for (Offer o : offers(h)) {
            String end = c == null ? now() : c.exp_time;
            list.add(map("offerid", o.offerid, "offername", o.offername, "offerdays", o.offerdays, "chargetype", o.chargetype,
                    "price", o.price, "offerendday", LocalDateTime.parse(end, TIME).plusDays(Long.parseLong(o.offerdays)).toLocalDate().toString()));
        }
        Map<String, Object> m = map("result", 0, "msg", "ok", "bill_id", a.number, "ishasbill", c == null ? "0" : "1",
                "ishasoffer", list.isEmpty() ? "0" : "1", "detail", seed.detail, "picture_url", BillApi.link(server, seed.picture_url),
                "list", list, "charge_status", c != null && c.paid ? "2" : "4");
        if (c != null) {
            Offer o = null;
            for (Offer x : seed.offers) {
                o = x.offerid.equals(c.offerid) ? x : o;
            }
            LocalDateTime eff = LocalDateTime.parse(c.eff_time, TIME), exp = LocalDateTime.parse(c.exp_time, TIME);
            m.putAll(map("assist_bill", c.assist_bill, "stop_state", c.stop_state, "eff_time", c.eff_time, "exp_time", c.exp_time,
                    "remaind_time", ChronoUnit.DAYS.between(LocalDateTime.now(), exp) + "天",
                    "total_times", ChronoUnit.DAYS.between(eff, exp) + "天",
                    "price_detail", o == null ? "" : o.offername + " " + o.price + "元",
                    "is_set_timing", c.is_set_timing, "open_time", c.open_time, "close_time", c.close_time));
        }
        return m;
    }

    /** Offers open to the holder: the free trial (chargetype 1) only once. */
    private List<Offer> offers(Holder h) {
        List<Offer> out = new ArrayList<>();
        for (Offer o : seed.offers) {
            if (!"1".equals(o.chargetype) || !h.trialUsed) {
                out.add(o);
            }
        }
        return out;
    }

    private void release(Holder h, String end) {
        h.history.add(map("assist_bill_id", h.current.assist_bill, "eff_time", h.current.eff_time, "exp_time", end));
        h.current = null;
    }

    private String freeNumber() {
        for (String n : seed.pool) {
            boolean used = false;
            for (Holder h : seed.accounts.values()) {
                used |= h.current != null && n.equals(h.current.assist_bill);
            }
            if (!used) {
                return n;
            }
        }
        throw new Fail("no safe number is free at the moment");
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
