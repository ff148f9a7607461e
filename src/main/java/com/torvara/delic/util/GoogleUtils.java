/*
 * Reports whether Google Play services are available to the current activity. Any result code
 * other than SUCCESS gives false, including errors the user could resolve.
 */
package com.torvara.delic.util;

import com.torvara.delic.base.Basic;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleUtils extends Basic {

    /**
     * 判断google服务是否用
     */
    public static boolean isGoogleSupport(){
        boolean googleserviceFlag = true;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
            }
            googleserviceFlag = false;
        }
        return googleserviceFlag;
    }

}
