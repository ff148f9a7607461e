/*
 * Drives MapGoogleActivity against the places routes of StubServer, with location granted before
 * each test. The tests cover choosing a map screen by the presence of Play Services, searching and
 * picking a suggestion, paging the nearby list by pulling up, and starting at a location passed in
 * the intent. They also check that clearing the search hides its results. Rows are read through
 * MapScreens, which lays a list out before fetching a row. Picks are read back from the activity's
 * result intent after the confirm dialog is pressed.
 */
package com.torvara.delic.map;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.MapBaiduActivity;
import com.torvara.delic.activity.MapGoogleActivity;
import com.torvara.delic.model.MyLocation;
import com.torvara.delic.util.GoogleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.torvara.delic.TestSupport.waitFor;
import static com.torvara.delic.map.MapScreens.row;
import static com.torvara.delic.map.MapScreens.rows;
import static com.torvara.delic.map.MapScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a location on the Google map screen, against the places server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MapGoogleActivityTest {

    @Before
    public void setUp() throws Exception {
        MapScreens.setUp(true);
    }

    /**
     * Adds the "location" extra only when one is given; with null the screen starts at the device
     * fix set by MapScreens.setUp.
     */
    private MapGoogleActivity start(MyLocation location) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapGoogleActivity.class);
        if (location != null) {
            intent.putExtra("location", location);
        }
        return Robolectric.buildActivity(MapGoogleActivity.class, intent).setup().get();
    }

    /**
     * Clicks the search box before typing, then sets the text; returns the box so a test can edit
     * it again.
     */
    private EditText search(MapGoogleActivity activity, String text) {
        EditText search = activity.findViewById(R.id.map_search);
        search.performClick();
        search.setText(text);
        return search;
    }

    @Test
    public void playServicesOnTheDeviceChooseTheGoogleMap() {
        Robolectric.buildActivity(MapBaiduActivity.class).setup();
        // With no Play Services package installed, isGoogleSupport is false; installing a package
        // named com.google.android.gms through the shadow package manager makes it true.
        assertFalse(GoogleUtils.isGoogleSupport());

        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        assertTrue(GoogleUtils.isGoogleSupport());
    }

    @Test
    public void picksASearchSuggestion() throws Exception {
        MapGoogleActivity activity = start(null);
        waitFor(() -> rows(activity, R.id.map_display) == 20);

        search(activity, "coffee");
        // Suggestions arrive asynchronously, so the wait is on the suggestion list having rows
        // rather than on the text change.
        waitFor(() -> rows(activity, R.id.map_search_display) > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_search_content_parent).getVisibility());
        View suggestion = row(activity, R.id.map_search_display, 0);
        assertEquals("12 Street 13, Phnom Penh", text(suggestion, R.id.location_addr));
        // The typed text is marked in the name, also where it ends the name.
        Spanned title = (Spanned) ((TextView) suggestion.findViewById(R.id.location_name)).getText();
        // The typed "coffee" is matched regardless of case: the single span covers the capitalised
        // word in the place's name.
        ForegroundColorSpan[] marks = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("Coffee", title.subSequence(title.getSpanStart(marks[0]), title.getSpanEnd(marks[0])).toString());

        suggestion.performClick();
        // The progress dialog shows first, while the place's details load.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        MyLocation picked = MapScreens.confirm(activity);
        assertEquals("Riverside Coffee", picked.getName());
        // The picked detail address is the place name joined to its address with a comma.
        assertEquals("Riverside Coffee, 12 Street 13, Phnom Penh", picked.getDetailAddr());
        assertEquals(11.5700719, picked.getLatitude(), 1e-7);
        assertEquals(104.9196516, picked.getLongitude(), 1e-7);
        // Confirming also finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadsMorePlacesUntilTheLastPage() throws Exception {
        MapGoogleActivity activity = start(null);
        // The server holds 22 nearby places, so after this 20-row first page one more page of 2
        // remains.
        waitFor(() -> rows(activity, R.id.map_display) == 20);

        // A load more that fails ends, so the next pull asks again.
        TestSupport.stopServer();
        pullUp(activity);
        // A failed load changes no rows, so the test waits a fixed time and idles instead of
        // polling for a count.
        Thread.sleep(300);
        waitFor(() -> true);
        // Calling server() again brings the server back for the second pull.
        TestSupport.server();
        pullUp(activity);
        waitFor(() -> rows(activity, R.id.map_display) == 22);
        // The last page carried no token: asking for more adds nothing.
        pullUp(activity);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(22, rows(activity, R.id.map_display));
    }

    /**
     * Sends a down, move and up sequence dragging 200 px upward in the refresh layout, from y 300
     * to y 100 at a fixed x of 100.
     */
    private void pullUp(MapGoogleActivity activity) {
        View refresh = activity.findViewById(R.id.map_refre);
        // A list laid out whole, so it is at its end.
        row(activity, R.id.map_display, 0);
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void startsAtThePassedLocation() throws Exception {
        // The east end of the street: its last shop is the nearest place.
        MapGoogleActivity activity = start(new MyLocation("Shop", "Street 13", 104.92039, 11.57007));
        waitFor(() -> rows(activity, R.id.map_display) > 0);
        assertEquals("Moonlight Karaoke", text(row(activity, R.id.map_display, 0), R.id.map_name));
    }

    @Test
    public void emptySearchTextHidesTheResults() throws Exception {
        MapGoogleActivity activity = start(null);
        EditText search = search(activity, "bakery");
        View results = activity.findViewById(R.id.map_search_display);
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        // The seed yields exactly one suggestion for "bakery".
        assertEquals(1, rows(activity, R.id.map_search_display));

        // The results are hidden with no wait, so the hiding happens while the text change is
        // handled.
        search.setText("");
        assertEquals(View.GONE, results.getVisibility());
    }
}
