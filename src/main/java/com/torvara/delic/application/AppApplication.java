/*
 * Initializes Fresco, xUtils and the two push clients at process start, then tracks activities
 * through lifecycle callbacks. Each creation or resume moves an activity to the end of the list.
 * The last element is therefore the activity most recently brought forward. getCurrentActivity
 * reads it, and exitSystem finishes every listed activity.
 */
package com.torvara.delic.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.igexin.sdk.PushManager;
import com.torvara.common.application.AbstractBaseApplication;
import com.torvara.delic.push.PushIntentService;
import com.torvara.delic.push.UmengNotificationService;
import com.torvara.delic.util.GlobalUtil;
import com.umeng.message.PushAgent;

import org.xutils.x;

import java.util.LinkedList;

/**
 * The app's Application: starts the libraries the screens use and keeps the open activities, the
 * last one being the current.
 */
public class AppApplication extends AbstractBaseApplication {

    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed.
     */
    private final LinkedList<Activity> activities = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        x.Ext.init(this);
        // The push clients and the services that hear them; the Umeng device token is sent to the
        // server at login.
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setPushIntentServiceClass(UmengNotificationService.class);
        // The token arrives in a callback, so UMENG_PUSH_ID is set only once registration answers.
        pushAgent.register(deviceToken -> GlobalUtil.UMENG_PUSH_ID = deviceToken);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed activity becomes the current one.
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static AppApplication getInstance() {
        // The cast holds only while this class is the app's Application object.
        return (AppApplication) AbstractBaseApplication.getInstance();
    }

    public Activity getCurrentActivity() {
        // Null before any activity is created and after all are destroyed.
        return activities.isEmpty() ? null : activities.getLast();
    }

    /**
     * Finishes every open activity.
     */
    public void exitSystem() {
        // onActivityDestroyed removes entries from the list, so the loop walks a copy.
        for (Activity activity : new LinkedList<>(activities)) {
            activity.finish();
        }
    }
}
