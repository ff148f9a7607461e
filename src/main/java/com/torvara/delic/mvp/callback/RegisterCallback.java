/*
 * Empty registration listener: success passes a LoginResultWrapper and failure passes a message.
 */
package com.torvara.delic.mvp.callback;

import com.torvara.delic.model.wrapper.LoginResultWrapper;

public class RegisterCallback {

    public void onSuccess(LoginResultWrapper registerResult) {

    }

    public void onFail(String msg) {

    }
}
