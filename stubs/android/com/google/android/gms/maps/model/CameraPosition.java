/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), whose served releases need
 * AndroidX and do not fit this app: the map's camera, its centre and zoom level.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    /**
     * Only target and zoom here; the SDK's camera position also holds tilt and bearing.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
