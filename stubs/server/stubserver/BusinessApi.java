// Business handling of the replacement server (seed: stubs/server/business.json): the market catalogue, ordering and
// unsubscribing (Order.do, OpOrder.do, OpUnsubscribe.do), the 4G self-chosen plan and the ordered services per account.
// Modes of a market: "exclusive" = one product at a time, a change takes effect next month; "addon" = each product
// at most once; "stack" = may be held several times. In the 4G plan each position is exclusive. Data products (a "flow"
// market, or any product of flow.json) are ordered through FlowApi, whose rules and totals apply, and listed here too.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;

import static stubserver.BillApi.Fail;
import static stubserver.BillApi.map;
import static stubserver.BillApi.need;
import static stubserver.BillApi.on;

public final class BusinessApi {

    public static class Product {
        public String productshortid, productlongid, productname, displayname, desc1 = "", desc2 = "", fee = "0", unit = "元/月";
        /** 4G plan part: 1 voice, 2 data, 3 SMS, 4 MMS */
        public String position = "";
        public boolean open = true;
        transient Market market;
    }

    public static class Market {
        public String marketid, marketshortid = "", marketlongid = "", marketname, letter = "", category = "", mode = "addon";
        public String shortdesc = "", longdesc = "", feedesc = "", transactdesc = "", photo = "", photodesc = "", androidIcon = "";
        /** how a list opens it (Search/BusinessList/BusinessPageInfo) and whether Scheme.do shows its config part */
        public String configflag = "1", configname = "档位", city = "0", sort = "1", type = "2", fee = "", needPlan = "";
        public int subscribers;
        /** monthly: ends with the month it was ordered in; flow: ordered through FlowApi (same ids as flow.json) */
        public boolean unsubscribe = true, monthly, flow;
        public List<Map<String, String>> groups = new ArrayList<>();
        public List<Product> products = new ArrayList<>();
    }

    /** An ordered service (OrderedService item); dates yyyy-MM-dd, the end date is exclusive. */
    public static class Ordered {
        public String prodid, shortid, marketid, type, name, fee, donetime, begintime, endtime, cancel;
        public Boolean unsubscribe;
        transient String tip = "";
    }

    static class Seed {
        List<Market> markets = new ArrayList<>();
        List<String> likes = new ArrayList<>();
        JsonArray moreQueryList = new JsonArray(), activities = new JsonArray();
        Map<String, List<Ordered>> ordered = new HashMap<>();
    }

    static final String FAR = "2099-12-31";
    private static final Map<Store, BusinessApi> ALL = Collections.synchronizedMap(new WeakHashMap<Store, BusinessApi>());

    private final StubServer server;
    private final Store st;
    private final Seed seed;
    private final List<BiConsumer<Store.Account, Ordered>> listeners = new ArrayList<>();
    private int serial;

    private BusinessApi(StubServer server, Seed seed) {
        this.server = server;
        this.st = server.store;
        this.seed = seed;
        for (Market m : seed.markets) {
            for (Product p : m.products) {
                p.market = m;
            }
        }
        for (List<Ordered> list : seed.ordered.values()) {
            for (Ordered o : list) {
                Product p = product(o.marketid, o.shortid);
                if (p == null) {
                    throw new IllegalStateException("business.json orders an unknown product " + o.shortid);
                }
                o.donetime = o.begintime + " 10:00:00";
                fill(o, p, o.begintime);
                o.endtime = o.endtime == null ? (p.market.monthly ? nextMonth() : FAR) : o.endtime;
            }
        }
    }

    public static BusinessApi of(Store store) {
        return ALL.get(store);
    }

    static void register(StubServer s) {
        BusinessApi b = new BusinessApi(s, BillApi.load("business.json", Seed.class));
        ALL.put(s.store, b);
        for (String n : ("BusinessPageInfo.do Search.do BusinessList.do ProductList.do Scheme.do OpOrderList.do Order.do OpOrder.do "
                + "OpFreePackage.do OpUnsubscribe.do OpMoreQueryList.do SpActivityList.do").split(" ")) {
            on(s, n, b::handle);
        }
    }

    /** Called with each new order (tests, or another area that follows orders). */
    public synchronized void onOrder(BiConsumer<Store.Account, Ordered> listener) {
        listeners.add(listener);
    }

    /** The account's services that are in effect or start later, in order of ordering. */
    public synchronized List<Ordered> ordered(String number) {
        List<Ordered> list = seed.ordered.computeIfAbsent(number, n -> new ArrayList<>());
        list.removeIf(o -> o.endtime.compareTo(today()) <= 0);
        return list;
    }

    private synchronized Object handle(StubServer.Req r) {
        switch (r.name) {
            case "BusinessPageInfo.do":
                return likes(r.account());
            case "Search.do": {
                Store.Account a = r.account();
                List<Object> list = new ArrayList<>();
                for (Market m : seed.markets) {
                    if (m.category.equals(r.get("category"))) {
                        list.add(item(m, a));
                    }
                }
                return with("list", list);
            }
            case "BusinessList.do": {
                Store.Account a = r.account();
                Map<String, List<Object>> letters = new TreeMap<>();
                for (Market m : seed.markets) {
                    if (!m.letter.isEmpty()) {
                        letters.computeIfAbsent(m.letter, k -> new ArrayList<>()).add(item(m, a));
                    }
                }
                return with("list", letters);
            }
            case "ProductList.do":
                return products(market(need(r, "marketid")), guest(r));
            case "Scheme.do":
                return scheme(market(need(r, "marketid")), r.account(), r.get("categoryid"));
            case "OpOrderList.do": {
                Map<String, Object> m = with("currentime", String.valueOf(System.currentTimeMillis()));
                m.put("list", ordered(r.account().number));
                return m;
            }
            case "Order.do":
                return orderAction(r, r.account(), need(r, "action"));
            case "OpOrder.do": {
                Store.Account a = r.account();
                if (!"1".equals(need(r, "action"))) {
                    throw new Fail("unknown action " + r.get("action"));
                }
                Map<String, Object> m = orderAction(r, a, "1");
                m.putIfAbsent("tip", "");
                return m;
            }
            case "OpFreePackage.do":
                return plan4g(r.account());
            case "OpUnsubscribe.do": {
                Store.Account a = r.account();
                Ordered o = null;
                for (Ordered x : ordered(a.number)) {
                    o = x.prodid.equals(need(r, "prodid")) ? x : o;
                }
                if (o == null) {
                    throw new Fail("you have not ordered this service");
                }
                cancel(a, o);
                return with("status", "0");
            }
            case "OpMoreQueryList.do":
                guest(r);
                return with("list", BillApi.links(server, seed.moreQueryList));
            default: { // SpActivityList.do
                Store.Account a = guest(r);
                JsonArray list = new JsonArray();
                for (JsonElement o : seed.activities) {
                    JsonElement city = o.getAsJsonObject().get("city");
                    if (city == null || "0".equals(city.getAsString()) || (a != null && city.getAsString().equals(a.cityid))) {
                        list.add(o);
                    }
                }
                Map<String, Object> m = with("showtype", "0");
                m.put("list", BillApi.links(server, list));
                return m;
            }
        }
    }

    /** Order.do actions: 0 cancel/unsubscribe the target, 1 order, 2 check, 3 order (a held product stays held). */
    private Map<String, Object> orderAction(StubServer.Req r, Store.Account a, String action) {
        String target = need(r, "target");
        Market plan = findMarket(r.get("marketid"));
        if (plan != null && !plan.groups.isEmpty() && !"0".equals(action)) {
            return order4g(a, plan, target, action);
        }
        Product p = find(r.get("marketid"), target);
        if (p == null) {
            if (FlowApi.of(st) == null || !"1".equals(action)) {
                throw new Fail("unknown product " + target);
            }
            Ordered o = add(a, null, target, "0".equals(r.get("sucesstime")));
            return map("result", 0, "msg", "ordered " + o.name, "tip", o.tip);
        }
        switch (action) {
            case "0": {
                Ordered pending = null, active = null;
                for (Ordered o : ordered(a.number)) {
                    if (o.shortid.equals(target) && o.marketid.equals(p.market.marketid)) {
                        pending = o.begintime.compareTo(today()) > 0 ? o : pending;
                        active = o.begintime.compareTo(today()) <= 0 ? o : active;
                    }
                }
                if (pending == null && active == null) {
                    throw new Fail("you have not ordered " + p.productname);
                }
                cancel(a, pending != null ? pending : active);
                return StubServer.reply(0, pending != null ? "the pending order is cancelled" : "unsubscribed");
            }
            case "2": {
                Map<String, Object> m = StubServer.ok();
                m.put("can_open", p.open && orderable(p.market, a) == null);
                return m;
            }
            case "1":
            case "3":
                return order(a, p, "3".equals(action), "0".equals(r.get("sucesstime")));
            default:
                throw new Fail("unknown action " + action);
        }
    }

    /** Orders a product of the catalogue; again = action 3, where a held product answers ok (a pending change away from it is undone). */
    private Map<String, Object> order(Store.Account a, Product p, boolean again, boolean nextMonth) {
        String why = p.open ? orderable(p.market, a) : p.productname + " cannot be ordered";
        if (why != null) {
            throw new Fail(why);
        }
        Ordered held = null;
        for (Ordered o : ordered(a.number)) {
            held = o.shortid.equals(p.productshortid) && o.marketid.equals(p.market.marketid) ? o : held;
        }
        if (held != null && !"stack".equals(p.market.mode) && !p.market.flow) {
            if (!again) {
                throw new Fail("you already have " + p.productname);
            }
            Ordered next = pendingAfter(a, held);
            if (next != null || held.begintime.compareTo(today()) <= 0 && !p.market.monthly && !FAR.equals(held.endtime)) {
                if (next != null) {
                    cancel(a, next);
                }
                held.endtime = FAR;
                return StubServer.reply(0, "you keep " + p.productname);
            }
            return StubServer.reply(0, "you already have " + p.productname);
        }
        Ordered o = add(a, p, p.productshortid, nextMonth);
        return map("result", 0, "msg", o.begintime.equals(today()) ? "ordered " + p.productname : p.productname + " takes effect on " + o.begintime,
                "tip", o.tip);
    }

    /**
     * Adds a product (p null: one that only FlowApi knows): in an exclusive group it replaces the current one from next
     * month on (and any pending choice); a data product is ordered through FlowApi, which charges it.
     */
    private Ordered add(Store.Account a, Product p, String id, boolean nextMonth) {
        FlowApi f = FlowApi.of(st);
        FlowApi.Product fp = f != null && (p == null || p.market.flow) ? f.order(a.number, id, nextMonth ? 1 : 0) : null;
        String begin = nextMonth ? nextMonth() : today();
        String g = group(p);
        if (g != null) {
            for (Ordered o : new ArrayList<>(ordered(a.number))) {
                if (g.equals(group(product(o.marketid, o.shortid)))) {
                    if (o.begintime.compareTo(today()) > 0) {
                        cancel(a, o);
                    } else {
                        o.endtime = nextMonth();
                        begin = nextMonth();
                    }
                }
            }
        }
        Ordered o = new Ordered();
        if (p != null) {
            fill(o, p, begin);
        } else {
            fill(o, null, begin);
            o.shortid = fp.productId;
            o.marketid = fp.marketId == null ? "" : fp.marketId;
            o.name = fp.productName;
            o.fee = String.valueOf(fp.fee);
        }
        o.endtime = (p == null ? !fp.upgrade : p.market.monthly) ? LocalDate.parse(begin).withDayOfMonth(1).plusMonths(1).toString() : FAR;
        o.tip = fp == null ? "" : BillApi.link(server, fp.tip);
        ordered(a.number).add(o);
        BillApi b = BillApi.of(st);
        if (b != null && fp == null && begin.equals(today())) {
            b.charge(a.number, p.productname, Math.round(Double.parseDouble(p.fee) * 100));
        }
        for (BiConsumer<Store.Account, Ordered> l : listeners) {
            l.accept(a, o);
        }
        return o;
    }

    /** Removes an ordered service; a pending one gives its place back to the product it was to replace. */
    private void cancel(Store.Account a, Ordered o) {
        Product p = product(o.marketid, o.shortid);
        if (p == null || p.market.flow || o.begintime.compareTo(today()) <= 0 && !o.unsubscribe) {
            throw new Fail(o.name + " cannot be unsubscribed");
        }
        ordered(a.number).remove(o);
        if (o.begintime.compareTo(today()) > 0) {
            String g = group(p);
            for (Ordered x : ordered(a.number)) {
                if (x.endtime.equals(o.begintime) && g != null && g.equals(group(product(x.marketid, x.shortid)))) {
                    x.endtime = FAR;
                }
            }
        }
    }

    private Ordered pendingAfter(Store.Account a, Ordered held) {
        String g = group(product(held.marketid, held.shortid));
        for (Ordered o : ordered(a.number)) {
            if (g != null && o != held && o.begintime.equals(held.endtime) && g.equals(group(product(o.marketid, o.shortid)))) {
                return o;
            }
        }
        return null;
    }

    /** The 4G plan: action 2 checks the chosen parts, 3 orders them (each position changes from next month on). */
    private Map<String, Object> order4g(Store.Account a, Market plan, String target, String action) {
        String why = orderable(plan, a);
        if (why != null) {
            throw new Fail(why);
        }
        Map<String, Product> chosen = new HashMap<>();
        for (String id : target.split(",")) {
            Product p = find(plan.marketid, id.trim());
            if (p == null || chosen.put(p.position, p) != null) {
                throw new Fail(p == null ? "unknown product " + id : "choose one product per part");
            }
        }
        if (!chosen.containsKey("1") || !chosen.containsKey("2")) {
            throw new Fail("choose a voice and a data part");
        }
        Set<String> next = new HashSet<>(), wanted = new HashSet<>();
        for (Ordered o : ordered(a.number)) {
            if (o.marketid.equals(plan.marketid) && (o.begintime.compareTo(today()) > 0 || FAR.equals(o.endtime))) {
                next.add(o.shortid);
            }
        }
        for (Product p : chosen.values()) {
            wanted.add(p.productshortid);
        }
        if (next.equals(wanted)) {
            throw new Fail("this is already your plan");
        }
        if ("2".equals(action)) {
            Map<String, Object> m = StubServer.ok();
            m.put("can_open", true);
            return m;
        }
        if (!"3".equals(action)) {
            throw new Fail("unknown action " + action);
        }
        boolean hasPlan = false;
        for (Ordered o : new ArrayList<>(ordered(a.number))) {
            Product p = product(o.marketid, o.shortid);
            if (o.marketid.equals(plan.marketid) && o.begintime.compareTo(today()) <= 0) {
                hasPlan = true;
                o.endtime = chosen.containsKey(p.position) ? o.endtime : nextMonth();
            } else if (o.marketid.equals(plan.marketid) && !chosen.containsKey(p.position)) {
                cancel(a, o);
            }
        }
        for (Product p : chosen.values()) {
            order(a, p, true, hasPlan);
        }
        return StubServer.reply(0, hasPlan ? "your plan changes on " + nextMonth() : "your plan is ordered");
    }

    /** Why the account may not order in this market, or null. */
    private String orderable(Market m, Store.Account a) {
        if (!"0".equals(m.city) && !m.city.equals(a.cityid)) {
            return m.marketname + " is not offered in your city";
        }
        if (!m.needPlan.isEmpty() && (a.plan == null || !a.plan.contains(m.needPlan))) {
            return m.marketname + " needs a " + m.needPlan + " plan";
        }
        return null;
    }

    private Map<String, Object> products(Market m, Store.Account a) {
        List<Object> list = new ArrayList<>();
        for (Product p : m.products) {
            boolean held = false;
            for (Ordered o : a == null ? Collections.<Ordered>emptyList() : ordered(a.number)) {
                held |= o.shortid.equals(p.productshortid) && o.marketid.equals(m.marketid);
            }
            list.add(map("marketid", m.marketid, "marketshortid", m.marketshortid, "marketlongid", m.marketlongid,
                    "marketname", m.marketname, "productshortid", p.productshortid, "productlongid", p.productlongid,
                    "productname", p.productname, "displayname", p.displayname, "desc1", p.desc1, "desc2", p.desc2,
                    "fee", p.fee, "unit", p.unit, "state", held ? "1" : "0",
                    "can_open", p.open && (a == null || orderable(m, a) == null)));
        }
        return with("list", list);
    }

    private Map<String, Object> scheme(Market m, Store.Account a, String category) {
        String useflag = "1", reason = "";
        if (!"0".equals(m.city) && !m.city.equals(a.cityid)) {
            useflag = "0";
            reason = "2";
        } else if (orderable(m, a) != null) {
            useflag = "0";
            reason = "1";
        }
        return with("list", Collections.singletonList(map("marketid", m.marketid, "marketname", m.marketname,
                "categoryid", category.isEmpty() ? m.category : category, "configflag", m.configflag, "configname", m.configname,
                "useflag", useflag, "reason", reason, "fee", m.fee, "sort", m.sort, "markettype", m.type, "brand", "0",
                "photo", BillApi.link(server, m.photo), "photodesc", m.photodesc, "shortdesc", m.shortdesc,
                "longdesc", m.longdesc, "feedesc", m.feedesc, "transactdesc", m.transactdesc,
                "subscribers", String.valueOf(subscribers(m)))));
    }

    /** Up to four recommended markets that the account does not hold yet. */
    private Map<String, Object> likes(Store.Account a) {
        Set<String> held = new HashSet<>();
        for (Ordered o : ordered(a.number)) {
            held.add(o.marketid);
        }
        List<Object> list = new ArrayList<>();
        for (String id : seed.likes) {
            Market m = market(id);
            if (!held.contains(id) && list.size() < 4) {
                list.add(item(m, a));
            }
        }
        return with("likelist", list);
    }

    private Map<String, Object> plan4g(Store.Account a) {
        Market plan = null;
        for (Market m : seed.markets) {
            plan = m.groups.isEmpty() ? plan : m;
        }
        if (plan == null) {
            throw new Fail("the 4G plan is not offered");
        }
        Map<String, Object> out = map("result", 0, "msg", "ok", "marketid", plan.marketid, "marketshortid", plan.marketshortid);
        if (orderable(plan, a) != null) {
            return out;
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> g : plan.groups) {
            List<Object> parts = new ArrayList<>();
            for (Product p : plan.products) {
                if (p.position.equals(g.get("position"))) {
                    String state = "0";
                    for (Ordered o : ordered(a.number)) {
                        if (o.shortid.equals(p.productshortid) && o.marketid.equals(plan.marketid)) {
                            state = o.begintime.compareTo(today()) > 0 ? "2" : "1";
                        }
                    }
                    parts.add(map("displayname", p.displayname, "productname", p.productname, "fee", p.fee,
                            "productshortid", p.productshortid, "state", state));
                }
            }
            list.add(map("position", g.get("position"), "introduction", g.get("introduction"),
                    "picture", BillApi.link(server, g.get("picture")), "productlist", parts));
        }
        out.put("list", list);
        return out;
    }

    private Map<String, Object> item(Market m, Store.Account a) {
        return map("marketid", m.marketid, "marketname", m.marketname, "categoryid", m.category, "configflag", m.configflag,
                "fee", m.fee, "sort", m.sort, "markettype", m.type, "useflag", orderable(m, a) == null ? "1" : "0",
                "brand", "0", "city", m.city, "shortdesc", m.shortdesc, "starttime", "", "endtime", "",
                "busiicon", BillApi.link(server, m.androidIcon), "androidIcon", BillApi.link(server, m.androidIcon),
                "subscribers", String.valueOf(subscribers(m)));
    }

    private int subscribers(Market m) {
        int n = m.subscribers;
        for (List<Ordered> list : seed.ordered.values()) {
            for (Ordered o : list) {
                if (o.marketid.equals(m.marketid)) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    private Ordered fill(Ordered o, Product p, String begin) {
        o.prodid = o.prodid == null ? "P" + (++serial) : o.prodid;
        o.begintime = begin;
        o.donetime = o.donetime == null ? LocalDateTime.now().format(BillApi.TIME) : o.donetime;
        o.type = p == null ? "3" : p.market.type;
        o.unsubscribe = p != null && p.market.unsubscribe;
        o.cancel = o.unsubscribe ? "1" : "0";
        if (p != null) {
            o.shortid = p.productshortid;
            o.marketid = p.market.marketid;
            o.name = p.productname;
            o.fee = p.fee;
        }
        return o;
    }

    private String group(Product p) {
        if (p == null) {
            return null;
        }
        return !p.position.isEmpty() ? p.market.marketid + "/" + p.position : "exclusive".equals(p.market.mode) ? p.market.marketid : null;
    }

    private Market findMarket(String id) {
        for (Market m : seed.markets) {
            if (m.marketid.equals(id)) {
                return m;
            }
        }
        return null;
    }

    private Market market(String id) {
        Market m = findMarket(id);
        if (m == null) {
            throw new Fail("unknown business " + id);
        }
        return m;
    }

    private Product find(String marketid, String shortid) {
        for (Market m : seed.markets) {
            for (Product p : m.products) {
                if (p.productshortid.equals(shortid) && (marketid.isEmpty() || m.marketid.equals(marketid))) {
                    return p;
                }
            }
        }
        return null;
    }

    private Product product(String marketid, String shortid) {
        return find(marketid == null ? "" : marketid, shortid);
    }

    /** The account of a request that may come without a number (then by its session, if known); else r.account(). */
    static Store.Account guest(StubServer.Req r) {
        return r.get("num").isEmpty() ? r.store.bySession(r.get("session")) : r.account();
    }

    static Map<String, Object> with(String key, Object value) {
        Map<String, Object> m = StubServer.ok();
        m.put(key, value);
        return m;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String nextMonth() {
        return LocalDate.now().withDayOfMonth(1).plusMonths(1).toString();
    }
}
