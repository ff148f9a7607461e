package com.torvara.common.application;

import android.app.Application;

/**
 * Application base of the common module: keeps the running instance.
 */
public abstract class AbstractBaseApplication extends Application {

    private static AbstractBaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until the application's onCreate has run. It is set once per process.
        instance = this;
    }

    public static AbstractBaseApplication getInstance() {
        return instance;
    }
}
