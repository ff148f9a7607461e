/*
 * Plain holder for a product's name, hint text, images, two text ids, a publish value and its list
 * of product items. Unlike the other model types beside it, it does not implement Parcelable and
 * has no Parcel round trip.
 */
package com.torvara.delic.model;

import java.util.List;

/**
 * 产品信息：名称，描述，配图
 */

public class ProductDetail {
    private String productName;
    private String productHint;
    /**
     * Both lists are stored and returned as the given references, with no copying and no null
     * checks, so a list that was never set stays null.
     */
    private List<ProductDetailImage> imageList;
    /**
     * nameTextId and hintTextId are separate strings next to productName and productHint; nothing
     * here links an id to its text.
     */
    private String nameTextId;
    private String hintTextId;
    private String publish;

    private List<ProductItem> productItemList;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductHint() {
        return productHint;
    }

    public void setProductHint(String productHint) {
        this.productHint = productHint;
    }

    public List<ProductDetailImage> getImageList() {
        return imageList;
    }

    public void setImageList(List<ProductDetailImage> imageList) {
        this.imageList = imageList;
    }

    public String getNameTextId() {
        return nameTextId;
    }

    public void setNameTextId(String nameTextId) {
        this.nameTextId = nameTextId;
    }

    public String getHintTextId() {
        return hintTextId;
    }

    public void setHintTextId(String hintTextId) {
        this.hintTextId = hintTextId;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public List<ProductItem> getProductItemList() {
        return productItemList;
    }

    public void setProductItemList(List<ProductItem> productItemList) {
        this.productItemList = productItemList;
    }
}
