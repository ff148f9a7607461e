/*
 * The order travels as a Parcelable extra under "order", is read in getIntentData, and initView
 * relies on it being set. initView fills the contact and address lines and builds one of two maps
 * in R.id.order_map_container. Only Baidu's MapView needs its lifecycle forwarded, so a non-null
 * baiduMap is also the only record of which map was built.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.model.CustomEntity;
import com.torvara.delic.model.OrderEntity;
import com.torvara.delic.util.GoogleUtils;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * An order's delivery address: the customer, the address, and the map centred on it, Google's
 * where Play services are available and Baidu's otherwise, as the map screens choose.
 */
public class OrderMapActivity extends BaseActivity {

    /**
     * The same zoom level is passed to both maps.
     */
    private static final float ZOOM = 17;

    private OrderEntity order;
    /** Baidu's map, when it is the one shown. */
    private MapView baiduMap;

    public static void startActivity(Activity activity, OrderEntity order) {
        Intent intent = new Intent(activity, OrderMapActivity.class);
        // The key must match the one getIntentData reads.
        intent.putExtra("order", order);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_map);
        showBackpressActionBar(R.string.order_map_title, null);
        initView();
    }

    @Override
    protected void getIntentData(Intent intent) {
        order = intent.getParcelableExtra("order");
    }

    @Override
    protected void initView() {
        // A missing extra or address makes this throw NullPointerException.
        CustomEntity address = order.getUserAddress();
        ((TextView) findViewById(R.id.order_map_contact)).setText(address.getContactName() + "  " + address.getContactPhone());
        ((TextView) findViewById(R.id.order_map_address)).setText(address.getLocationNameDesc() + "\n" + address.getAddressDetail());
        // The choice is made once per creation; afterwards only baiduMap being non-null tells
        // which branch ran.
        if (GoogleUtils.isGoogleSupport()) {
            SupportMapFragment mapFragment = new SupportMapFragment();
            // The fragment is added in code; getMapAsync hands over the map once it is ready, and
            // the camera then jumps to the address without animation.
            getSupportFragmentManager().beginTransaction().add(R.id.order_map_container, mapFragment).commit();
            mapFragment.getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(address.getLatitude(), address.getLongitude()), ZOOM)));
        } else {
            // Baidu's map is a plain view, so it is added to the container directly and its
            // lifecycle is forwarded below. Its LatLng is written out in full because Google's
            // LatLng is the one imported; both maps get the same coordinates unchanged.
            baiduMap = new MapView(this);
            ((ViewGroup) findViewById(R.id.order_map_container)).addView(baiduMap);
            baiduMap.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(new com.baidu.mapapi.model.LatLng(address.getLatitude(), address.getLongitude()))
                    .zoom(ZOOM).build()));
        }
    }

    /**
     * No presenter is needed; everything shown comes from the order extra.
     */
    @Override
    protected void initPresenter() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // baiduMap is null when Google's map is used, so these forwarders then do nothing.
        if (baiduMap != null) {
            baiduMap.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (baiduMap != null) {
            baiduMap.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (baiduMap != null) {
            baiduMap.onDestroy();
        }
    }
}
