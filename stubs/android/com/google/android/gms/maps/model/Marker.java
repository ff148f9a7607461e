/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), whose served releases need
 * AndroidX and do not fit this app: a marker on the map, with the object it carries.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private Object tag;

    /**
     * With no setTag here the tag is always null, unlike the SDK's marker.
     */
    public Object getTag() {
        return tag;
    }
}
