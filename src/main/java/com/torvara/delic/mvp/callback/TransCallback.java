/*
 * Empty listener for the success or failure of an update request.
 */
package com.torvara.delic.mvp.callback;

public class TransCallback {

    public void updateSuccess() {

    }

    public void updateFail() {

    }
}
