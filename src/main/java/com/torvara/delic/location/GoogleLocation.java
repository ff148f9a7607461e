package com.torvara.delic.location;

import java.util.List;

/**
 * A page of the nearby search: its places and the token of the next page ("" or absent on the
 * last).
 */
public class GoogleLocation {
    private List<GoogleLocationDetail> results;
    /**
     * Field names must match the JSON keys Gson reads, so renaming one breaks parsing.
     */
    private String next_page_token;

    public List<GoogleLocationDetail> getResults() {
        return results;
    }

    public String getNext_page_token() {
        return next_page_token;
    }
}
