/*
 * Empty listener that reports whether sending a comment succeeded or failed.
 */
package com.torvara.delic.mvp.callback;

public class CommentSendCallback {

    public void sendSuccess() {

    }

    public void sendFail() {

    }
}
