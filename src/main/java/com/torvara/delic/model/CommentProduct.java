package com.torvara.delic.model;

/**
 * A product rated in a review; praise is "Y" for good.
 */
public class CommentProduct {
    /**
     * Both fields stay null unless filled from outside; there are no setters.
     */
    private String name;
    private String praise;

    public String getName() {
        return name;
    }

    public String getPraise() {
        return praise;
    }
}
