package com.torvara.delic.model;

/**
 * One uploaded picture in the upload response.
 */
public class UploadResult {
    /**
     * Null unless the response supplies an id.
     */
    private String id;

    public String getId() {
        return id;
    }
}
