/*
 * Stand-in for the Umeng push SDK's Xiaomi channel (org.android.agoo.xiaomi), which no registry
 * serves: on MIUI it would route Umeng's messages through the system's push service. Here messages
 * always come through PushAgent, so registering changes nothing.
 */
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
