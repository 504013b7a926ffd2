// Business halls and broadband coverage of the replacement server (seed: stubs/server/hall.json), by the coordinates sent.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.BillApi.map;
import static stubserver.BillApi.need;
import static stubserver.BillApi.on;

public final class HallApi {

    public static class Hall {
        public String id, name, address, businessTime, telnumber;
        public double lat, lng;
    }

    /** A covered area: centre and radius in metres. */
    public static class Area {
        public double lat, lng, radius;
    }

    static class Seed {
        List<Hall> halls = new ArrayList<>();
        List<Area> broadband = new ArrayList<>();
        /** halls answered when none lies within the radius sent */
        int nearest = 10;
    }

    private HallApi() {
    }

    static void register(StubServer s) {
        Seed seed = BillApi.load("hall.json", Seed.class);
        on(s, "HallInfoList.do", r -> {
            r.account();
            double lat = Double.parseDouble(need(r, "latitude")), lng = Double.parseDouble(need(r, "longitude"));
            double radius = r.get("radius").isEmpty() ? 0 : Double.parseDouble(r.get("radius"));
            String keyword = r.get("keyword").trim();
            List<Hall> found = new ArrayList<>();
            for (Hall h : seed.halls) {
                if (keyword.isEmpty() || h.name.contains(keyword) || h.address.contains(keyword)) {
                    found.add(h);
                }
            }
            found.sort(Comparator.comparingDouble(h -> distance(lat, lng, h.lat, h.lng)));
            List<Hall> near = new ArrayList<>();
            for (Hall h : found) {
                if (radius > 0 && distance(lat, lng, h.lat, h.lng) <= radius) {
                    near.add(h);
                }
            }
            if (near.isEmpty()) {
                near = found.subList(0, Math.min(seed.nearest, found.size()));
            }
            List<Object> list = new ArrayList<>();
            for (Hall h : near) {
                list.add(map("id", h.id, "name", h.name, "address", h.address, "businessTime", h.businessTime,
                        "telnumber", h.telnumber, "bdLatitude", String.valueOf(h.lat), "bdLongitude", String.valueOf(h.lng)));
            }
            Map<String, Object> m = StubServer.ok();
            m.put("list", list);
            return m;
        });
        on(s, "BroadbandInfo.do", r -> {
            r.account();
            double lat = Double.parseDouble(need(r, "latitude")), lng = Double.parseDouble(need(r, "longitude"));
            boolean covered = false;
            for (Area a : seed.broadband) {
                covered |= distance(lat, lng, a.lat, a.lng) <= a.radius;
            }
            Map<String, Object> m = StubServer.ok();
            m.put("cover", covered ? "1" : "0");
            return m;
        });
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
