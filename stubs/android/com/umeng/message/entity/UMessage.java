/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: a message as
 * PushAgent delivers it, {"custom": text}.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String custom;

    /**
     * Only custom is read; the SDK's message also carries title, text, extras and more.
     */
    public UMessage(JSONObject json) throws JSONException {
        custom = json.getString("custom");
    }
}
