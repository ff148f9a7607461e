package com.torvara.delic.model;

/**
 * Review counts sent with the review list.
 */
public class CommentCount {
}
