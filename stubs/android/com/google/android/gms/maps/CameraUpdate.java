/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), whose served releases need
 * AndroidX and do not fit this app: a change of the map's camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
