// Family network (OpFamily.do) and virtual network (OpVirtual.do) of the replacement server; seed: stubs/server/group.json.
// A number is in at most one family and one virtual network; only the head of a family changes it, members may leave.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static stubserver.BillApi.Fail;
import static stubserver.BillApi.map;
import static stubserver.BillApi.need;
import static stubserver.BillApi.on;

public final class GroupApi {

    public static class Member {
        public String phonenum, shortnum, name = "";
    }

    /** A family network: members.get(0) is the head; options "0" none, "1" unlimited calls, "2" SMS, "3" both. */
    public static class Family {
        public String options = "0";
        public List<Member> members = new ArrayList<>();
    }

    public static class VMember {
        public String phone, short_no, fee_id, since;
    }

    public static class Vpmn {
        public String vpmn_id, vpmn_name, city_no;
        public List<Map<String, String>> fees = new ArrayList<>();
        public List<VMember> members = new ArrayList<>();
    }

    /** Per account: may add friends to its virtual network (white list), best friends, invitations a day. */
    public static class Person {
        public boolean white;
        public List<String> bestFriends = new ArrayList<>();
        public int invitesPerDay = 5;
        transient String day = "";
        transient int invited;
    }

    static class Seed {
        List<String> operatorPrefixes = new ArrayList<>();
        Map<String, String> cityPrefixes = new HashMap<>(), cityNames = new HashMap<>(), familyInfo = new HashMap<>();
        List<Family> families = new ArrayList<>();
        List<Vpmn> vpmns = new ArrayList<>();
        Map<String, Person> people = new HashMap<>();
    }

    private static final Map<Store, GroupApi> ALL = Collections.synchronizedMap(new WeakHashMap<Store, GroupApi>());

    private final Store st;
    private final Seed seed;

    private GroupApi(Store st, Seed seed) {
        this.st = st;
        this.seed = seed;
    }

    public static GroupApi of(Store store) {
        return ALL.get(store);
    }

    static void register(StubServer s) {
        GroupApi g = new GroupApi(s.store, BillApi.load("group.json", Seed.class));
        ALL.put(s.store, g);
        on(s, "OpFamily.do", g::family);
        on(s, "OpVirtual.do", g::virtual);
    }

    /** The family network the number belongs to, or null. */
    public synchronized Family familyOf(String number) {
        for (Family f : seed.families) {
            for (Member m : f.members) {
                if (m.phonenum.equals(number)) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The virtual network the number belongs to, or null. */
    public synchronized Vpmn vpmnOf(String number) {
        for (Vpmn v : seed.vpmns) {
            if (vmember(v, number) != null) {
                return v;
            }
        }
        return null;
    }

    public synchronized Person person(String number) {
        return seed.people.computeIfAbsent(number, n -> new Person());
    }

    // ---- OpFamily.do ----

    private synchronized Object family(StubServer.Req r) {
        Store.Account a = r.account();
        String action = need(r, "action");
        Family f = familyOf(a.number);
        if ("9".equals(action)) {
            String member = operatorNumber(r.get("member"));
            Map<String, Object> m = StubServer.ok();
            m.put("flag", familyOf(member) != null);
            return m;
        }
        if ("0".equals(action)) {
            return familyReply(f);
        }
        if ("1".equals(action)) {
            if (f != null) {
                throw new Fail("you are already in a family network");
            }
            Set<String> numbers = new LinkedHashSet<>();
            for (String n : need(r, "member").split(",")) {
                numbers.add(joinable(a, n.trim()));
            }
            if (numbers.size() > 18) {
                throw new Fail("a family network has at most 19 people");
            }
            f = new Family();
            f.members.add(member(a.number, "661"));
            for (String n : numbers) {
                f.members.add(member(n, freeShort(f)));
            }
            seed.families.add(f);
            return familyReply(f);
        }
        if (f == null) {
            throw new Fail("you are not in a family network");
        }
        boolean head = f.members.get(0).phonenum.equals(a.number);
        if ("5".equals(action)) {
            if (head) {
                throw new Fail("the head cannot leave; disband the family network instead");
            }
            remove(f, a.number);
            return StubServer.reply(0, "you have left the family network");
        }
        if (!head) {
            throw new Fail("only the head of the family network can do this");
        }
        switch (action) {
            case "2": {
                if (f.members.size() >= 19) {
                    throw new Fail("a family network has at most 19 people");
                }
                Member m = member(joinable(a, r.get("member").trim()), freeShort(f));
                f.members.add(m);
                return map("result", 0, "msg", "added", "member", m.phonenum, "shortnum", m.shortnum);
            }
            case "3": {
                Member m = find(f, r.get("member"));
                if (m == null || m == f.members.get(0)) {
                    throw new Fail(r.get("member") + " is not a member of your family network");
                }
                remove(f, m.phonenum);
                return StubServer.reply(0, "removed");
            }
            case "4":
                seed.families.remove(f);
                return StubServer.reply(0, "the family network is disbanded");
            case "6":
            case "7": {
                int bit = Integer.parseInt(need(r, "option"));
                int options = Integer.parseInt(f.options);
                if (bit != 1 && bit != 2 || ((options & bit) != 0) == "6".equals(action)) {
                    throw new Fail(bit != 1 && bit != 2 ? "unknown option" : "6".equals(action) ? "already opened" : "not opened");
                }
                f.options = String.valueOf("6".equals(action) ? options | bit : options & ~bit);
                return map("result", 0, "msg", "ok", "options", f.options);
            }
            case "8": {
                Member m = find(f, r.get("member"));
                String s = need(r, "shortnum");
                if (m == null || m == f.members.get(0)) {
                    throw new Fail(r.get("member") + " is not a member of your family network");
                }
                if (!shorts().contains(s)) {
                    throw new Fail("short numbers are 662-669 and 680-689");
                }
                for (Member x : f.members) {
                    if (x != m && x.shortnum.equals(s)) {
                        throw new Fail("short number " + s + " is taken");
                    }
                }
                m.shortnum = s;
                return map("result", 0, "msg", "saved", "member", m.phonenum, "shortnum", m.shortnum);
            }
            default:
                throw new Fail("unknown action " + action);
        }
    }

    private Map<String, Object> familyReply(Family f) {
        List<Object> list = new ArrayList<>();
        for (Member m : f == null ? Collections.<Member>emptyList() : f.members) {
            list.add(map("phonenum", m.phonenum, "shortnum", m.shortnum, "name", m.name, "flag", m == f.members.get(0) ? "0" : "1"));
        }
        return map("result", 0, "msg", "ok", "list", list, "info", seed.familyInfo, "options", f == null ? "0" : f.options);
    }

    /** A number that may join a family network: an operator number, not the caller, in no family yet. */
    private String joinable(Store.Account a, String n) {
        operatorNumber(n);
        if (n.equals(a.number)) {
            throw new Fail("you cannot add yourself");
        }
        if (familyOf(n) != null) {
            throw new Fail(n + " is already in a family network");
        }
        return n;
    }

    private void remove(Family f, String number) {
        f.members.remove(find(f, number));
        if (f.members.size() < 2) {
            seed.families.remove(f);
        }
    }

    private static Member find(Family f, String number) {
        for (Member m : f.members) {
            if (m.phonenum.equals(number)) {
                return m;
            }
        }
        return null;
    }

    private static Member member(String number, String shortnum) {
        Member m = new Member();
        m.phonenum = number;
        m.shortnum = shortnum;
        return m;
    }

    private static List<String> shorts() {
        List<String> s = new ArrayList<>();
        for (int i = 662; i <= 689; i = i == 669 ? 680 : i + 1) {
            s.add(String.valueOf(i));
        }
        return s;
    }

    private static String freeShort(Family f) {
        for (String s : shorts()) {
            if (f.members.stream().noneMatch(m -> m.shortnum.equals(s))) {
                return s;
            }
        }
        throw new Fail("no short number left");
    }

    // ---- OpVirtual.do ----

    private synchronized Object virtual(StubServer.Req r) {
        Store.Account a = r.account();
        String action = need(r, "action");
        Vpmn mine = vpmnOf(a.number);
        switch (action) {
            case "7":
                return r.get("phone").isEmpty() ? status(a, a.number) : status(a, operatorNumber(r.get("phone").trim()));
            case "2": {
                String phone = operatorNumber(need(r, "vpmn_phone"));
                Vpmn v = vpmnOf(phone);
                if (v == null) {
                    throw new Fail(phone + " is not in a virtual network");
                }
                if (mine != null) {
                    throw new Fail("you are already in the virtual network " + mine.vpmn_name);
                }
                return map("result", 0, "msg", "ok", "vpmn_id", v.vpmn_id, "vpmn_name", v.vpmn_name, "list", v.fees);
            }
            case "3": {
                Vpmn v = vpmnOf(operatorNumber(need(r, "vpmn_phone")));
                if (v == null || !v.vpmn_id.equals(r.get("vpmn_id"))) {
                    throw new Fail(r.get("vpmn_phone") + " is not in the virtual network " + r.get("vpmn_id"));
                }
                if (mine != null) {
                    throw new Fail("you are already in the virtual network " + mine.vpmn_name);
                }
                if (v.fees.stream().noneMatch(f -> f.get("fee_id").equals(r.get("fee_id")))) {
                    throw new Fail("unknown fee " + r.get("fee_id"));
                }
                VMember m = join(v, a.number, r.get("fee_id"));
                return map("result", 0, "msg", "you have joined " + v.vpmn_name + ", short number " + m.short_no,
                        "vpmn_id", v.vpmn_id, "vpmn_name", v.vpmn_name, "short_no", m.short_no);
            }
            case "4": {
                if (mine == null) {
                    throw new Fail("you are not in a virtual network");
                }
                mine.members.remove(vmember(mine, a.number));
                return map("result", 0, "msg", "you have left " + mine.vpmn_name, "vpmn_id", mine.vpmn_id, "vpmn_name", mine.vpmn_name);
            }
            case "8": {
                List<Object> list = new ArrayList<>();
                for (String n : need(r, "phones").split(",")) {
                    n = n.trim();
                    if (isOperatorNumber(n)) {
                        Vpmn v = vpmnOf(n);
                        list.add(map("billid", n, "shortnum", v == null ? "" : vmember(v, n).short_no, "cityid", city(n),
                                "groupname", v == null ? "" : v.vpmn_name, "groupid", v == null ? "" : v.vpmn_id));
                    }
                }
                return map("result", 0, "msg", "ok", "list", list);
            }
            case "9": {
                if (mine == null || !mine.vpmn_id.equals(r.get("vpmnid"))) {
                    throw new Fail("you are not in the virtual network " + r.get("vpmnid"));
                }
                if (!person(a.number).white) {
                    throw new Fail("your number may not add members");
                }
                String phone = operatorNumber(need(r, "phone"));
                Vpmn v = vpmnOf(phone);
                if (v != null) {
                    throw new Fail(phone + (v == mine ? " is already in your virtual network" : " is in another virtual network"));
                }
                if (invitesLeft(a.number) <= 0) {
                    throw new Fail("no invitations left today");
                }
                person(a.number).invited++;
                VMember m = join(mine, phone, vmember(mine, a.number).fee_id);
                return map("result", 0, "msg", phone + " is added with short number " + m.short_no, "short_no", m.short_no,
                        "vpmn_id", mine.vpmn_id, "vpmn_name", mine.vpmn_name, "billid", phone, "validcount", String.valueOf(invitesLeft(a.number)));
            }
            case "a":
                return map("result", 0, "msg", "ok", "validcount", String.valueOf(invitesLeft(a.number)));
            case "m": {
                List<Object> list = new ArrayList<>();
                for (String n : person(a.number).bestFriends) {
                    if (list.size() < 5) {
                        Vpmn v = vpmnOf(n);
                        list.add(map("vnphone", n, "vnid", v == null ? "" : v.vpmn_id, "vnname", v == null ? "" : v.vpmn_name,
                                "vnshort", v == null ? "" : vmember(v, n).short_no, "cityid", city(n),
                                "cityname", seed.cityNames.getOrDefault(city(n), ""), "level", String.valueOf(list.size() + 1)));
                    }
                }
                return map("result", 0, "msg", "ok", "list", list);
            }
            default:
                throw new Fail("unknown action " + action);
        }
    }

    /** OpVirtual.do action 7: the virtual network of the number (short_no "" = none), seen by the caller. */
    private Map<String, Object> status(Store.Account a, String number) {
        Vpmn v = vpmnOf(number);
        VMember m = v == null ? null : vmember(v, number);
        String fee = "";
        for (Map<String, String> f : v == null ? Collections.<Map<String, String>>emptyList() : v.fees) {
            fee = f.get("fee_id").equals(m.fee_id) ? f.get("fee_disc") : fee;
        }
        return map("result", 0, "msg", "ok", "short_no", m == null ? "" : m.short_no, "vpmn_id", v == null ? "" : v.vpmn_id,
                "vpmn_name", v == null ? "" : v.vpmn_name, "billid", number, "fee", fee, "city_no", city(number),
                "is_white", person(a.number).white, "validcount", String.valueOf(invitesLeft(a.number)),
                "rent_time", m == null ? "" : m.since);
    }

    private VMember join(Vpmn v, String number, String feeId) {
        int next = 6001;
        for (VMember x : v.members) {
            next = Math.max(next, Integer.parseInt(x.short_no) + 1);
        }
        VMember m = new VMember();
        m.phone = number;
        m.short_no = String.valueOf(next);
        m.fee_id = feeId;
        m.since = LocalDate.now().toString();
        v.members.add(m);
        return m;
    }

    private static VMember vmember(Vpmn v, String number) {
        for (VMember m : v.members) {
            if (m.phone.equals(number)) {
                return m;
            }
        }
        return null;
    }

    private int invitesLeft(String number) {
        Person p = person(number);
        if (!p.day.equals(LocalDate.now().toString())) {
            p.day = LocalDate.now().toString();
            p.invited = 0;
        }
        return Math.max(0, p.invitesPerDay - p.invited);
    }

    /** City id of a number: its account's, else by the longest known prefix. */
    private String city(String number) {
        Store.Account a = st.byNumber(number);
        if (a != null) {
            return a.cityid;
        }
        String best = "", city = "";
        for (Map.Entry<String, String> e : seed.cityPrefixes.entrySet()) {
            if (number.startsWith(e.getKey()) && e.getKey().length() > best.length()) {
                best = e.getKey();
                city = e.getValue();
            }
        }
        return city;
    }

    private boolean isOperatorNumber(String n) {
        return n.matches("1\\d{10}") && seed.operatorPrefixes.contains(n.substring(0, 3));
    }

    private String operatorNumber(String n) {
        if (!isOperatorNumber(n)) {
            throw new Fail(n + " is not a number of this operator");
        }
        return n;
    }
}
