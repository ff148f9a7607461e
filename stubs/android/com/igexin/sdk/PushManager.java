/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: the client on the
 * device. It hands out a client id of its own and starts the app's registered GTIntentService with
 * it, and with each payload the push service (the server replacement, in the same process) delivers
 * to that id.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushManager {

    static final String EXTRA_CLIENT_ID = "clientid";
    static final String EXTRA_PAYLOAD = "payload";

    private static final PushManager INSTANCE = new PushManager();

    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private Context context;
    private Class<? extends GTIntentService> service;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The service hears the client id now, and each payload later. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.service = service;
        start(new Intent().putExtra(EXTRA_CLIENT_ID, clientId));
    }

    /**
     * The push service's side: delivers the payload when it is addressed to this client and a
     * service is registered; false otherwise.
     */
    public static boolean deliver(String clientId, byte[] payload) {
        if (INSTANCE.context == null || INSTANCE.service == null || !INSTANCE.clientId.equals(clientId)) {
            return false;
        }
        INSTANCE.start(new Intent().putExtra(EXTRA_PAYLOAD, payload));
        return true;
    }

    private void start(Intent intent) {
        if (context == null || service == null) {
            return;
        }
        intent.setClass(context, service);
        new Handler(Looper.getMainLooper()).post(() -> context.startService(intent));
    }
}
