/*
 * Static helpers that get their context from AppApplication.getInstance(), so they work without a
 * screen once the application exists. They show short toasts, report whether an active network is
 * connected, give the build's version code and a manufacturer-based system tag, and build a
 * hostname check bound to one address's host. No method keeps state.
 */
package com.torvara.delic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.torvara.delic.BuildConfig;
import com.torvara.delic.application.AppApplication;

import javax.net.ssl.HostnameVerifier;

/**
 * App-wide helpers that need no screen: toasts, the network state, the version and the system.
 */
public class AppUtil {

    /**
     * The two values getSystem returns; callers compare against these constants.
     */
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_OTHER = "sys_other";

    /**
     * "sys_miui" on Xiaomi's system, else "sys_other".
     */
    public static String getSystem() {
        // Calling equalsIgnoreCase on the literal keeps a null MANUFACTURER from throwing; null
        // yields SYS_OTHER.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ? SYS_MIUI : SYS_OTHER;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service there is no info, and the method answers false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is active but still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static void showToast(int resId) {
        Toast.makeText(AppApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * Accepts only the host of the given address.
     */
    public static HostnameVerifier getHostnameVerifier(final String uri) {
        // The host is parsed once, when the verifier is built; an address with no host gives null,
        // and then every hostname fails the comparison.
        final String host = Uri.parse(uri).getHost();
        return (hostname, session) -> hostname.equalsIgnoreCase(host);
    }
}
