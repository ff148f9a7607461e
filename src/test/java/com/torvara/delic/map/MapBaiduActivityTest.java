/*
 * Drives MapBaiduActivity, with MapScreens placing the device and pointing the places client at
 * StubServer. Picking the nearest listed place returns it through the confirm dialog. Dragging the
 * map reloads the list around the new centre. A failed load still hides the loading view, and a
 * denied location permission leaves the list and the current-location text empty. Where no visible
 * signal marks the end of background work, a test sleeps 300 ms and then passes an always-true
 * condition to waitFor before asserting.
 */
package com.torvara.delic.map;

import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.MapBaiduActivity;
import com.torvara.delic.model.MyLocation;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static com.torvara.delic.map.MapScreens.row;
import static com.torvara.delic.map.MapScreens.rows;
import static com.torvara.delic.map.MapScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a location on the Baidu map screen, against the places server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MapBaiduActivityTest {

    /**
     * Builds the activity with no extras; MapScreens.setUp runs first in each test so the fix and
     * places URL exist when the screen starts loading.
     */
    private MapBaiduActivity start() {
        return Robolectric.buildActivity(MapBaiduActivity.class).setup().get();
    }

    @Test
    public void picksANearbyPlace() throws Exception {
        MapScreens.setUp(true);
        MapBaiduActivity activity = start();
        // The first page holds 20 rows of the 22 seed places near the device.
        waitFor(() -> rows(activity, R.id.map_display) == 20);
        View nearest = row(activity, R.id.map_display, 0);
        assertEquals("Kampot Pepper Store", text(nearest, R.id.map_name));
        assertEquals("32 Street 13, Phnom Penh", text(nearest, R.id.map_detail_name));

        // Clicking a row opens the confirm dialog that MapScreens.confirm presses, after which the
        // result intent is read.
        nearest.performClick();
        MyLocation picked = MapScreens.confirm(activity);
        assertEquals("Kampot Pepper Store", picked.getName());
        assertEquals("32 Street 13, Phnom Penh", picked.getDetailAddr());
        assertEquals(11.5700719, picked.getLatitude(), 1e-7);
        assertEquals(104.9200183, picked.getLongitude(), 1e-7);
    }

    @Test
    public void draggingTheMapReloadsThePlacesAroundItsCentre() throws Exception {
        MapScreens.setUp(true);
        StubServer server = TestSupport.server();
        MapBaiduActivity activity = start();
        // The screen asks for the first page twice (its camera move and its own load): both
        // answers must be in before the drag, or the later one overwrites the drag's.
        waitFor(() -> server.served("/maps/api/place/nearbysearch/json") == 2
                && rows(activity, R.id.map_display) == 20);
        // A fixed pause with an idle pass lets any trailing work from the two first-page answers
        // finish before the gesture starts.
        Thread.sleep(300);
        waitFor(() -> true);

        // 290 px to the left at zoom 20 moves the centre about 42 m east, to the street's end.
        View map = activity.findViewById(R.id.map_baidu);
        long now = SystemClock.uptimeMillis();
        // Down at x 400, move to x 110, up there: a 290 px drag to the left at a fixed y of 200,
        // all with one timestamp.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 110, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 110, 200, 0));
        // Only a reload around the moved centre puts the place at the street's east end first in
        // the list.
        waitFor(() -> "Moonlight Karaoke".equals(text(row(activity, R.id.map_display, 0), R.id.map_name)));
    }

    @Test
    public void aFailedLoadHidesTheLoadingView() throws Exception {
        MapScreens.setUp(true);
        // Stopping the server before start makes each places request fail.
        TestSupport.stopServer();
        MapBaiduActivity activity = start();
        // The current-location text still fills in when the places load fails, so its appearance
        // marks that start-up has run.
        waitFor(() -> !text(activity.getWindow().getDecorView(), R.id.map_current).isEmpty());
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(View.GONE, activity.findViewById(R.id.map_loading).getVisibility());
    }

    @Test
    public void deniedLocationPermissionLoadsNothing() throws Exception {
        MapScreens.setUp(false);
        MapBaiduActivity activity = start();
        // Robolectric records the permission request instead of showing it, so the test answers it
        // directly.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One denial per requested permission, keeping the result array the same length as the
        // request.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(0, rows(activity, R.id.map_display));
        assertEquals(View.GONE, activity.findViewById(R.id.map_loading).getVisibility());
        // Unlike the failed-load case, the current-location text stays empty without the
        // permission.
        assertEquals("", MapScreens.text(activity.getWindow().getDecorView(), R.id.map_current));
    }
}
