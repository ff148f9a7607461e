/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), whose served releases need
 * AndroidX and do not fit this app: a point in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Both values are kept as given; the SDK's LatLng clamps latitude to ±90 and wraps longitude
     * into ±180.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
