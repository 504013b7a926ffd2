// Points exchange, service password, security question and the login-SMS notice of the replacement server
// (seed: stubs/server/account.json). Points and password live in Store.Account.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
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

public final class AccountApi {

    /** A gift for points; credit (fen) goes to the balance. */
    public static class Gift {
        public String productid, name, value, picture = "";
        public long credit;
    }

    public static class Profile {
        /** points earned this year, points that lapse at the end of the year */
        public long added, willInvalid;
        /** exchange records: date, name, point */
        public List<Map<String, String>> exchanges = new ArrayList<>();
        /** login-SMS notice: "1" on, "0" off */
        public String notify = "1";
        /** security question id (0 = none), hash of its answer, the answer shown as a*****b */
        public int question;
        public String answerHash = "", starAnswer = "";
        /** gesture lock as last reported (PswdProtect.do action 5: "5" on, "6" off), time of the last reset request */
        public String gesture = "", resetRequested = "";
    }

    static class Seed {
        List<Gift> gifts = new ArrayList<>();
        List<Map<String, Object>> questions = new ArrayList<>();
        Map<String, Profile> accounts = new HashMap<>();
    }

    private static final Map<Store, AccountApi> ALL = Collections.synchronizedMap(new WeakHashMap<Store, AccountApi>());

    private final StubServer server;
    private final Seed seed;

    private AccountApi(StubServer server, Seed seed) {
        this.server = server;
        this.seed = seed;
    }

    public static AccountApi of(Store store) {
        return ALL.get(store);
    }

    static void register(StubServer s) {
        AccountApi p = new AccountApi(s, BillApi.load("account.json", Seed.class));
        ALL.put(s.store, p);
        for (String n : "OpExchangePoint.do OpChangePassword.do PswdProtect.do OpLoginSMS.do".split(" ")) {
            on(s, n, p::handle);
        }
    }

    public synchronized Profile profile(String number) {
        return seed.accounts.computeIfAbsent(number, k -> new Profile());
    }

    private synchronized Object handle(StubServer.Req r) {
        Store.Account a = r.account();
        Profile p = profile(a.number);
        switch (r.name) {
            case "OpExchangePoint.do":
                return points(r, a, p);
            case "OpChangePassword.do": {
                String nonce = need(r, "nonce"), k = Keys.serial(30);
                String number = Keys.decryptWithSalt(nonce, r.get("enc_phonenum"), k);
                if (!a.number.equals(r.get("num")) || !number.isEmpty() && !number.equals(a.number)) {
                    throw new Fail("the number does not match your login");
                }
                if (!a.password.equals(Keys.decryptWithSalt(nonce, need(r, "enc_oldpassword"), k))) {
                    throw new Fail("the old password is wrong");
                }
                String pwd = Keys.decryptWithSalt(nonce, need(r, "enc_newpassword"), k);
                if (pwd.length() != 6) {
                    throw new Fail("the new password must have 6 characters");
                }
                a.password = pwd;
                return StubServer.reply(0, "password changed");
            }
            case "PswdProtect.do":
                return protect(r, a, p);
            default: { // OpLoginSMS.do
                String action = need(r, "action");
                if ("1".equals(action)) {
                    String notify = need(r, "notify");
                    if (!"0".equals(notify) && !"1".equals(notify)) {
                        throw new Fail("notify is 0 or 1");
                    }
                    p.notify = notify;
                } else if (!"0".equals(action)) {
                    throw new Fail("unknown action " + action);
                }
                return map("result", 0, "msg", "ok", "notify", p.notify);
            }
        }
    }

    /** OpExchangePoint.do: 0 points and gifts, 1 exchange a gift, 2 exchange records. */
    private Object points(StubServer.Req r, Store.Account a, Profile p) {
        switch (need(r, "action")) {
            case "0": {
                List<Object> list = new ArrayList<>();
                for (Gift g : seed.gifts) {
                    list.add(map("productid", g.productid, "name", g.name, "value", g.value, "picture", BillApi.link(server, g.picture),
                            "sign", a.points >= Long.parseLong(g.value)));
                }
                return map("result", 0, "msg", "ok", "available", String.valueOf(a.points), "added", String.valueOf(p.added),
                        "willInvalid", String.valueOf(Math.min(p.willInvalid, a.points)),
                        "willInvalidYM", LocalDate.now().getYear() + "12", "list", list);
            }
            case "1": {
                Gift g = null;
                for (Gift x : seed.gifts) {
                    g = x.productid.equals(r.get("productid")) ? x : g;
                }
                if (g == null) {
                    throw new Fail("unknown gift " + r.get("productid"));
                }
                long value = Long.parseLong(g.value);
                if (a.points < value) {
                    throw new Fail("you have " + a.points + " points, " + g.name + " needs " + value);
                }
                a.points -= value;
                a.balance += g.credit;
                Map<String, String> rec = new HashMap<>();
                rec.put("date", LocalDateTime.now().format(TIME));
                rec.put("name", g.name);
                rec.put("point", g.value);
                p.exchanges.add(rec);
                return StubServer.reply(0, "exchanged " + g.name);
            }
            case "2": {
                List<Object> list = new ArrayList<>(p.exchanges);
                Collections.reverse(list);
                return map("result", 0, "msg", "ok", "available", String.valueOf(a.points), "list", list);
            }
            default:
                throw new Fail("unknown action " + r.get("action"));
        }
    }

    /** PswdProtect.do: 1 questions and mine, 2 check my answer, 3 set question and answer, 4 ask for a gesture reset, 5 gesture on/off. */
    private Object protect(StubServer.Req r, Store.Account a, Profile p) {
        if (!r.get("mobilePhone").isEmpty() && !r.get("mobilePhone").equals(a.number)) {
            throw new Fail("the number does not match your login");
        }
        switch (need(r, "action")) {
            case "1":
                break;
            case "2":
                if (p.question == 0) {
                    throw new Fail("no security question is set");
                }
                if (!String.valueOf(p.question).equals(r.get("myQuestion")) || !p.answerHash.equals(r.get("myAnswer"))) {
                    throw new Fail("the answer is wrong");
                }
                break;
            case "3": {
                boolean known = false;
                for (Map<String, Object> q : seed.questions) {
                    known |= String.valueOf(((Number) q.get("id")).intValue()).equals(r.get("myQuestion"));
                }
                if (!known) {
                    throw new Fail("unknown question " + r.get("myQuestion"));
                }
                p.question = Integer.parseInt(r.get("myQuestion"));
                p.answerHash = need(r, "myAnswer");
                p.starAnswer = r.get("myStarAnswer");
                return StubServer.reply(0, "security question saved");
            }
            case "4":
                p.resetRequested = LocalDateTime.now().format(TIME);
                break;
            case "5": {
                String type = need(r, "type");
                if (!"5".equals(type) && !"6".equals(type)) {
                    throw new Fail("unknown type " + type);
                }
                p.gesture = type;
                return StubServer.ok();
            }
            default:
                throw new Fail("unknown action " + r.get("action"));
        }
        List<Object> questions = new ArrayList<>();
        for (Map<String, Object> q : seed.questions) {
            questions.add(map("id", ((Number) q.get("id")).intValue(), "content", q.get("content")));
        }
        return map("result", 0, "msg", "ok", "data", map("questions", questions, "myQuestion", p.question, "myStarAnswer", p.starAnswer));
    }
}
