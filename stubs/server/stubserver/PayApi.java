// Recharge endpoints of the replacement server (seed: stubs/server/pay.json): top-up cards (single use), offers,
// bank-card and recharge-box orders. Orders stay unpaid: payment is billing, only a test's own markPaid pays one.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.BillApi.Fail;
import static stubserver.BillApi.map;
import static stubserver.BillApi.need;
import static stubserver.BillApi.on;
import static stubserver.BillApi.yuan;

public final class PayApi {

    public static class Card {
        public String no, pwd, value;
        public boolean used;
    }

    public static class Offer {
        /** from this amount (yuan) on, pay amount * rate */
        public int min;
        public String rate;
    }

    public static class Order {
        public String id, number, agent, kind;
        /** recharged and payable amounts in fen */
        public long amount, pay;
        public boolean paid;
    }

    static class Seed {
        List<Card> cards = new ArrayList<>();
        List<Offer> offers = new ArrayList<>();
        JsonElement presets;
        JsonObject adverts = new JsonObject();
        /** the amount (yuan) of a recharge-box order (PaymentCzb.do) */
        int boxAmount;
        /** numbers whose bank-card recharge is submitted without the confirm question */
        List<String> direct = new ArrayList<>();
    }

    public static final String BANK = "Bank card", CARD = "Top-up card", BOX = "Recharge box";
    private static final Map<Store, PayApi> ALL = Collections.synchronizedMap(new WeakHashMap<Store, PayApi>());

    private final StubServer server;
    private final Seed seed;
    private final List<Order> orders = new ArrayList<>();

    private PayApi(StubServer server, Seed seed) {
        this.server = server;
        this.seed = seed;
    }

    public static PayApi of(Store store) {
        return ALL.get(store);
    }

    static void register(StubServer s) {
        PayApi p = new PayApi(s, BillApi.load("pay.json", Seed.class));
        ALL.put(s.store, p);
        Store st = s.store;
        on(s, "OpRechargeOfferNew.do", r -> {
            r.account();
            int amount = amount(r);
            p.agent(r);
            Map<String, Object> m = StubServer.ok();
            m.put("amount", yuan(p.payable(amount)));
            return m;
        });
        on(s, "OpRechargeConfirm.do", r -> {
            Store.Account a = r.account();
            int amount = amount(r);
            Store.Account to = p.agent(r);
            Map<String, Object> m = StubServer.reply(0, "Recharge " + amount + " yuan to " + to.number + " (" + to.name
                    + "), pay " + yuan(p.payable(amount)) + " yuan?");
            m.put("flag", p.seed.direct.contains(a.number) ? "1" : "0"); // "0": the app asks before it submits
            return m;
        });
        on(s, "OpPaymentNew.do", r -> {
            Store.Account a = r.account();
            Order o = p.open(a, p.agent(r), amount(r), BANK);
            Map<String, Object> m = StubServer.reply(0, "");
            if (PayModuleApi.of(st).unified(a.number)) { // paid through the unified-payment module (channel list 5003)
                m.put("data", map("AdvPay", p.handOff(o, "5003")));
                return m;
            }
            m.put("url", s.url() + "PayPage.do?order=" + o.id);
            return m;
        });
        on(s, "PayPage.do", r -> {
            Order o = p.order(need(r, "order"));
            return map("result", 0, "msg", o.paid ? "paid" : "not paid", "order", o);
        });
        on(s, "PaymentCzb.do", r -> {
            Store.Account a = r.account();
            Order o = p.open(a, a, p.seed.boxAmount, BOX);
            Map<String, Object> m = StubServer.ok();
            m.put("data", map("AdvPay", p.handOff(o, null)));
            return m;
        });
        on(s, "OpCardNew.do", r -> {
            r.account();
            String no = need(r, "cardno"), pwd = need(r, "cardpwd");
            Store.Account to = p.agent(r);
            long fen = p.useCard(no, pwd, to.number);
            return StubServer.reply(0, "Recharged " + yuan(fen) + " yuan to " + to.number);
        });
        on(s, "OpMainBillInfoActive.do", r -> BillApi.of(st).mainBill(r.account()));
        on(s, "OpPoint.do", r -> {
            Map<String, Object> m = StubServer.ok();
            m.put("available", String.valueOf(r.account().points));
            return m;
        });
        on(s, "OpPaymentInfo.do", r -> {
            r.account();
            Map<String, Object> m = StubServer.ok();
            m.put("list", BillApi.links(s, p.seed.presets));
            return m;
        });
        on(s, "SpecialActivity.do", r -> {
            r.account();
            JsonElement ad = p.seed.adverts.get(need(r, "marketId"));
            if (ad == null) {
                throw new Fail("no activity for " + r.get("marketId"));
            }
            Map<String, Object> m = StubServer.ok();
            for (Map.Entry<String, JsonElement> e : BillApi.links(s, ad).getAsJsonObject().entrySet()) {
                m.put(e.getKey(), e.getValue());
            }
            return m;
        });
    }

    /** The hand-off to the unified-payment module: the order, the pay server's URL and the key pair. */
    private Map<String, Object> handOff(Order o, String busiCode) {
        Store.Account a = server.store.byNumber(o.number);
        Map<String, Object> pub = map("ReturnCode", "0000", "ReturnMsg", "ok", "TransactionId", o.id,
                "TransactionDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        Map<String, Object> busi = map("AccountCode", a.number, "AccountName", a.name, "ChargeAmount", yuan(o.amount),
                "PayAmount", yuan(o.pay), "OrderId", o.id);
        if (busiCode != null) {
            pub.put("BusiCode", busiCode);
            busi.put("ChargeType", o.agent.equals(o.number) ? "0" : "1");
            busi.put("AgentAccount", o.agent);
        }
        PayModuleApi.of(server.store).handOff(pub, busi);
        return map("PubInfo", pub, "BusiData", busi);
    }

    private static int amount(StubServer.Req r) {
        String v = need(r, "amount");
        try {
            int a = Integer.parseInt(v);
            if (a >= 10 && a <= 500) {
                return a;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Fail("the amount must be a whole number from 10 to 500 yuan");
    }

    /** The number to recharge (agentAccount): one of this operator's numbers. */
    private Store.Account agent(StubServer.Req r) {
        String n = need(r, "agentAccount");
        Store.Account a = server.store.byNumber(n);
        if (a == null) {
            throw new Fail(n + " is not a number of this operator");
        }
        return a;
    }

    /** The price (fen) of a recharge of `amount` yuan: the best offer whose minimum it reaches. */
    long payable(int amount) {
        Offer best = null;
        for (Offer o : seed.offers) {
            if (amount >= o.min && (best == null || o.min > best.min)) {
                best = o;
            }
        }
        BigDecimal fen = BigDecimal.valueOf(amount * 100L);
        return best == null ? fen.longValue() : fen.multiply(new BigDecimal(best.rate)).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    private synchronized Order open(Store.Account payer, Store.Account to, int amount, String kind) {
        Order o = new Order();
        o.id = "P" + (orders.size() + 1) + server.store.code(6);
        o.number = payer.number;
        o.agent = to.number;
        o.kind = kind;
        o.amount = amount * 100L;
        o.pay = payable(amount);
        orders.add(o);
        return o;
    }

    private synchronized long useCard(String no, String pwd, String to) {
        for (Card c : seed.cards) {
            if (c.no.equals(no) && c.pwd.equals(pwd)) {
                if (c.used) {
                    throw new Fail("this card has already been used");
                }
                c.used = true;
                long fen = BillApi.fen(c.value);
                credit(to, fen, CARD);
                return fen;
            }
        }
        throw new Fail("wrong card number or password");
    }

    private void credit(String number, long fen, String kind) {
        Store.Account a = server.store.byNumber(number);
        synchronized (server.store) {
            a.balance += fen;
        }
        BillApi.of(server.store).addRecharge(number, fen, kind);
    }

    synchronized Order order(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        throw new Fail("unknown order " + id);
    }

    /** Orders opened by or for the number, oldest first. */
    public synchronized List<Order> orders(String number) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders) {
            if (o.number.equals(number) || o.agent.equals(number)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Billing: marks an open order paid (a test's own call); the recharged number's balance and records rise. */
    public synchronized boolean markPaid(String orderId) {
        for (Order o : orders) {
            if (o.id.equals(orderId) && !o.paid) {
                o.paid = true;
                credit(o.agent, o.amount, o.kind);
                return true;
            }
        }
        return false;
    }
}
