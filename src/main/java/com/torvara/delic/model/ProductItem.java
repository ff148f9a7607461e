package com.torvara.delic.model;

import java.math.BigDecimal;

/**
 * One SKU of a product as the product detail query returns it.
 */
public class ProductItem {
    private String productItemName;
    private String price;
    private String id;
    private String total;
    /**
     * boxFee is a BigDecimal while price and total are text; convert before adding them.
     */
    private BigDecimal boxFee;

    public String getProductItemName() {
        return productItemName;
    }

    public String getPrice() {
        return price;
    }

    public String getId() {
        return id;
    }

    public String getTotal() {
        return total;
    }

    public BigDecimal getBoxFee() {
        return boxFee;
    }
}
