package com.torvara.delic.model;

/**
 * Response of the product detail query: the product and the name and id of its category.
 */
public class Product {
    /**
     * name and id belong to the category, not to the product below.
     */
    private String name;
    private String id;
    private ProductDetail product;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public ProductDetail getProduct() {
        return product;
    }
}
