package com.torvara.delic.model;

/**
 * A product picture: a URL and its server id, or a local path with no id yet.
 */
public class ProductDetailImage {
    private String image;
    private String imageID;

    public ProductDetailImage() {
    }

    /**
     * For a local picture: imageID stays null until an id is set from outside.
     */
    public ProductDetailImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public String getImageID() {
        return imageID;
    }
}
