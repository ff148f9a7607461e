/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: the service the
 * app extends to hear messages. PushAgent starts it with each message under the "body" extra; each
 * intent is handled on a worker thread, as an IntentService does.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    public abstract void onMessage(Context context, Intent intent);
}
