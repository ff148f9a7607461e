package com.torvara.delic.location;

/**
 * The reply of a detail request: the place, with its coordinates.
 */
public class SearchLocationPlace {
    /**
     * Null when the reply has no result key, so check it before reading the coordinates.
     */
    private GoogleLocationDetail result;

    public GoogleLocationDetail getResult() {
        return result;
    }
}
