/*
 * Lets the user pick a place on a map and returns it to the calling activity as a MyLocation under
 * the "location" extra with RESULT_OK. After location permission is granted, the map centres on
 * the device position. Each time a map drag ends, the centre in dLat and dLong is updated and
 * getNearby reloads the nearby-place list, which pull-to-refresh and load-more page through with
 * pagetoken. Typing in the search field queries suggestions around the same centre, and choosing
 * one fetches its coordinates. A place can be picked from the list, a search result, a marker or
 * the current-centre label; all but markers first ask for confirmation in a dialog.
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
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 地图选择地址页面
 */

public class MapBaiduActivity extends BaseActivity{
    /**
     * Nearby-place list, filled by getNearby through mAdapter.
     */
    @BindView(R.id.map_display)
    RecyclerView mDisplay;
    /**
     * Shown while a first-page nearby load started without a pull gesture is running, and hidden
     * on its reply or failure.
     */
    @BindView(R.id.map_loading)
    ViewGroup mLoading;
    /**
     * Wraps the nearby list; its pull-down and pull-up gestures call getNearby with isRefresh or
     * isMore set.
     */
    @BindView(R.id.map_refre)
    RefreshLayout mRefresh;
    @BindView(R.id.map_marker)
    ImageView mMarker;//中心图案
    @BindView(R.id.map_shadow)
    ImageView mShadow;//中心阴影
    @BindView(R.id.map_baidu)
    MapView mMapView;//地图
    @BindView(R.id.map_search_cancel)
    TextView mSearchCancel;//搜索取消按钮
    @BindView(R.id.map_search)
    EditText mSearchContent;//搜索内容
    @BindView(R.id.map_search_content_parent)
    ViewGroup mSearchContentParent;//搜索框
    @BindView(R.id.map_search_loading)
    ViewGroup mSearchLoading;//加载
    @BindView(R.id.map_search_display)
    RecyclerView mSearchDisplay;//搜索列表展示
    @BindView(R.id.map_current)
    TextView mMapNow;//当前地址选择
    MapAdapter mAdapter;//附近地点列表展示适配器
    private LocationSearchAdapter mSearchAdapter;//搜索展示适配器
    private ApiInterface apiService;//地址的接口管理器
    /**
     * Set from the device fix and again at the end of each map move; every place request sends the
     * pair as "lat,long".
     */
    private double dLat;//地图中心纬度
    private double dLong;//地图中心经度
    /**
     * Empty asks for the first page. After a non-empty reply it holds the next-page token, or "-1"
     * when the reply carried none. It is reset to empty before each first-page load.
     */
    private String pagetoken="";//列表下一页页面指定
    /**
     * Updated to the map's zoom after each move and passed to every confirmation dialog.
     */
    private float currentZoom=DEFAULT_ZOOM;//地图缩放级别
    /**
     * Map controller taken from mMapView in onCreate, after binding has set mMapView.
     */
    BaiduMap mBaiduMap;

    /**
     * Zoom for the first centring on the device fix; it lies inside the 4 to 21 range set on the
     * map.
     */
    private static final int DEFAULT_ZOOM = 20;//默认缩放比例

    /**
     * Sent as the key argument of every nearby, search and detail request.
     */
    private static final String LOCATION_API_KEY = "YOUR_GOOGLE_API_KEY";//地点服务接口密钥

    /**
     * 启动地图页面
     * @param myLocation 启动的目标位置
     * @param act 发起启动并接收结果的页面
     */
    public static void startActivity(MyLocation myLocation,Activity act) {
        Intent intent = new Intent(act, MapBaiduActivity.class);
        if (myLocation!=null) intent.putExtra("location", myLocation);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The result reaches act's onActivityResult with request code 1. This page sets RESULT_OK
        // with a MyLocation under "location" only when a place is chosen.
        act.startActivityForResult(intent,1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidumap);
        // Must run before getMap and before any listener setup, since it fills every @BindView
        // field, mMapView included.
        ButterKnife.bind(this);
        apiService = APIClient.getClient().create(ApiInterface.class);//接口管理器初始化
        mBaiduMap=mMapView.getMap();
        initView();
        initLocation();
        // Runs last so that apiService, mBaiduMap and both adapters exist before the location
        // callback starts loading places.
        getDeviceLocation();//初始化中心点，移动到中心点
    }

    /**
     * 初始化地点选择view
     */
    private void initLocation() {
        mAdapter=new MapAdapter(new ArrayList<>());
        mDisplay.setLayoutManager(new LinearLayoutManager(mContext));
        mDisplay.setAdapter(mAdapter);
        // A pull-down reloads page one, and a pull-up asks for the page named by pagetoken.
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pagetoken="";//下拉刷新时重置分页标记
                getNearby(true,false);//下拉刷新
                mRefresh.setNoMoreData(false);//刷新数据后，取消没有更多数据的状态
            }
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getNearby(false,true);//加载更多
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {//设置地址选择监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's name, vicinity and geometry coordinates become the returned
                // MyLocation, longitude before latitude, as in every MyLocation built here.
                final GoogleLocationDetail detailLocation= (GoogleLocationDetail) mAdapter.getItem(position);//获取点击地址详细信息
                final Intent intent = new Intent();//地址结果
                final MyLocation location=new MyLocation(detailLocation.getName(), detailLocation.getVicinity(), detailLocation.getGeometry().getLocation().getLng(),
                        detailLocation.getGeometry().getLocation().getLat());
                intent.putExtra("location", location);
                // The result is set and the page closed only when the dialog is confirmed;
                // cancelling leaves the map open.
                CommonDialogView.showLocationSelect(location, currentZoom, new CommonDialogView.DialogClickListener() {
                    @Override
                    public void doConfirm() {
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void doCancel() {
                    }
                });
            }
        });

        //搜索展示数据适配器
        mSearchAdapter=new LocationSearchAdapter(new ArrayList<>());
        mSearchDisplay.setItemAnimator(new DefaultItemAnimator());
        mSearchDisplay.setLayoutManager(new LinearLayoutManager(mActivity));
        mSearchDisplay.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A suggestion carries no coordinates, so its place_id is sent to the detail
                // request to get them.
                final SearchLocationDetail detail= (SearchLocationDetail) adapter.getItem(position);
                // Covers the screen until the detail request replies or fails; both paths dismiss
                // it.
                ProgressDialogHelper.get().show();
                //获取地址目标的详细信息
                Call<SearchLocationPlace> callDetail=apiService.detail(detail.getPlace_id(),LanguageUtil.CURR_LAN,LOCATION_API_KEY);
                callDetail.enqueue(new retrofit2.Callback<SearchLocationPlace>() {
                    @Override
                    public void onResponse(Call<SearchLocationPlace> call, Response<SearchLocationPlace> response) {
                        ProgressDialogHelper.get().dismiss();
                        // An unsuccessful reply only dismisses the progress dialog, and nothing is
                        // offered.
                        if (response.isSuccessful()){
                            SearchLocationPlace location=response.body();
                            Location locationNow=location.getResult().getGeometry().getLocation();
                            Intent intent = new Intent();
                            // Name and description come from the tapped suggestion, while the
                            // coordinates come from the detail reply.
                            final MyLocation mylocation=new MyLocation(detail.getStructured_formatting().getMain_text(), detail.getDescription(), locationNow.getLng(),
                                    locationNow.getLat());
                            intent.putExtra("location", mylocation);
                            CommonDialogView.showLocationSelect(mylocation, currentZoom, new CommonDialogView.DialogClickListener() {
                                @Override
                                public void doConfirm() {
                                    setResult(RESULT_OK, intent);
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

        //监听搜索输入框实时的输入变化
        mSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String search=s.toString();
                if (!TextUtils.isEmpty(search)){
                    // Each keystroke with non-empty text sends a new query; a reply for text the
                    // field no longer holds is dropped, so a slower earlier reply cannot
                    // overwrite a later one or show the list again after clearing.
                    Call<SearchLocation> call=apiService.doQuery(dLat+","+dLong,"10",
                            search,LanguageUtil.CURR_LAN,"distance",LOCATION_API_KEY);
                    mSearchLoading.setVisibility(View.VISIBLE);
                    call.enqueue(new retrofit2.Callback<SearchLocation>() {
                        @Override
                        public void onResponse(Call<SearchLocation> call, Response<SearchLocation> response) {
                            // The loading view hides on every reply, including one that is then
                            // dropped as stale.
                            mSearchLoading.setVisibility(View.GONE);
                            if (!search.equals(mSearchContent.getText().toString())) return;
                            if (response.isSuccessful()){
                                mSearchDisplay.setVisibility(View.VISIBLE);
                                SearchLocation locations=response.body();
                                // Replaces rather than appends, so the list shows only the
                                // predictions for the current text.
                                mSearchAdapter.getData().clear();
                                mSearchAdapter.addData(locations.getPredictions());
                                mSearchAdapter.notifyDataSetChanged();
                            }else {
                                // An unsuccessful reply hides the list instead of leaving older
                                // suggestions on it.
                                mSearchDisplay.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<SearchLocation> call, Throwable t) {
                            // On failure the list keeps whatever it showed before.
                            mSearchLoading.setVisibility(View.GONE);
                        }
                    });
                }else{
                    // Clearing the field hides the suggestion list without emptying its data.
                    mSearchDisplay.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initView() {
        showBackpressActionBar(R.string.map_title,null);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * 移动到中心点
     */
    private void getDeviceLocation() {
        // If either permission is denied, nothing follows: the map is not centred, no listeners
        // are set and no places load.
        requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION ,Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionListener() {
            @Override
            public void onGranted() {
                // The map listeners, the first nearby load and the label click are all set up
                // inside this fix callback.
                MyLocationManager.getLocationBaidu(mContext, new MyLocationManager.BDLocationCallback() {
                    @Override
                    public void onLocation(BDLocation location) {
                        dLat=location.getLatitude();
                        dLong=location.getLongitude();
                        // Zoom is limited to levels 4 through 21.
                        mBaiduMap.setMaxAndMinZoomLevel(21,4);
                        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                            @Override
                            public void onMapStatusChangeStart(MapStatus mapStatus) {
                                //地图移动动画
                                startMapMoveAnimation();
                            }
                            @Override
                            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

                            }
                            @Override
                            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                                //地图结束动画
                                endMapMoveAnimation();
                                // When target is null, the centre, label and list stay as they
                                // were; the marker animation still ends.
                                LatLng latLng=mapStatus.target;
                                if (latLng!=null){
                                    dLat=latLng.latitude;
                                    dLong=latLng.longitude;
                                    currentZoom=mapStatus.zoom;
                                    mMapNow.setText(getString(R.string.map_select)+"\n"+"Lat="+dLat+",Long"+dLong);
                                    //地图移动获取中心点的地址展示
                                    pagetoken="";
                                    getNearby(false,false);
                                    mRefresh.setNoMoreData(false);//刷新数据后，取消没有更多数据的状态
                                }
                            }

                            @Override
                            public void onMapStatusChange(MapStatus mapStatus) {
                            }
                        });
                        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                        MapStatus.Builder builder = new MapStatus.Builder();//地图状态构造器
                        // Centres the map on the fix at DEFAULT_ZOOM, which is 20.
                        builder.target(ll).zoom(DEFAULT_ZOOM);//构造器设置中心点位置和缩放
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));//展示动画
                        //获取附近的地址展示列表
                        getNearby(false,false);

                        // Only markers carrying a "detail" parcelable in their extra info return a
                        // place, and they do so at once, without the dialog. Returning false does
                        // not consume the click.
                        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                if (marker.getExtraInfo()!=null){
                                    GoogleLocationDetail detailLocation=marker.getExtraInfo().getParcelable("detail");
                                    Intent intent = new Intent();
                                    MyLocation location=new MyLocation(detailLocation.getName(), detailLocation.getVicinity(), detailLocation.getGeometry().getLocation().getLng(),
                                            detailLocation.getGeometry().getLocation().getLat());
                                    intent.putExtra("location", location);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                                return false;
                            }
                        });
                        //当前位置的经纬度描述
                        final String name="Lat="+dLat+",Long"+dLong;
                        mMapNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Intent data = new Intent();
                                // The location starts with the coordinate text as both name and
                                // address. It reads dLat and dLong at click time, so it holds the
                                // current map centre.
                                final MyLocation location=new MyLocation(name,name, dLong,dLat);
                                data.putExtra("location", location);
                                // The dialog appears only if the reverse-geocode callback fires;
                                // the feature name then replaces both name and detail address.
                                // data holds this same location object, so it carries the change.
                                MyLocationManager.getGecAddress(dLat,dLong, new MyLocationManager.GecCallback() {
                                    @Override
                                    public void onLocation(Address address) {
                                        location.setDetailAddr(address.getFeatureName());
                                        location.setName(address.getFeatureName());
                                        CommonDialogView.showLocationSelect(location, currentZoom, new CommonDialogView.DialogClickListener() {
                                            @Override
                                            public void doConfirm() {
                                                setResult(RESULT_OK,data);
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
                        // The label shows the fix until the first finished map move rewrites it.
                        mMapNow.setText(getString(R.string.map_select)+"\n"+name);
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    /**
     * 获取附近的地点
     * @param isRefresh 是否是下拉刷新
     * @param isMore 是否是加载更多
     */
    private void getNearby(final boolean isRefresh, final boolean isMore) {
        // Only a plain first-page load shows the full loading view; pull gestures use the refresh
        // layout's own indicator.
        if (!isRefresh&&!isMore){
            mLoading.setVisibility(View.VISIBLE);
        }
        // Sends the centre as "lat,long" along with the current pagetoken, where an empty token
        // requests the first page.
        Call<GoogleLocation> call=apiService.doPlaces(dLat+","+dLong,"60","zh",pagetoken,LOCATION_API_KEY);
        call.enqueue(new retrofit2.Callback<GoogleLocation>() {
            @Override
            public void onResponse(Call<GoogleLocation> call, Response<GoogleLocation> response) {
                if (response.isSuccessful()){
                    if (mLoading.getVisibility()==View.VISIBLE){
                        mLoading.setVisibility(View.GONE);
                    }
                    GoogleLocation locations=response.body();
                    // An empty or missing result list leaves pagetoken unchanged; a first load
                    // empties the list, so no place of the previous centre stays on it.
                    if (locations!=null&&locations.getResults()!=null&&locations.getResults().size()>0){
                        if (!TextUtils.isEmpty(locations.getNext_page_token())){
                            pagetoken=locations.getNext_page_token();
                        }else{
                            // "-1" is stored when a reply has no next token and is sent as-is by
                            // the next load-more request.
                            pagetoken="-1";
                        }
                        List<GoogleLocationDetail> list = locations.getResults();
                        // Refresh and plain loads replace the list, while load-more appends; for
                        // example, a reply of 20 results after a map move shows exactly those 20.
                        if (isRefresh) {
                            mRefresh.finishRefresh();
                            mAdapter.refresh(list);
                        } else if (isMore) {
                            mRefresh.finishLoadMore();
                            mAdapter.loadMore(list);
                        }else{
                            mAdapter.refresh(list);
                        }
                    }else{
                        // On an empty reply, a refresh ends marked unsuccessful, and a load-more
                        // ends in the no-more-data state so further pulls stop. A plain load
                        // clears the list.
                        if (isRefresh){
                            mRefresh.finishRefresh(false);
                        }else if (isMore){
                            mRefresh.finishLoadMoreWithNoMoreData();//暂时没有更多数据
                        }else{
                            mAdapter.refresh(new ArrayList<>());
                        }
                    }
                }else{
                    // Non-2xx replies take the failure path, with t null.
                    onFailure(call,null);
                }
            }

            @Override
            public void onFailure(Call<GoogleLocation> call, Throwable t) {
                // The list keeps what it showed; the loading view and the pull indicator end.
                mLoading.setVisibility(View.GONE);
                if (isRefresh){
                    mRefresh.finishRefresh(false);
                }else if (isMore){
                    mRefresh.finishLoadMore();
                }
            }
        });
    }

    /**
     * 开始地图移动动画:图标和阴影移动大小
     */
    private void startMapMoveAnimation() {
        // Lifts the centre marker 30 pixels upward over 300 ms; fillAfter keeps it raised until
        // endMapMoveAnimation plays the reverse.
        TranslateAnimation mTranslateAnimationOne = new TranslateAnimation(0, 0, 0, -30);
        mTranslateAnimationOne.setDuration(300);
        mTranslateAnimationOne.setFillAfter(true);
        mMarker.startAnimation(mTranslateAnimationOne);
        // Doubles the shadow around its own centre while the map moves.
        ScaleAnimation mScaleAnimation = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        mScaleAnimation.setDuration(300);
        mScaleAnimation.setFillAfter(true);
        mShadow.startAnimation(mScaleAnimation);
    }

    /**
     * 地图结束动画，恢复原来大小
     */
    private void endMapMoveAnimation() {
        // Mirrors startMapMoveAnimation: the marker drops from -30 back to 0 and the shadow
        // shrinks from 2x to 1x, so both pairs of values must stay matched.
        TranslateAnimation mTranslateAnimationOne = new TranslateAnimation(0, 0, -30, 0);
        mTranslateAnimationOne.setDuration(300);
        mTranslateAnimationOne.setFillAfter(true);
        mMarker.startAnimation(mTranslateAnimationOne);

        ScaleAnimation mScaleAnimation = new ScaleAnimation(2, 1, 2, 1, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        mScaleAnimation.setDuration(300);
        mScaleAnimation.setFillAfter(true);
        mShadow.startAnimation(mScaleAnimation);
    }


    /**
     * 搜索取消和搜索区域点击事件
     * @param view 被点击的控件
     */
    @OnClick({R.id.map_search_cancel,R.id.map_search_content_parent})
    protected void searchCancel(View view){
        // Hides the cancel button and the search panel but does not clear the field's text.
        mSearchCancel.setVisibility(View.GONE);
        mSearchContentParent.setVisibility(View.GONE);
    }

    /**
     * 搜索点击事件，显示搜索内容和取消布局
     * @param view 被点击的控件
     */
    @OnClick({R.id.map_search})
    protected void mapSearch(View view){
        // Opens the panel when either part is hidden, so a tap on the field always leaves both
        // visible.
        if (mSearchCancel.getVisibility()==View.GONE||mSearchContentParent.getVisibility()==View.GONE){
            mSearchCancel.setVisibility(View.VISIBLE);
            mSearchContentParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity lifecycle to the map view, which relies on these calls to pause,
        // resume and release itself.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called on the class, so it turns off custom map styling for every map view, not just
        // this one.
        MapView.setMapCustomEnable(false);
        mMapView.onDestroy();
    }

}
