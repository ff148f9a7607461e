package com.torvara.delic.model;

import com.torvara.delic.model.wrapper.CategoryListResultWrapper;

/**
 * Response of the category management query: the same {list} body as CategoryListResultWrapper.
 */
public class CateParent extends CategoryListResultWrapper {
}
