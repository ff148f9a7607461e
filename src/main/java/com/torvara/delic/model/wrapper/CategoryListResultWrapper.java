package com.torvara.delic.model.wrapper;

import com.torvara.delic.model.CategoryEntity;

import java.util.List;

/**
 * Wrapper for the category list response.
 */
public class CategoryListResultWrapper {

    /**
     * Stays null unless filled; check before iterating.
     */
    private List<CategoryEntity> list;

    public List<CategoryEntity> getList() {
        return list;
    }
}
