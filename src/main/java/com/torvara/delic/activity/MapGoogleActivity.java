/*
 * Lets the user pick a place on a Google map and returns it to the calling activity as a
 * MyLocation under the "location" extra with RESULT_OK. onCreate binds the views and builds the
 * Retrofit service, initLocation wires the nearby list, the search box and the map fragment, and
 * onMapReady starts getDeviceLocation once the map exists. After location permission is granted
 * the camera centers on the passed-in location or the device fix, and each time the camera comes
 * to rest its center is stored and getNearby reloads places around it. The fields dLat, dLong,
 * pagetoken and currentZoom link the camera, the paged nearby list and the search queries, so
 * every request uses whatever center was stored last.
 */
package com.torvara.delic.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvara.common.util.LanguageUtil;
import com.torvara.delic.R;
import com.torvara.delic.adapter.LocationSearchAdapter;
import com.torvara.delic.adapter.MapAdapter;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.listener.PermissionListener;
import com.torvara.delic.location.APIClient;
import com.torvara.delic.location.ApiInterface;
import com.torvara.delic.location.GoogleLocation;
import com.torvara.delic.location.GoogleLocationDetail;
import com.torvara.delic.location.MyLocationManager;
import com.torvara.delic.location.SearchLocation;
import com.torvara.delic.location.SearchLocationDetail;
import com.torvara.delic.location.SearchLocationPlace;
import com.torvara.delic.model.Location;
import com.torvara.delic.model.MyLocation;
import com.torvara.delic.ui.view.CommonDialogView;
import com.torvara.delic.ui.view.progressbar.ProgressDialogHelper;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MapGoogleActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Zoom for the first camera move, and the value of currentZoom until the first idle event
     * replaces it.
     */
    private static final int DEFAULT_ZOOM = 17;
    /**
     * Passed as the key argument of every nearby, search and place-detail request in this class.
     */
    private static final String GOOGLE_MAP_KEY = "YOUR_GOOGLE_MAPS_API_KEY";
    @BindView(R.id.map_display)
    RecyclerView mDisplay;
    @BindView(R.id.map_loading)
    ViewGroup mLoading;
    @BindView(R.id.map_refre)
    RefreshLayout mRefresh;
    @BindView(R.id.map_marker)
    ImageView mMarker;
    @BindView(R.id.map_shadow)
    ImageView mShadow;
    @BindView(R.id.map_search_cancel)
    TextView mSearchCancel;
    @BindView(R.id.map_search)
    EditText mSearchContent;
    /**
     * Bound to both the cancel label and the results panel, so tapping either one hides both; the
     * typed text and the last results stay, so tapping the field again shows them as they were.
     */
    @OnClick({R.id.map_search_cancel, R.id.map_search_content_parent})
    protected void searchCancel(View v) {
        mSearchCancel.setVisibility(View.GONE);
        mSearchContentParent.setVisibility(View.GONE);
    }

    /**
     * Shows the cancel label and the results panel if either is hidden; when both are already
     * visible the tap changes nothing.
     */
    @OnClick(R.id.map_search)
    protected void mapSearch(View v) {
        if (mSearchCancel.getVisibility() == View.GONE || mSearchContentParent.getVisibility() == View.GONE) {
            mSearchCancel.setVisibility(View.VISIBLE);
            mSearchContentParent.setVisibility(View.VISIBLE);
        }
    }

    @BindView(R.id.map_search_content_parent)
    ViewGroup mSearchContentParent;

    @BindView(R.id.map_search_loading)
    ViewGroup mSearchLoading;

    @BindView(R.id.map_search_display)
    RecyclerView mSearchDisplay;

    private LocationSearchAdapter mSearchAdapter;

    @BindView(R.id.map_current)
    TextView mMapNow;
    /**
     * Paging cursor for getNearby: "" asks for the first page, a token taken from a reply asks for
     * the next page, and "-1" is stored when a non-empty reply carries no token. It is reset to ""
     * on pull-to-refresh and each time the camera comes to rest.
     */
    private String pagetoken = "";

    /**
     * Uses request code 1, so the caller receives the pick in onActivityResult; a null myLocation
     * leaves the extra off, and the map then centers on the device fix. SINGLE_TOP reuses an
     * instance already on top of the task.
     */
    public static void startActivity(MyLocation myLocation, Activity activity) {
        Intent intent = new Intent(activity, MapGoogleActivity.class);
        if (myLocation != null) {
            intent.putExtra("location", myLocation);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 1);
    }

    private ApiInterface apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run before initLocation, which uses the bound views, and
        // apiService must exist before any listener sends a request. Any exception during setup is
        // printed and swallowed, leaving the screen partly set up instead of crashing.
        try {
            setContentView(R.layout.activity_map);
            ButterKnife.bind(this);
            apiService = APIClient.getClient().create(ApiInterface.class);
            initView();
            initLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        showBackpressActionBar(R.string.map_title, null);
    }


    @Override
    protected void initPresenter() {
    }

    /**
     * Location handed in by the caller; when present it replaces the device fix as the first
     * camera center.
     */
    private MyLocation currentLocation;

    private void initLocation() {
        if (getIntent().hasExtra("location")) {
            currentLocation = getIntent().getParcelableExtra("location");
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_google);
        // onMapReady runs later through this callback, and that is what starts the permission
        // request and the first nearby load.
        mapFragment.getMapAsync(this);
        mAdapter = new MapAdapter(new ArrayList<>());
        mDisplay.setLayoutManager(new LinearLayoutManager(mContext));
        mDisplay.setAdapter(mAdapter);
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Resetting the cursor makes getNearby(true, false) fetch the first page and
                // replace the list; setNoMoreData(false) lets load-more work again after an
                // earlier page marked the end.
                pagetoken = "";
                getNearby(true, false);
                mRefresh.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Sends the stored cursor and appends the page it returns to the list.
                getNearby(false, true);
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds a MyLocation from the row's name, vicinity and coordinates and opens the
                // confirm dialog at the current zoom; only doConfirm returns it and closes the
                // screen, and cancel leaves the map open.
                GoogleLocationDetail detail = (GoogleLocationDetail) mAdapter.getItem(position);
                Intent intent = new Intent();
                MyLocation location = new MyLocation(detail.getName(), detail.getVicinity(), detail.getGeometry().getLocation().getLng(), detail.getGeometry().getLocation().getLat());
                intent.putExtra("location", location);
                CommonDialogView.showLocationSelect(location, currentZoom, new CommonDialogView.DialogClickListener() {
                    @Override
                    public void doConfirm() {
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void doCancel() {
                    }
                });
            }
        });

        mSearchAdapter = new LocationSearchAdapter(new ArrayList<>());
        mSearchDisplay.setItemAnimator(new DefaultItemAnimator());
        mSearchDisplay.setLayoutManager(new LinearLayoutManager(mActivity));
        mSearchDisplay.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Search predictions carry no coordinates, so a detail request by place_id fetches
                // them; the progress dialog covers that request and is dismissed on both success
                // and failure.
                final SearchLocationDetail detail = (SearchLocationDetail) adapter.getItem(position);
                ProgressDialogHelper.get().show();
                Call<SearchLocationPlace> call = apiService.detail(detail.getPlace_id(), LanguageUtil.CURR_LAN, GOOGLE_MAP_KEY);
                call.enqueue(new retrofit2.Callback<SearchLocationPlace>() {
                    @Override
                    public void onResponse(Call<SearchLocationPlace> call, Response<SearchLocationPlace> response) {
                        ProgressDialogHelper.get().dismiss();
                        // On an error status only the dialog is dismissed. The name comes from the
                        // prediction's main text and the address from its full description; only
                        // the coordinates come from the detail reply.
                        if (response.isSuccessful()) {
                            SearchLocationPlace place = response.body();
                            Location location = place.getResult().getGeometry().getLocation();
                            final Intent intent = new Intent();
                            final MyLocation myLocation = new MyLocation(detail.getStructured_formatting().getMain_text(), detail.getDescription(), location.getLng(), location.getLat());
                            intent.putExtra("location", myLocation);
                            CommonDialogView.showLocationSelect(myLocation, currentZoom, new CommonDialogView.DialogClickListener() {
                                @Override
                                public void doConfirm() {
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                public void doCancel() {
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchLocationPlace> call, Throwable t) {
                        ProgressDialogHelper.get().dismiss();
                    }
                });
            }
        });

        mSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String search = s.toString();
                // Every text change fires a new request with no debounce or cancel; a reply for
                // text the field no longer holds is dropped, so an older reply arriving last does
                // not fill the list. Clearing the field only hides the results.
                if (!TextUtils.isEmpty(search)) {
                    // The query uses the last stored center as "lat,long", the typed text and the
                    // current language; if the user types before the first fix or idle event, dLat
                    // and dLong still hold their default 0, so the center sent is "0.0,0.0".
                    final Call<SearchLocation> call = apiService.doQuery(dLat + "," + dLong, "10", search, LanguageUtil.CURR_LAN, "distance", GOOGLE_MAP_KEY);
                    mSearchLoading.setVisibility(View.VISIBLE);
                    call.enqueue(new retrofit2.Callback<SearchLocation>() {
                        @Override
                        public void onResponse(Call<SearchLocation> call, Response<SearchLocation> response) {
                            mSearchLoading.setVisibility(View.GONE);
                            // The loading view is hidden before this check, so a dropped reply
                            // still ends the spinner.
                            if (!search.equals(mSearchContent.getText().toString())) return;
                            if (response.isSuccessful()) {
                                mSearchDisplay.setVisibility(View.VISIBLE);
                                SearchLocation result = response.body();
                                mSearchAdapter.replaceData(result.getPredictions());
                            } else {
                                mSearchDisplay.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<SearchLocation> call, Throwable t) {
                            mSearchLoading.setVisibility(View.GONE);
                        }
                    });
                } else {
                    mSearchDisplay.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private GoogleMap mMap;
    /**
     * Current map center: set from the device fix or the passed-in location, then from each camera
     * idle event, and read when building nearby and search requests and when the current-location
     * label is tapped.
     */
    private double dLat, dLong;
    /**
     * Updated on each idle event and handed to every confirm dialog so it can show the same zoom.
     */
    private float currentZoom = DEFAULT_ZOOM;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        getDeviceLocation();
    }

    private void getDeviceLocation() {
        // Asks for both fine and coarse location; on denial nothing runs, so the camera is never
        // moved and no nearby list loads.
        String[] locaPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        requestPermissions(locaPermissions, new PermissionListener() {
            @Override
            public void onGranted() {
                MyLocationManager.getLocationBaidu(mContext, new MyLocationManager.BDLocationCallback() {
                    @Override
                    public void onLocation(BDLocation location) {
                        // The device fix is always awaited, even when a location was passed in,
                        // and is then overwritten by it; the map only centers after a fix arrives.
                        dLat = location.getLatitude();
                        dLong = location.getLongitude();
                        if(currentLocation!=null){
                            dLat = currentLocation.getLatitude();
                            dLong = currentLocation.getLongitude();
                        }
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dLat, dLong), DEFAULT_ZOOM));
                        mMap.setMinZoomPreference(1f);
                        mMap.setMaxZoomPreference(30f);
                        // The center marker lifts when a camera move starts and drops back on
                        // idle, so the pin appears to be picked up while the map is dragged.
                        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                            @Override
                            public void onCameraMoveStarted(int reason) {
                                startMapMoveAnimation();
                            }
                        });
                        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                            @Override
                            public void onCameraIdle() {
                                endMapMoveAnimation();
                                CameraPosition cameraPosition = mMap.getCameraPosition();
                                if (cameraPosition != null && cameraPosition.target != null) {
                                    // Clears markers, records the new center and zoom, shows it as
                                    // "lat=…,long…" on the label and reloads the first page of
                                    // nearby places for it.
                                    mMap.clear();
                                    dLat = cameraPosition.target.latitude;
                                    dLong = cameraPosition.target.longitude;
                                    currentZoom = cameraPosition.zoom;
                                    String name = "lat=" + dLat + ",long" + dLong;
                                    mMapNow.setText(getString(R.string.map_select) + "\n" + name);
                                    pagetoken = "";
                                    getNearby(false, false);
                                    mRefresh.setNoMoreData(false);
                                }
                            }
                        });
                        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                // A marker whose tag holds a GoogleLocationDetail is returned at
                                // once, without the confirm dialog; returning false keeps the
                                // map's default marker handling.
                                if (marker.getTag() != null) {
                                    GoogleLocationDetail detail = (GoogleLocationDetail) marker.getTag();
                                    Intent intent = new Intent();
                                    MyLocation location = new MyLocation(detail.getName(), detail.getVicinity(), detail.getGeometry().getLocation().getLng(), detail.getGeometry().getLocation().getLat());
                                    intent.putExtra("location", location);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                                return false;
                            }
                        });
                        // First nearby load, for the center chosen just above.
                        getNearby(false, false);

                        // name is fixed at the first fix, while a tap reads dLat and dLong when it
                        // happens, after any idle updates. The label's MyLocation starts with that
                        // name, and the geocoder's feature name replaces it before the confirm
                        // dialog opens.
                        final String name = "dLat=" + dLat + ",dLong" + dLong;
                        mMapNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Intent intent = new Intent();
                                final MyLocation location = new MyLocation(name, name, dLong, dLat);
                                intent.putExtra("location", location);
                                MyLocationManager.getGecAddress(dLat, dLong, new MyLocationManager.GecCallback() {
                                    @Override
                                    public void onLocation(Address address) {
                                        location.setDetailAddr(address.getFeatureName());
                                        location.setName(address.getFeatureName());
                                        CommonDialogView.showLocationSelect(location, currentZoom, new CommonDialogView.DialogClickListener() {
                                            @Override
                                            public void doConfirm() {
                                                setResult(Activity.RESULT_OK, intent);
                                                finish();
                                            }

                                            @Override
                                            public void doCancel() {
                                            }
                                        });
                                    }
                                });
                            }
                        });
                        // This label text lasts only until the first idle event, which rewrites it
                        // in the "lat=…,long…" form.
                        mMapNow.setText(getString(R.string.map_select) + "(" + name + ")");
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
            }
        });
    }

    MapAdapter mAdapter;

    /**
     * refresh is true for pull-to-refresh, more is true for load-more, and both are false for the
     * first load and each camera idle; only that last kind shows the full loading view. For
     * example, the camera rests, pagetoken becomes "", getNearby(false, false) shows the loading
     * view and the reply replaces the list.
     */
    private void getNearby(boolean refresh, boolean more) {
        if (!refresh && !more) {
            mLoading.setVisibility(View.VISIBLE);
        }
        // Sends the center as "lat,long" and the current cursor; the language argument here is a
        // fixed "zh", while the search and detail requests use LanguageUtil.CURR_LAN.
        final Call<GoogleLocation> call = apiService.doPlaces(dLat + "," + dLong, "60", "zh", this.pagetoken, GOOGLE_MAP_KEY);
        call.enqueue(new retrofit2.Callback<GoogleLocation>() {
            @Override
            public void onResponse(Call<GoogleLocation> call, Response<GoogleLocation> response) {
                try {
                    if (response.isSuccessful()) {
                        // The loading view is hidden here only for a successful status; an error
                        // status reaches onFailure, which hides it.
                        if (mLoading.getVisibility() == View.VISIBLE)
                            mLoading.setVisibility(View.GONE);
                        GoogleLocation locDetail = response.body();
                        // A null or empty result list leaves the cursor unchanged; a plain load
                        // empties the list, so no place of the previous center stays on it.
                        if (locDetail != null && locDetail.getResults() != null && locDetail.getResults().size() > 0) {
                            // A reply with a next-page token stores it for the next load-more; a
                            // reply without one stores "-1", which a later load-more sends as the
                            // cursor.
                            if (!TextUtils.isEmpty(locDetail.getNext_page_token())) {
                                pagetoken = locDetail.getNext_page_token();
                            } else {
                                pagetoken = "-1";
                            }
                            List<GoogleLocationDetail> locations = locDetail.getResults();
                            // refresh and plain loads replace the list and more appends to it;
                            // only the two pull paths close the refresh layout's indicator.
                            if (refresh) {
                                mRefresh.finishRefresh();
                                mAdapter.refresh(locations);
                            } else if (more) {
                                mRefresh.finishLoadMore();
                                mAdapter.loadMore(locations);
                            } else {
                                mAdapter.refresh(locations);
                            }
                        } else {
                            // An empty page on load-more marks the end, so the footer stops
                            // offering more until a refresh or idle event calls
                            // setNoMoreData(false).
                            if (refresh) {
                                mRefresh.finishRefresh(false);
                            } else if (more) {
                                mRefresh.finishLoadMoreWithNoMoreData();
                            } else {
                                mAdapter.refresh(new ArrayList<>());
                            }
                        }
                    } else {
                        // An error status goes to onFailure with a null throwable, which onFailure
                        // never reads.
                        onFailure(call, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On network failure or an error status the list keeps what it showed; the loading
            // view and the pull indicator end.
            @Override
            public void onFailure(Call<GoogleLocation> call, Throwable t) {
                mLoading.setVisibility(View.GONE);
                if (refresh) {
                    mRefresh.finishRefresh(false);
                } else if (more) {
                    mRefresh.finishLoadMore();
                }
            }
        });
    }

    /**
     * Raises the center marker by 30 pixels and doubles the shadow around its own center over 300
     * ms; fillAfter keeps both in the raised state until endMapMoveAnimation runs.
     */
    private void startMapMoveAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -30);
        animation.setDuration(300);
        animation.setFillAfter(true);
        mMarker.startAnimation(animation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        mShadow.startAnimation(scaleAnimation);
    }

    /**
     * Plays the reverse of startMapMoveAnimation: the marker falls from -30 back to 0 and the
     * shadow shrinks from twice its size to its normal size, also over 300 ms.
     */
    private void endMapMoveAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, -30, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        mMarker.startAnimation(animation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        mShadow.startAnimation(scaleAnimation);
    }
}
