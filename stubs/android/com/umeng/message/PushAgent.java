/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: the client on the
 * device. It hands out a device token of its own and starts the app's message service with each
 * message the push service (the server replacement, in the same process) delivers to that token.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");
    private Context context;
    private Class<? extends UmengMessageService> service;

    public static PushAgent getInstance(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> service) {
        this.service = service;
    }

    public void register(IUmengRegisterCallback callback) {
        // Succeeds at once, on the caller's thread; the SDK answers later, once registered, and
        // may fail.
        callback.onSuccess(deviceToken);
    }

    /**
     * The push service's side: delivers a message whose custom content is the given text, when it
     * is addressed to this device and a service is registered; false otherwise.
     */
    public static boolean deliver(String deviceToken, String custom) throws JSONException {
        Context context = INSTANCE.context;
        if (context == null || INSTANCE.service == null || !INSTANCE.deviceToken.equals(deviceToken)) {
            return false;
        }
        Intent intent = new Intent(context, INSTANCE.service)
                .putExtra("body", new JSONObject().put("custom", custom).toString());
        new Handler(Looper.getMainLooper()).post(() -> context.startService(intent));
        return true;
    }
}
