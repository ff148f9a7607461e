/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: the SDK's
 * statistics of message clicks, which reach no one here.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
    }
}
