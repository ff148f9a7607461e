package com.torvara.delic.map;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.location.APIClient;
import com.torvara.delic.model.MyLocation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the map screens' tests share: the places server, the device's position in the middle of
 * the seed's street of places, and the screens' lists and confirm dialog.
 */
final class MapScreens {

    /** The device's position: 22 seed places lie within 60 m of it. */
    static final double LAT = 11.57;
    static final double LNG = 104.92;

    /** Points the places client at the server replacement and puts the device at LAT, LNG. */
    static void setUp(boolean grantLocation) throws Exception {
        // Set before any screen starts. "maps/api/" is appended with no leading slash, so url()
        // must end in one.
        System.setProperty(APIClient.PLACES_URL_PROPERTY, TestSupport.server().url() + "maps/api/");
        Application app = RuntimeEnvironment.getApplication();
        if (grantLocation) {
            // Without the grant the screen asks for permission, which the denial test answers.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        // Timed now, as a recent fix would be.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static int rows(Activity activity, int id) {
        RecyclerView.Adapter adapter = list(activity, id).getAdapter();
        // 0 while no adapter is set, so waits on the count can begin before the first load.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row at position, laid out. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = list(activity, listId);
        // Measured and laid out by hand at 480 x 4000 px so rows far down get view holders. For a
        // position not laid out, findViewHolderForAdapterPosition returns null and itemView
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Confirms the location dialog and returns what the screen gave back. */
    static MyLocation confirm(Activity activity) {
        // Takes the latest dialog, so the confirm dialog must be the last one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Read only after RESULT_OK is checked, so a cancelled pick fails the test here.
        return shadowOf(activity).getResultIntent().getParcelableExtra("location");
    }
}
