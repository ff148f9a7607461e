/*
 * Listener for store info, business hours, image upload and update results, with empty bodies.
 */
package com.torvara.delic.mvp.callback;

import com.torvara.delic.model.Merchant;
import com.torvara.delic.model.StoreConfig;

public class StoreCallback {

    public void querySuccess(Merchant merchant) {

    }

    public void queryTime(StoreConfig storeConfig) {

    }

    public void uploadImageSuccess() {

    }

    public void updateSuccess() {

    }

    public void updateFail() {

    }

    /**
     * An overload with no arguments that is separate from queryTime(StoreConfig); overriding one
     * leaves the other empty.
     */
    public void queryTime() {

    }
}
