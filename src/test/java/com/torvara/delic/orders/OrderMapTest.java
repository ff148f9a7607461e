/*
 * Checks that the order map screen shows order o1's contact and address and centres its map on the
 * order's coordinates. It follows two map paths, chosen by whether the Play services package is
 * installed. Setup turns the stub server's JSON for o1 into an OrderEntity and passes it in the
 * intent under "order". The Google test installs the package, runs the full lifecycle and reads
 * the camera target from the SupportMapFragment. The Baidu test only creates the activity, adds a
 * status listener to the MapView in the container, then runs the rest of the lifecycle and waits
 * for a finished status change.
 */
package com.torvara.delic.orders;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.OrderMapActivity;
import com.torvara.delic.model.OrderEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.torvara.delic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J7: OrderMapActivity shows the order's delivery address, on Google's map where Play services are
 * installed and on Baidu's otherwise (seed o1: Riverside Tower at 11.5726949, 104.92).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderMapTest {

    /**
     * The intent is rebuilt before each test, so both tests open the screen on the same order.
     */
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        OrderEntity order = new Gson().fromJson(TestSupport.server().state.find("orders", "o1"), OrderEntity.class);
        intent = new Intent(RuntimeEnvironment.getApplication(), OrderMapActivity.class).putExtra("order", order);
    }

    /**
     * Reads a TextView's text by id; the cast fails if the id names some other kind of view.
     */
    private static String text(OrderMapActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void googleMapCentresOnTheAddress() throws Exception {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Registering a package named com.google.android.gms with Robolectric's package manager is
        // what makes Play services count as installed here.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        OrderMapActivity activity = Robolectric.buildActivity(OrderMapActivity.class, intent).setup().get();
        // The contact line shows name and phone separated by two spaces, and the address puts its
        // two parts on separate lines.
        assertEquals("Sok Dara  012345678", text(activity, R.id.order_map_contact));
        assertEquals("Riverside Tower\nFloor 5, room 502", text(activity, R.id.order_map_address));
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.order_map_container);
        // The single-element array lets the callback store the target, since a lambda can only
        // capture effectively final locals; waitFor polls until the async callback has run.
        LatLng[] centre = new LatLng[1];
        fragment.getMapAsync(map -> centre[0] = map.getCameraPosition().target);
        waitFor(() -> centre[0] != null);
        // A tolerance of 1e-9 leaves room only for floating-point noise, so the centre must be the
        // stored point.
        assertEquals(11.5726949, centre[0].latitude, 1e-9);
        assertEquals(104.92, centre[0].longitude, 1e-9);
    }

    @Test
    public void baiduMapCentresOnTheAddressWithoutPlayServices() throws Exception {
        // Only create runs here, so the listener below is in place before start and resume move
        // the map.
        ActivityController<OrderMapActivity> controller = Robolectric.buildActivity(OrderMapActivity.class, intent).create();
        // Without Play services the container's first child is a Baidu MapView.
        MapView mapView = (MapView) ((ViewGroup) controller.get().findViewById(R.id.order_map_container)).getChildAt(0);
        MapStatus[] status = new MapStatus[1];
        mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            // Only the finish callback records, so the first settled status is taken as the
            // centre.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                status[0] = mapStatus;
            }
        });
        controller.start().resume().visible();
        waitFor(() -> status[0] != null);
        assertEquals(11.5726949, status[0].target.latitude, 1e-9);
        assertEquals(104.92, status[0].target.longitude, 1e-9);
    }
}
