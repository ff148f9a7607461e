/*
 * Listener for category query, delete and modify results; each method is empty, so overriding any
 * of them is optional.
 */
package com.torvara.delic.mvp.callback;

import com.torvara.delic.model.CategoryEntity;

import java.util.List;

public class CateCallback {

    public void querySuccess(List<CategoryEntity> categoryEntities) {

    }

    public void deleteSuccess() {

    }

    public void modifySuccess() {

    }
}
