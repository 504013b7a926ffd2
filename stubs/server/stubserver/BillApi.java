// Bills per month, package allowance and recharge records of the replacement server (seed: stubs/server/bill.json),
// plus the small helpers that HomeApi, PayApi and FlowApi share.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class BillApi {

    public static class Item {
        public String name;
        public String amount;
        public List<Item> list = new ArrayList<>();

        Item() {
        }

        Item(String name, String amount) {
            this.name = name;
            this.amount = amount;
        }
    }

    public static class Month {
        public String others_pay = "0.00";
        public List<Item> list = new ArrayList<>();
        public List<Item> family = new ArrayList<>();
    }

    public static class Record {
        public int daysAgo;
        public String date;
        public String amount;
        public String fee_type;
    }

    public static class Allowance {
        public String name;
        public String unit;
        public float total;
        public float used;
    }

    public static class Data {
        public String number;
        /** months.get(i): the bill of i months ago (0 = this month, real time); a number has no bill before its seed's months */
        public List<Month> months = new ArrayList<>();
        public List<Record> recharges = new ArrayList<>();
        public List<Allowance> allowances = new ArrayList<>();
    }

    static class Seed {
        List<Data> accounts = new ArrayList<>();
    }

    /** A request that fails with result 1 and this message. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter YM = DateTimeFormatter.ofPattern("yyyyMM");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int MONTHS = 6;
    private static final Map<Store, BillApi> ALL = Collections.synchronizedMap(new WeakHashMap<Store, BillApi>());

    private final Store store;
    private final Map<String, Data> data = new HashMap<>();

    private BillApi(Store store, Seed seed) {
        this.store = store;
        for (Data d : seed.accounts) {
            for (Record r : d.recharges) {
                r.date = LocalDateTime.now().minusDays(r.daysAgo).format(TIME);
            }
            data.put(d.number, d);
        }
    }

    public static BillApi of(Store store) {
        return ALL.get(store);
    }

    static void register(StubServer s) {
        BillApi b = new BillApi(s.store, load("bill.json", Seed.class));
        ALL.put(s.store, b);
        on(s, "OpBill.do", r -> b.bill(r.account(), need(r, "ym")));
        on(s, "OpBalance.do", r -> {
            Map<String, Object> m = StubServer.ok();
            m.put("list", b.allowances(r.account()));
            return m;
        });
        on(s, "OpChargeRecord.do", r -> {
            Map<String, Object> m = StubServer.ok();
            m.put("date", LocalDate.now().format(DAY));
            m.put("currentime", String.valueOf(System.currentTimeMillis()));
            m.put("list", b.records(r.account().number));
            return m;
        });
    }

    // ---- state ----

    synchronized Data data(String number) {
        Data d = data.get(number);
        if (d == null) {
            d = new Data();
            d.number = number;
            data.put(number, d);
        }
        if (d.months.isEmpty()) {
            d.months.add(new Month());
        }
        return d;
    }

    /** Adds a recharge (in fen) to the number's recharge records; the balance is the caller's part. */
    public synchronized void addRecharge(String number, long fen, String feeType) {
        Record r = new Record();
        r.date = LocalDateTime.now().format(TIME);
        r.amount = yuan(fen);
        r.fee_type = feeType;
        data(number).recharges.add(r);
    }

    /** Puts a charge (in fen) on this month's bill. */
    public synchronized void charge(String number, String name, long fen) {
        data(number).months.get(0).list.add(new Item(name, yuan(fen)));
    }

    /** This month's bill so far, in fen. */
    public synchronized long billSoFar(String number) {
        return sum(data(number).months.get(0).list);
    }

    /** Recharge records of the last seven months, newest first. */
    public synchronized List<Map<String, Object>> records(String number) {
        String from = YearMonth.now().minusMonths(6).atDay(1).toString();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Record r : data(number).recharges) {
            if (r.date.compareTo(from) >= 0) {
                out.add(map("date", r.date, "amount", r.amount, "fee_type", r.fee_type));
            }
        }
        out.sort((x, y) -> ((String) y.get("date")).compareTo((String) x.get("date")));
        return out;
    }

    private synchronized Map<String, Object> bill(Store.Account a, String ym) {
        int ago = "0".equals(ym) ? 0 : monthsAgo(ym);
        if (ago < 0 || ago >= MONTHS || ago >= data(a.number).months.size()) {
            throw new Fail("no bill for month " + ym);
        }
        Month mo = data(a.number).months.get(ago);
        long total = sum(mo.list);
        long others = fen(mo.others_pay);
        Map<String, Object> q = map("ym", YearMonth.now().minusMonths(ago).format(YM), "total", yuan(total),
                "actually_pay", yuan(total - others), "others_pay", yuan(others), "family_total", yuan(sum(mo.family)));
        q.put("family", mo.family);
        q.put("list", mo.list);
        Map<String, Object> m = StubServer.ok();
        m.put("currentime", String.valueOf(System.currentTimeMillis()));
        m.put("pkg", a.plan);
        m.put("qry", q);
        return m;
    }

    /** Bill reply of the home screen and the recharge page: plan, balance and this month's fee. */
    Map<String, Object> mainBill(Store.Account a) {
        Map<String, Object> m = StubServer.ok();
        m.put("pkg", a.plan);
        m.put("current", map("remain", yuan(a.balance), "telephone_fare", yuan(billSoFar(a.number))));
        return m;
    }

    /** Package allowance left: voice and SMS from the seed, data from FlowApi. */
    List<Map<String, Object>> allowances(Store.Account a) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (this) {
            for (Allowance al : data(a.number).allowances) {
                out.add(map("name", al.name, "unit", al.unit, "total", al.total, "amount", al.used));
            }
        }
        FlowApi f = FlowApi.of(store);
        if (f != null) {
            out.add(map("name", f.planName(a.number), "unit", "KB", "total", f.allowance(a.number, 0), "amount", f.used(a.number)));
        }
        return out;
    }

    // ---- helpers shared by the area classes ----

    static <T> T load(String file, Class<T> c) {
        try (Reader r = new InputStreamReader(new FileInputStream("stubs/server/" + file), StandardCharsets.UTF_8)) {
            return StubServer.GSON.fromJson(r, c);
        } catch (Exception e) {
            throw new IllegalStateException("seed " + file + " not readable", e);
        }
    }

    /** Registers an endpoint whose Fail becomes a result-1 reply with the message. */
    static void on(StubServer s, String name, StubServer.Endpoint e) {
        s.on(name, r -> {
            try {
                return e.handle(r);
            } catch (Fail f) {
                return StubServer.reply(1, f.getMessage());
            }
        });
    }

    static String need(StubServer.Req r, String key) {
        String v = r.get(key).trim();
        if (v.isEmpty()) {
            throw new Fail("missing parameter " + key);
        }
        return v;
    }

    /** Months between yyyyMM and now (0 = this month). */
    static int monthsAgo(String ym) {
        try {
            YearMonth m = YearMonth.parse(ym, YM);
            YearMonth now = YearMonth.now();
            return (now.getYear() - m.getYear()) * 12 + now.getMonthValue() - m.getMonthValue();
        } catch (Exception e) {
            throw new Fail("invalid month " + ym);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static final List<String> LINKS = Arrays.asList("url", "image", "showpicture", "iconUrl", "bg", "forwardurl", "ig", "ul", "picpath", "tip", "data");

    /** A page or image path of a seed, made absolute against the server's own /web/ URL. */
    static String link(StubServer s, String u) {
        return u == null || u.isEmpty() || u.contains("://") ? u : s.url() + u;
    }

    /** A copy of a seed tree whose link fields are made absolute. */
    static JsonElement links(StubServer s, JsonElement e) {
        JsonElement c = e.deepCopy();
        walk(s, c);
        return c;
    }

    private static void walk(StubServer s, JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                walk(s, x);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (LINKS.contains(x.getKey()) && x.getValue().isJsonPrimitive()) {
                    x.setValue(new JsonPrimitive(link(s, x.getValue().getAsString())));
                } else {
                    walk(s, x.getValue());
                }
            }
        }
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    static long fen(String yuan) {
        return yuan == null || yuan.isEmpty() ? 0 : new BigDecimal(yuan).movePointRight(2).longValue();
    }

    private static long sum(List<Item> items) {
        long t = 0;
        for (Item i : items) {
            t += fen(i.amount);
        }
        return t;
    }
}
