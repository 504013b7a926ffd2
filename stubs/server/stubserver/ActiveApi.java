// Activity reports of the replacement server: the float window's heartbeat (HeartBeatSystem.do, the number sent
// encrypted with the request's nonce) and the app's active report (UserActive.do), both counted per number.
package stubserver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.BillApi.Fail;
import static stubserver.BillApi.need;
import static stubserver.BillApi.on;

public final class ActiveApi {

    private static final Map<Store, ActiveApi> ALL = Collections.synchronizedMap(new WeakHashMap<Store, ActiveApi>());

    private final Map<String, Integer> heartBeats = new HashMap<>(), reports = new HashMap<>();

    public static ActiveApi of(Store store) {
        return ALL.get(store);
    }

    static void register(StubServer s) {
        ActiveApi a = new ActiveApi();
        ALL.put(s.store, a);
        on(s, "HeartBeatSystem.do", r -> {
            String number = Keys.decryptWithSalt(need(r, "nonce"), need(r, "enc_phonenum"), Keys.serial(30));
            if (s.store.byNumber(number) == null) {
                throw new Fail("unknown number");
            }
            return a.count(a.heartBeats, number, "heartbeats");
        });
        on(s, "UserActive.do", r -> {
            need(r, "imei");
            String number = r.get("mobilePhone");
            if (!number.isEmpty() && s.store.byNumber(number) == null) {
                throw new Fail("unknown number");
            }
            return a.count(a.reports, number, "reports");
        });
    }

    private synchronized Map<String, Object> count(Map<String, Integer> in, String number, String key) {
        Map<String, Object> m = StubServer.ok();
        m.put(key, in.merge(number, 1, Integer::sum));
        return m;
    }

    /** Heartbeats received from the number. */
    public synchronized int heartBeats(String number) {
        return heartBeats.getOrDefault(number, 0);
    }

    /** Active reports received for the number ("" = nobody logged in). */
    public synchronized int reports(String number) {
        return reports.getOrDefault(number, 0);
    }
}
