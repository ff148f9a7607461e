package com.torvara.delic.location;

/**
 * One autocomplete suggestion: the place id to ask details for, its full text, and that text in
 * parts.
 */
public class SearchLocationDetail {
    /**
     * detail() takes this value as placeId; the field names match the JSON keys.
     */
    private String place_id;
    private String description;
    private LocationStructured structured_formatting;

    public String getPlace_id() {
        return place_id;
    }

    public String getDescription() {
        return description;
    }

    public LocationStructured getStructured_formatting() {
        return structured_formatting;
    }
}
