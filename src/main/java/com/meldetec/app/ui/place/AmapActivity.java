/*
 * Lets the user pick a location on an AMap map and returns it as a LocationMessage, or, when the
 * launching intent carries a "location" extra, only shows that point with a fixed marker. In pick
 * mode it starts high-accuracy location updates through the LocationSource callbacks and
 * reverse-geocodes the camera center each time panning finishes. The location callback and the
 * geocode callback both overwrite the shared location field, so the confirm button hands whichever
 * came last to AppLocationHolder's callback and then finishes. Map setup runs at once below
 * Android M; from M on it waits until fine-location permission is granted, either in onCreate or
 * in onRequestPermissionsResult.
 */
package com.meldetec.app.ui.place;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.common.Logger;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.meldetec.app.R;
import com.meldetec.app.application.AppLocationHolder;

import app.util.LogUtil;
import app.common.Logger;
import com.core.wigets.Alert;
import app.common.FastClickChecker;

import io.rong.message.LocationMessage;

/**
 * 高德地图
 */
public class AmapActivity extends AppCompatActivity implements View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener,
        LocationSource {

    /**
     * Lifecycle calls (onCreate, onResume, onPause, onSaveInstanceState, onDestroy) are forwarded
     * to this view from the matching activity methods.
     */
    private MapView mapView;

    private AMap aMap;

    private UiSettings uiSettings;
    /**
     * Handed in by the map through activate. Each successful fix is passed to it so the map draws
     * the my-location dot. deactivate does not clear it.
     */
    private OnLocationChangedListener mListener = null;
    /**
     * Created lazily in activate, then stopped, destroyed and nulled in deactivate, so a later
     * activate builds a fresh client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;


    private Handler handler = new Handler();
    /**
     * Last successful fix. It stays null until the first fix arrives, and while it is null the
     * my-location button does nothing.
     */
    private LatLng curlatlng = null;

    private ImageView myLocationButton;

    /**
     * 中间添加大头针
     */
    private Marker centerMarker;
    /**
     * Set by raiseMarker so that the icon swap and text animation run only while this is still
     * false.
     */
    private boolean markerRaised = false;
    private boolean pendingAnimation = false;
    private OnLocationChangedListener pendingLocationListener;

    private GeocodeSearch geocodeSearch;
    private GeocodeSearch cameraGeocodeSearch;
    private String address;
    private TextView locationText;

    private ImageView backButton;
    private TextView addressText;

    private BitmapDescriptor pinIcon;
    private boolean isFromIntent;
    /**
     * Read by applyMapType, which maps only the normal and satellite values.
     */
    private int mapType = AMap.MAP_TYPE_NORMAL;


    private TextView rightTitleButton;
    /**
     * 发送信息
     */
    private LocationMessage location;

    /**
     * The scrollable container that holds the map. The map touch listener stops it from
     * intercepting drags.
     */
    private ScrollView scrollView;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_amap);
        rightTitleButton = (TextView) findViewById(R.id.tv_title_right);
        rightTitleButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.iv_title_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = (MapView) findViewById(R.id.map);
        // Gets the saved state so the map view can restore itself. getMap is only called later, in
        // setupMap.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        addressText = (TextView) findViewById(R.id.location);
        addressText.setText(address);
        //检查app Permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If fine location is not granted yet, map setup is deferred to
            // onRequestPermissionsResult under request code 101.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                } else {
                    // When no rationale is to be shown, a dialog asks first. Its confirm button
                    // sends the same code-101 request, and cancel leaves the map without setup.
                    new AlertDialog.Builder(this)
                            .setMessage("您需要在设置里打开位置权限。")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create()
                            .show();
                    // Returning here skips the direct request below, so only the dialog button can
                    // trigger it.
                    return;
                }
                //申请 Permission
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            } else {
                //已经授权
                bindViews();
                // setupMap uses locationText and myLocationButton, so bindViews must run first.
                // setupLocationStyle needs the aMap that setupMap assigns.
                setupMap(); ///地图设置
                setupLocationStyle();
            }
        } else {
            bindViews();
            //地图设置
            setupMap();
            setupLocationStyle();
        }
    }

    /**
     * Picks the mode from the "location" extra. View mode centers a fixed marker on the given
     * point. Pick mode wires the touch, geocode and camera listeners and turns on the location
     * layer.
     */
    private void setupMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        if (getIntent().hasExtra("location")) {
            isFromIntent = true;
            location = getIntent().getParcelableExtra("location");
            // Hides the address text, the my-location button and the confirm button, because
            // nothing can be picked in view mode.
            locationText.setVisibility(View.GONE);
            myLocationButton.setVisibility(View.GONE);
            rightTitleButton.setVisibility(View.GONE);
            // The marker is anchored at its center. Its snippet joins the coordinates, so lat 31.2
            // and lng 121.5 give "31.2,121.5".
            aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(new LatLng(location.getLat(), location.getLng()))
                    .title(location.getPoi())
                    .snippet(location.getLat() + "," + location.getLng())
                    .draggable(false));
            // changeLatLng moves the center and keeps the current zoom.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLat(), location.getLng())));
        } else {
            aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                    // While a finger is down or moving on the map, the ScrollView is told not to
                    // intercept, so panning is not taken over by scrolling. Lifting the finger
                    // releases it.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            scrollView.requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            scrollView.requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
            });
            // Used by onCameraChangeFinish. Its results arrive in onRegeocodeSearched below.
            geocodeSearch = new GeocodeSearch(getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }

                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // Any code other than 1000 shows the network-failure toast. A success with no
                    // address shows the no-result toast instead.
                    if (i == 1000) { // 1000 返回成功
                        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                            cancelAnimation();
                            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                            // Removes the province, city and district names from the formatted
                            // address to leave the street-level part. For example,
                            // "ProvinceCityDistrictRoad 5" becomes "Road 5". String.replace
                            // removes every occurrence of each name.
                            String addressStr = regeocodeResult.getRegeocodeAddress()
                                    .getFormatAddress()
                                    .replace(address.getProvince(), "")
                                    .replace(address.getCity(), "")
                                    .replace(address.getDistrict(), "");

                            locationText.setText(addressStr);
                            // The coordinates come from the query point, which is the camera
                            // center when the search started, not from the returned address.
                            double lat = regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
                            double lng = regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
                            // Overwrites location, so confirm sends the most recently geocoded
                            // center.
                            location = LocationMessage.obtain(lat, lng, addressStr, buildStaticMapUrl(lat, lng));

                            Logger.logDebug("LocationChange===" + addressStr + lat + "----" + lng);
                        } else {
                            Alert.toast("没有搜索到结果");
                        }
                    } else {
                        Alert.toast("搜索失败,请检查网络");
                    }
                }

            });
            // Camera callbacks, and with them the geocoding, are wired only in pick mode.
            aMap.setOnCameraChangeListener(this);
            setupMapUi();
        }

    }


    private void setupMapUi() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        // Registers this activity as the source the map asks for fixes through activate and
        // deactivate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // Enabling the layer makes the map call activate, which starts the location client.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        applyMapType();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true); //地图缩放
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        uiSettings.setCompassEnabled(true); // 显示指南针
        uiSettings.setScaleControlsEnabled(true);
    }


    /**
     * Called by the map when the location layer is turned off, and from onPause. It stops and
     * destroys the client and nulls it so that activate creates a new one.
     */
    @Override
    public void deactivate() {
        pendingLocationListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null fix is ignored. A nonzero error code is only logged, and curlatlng and location
        // keep their previous values.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                if (mListener != null) {
                    mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                }

                curlatlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // The label joins road, street and POI name with no separator.
                locationText.setText(amapLocation.getRoad() + amapLocation.getStreet() + amapLocation.getPoiName());
                double lat = amapLocation.getLatitude();
                double lng = amapLocation.getLongitude();
                // Each fix replaces location, the same field the geocode callback writes, so
                // confirm sends whichever of the two came last.
                location = LocationMessage.obtain(lat, lng, amapLocation.getRoad() + amapLocation.getStreet() + amapLocation.getPoiName(), buildStaticMapUrl(lat, lng));
            } else {
                LogUtil.logError("AmapError errInfo:" + amapLocation.getErrorInfo());
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
            // Stops location updates while the activity is paused.
            deactivate();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    /**
     * locationText is bound to the same R.id.location view that onCreate already holds as
     * addressText.
     */
    private void bindViews() {
        myLocationButton = (ImageView) this.findViewById(R.id.myLocation);
        myLocationButton.setOnClickListener(this);
        locationText = (TextView) this.findViewById(R.id.location);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                if (location != null) {
                    // Confirm does nothing while location is still null, meaning before any fix or
                    // geocode result. Otherwise it passes location to the holder's callback and
                    // closes.
                    AppLocationHolder.getInstance().getLocationCallback().onSuccess(location);
                    finish();
                }
                break;
            case R.id.myLocation:
                if (curlatlng != null) {
                    // Recenters on the last fix with animation and keeps the zoom.
                    CameraUpdate update = CameraUpdateFactory.changeLatLng(curlatlng);
                    aMap.animateCamera(update);
                }
                break;
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The listener is replaced on every call, but a client is only built when none exists, so
        // repeated calls never start a second one.
        mListener = onLocationChangedListener;

        // 初始化定位
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * Any other mapType value leaves the map's type unchanged.
     */
    private void applyMapType() {
        if (mapType == AMap.MAP_TYPE_NORMAL) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        } else if (mapType == AMap.MAP_TYPE_SATELLITE) {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        }
    }

    private void raiseMarker() {
        if (!markerRaised) {
            markerRaised = true;
            centerMarker.setIcon(pinIcon);
            moveLocationTextUp();

        }
    }

    /**
     * 地图移动时抬起中心大头针
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Does nothing while centerMarker is null.
        if (centerMarker != null) {
            raiseMarker();
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        LatLonPoint latLonPoint = new LatLonPoint(position.target.latitude, position.target.longitude);
        // Searches a 50-meter radius around the camera target. The reply arrives asynchronously in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP); // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示坐标系
        geocodeSearch.getFromLocationAsyn(query);
        // Slides the address text back to its resting place once movement stops, while the geocode
        // request is still pending.
        moveLocationTextDown();
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * end() jumps the animator to its final value instead of leaving it partway, as cancel()
     * would.
     */
    private void cancelAnimation() {
        if (runningAnimator != null && runningAnimator.isRunning()) {
            runningAnimator.end();
        }
    }

    private ValueAnimator runningAnimator = null;

    /**
     * With one value, ofFloat animates from the current translation. For example, a text height of
     * 40 px moves it to -80 px over 200 ms.
     */
    private void moveLocationTextUp() {

        ObjectAnimator alphagone = ObjectAnimator.ofFloat(locationText,
                "TranslationY", new float[]{-locationText.getHeight() * 2});
        alphagone.setDuration(200);
        alphagone.start();
    }

    /**
     * Returns the text to translation 0 over 200 ms, undoing moveLocationTextUp.
     */
    private void moveLocationTextDown() {
        ObjectAnimator alphagone = ObjectAnimator.ofFloat(locationText,
                "TranslationY", new float[]{0});
        alphagone.setDuration(200);
        alphagone.start();
    }

    /**
     * Called after setupMap, so in pick mode it replaces the style that setupMapUi set. A fill
     * color of 0 is fully transparent ARGB.
     */
    private void setupLocationStyle() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.img_location_now));
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0f);
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(R.color.blue_0195ff);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(0);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Builds a static-map image URL with longitude before latitude, both in location and in
     * markers, at zoom 16, scale 2 and size 408*240. The log line cuts the string at "&key=".
     */
    private Uri buildStaticMapUrl(double lat, double lng) {
        String url = "http://restapi.amap.com/v3/staticmap?location=" + lng + "," + lat + "&zoom=16&scale=2&size=408*240&markers=mid,,A:" + lng + "," + lat + "&key=YOUR_AMAP_KEY";
        // 日志中不输出 key
        Logger.logDebug("getMapUrl++=" + url.substring(0, url.indexOf("&key=")));
        // The returned Uri becomes the image of the LocationMessage.
        return Uri.parse(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Setup runs only when the first result is granted and belongs to fine location. A
            // denial or an empty result leaves the map without setup.
            case 101: {
                // 请求被中断时结果数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    //获取权限后
                    bindViews();
                    // Same order as in onCreate: views first, then the map, then the location
                    // style.
                    setupMap();
                    setupLocationStyle();
                }
                break;
            }
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
