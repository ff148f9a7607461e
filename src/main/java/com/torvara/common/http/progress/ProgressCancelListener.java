/*
 * Single-method callback telling its owner that a progress operation was cancelled.
 */
package com.torvara.common.http.progress;

public interface ProgressCancelListener {
    void onCancelProgress();
}
