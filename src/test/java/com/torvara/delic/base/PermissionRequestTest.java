/*
 * Checks that when the permission result for BaseActivity's camera request arrives with empty
 * permission and grant arrays, the listener is told of a denial that names the permission that was
 * asked for.
 */
package com.torvara.delic.base;

import android.Manifest;

import com.torvara.delic.listener.PermissionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * BaseActivity's permission requests: the system answers an interrupted request with no answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    @Test
    public void anInterruptedRequestIsDenied() {
        ResponseFilterTest.HostActivity activity = Robolectric.buildActivity(ResponseFilterTest.HostActivity.class).setup().get();
        StringBuilder heard = new StringBuilder();
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                heard.append("granted");
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                heard.append("denied ").append(deniedPermissions);
            }
        });
        // The request code is read from Robolectric's record of the last request rather than
        // assumed, so the test follows whatever code the activity chose.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // With no per-permission answers, the assertion below shows that the activity counts the
        // missing answers as a denial of CAMERA.
        activity.onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        // The builder records each callback, so a granted call or a second call would change the
        // string.
        assertEquals("denied " + Collections.singletonList(Manifest.permission.CAMERA), heard.toString());
    }
}
