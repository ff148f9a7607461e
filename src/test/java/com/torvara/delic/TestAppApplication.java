package com.torvara.delic;

import com.facebook.soloader.SoLoader;
import com.torvara.delic.application.AppApplication;

/**
 * The app's Application on the Robolectric host, which has no native library folder for Fresco's
 * library loader: the loader's test mode stands in for it.
 */
public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        // Must come before super.onCreate(), so test mode is already set for whatever the app sets
        // up there.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
