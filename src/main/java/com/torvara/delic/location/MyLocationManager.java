package com.torvara.delic.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.torvara.delic.application.AppApplication;

import java.io.IOException;
import java.util.List;

/**
 * The device's position (through the Baidu location client) and the address of a point.
 */
public class MyLocationManager {

    public interface BDLocationCallback {
        void onLocation(BDLocation location);
    }

    public interface GecCallback {
        void onLocation(Address address);
    }

    /**
     * Takes one fix and hands it to the callback on the main thread; the client stops after it.
     */
    public static void getLocationBaidu(Context context, final BDLocationCallback callback) {
        // Uses the application context, so the client does not hold on to the caller's activity.
        final LocationClient client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stops before handing on the fix, so each call reports once; every call builds
                // its own client.
                client.stop();
                callback.onLocation(location);
            }
        });
        client.start();
    }

    /**
     * Looks up the address at the point off the main thread and hands it to the callback on the
     * main thread; nothing is called back when the point has no address.
     */
    public static void getGecAddress(final double lat, final double lng, final GecCallback callback) {
        final Geocoder geocoder = new Geocoder(AppApplication.getInstance());
        final Handler main = new Handler(Looper.getMainLooper());
        // getFromLocation blocks on a lookup, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks for at most one address.
                    final List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted through the main-looper handler, so the callback can
                                // touch views.
                                callback.onLocation(addresses.get(0));
                            }
                        });
                    }
                } catch (IOException e) {
                    // An I/O failure is only logged, and the callback is not called.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
