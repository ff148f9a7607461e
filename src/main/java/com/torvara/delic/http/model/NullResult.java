package com.torvara.delic.http.model;

/**
 * The payload of replies that carry none.
 */
public class NullResult {
}
