/*
 * Empty listener for processing an order; a failure carries a message string.
 */
package com.torvara.delic.mvp.callback;

public class ProcessOrderCallback {

    public void onProcessSuccess() {

    }

    public void onProcessFail(String message) {

    }
}
