/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a marker on the
 * map, with the extra data it carries.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public final class Marker {

    private Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
