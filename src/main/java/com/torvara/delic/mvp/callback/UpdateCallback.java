/*
 * An interface with a single method, so a lambda can receive an Update result.
 */
package com.torvara.delic.mvp.callback;

import com.torvara.delic.model.Update;

public interface UpdateCallback {

    void onUpdate(Update update);
}
