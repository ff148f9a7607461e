package com.torvara.delic.model.wrapper;

import com.torvara.delic.model.ProductEntity;

import java.util.List;

/**
 * Wrapper for the product list of one category.
 */
public class ProductListResultWrapper {

    /**
     * Stays null unless filled; check before iterating.
     */
    private List<ProductEntity> list;

    public List<ProductEntity> getList() {
        return list;
    }
}
