// Stand-in for the Baidu location SDK's LocationClient (not served): no positioning. It reports the place set by
// setLocation (a test) or by the system property "baidu.location" ("latitude,longitude,city,street,number"),
// once per start, on the main thread; with no place set it reports nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private static BDLocation place;
    private BDLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Sets the place every client reports from its next start. */
    public static synchronized void setLocation(double latitude, double longitude, String city, String street, String number) {
        BDLocation l = new BDLocation();
        l.latitude = latitude;
        l.longitude = longitude;
        l.city = city;
        l.street = street;
        l.streetNumber = number;
        place = l;
    }

    private static synchronized BDLocation place() {
        String set = System.getProperty("baidu.location", "");
        if (place == null && !set.isEmpty()) {
            String[] p = (set + ",,,,").split(",", -1);
            setLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()), p[2], p[3], p[4]);
        }
        return place;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        final BDLocation l = place();
        if (l != null && listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (started) {
                        listener.onReceiveLocation(l);
                    }
                }
            });
        }
    }

    public void stop() {
        started = false;
    }
}
