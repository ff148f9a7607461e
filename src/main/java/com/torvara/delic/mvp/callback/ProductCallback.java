/*
 * Base listener for product screens. Category and product list loads each have success and failure
 * hooks, and onUpdate is a separate notification that takes no arguments.
 */
package com.torvara.delic.mvp.callback;

import com.torvara.delic.model.CategoryEntity;
import com.torvara.delic.model.ProductEntity;

import java.util.List;

public class ProductCallback {

    public void onGetCategoryListSuccess(List<CategoryEntity> categoryEntityList) {

    }

    public void onGetCategoryListFail() {

    }

    public void onGetProductListSuccess(List<ProductEntity> productEntityList) {

    }

    public void onGetProductListFail() {

    }

    public void onUpdate(){

    }
}
