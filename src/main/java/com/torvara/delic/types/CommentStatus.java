/*
 * Names the two review-list filters; getValue gives each filter's text, equal to the constant's
 * name.
 */
package com.torvara.delic.types;

/**
 * Filter of the review list.
 */
public enum CommentStatus {
    NOT_REPLY_BAD("NOT_REPLY_BAD"),
    NOT_REPLY("NOT_REPLY");

    private String value = "";

    CommentStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
