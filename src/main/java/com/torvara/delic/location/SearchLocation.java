package com.torvara.delic.location;

import java.util.List;

/**
 * The reply of the autocomplete search: its suggestions.
 */
public class SearchLocation {
    /**
     * Named to match the JSON key; Gson leaves it null when the reply lacks that key.
     */
    private List<SearchLocationDetail> predictions;

    public List<SearchLocationDetail> getPredictions() {
        return predictions;
    }
}
