// Replacement of the event collection service of the app's collector (com.calnenix.collector: GET
// wt_dc_url + dcsid + "/events.svc?params"): keeps every event of a known data source (seed:
// stubs/server/collector.json) so that a test can read back what arrived.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.BillApi.Fail;
import static stubserver.BillApi.map;
import static stubserver.BillApi.need;
import static stubserver.BillApi.on;

public final class CollectorApi {

    static class Seed {
        List<String> dcsids = new ArrayList<>();
    }

    private static final Map<Store, CollectorApi> ALL = Collections.synchronizedMap(new WeakHashMap<Store, CollectorApi>());

    private final Seed seed;
    private final List<Map<String, String>> events = new ArrayList<>();

    private CollectorApi(Seed seed) {
        this.seed = seed;
    }

    public static CollectorApi of(Store store) {
        return ALL.get(store);
    }

    static void register(StubServer s) {
        CollectorApi c = new CollectorApi(BillApi.load("collector.json", Seed.class));
        ALL.put(s.store, c);
        on(s, "events.svc", c::receive);
    }

    /** The events that arrived, oldest first: their parameters (dcsuri = the event's path, WT.* ...). */
    public synchronized List<Map<String, String>> events() {
        return new ArrayList<>(events);
    }

    private synchronized Object receive(StubServer.Req r) {
        if (!seed.dcsids.contains(need(r, "dcsid").toLowerCase())) {
            throw new Fail("unknown data source");
        }
        need(r, "dcsuri");
        events.add(new LinkedHashMap<>(r.params));
        return map("result", 0, "msg", "ok", "count", events.size());
    }
}
