/*
 * Request body for publishing or updating one product: its category, a ReleaseProduct with the
 * main details, the list of ProductSku entries and a token.
 */
package com.torvara.delic.model;

import java.util.List;

public class ReleaseRequest {

    /**
     * 如果是更新操作比传入该字段 商品ID
     */
    private String productID;

    /**
     * 商品类别ID
     */
    private String categoryID;

    /**
     * No field is initialised, so each stays null until its setter runs; the list is kept by
     * reference, so later changes to the caller's list show up here.
     */
    private List<ProductSku> productSKUManagerReqDto;

    private ReleaseProduct productManagerReqDto;

    private String token;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public List<ProductSku> getProductSKUManagerReqDto() {
        return productSKUManagerReqDto;
    }

    public void setProductSKUManagerReqDto(List<ProductSku> productSKUManagerReqDto) {
        this.productSKUManagerReqDto = productSKUManagerReqDto;
    }

    public ReleaseProduct getProductManagerReqDto() {
        return productManagerReqDto;
    }

    public void setProductManagerReqDto(ReleaseProduct productManagerReqDto) {
        this.productManagerReqDto = productManagerReqDto;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
