// Mobile data of the replacement server (seed: stubs/server/flow.json): the data package and its usage per day,
// ordered bags and upgrades, and the flow module's product catalogue. All sizes are KB.
package stubserver;

import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.BillApi.Fail;
import static stubserver.BillApi.map;
import static stubserver.BillApi.need;
import static stubserver.BillApi.on;

public final class FlowApi {

    public static class Product {
        public String productId, productName, marketId, marketlongid, desc = "", activityname = "", forward = "", picpath = "", tip = "";
        /** size (KB) and fee (yuan) */
        public int unit, fee;
        /** FlowRecommend.do area: 1 upgrade, 2 add-on, 3 spare */
        public int area;
        /** orders per month, 0 = no limit */
        public int limit;
        /** an upgrade raises the package from its month on; a bag only for its month */
        public boolean upgrade;
        public List<Integer> positions = new ArrayList<>();
        public List<String> types = new ArrayList<>();
    }

    public static class Order {
        public String productId;
        /** seed only: months before now (-1 = next month) */
        public int monthsAgo;
        public String ym;
    }

    public static class Data {
        public String number, planName = "";
        public long packageKb, planFee, xsTotalKb, xsUsedKb, nightTotalKb, nightUsedKb;
        public boolean is4g;
        public int remindDay = -1;
        /** usage of day d of any month: dailyKb[(d - 1) % length] */
        public long[] dailyKb = {0};
        /** usage of the months before this one (index 0 = last month) */
        public long[] monthlyKb = {};
        public List<Order> orders = new ArrayList<>();
    }

    static class Seed {
        List<Product> catalogue = new ArrayList<>();
        List<Data> accounts = new ArrayList<>();
        /** fee of use beyond the allowance, fen per MB */
        long overageFenPerMb;
        JsonElement activities, faActivity;
    }

    private static final DateTimeFormatter DASHED = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final Map<Store, FlowApi> ALL = Collections.synchronizedMap(new WeakHashMap<Store, FlowApi>());

    private final StubServer server;
    private final Seed seed;
    private final Map<String, Data> data = new HashMap<>();

    private FlowApi(StubServer server, Seed seed) {
        this.server = server;
        this.seed = seed;
        for (Data d : seed.accounts) {
            for (Order o : d.orders) {
                o.ym = ym(o.monthsAgo);
            }
            data.put(d.number, d);
        }
    }

    public static FlowApi of(Store store) {
        return ALL.get(store);
    }

    static void register(StubServer s) {
        FlowApi f = new FlowApi(s, BillApi.load("flow.json", Seed.class));
        ALL.put(s.store, f);
        on(s, "GPRSActive.do", r -> f.gprs(r.account()));
        on(s, "OpGPRSDaily.do", r -> f.daily(r.account(), need(r, "date"), r.get("count")));
        on(s, "FreeResourceList.do", r -> {
            Map<String, Object> m = StubServer.ok();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Entry e : f.entries(r.account().number, 0)) {
                list.add(map("productName", e.name, "total", e.total, "amount", e.used));
            }
            m.put("list", list);
            return m;
        });
        on(s, "GPRSMonthly.do", r -> f.monthly(r.account()));
        on(s, "FlowBill.do", r -> f.flowBill(r.account(), need(r, "date")));
        on(s, "FlowProduct.do", r -> {
            Store.Account a = r.account();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Product p : f.offered(a.number, position(r))) {
                list.add(map("productId", p.productId, "productName", p.productName, "marketId", p.marketId,
                        "marketlongid", p.marketlongid, "unit", p.unit, "fee", p.fee, "desc", p.desc, "ischeck", false,
                        "sucesstime", "1", "activityname", p.activityname, "forward", BillApi.link(s, p.forward)));
            }
            Map<String, Object> m = StubServer.ok();
            m.put("list", list);
            return m;
        });
        on(s, "OpFaFlowProduct.do", r -> {
            Store.Account a = r.account();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Product p : f.offered(a.number, position(r))) {
                list.add(map("target", p.productId, "name", p.productName, "value", p.unit, "price", String.valueOf(p.fee),
                        "desc", p.desc, "flowSize", p.unit));
            }
            Map<String, Object> m = StubServer.ok();
            m.put("products", list);
            return m;
        });
        on(s, "FlowRecommend.do", r -> f.recommend(r.account(), need(r, "type")));
        on(s, "Upshift.do", r -> f.upshift(r.account(), need(r, "marketlongid")));
        on(s, "OpFaGPRSActive.do", r -> f.faActive(r.account()));
    }

    // ---- state ----

    synchronized Data data(String number) {
        return data.computeIfAbsent(number, n -> {
            Data d = new Data();
            d.number = n;
            return d;
        });
    }

    Product product(String productId) {
        for (Product p : seed.catalogue) {
            if (productId.equals(p.productId) || productId.equals(p.marketlongid)) {
                return p;
            }
        }
        throw new Fail("unknown product " + productId);
    }

    /** Orders a product for this month (ahead 0) or the next (ahead 1); one taking effect now goes on this month's bill. */
    public synchronized Product order(String number, String productId, int ahead) {
        Product p = product(productId);
        String ym = ym(-ahead);
        if (!orderable(number, p, ym)) {
            throw new Fail(p.productName + " is already ordered for " + ym);
        }
        Order o = new Order();
        o.productId = p.productId;
        o.ym = ym;
        data(number).orders.add(o);
        BillApi b = BillApi.of(server.store);
        if (ahead == 0 && b != null) {
            b.charge(number, p.productName, p.fee * 100L);
        }
        return p;
    }

    /** Orders of the product for the month; an upgrade, once ordered, is held for good. */
    synchronized int count(String number, Product p, String ym) {
        int n = 0;
        for (Order o : data(number).orders) {
            n += o.productId.equals(p.productId) && (p.upgrade || o.ym.equals(ym)) ? 1 : 0;
        }
        return n;
    }

    boolean orderable(String number, Product p, String ym) {
        return p.limit == 0 || count(number, p, ym) < p.limit;
    }

    /** Data allowance (KB) of the month `ago` months before this one: package, upgrades and bags. */
    public synchronized long allowance(String number, int ago) {
        long t = 0;
        for (Entry e : entries(number, ago)) {
            t += e.total;
        }
        return t;
    }

    /** Data used this month (KB) from the package and bags. */
    public synchronized long used(String number) {
        return used(number, 0);
    }

    synchronized long used(String number, int ago) {
        Data d = data(number);
        if (ago > 0) {
            return ago <= d.monthlyKb.length ? d.monthlyKb[ago - 1] : 0;
        }
        long u = 0;
        for (int day = 1; day <= LocalDate.now().getDayOfMonth(); day++) {
            u += usage(d, day);
        }
        return u;
    }

    String planName(String number) {
        return data(number).planName;
    }

    private static long usage(Data d, int day) {
        return d.dailyKb.length == 0 ? 0 : d.dailyKb[(day - 1) % d.dailyKb.length];
    }

    static class Entry {
        String name;
        long total, used, fee;
    }

    /** The package (with its upgrades) and the bags of a month, the month's use filled into them in that order. */
    synchronized List<Entry> entries(String number, int ago) {
        Data d = data(number);
        String ym = ym(ago);
        Entry plan = new Entry();
        plan.name = d.planName;
        plan.total = d.packageKb;
        plan.fee = d.planFee;
        List<Entry> out = new ArrayList<>();
        out.add(plan);
        for (Order o : d.orders) {
            Product p = product(o.productId);
            if (p.upgrade && o.ym.compareTo(ym) <= 0) {
                plan.total += p.unit;
                plan.fee += p.fee * 100L;
            } else if (!p.upgrade && o.ym.equals(ym)) {
                Entry e = new Entry();
                e.name = p.productName;
                e.total = p.unit;
                e.fee = p.fee * 100L;
                out.add(e);
            }
        }
        long left = used(number, ago);
        for (Entry e : out) {
            e.used = Math.min(left, e.total);
            left -= e.used;
        }
        plan.used += left;
        return out;
    }

    // ---- replies ----

    /** The Gprs reply of GPRSActive.do and of the home screen's call. */
    synchronized Map<String, Object> gprs(Store.Account a) {
        Data d = data(a.number);
        long total = allowance(a.number, 0);
        long used = used(a.number);
        int today = LocalDate.now().getDayOfMonth();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int day = 1; day <= today; day++) {
            list.add(map("amount", usage(d, day), "amount_xs", 0, "date", day));
        }
        Map<String, Object> m = StubServer.ok();
        m.putAll(map("isClose", false, "is_4g", d.is4g, "total", total, "current", used, "total_xs", d.xsTotalKb,
                "current_xs", d.xsUsedKb, "gprs_usage", used + d.xsUsedKb, "remain", Math.max(0, total - used),
                "date", LocalDate.now().format(BillApi.DAY), "average", used / today, "remind_day", d.remindDay, "list", list));
        return m;
    }

    private synchronized Map<String, Object> daily(Store.Account a, String date, String count) {
        LocalDate end;
        try {
            end = LocalDate.parse(date, BillApi.DAY);
        } catch (Exception e) {
            throw new Fail("invalid date " + date);
        }
        if (end.isAfter(LocalDate.now())) {
            throw new Fail("no usage for " + date + " yet");
        }
        int n = count.isEmpty() ? 10 : Math.max(1, Math.min(31, Integer.parseInt(count)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            LocalDate day = end.minusDays(i);
            list.add(map("date", day.format(DASHED), "amount", usage(data(a.number), day.getDayOfMonth())));
        }
        Map<String, Object> m = StubServer.ok();
        m.put("currentime", String.valueOf(System.currentTimeMillis()));
        m.put("list", list);
        return m;
    }

    private synchronized Map<String, Object> monthly(Store.Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        long past = 0;
        int months = Math.min(5, data(a.number).monthlyKb.length);
        for (int ago = 5; ago >= 0; ago--) {
            list.add(map("date", String.valueOf(YearMonth.now().minusMonths(ago).getMonthValue()), "amount", used(a.number, ago)));
            past += ago > 0 ? used(a.number, ago) : 0;
        }
        Map<String, Object> m = StubServer.ok();
        m.put("name", allowance(a.number, 0) / 1024 + "M");
        m.put("average", months == 0 ? used(a.number) : (float) past / months);
        m.put("list", list);
        return m;
    }

    private synchronized Map<String, Object> flowBill(Store.Account a, String date) {
        int ago = "0".equals(date) ? 0 : BillApi.monthsAgo(date);
        if (ago < 0 || ago > 5) {
            throw new Fail("no data bill for " + date);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        long fees = 0, over = 0;
        for (Entry e : entries(a.number, ago)) {
            list.add(map("productName", e.name, "totalFlow", mb(e.total), "usedFlow", mb(e.used), "fee", BillApi.yuan(e.fee),
                    "percentage", (e.total == 0 ? 0 : Math.min(100, e.used * 100 / e.total)) + "%"));
            fees += e.fee;
            over += Math.max(0, e.used - e.total);
        }
        long extra = Math.round(over / 1024.0 * seed.overageFenPerMb);
        Map<String, Object> m = StubServer.ok();
        m.put("currentime", String.valueOf(System.currentTimeMillis()));
        m.put("extraCost", BillApi.yuan(extra));
        m.put("totalCost", BillApi.yuan(fees + extra));
        m.put("list", list);
        return m;
    }

    /** Products of a FlowProduct.do position still orderable this month; position 1 = the one upgrade that fits the usage. */
    synchronized List<Product> offered(String number, int position) {
        if (position < 0 || position > 2) {
            throw new Fail("unknown position " + position);
        }
        List<Product> out = new ArrayList<>();
        for (Product p : seed.catalogue) {
            if (p.positions.contains(position) && orderable(number, p, ym(0))) {
                out.add(p);
            }
        }
        if (position == 1 && out.size() > 1) {
            Data d = data(number);
            long need = 0;
            for (long u : d.monthlyKb) {
                need = Math.max(need, u);
            }
            Product fit = null;
            for (Product p : out) {
                if (d.packageKb + p.unit >= need && (fit == null || p.fee < fit.fee)) {
                    fit = p;
                }
            }
            for (Product p : out) {
                if (fit == null || (d.packageKb + fit.unit < need && p.unit > fit.unit)) {
                    fit = p;
                }
            }
            return Collections.singletonList(fit);
        }
        return out;
    }

    private synchronized Map<String, Object> recommend(Store.Account a, String type) {
        List<Map<String, Object>> areas = new ArrayList<>();
        for (int area = 1; area <= 3; area++) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Product p : seed.catalogue) {
                if (p.area == area && p.types.contains(type)) {
                    list.add(recommendItem(a.number, p, false, "1"));
                }
            }
            if (!list.isEmpty()) {
                areas.add(map("position", area, "list", list));
            }
        }
        Map<String, Object> m = StubServer.ok();
        m.put("maplist", areas);
        return m;
    }

    private Map<String, Object> recommendItem(String number, Product p, boolean check, String when) {
        int n = count(number, p, ym(0));
        int state = n == 0 ? 0 : p.limit == 1 ? 1 : p.limit > 0 && n >= p.limit ? 3 : 2;
        return map("marketid", p.marketId, "marketlongid", p.marketlongid, "productshortid", p.productId,
                "productname", p.productName, "desc1", p.desc, "fee", p.fee, "freesource", p.unit, "sucesstime", when,
                "state", state, "picpath", BillApi.link(server, p.picpath), "number", n, "ischeck", check);
    }

    /** Upgrade check: effective now or next month by choice while this month is free, else next month only. */
    private synchronized Map<String, Object> upshift(Store.Account a, String marketlongid) {
        Product p = product(marketlongid);
        boolean now = orderable(a.number, p, ym(0));
        if (!now && !orderable(a.number, p, ym(-1))) {
            throw new Fail(p.productName + " is already ordered");
        }
        Map<String, Object> m = StubServer.ok();
        m.putAll(recommendItem(a.number, p, now, now ? "1" : "0"));
        return m;
    }

    private synchronized Map<String, Object> faActive(Store.Account a) {
        Data d = data(a.number);
        long pack = allowance(a.number, 0);
        long gn = Math.max(0, pack - used(a.number));
        long other = Math.max(0, d.xsTotalKb - d.xsUsedKb);
        long night = Math.max(0, d.nightTotalKb - d.nightUsedKb);
        long total = pack + d.xsTotalKb + d.nightTotalKb;
        long left = gn + other + night;
        Map<String, Object> m = StubServer.ok();
        m.putAll(map("flag", d.xsTotalKb > 0 ? "0" : "1", "total", total, "used", total - left, "totalFlow", total,
                "surplusFlow", left, "packFlow", pack, "gnFlow", gn, "gnFlag", pack > 0 ? 0 : 1, "otherFlow", other,
                "otherFlag", d.xsTotalKb > 0 ? 0 : 1, "nightFlow", night, "nightFlag", d.nightTotalKb > 0 ? 0 : 1));
        if (seed.activities != null) {
            m.put("activities", BillApi.links(server, seed.activities));
        }
        if (seed.faActivity != null) {
            m.put("faActivity", BillApi.links(server, seed.faActivity));
        }
        return m;
    }

    private static int position(StubServer.Req r) {
        try {
            return Integer.parseInt(need(r, "position"));
        } catch (NumberFormatException e) {
            throw new Fail("unknown position " + r.get("position"));
        }
    }

    private static String ym(int ago) {
        return YearMonth.now().minusMonths(ago).format(BillApi.YM);
    }

    private static String mb(long kb) {
        return String.format(java.util.Locale.US, "%.2fMB", kb / 1024.0);
    }
}
