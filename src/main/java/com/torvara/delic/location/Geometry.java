package com.torvara.delic.location;

import com.torvara.delic.model.Location;

/**
 * The geometry of a place in the places web API's replies: its location.
 */
public class Geometry {
    private Location location;

    /**
     * No-argument constructor, for Gson.
     */
    public Geometry() {
    }

    /**
     * Package-private, used when rebuilding a place from a parcel.
     */
    Geometry(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
