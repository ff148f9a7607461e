/*
 * Empty listener that signals upload success or failure without any details.
 */
package com.torvara.delic.mvp.callback;

public class UploadCallback {

    public void uploadSuccess() {

    }

    public void uploadFail() {

    }
}
