/*
 * Empty hooks for publishing a product: image upload, release, update failure and fetching a
 * Product.
 */
package com.torvara.delic.mvp.callback;

import com.torvara.delic.model.Product;

public class ReleaseCallback {

    public void uploadImageSuccess() {

    }

    public void releaseSuccess() {

    }

    public void updateFail(){

    }

    public void querySuccess(Product product) {

    }
}
