package com.torvara.delic.model;

/**
 * A photo attached to a review.
 */
public class ProductImage {
    /**
     * Only read here; nothing in this class sets it.
     */
    private String image;

    public String getImage() {
        return image;
    }
}
