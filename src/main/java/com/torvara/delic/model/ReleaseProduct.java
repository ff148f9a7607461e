package com.torvara.delic.model;

import java.util.ArrayList;

/**
 * Name, description and picture ids of a product being released or updated.
 */
public class ReleaseProduct {
    private String name;
    private String hint;
    private ArrayList<String> pictureIDs;

    public void setName(String name) {
        this.name = name;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Stores the list itself, not a copy; later changes to that list show here.
     */
    public void setPictureIDs(ArrayList<String> pictureIDs) {
        this.pictureIDs = pictureIDs;
    }
}
