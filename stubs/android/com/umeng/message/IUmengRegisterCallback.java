/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: hears the device
 * token once PushAgent has registered.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    /**
     * The SDK's callback also has onFailure, which this one lacks.
     */
    void onSuccess(String deviceToken);
}
