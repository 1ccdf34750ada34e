/*
 * Location picker for a chat location message. It starts from a latitude, longitude and address
 * cached in preferences and asks for fine-location permission on API 23 and up before building the
 * map. Each time the map finishes moving, the new camera coordinates replace the cached ones and a
 * reverse geocode runs. The geocode result, together with those coordinates and a static map
 * preview URI, becomes the LocationMessage. The send menu item hands that message to the callback
 * held by AppLocationHolder and closes the screen; storage permission is needed first on API 23
 * and up.
 */
package com.meldetec.app.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.meldetec.app.R;
import com.meldetec.app.application.AppLocationHolder;
import com.meldetec.app.utils.LogUtils;
import com.meldetec.app.utils.ToastUtils;

import common.Logger;
import common.PreferenceUtils;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

public class AmapActivity extends AppCompatActivity implements View.OnClickListener,
        AMapLocationListener, AMap.OnCameraChangeListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {

    private Handler handler = new Handler();
    private LatLng latLng = null;
    /**
     * One request code serves both the location and the storage permission.
     * onRequestPermissionsResult tells them apart by permissions[0].
     */
    private final static int REQUEST_PERMISS_COUNT = 101;
    private GeocodeSearch geocodeSearch;
    private boolean sendHidden;
    private LocationMessage locationMessage;
    private ImageView titleLeftView;

    MapView mapCenterView;
    AMap aMap;
    Marker centerMarker;
    BitmapDescriptor centerIcon;
    /**
     * Set when the pin is lifted at the start of a drag and cleared when it bounces, so a drag
     * lifts the pin only once.
     */
    private boolean iconAnimated = false;

    private GeocodeSearch regeocodeSearch;

    LatLonPoint latLonPoint;


    Marker hueRedMarker;
    Marker hueBlueMarker;
    ScrollView scrollView;
    private boolean locationFixed = false;
    private ImageView myLocationButton;
    private TextView locationLabel;

    private UiSettings uiSettings;

    private double latitude;
    private double longitude;
    private String address;
    private LocationSource.OnLocationChangedListener myLocation;
    private AMapLocationClient locationClient;
    private MapView mapView;
    private TextView addressText;

    /**
     * Only 1 and 2 have an effect in applyMapType, and this class never changes the value.
     */
    private int mapType = 1;
    private ValueAnimator bounceAnimator = null;
    /**
     * The cached coordinates are kept as strings and parsed with Double.parseDouble, so the
     * defaults are "0.00". After a camera move they hold String.valueOf of the new coordinates.
     */
    private String cachedLat;
    private String cachedAddress;
    private String cachedLng;

    @TargetApi (Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap1);

        titleLeftView = (ImageView) findViewById(R.id.iv_title_left);
        titleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cachedLat = PreferenceUtils.getString("key_app_lat1", "0.00");
        cachedAddress = PreferenceUtils.getString("key_app_address1", "中国北京");
        cachedLng = PreferenceUtils.getString("key_app_lng1", "0.00");
        // Both the geocode point and the map point start at the cached position, so activate and
        // the my-location button work before any live fix arrives.
        latLonPoint = new LatLonPoint(Double.parseDouble(cachedLat), Double.parseDouble(cachedLng));
        latLng = new LatLng(Double.parseDouble(cachedLat), Double.parseDouble(cachedLng));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getApplicationContext().getString(R.string.geographical_position));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.de_actionbar_back);

        }

        mapView = (MapView) findViewById(R.id.map);
        mapView.a(savedInstanceState);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        addressText = (TextView) findViewById(R.id.location);
        addressText.setText(cachedAddress);
        // Below API 23 the permission is granted at install, so the map is built at once. On 23
        // and up it is built here only if the permission is already held; otherwise
        // onRequestPermissionsResult builds it after a grant.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISS_COUNT);
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage("您需要在设置里打开位置权限。")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create()
                            .show();
                }
            } else {
                initMyLocationButton();
                initMap();
                setLocationStyle();
            }
        } else {
            initMyLocationButton();
            initMap();
            setLocationStyle();
        }

    }

    private void initMap() {
        // The markers are created only the first time the map is fetched. The listeners and the
        // geocode search are set up again on every call.
        if (aMap == null) {
            aMap = mapView.getMap();

            hueBlueMarker = aMap.a(new MarkerOptions()
                    .a(0.5f, 0.5f)
                    .a(BitmapDescriptorFactory.a(240.0f)));

            hueRedMarker = aMap.a(new MarkerOptions()
                    .a(0.5f, 0.5f)
                    .a(BitmapDescriptorFactory.a(0.0f)));

        }
        aMap.a(new MapListener(this));

        regeocodeSearch = new GeocodeSearch(getApplicationContext());
        regeocodeSearch.a(new GeocodeListener(this));

        // initLocation needs aMap, so it runs only after the block above has fetched it.
        initLocation();

    }

    private void initLocation() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.a(BitmapDescriptorFactory.a(R.mipmap.location_marker));
        myLocationStyle.b(Color.BLACK);
        myLocationStyle.a(Color.argb(100, 0, 0, 180));
        myLocationStyle.a(1.0f);
        aMap.a(myLocationStyle);
        aMap.a(this);
        aMap.a().d(true);
        aMap.a(true);
        // Applied here so the map type follows mapType whenever the map is set up.
        applyMapType();

        uiSettings = aMap.a();
        uiSettings.b(true);
        uiSettings.a(0);
        uiSettings.c(true);
        uiSettings.a(true);

    }

    @Override
    public void deactivate() {
        // Forgets the listener and releases the location client if there is one. Being called from
        // onPause as well means no client is left across a pause.
        myLocation = null;
        if (locationClient != null) {
            locationClient.b();
            locationClient.e();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // The fields are updated only when amapLocation.b() returns 0; any other value is only
            // logged as an error. This keeps latLng for the my-location button either the cached
            // point or the last good fix.
            if (amapLocation.b() == 0) {
                amapLocation.a();

                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                latLng = new LatLng(latitude, longitude);

                amapLocation.getAccuracy();
                address = amapLocation.e();
                String country = amapLocation.d();
                String province = amapLocation.f();

                LogUtils.log("address=====1_address==" + address);
                LogUtils.log("address=====2_country==" + country);
                LogUtils.log("address=====3_province==" + province);

                Logger.debug("latitude---->" + latitude);
                Logger.debug("longitude---->" + longitude);
            } else {
                Logger.error("AmapError errInfo:" + amapLocation.c());
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();

        if (mapView != null) {
            mapView.b();
            // deactivate runs only when the map view exists, that is once onCreate has found it.
            deactivate();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.c();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.b(outState);
        }
    }

    private void initMyLocationButton() {
        myLocationButton = (ImageView) findViewById(R.id.myLocation);
        myLocationButton.setOnClickListener(this);
        locationLabel = (TextView) findViewById(R.id.location);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myLocation:
                // Moves the camera to latLng, which is the cached position until a good location
                // fix replaces it.
                if (latLng != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.a(latLng);
                    aMap.b(cameraUpdate);
                }

                break;
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener passed in is not stored, so activation only starts a reverse geocode of
        // latLonPoint, the cached starting point, with a 200 radius.
        regeocodeCenter();

    }

    private void applyMapType() {
        if (mapType == 1) {
            aMap.a(1);
        } else if (mapType == 2) {
            aMap.a(2);
        }
    }

    private void regeocodeCenter() {
        if (latLonPoint != null) {
            // If latLonPoint is null nothing is queried, and so no message is prepared.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0f, "autonavi");
            regeocodeSearch.b(query);
        }

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only rCode 0 with a non-null address part builds a message; an empty result and a failed
        // search each show their own toast. The bounce is stopped first so the pin settles when
        // the address arrives.
        if (rCode == 0) {
            if (regeocodeResult != null && regeocodeResult.a() != null) {
                stopBounce();
                if (centerMarker != null)
                    centerMarker.a(centerIcon);
                regeocodeResult.a();
                cachedAddress = regeocodeResult.a().a();
                // The message uses the coordinates saved by the last camera move and the fresh
                // address. It replaces any earlier message, so send always uses the latest one.
                locationMessage = LocationMessage.obtain(Double.parseDouble(cachedLat), Double.parseDouble(cachedLng), cachedAddress,
                        buildMapUrl(Double.parseDouble(cachedLat), Double.parseDouble(cachedLng)));
                LogUtils.log("LocationChange=====" + address + latitude + "----" + longitude);
            } else {
                ToastUtils.show("没有搜索到结果");
            }
        } else {
            ToastUtils.show("搜索失败,请检查网络");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    private void liftPin() {
        // Called on every camera change during a drag, but the flag lets only the first call lift
        // the pin and the label.
        if (!iconAnimated) {
            iconAnimated = true;
            centerMarker.a(centerIcon);
            liftLabel();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (centerMarker != null)
            liftPin();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition camera) {
        // The camera's coordinates are saved as strings first, so the reverse geocode result pairs
        // its address with this exact point. This query uses a 50 radius, tighter than the 200
        // used for the starting point.
        LatLonPoint llp = new LatLonPoint(camera.a.a, camera.a.b);
        cachedLat = String.valueOf(camera.a.a);
        cachedLng = String.valueOf(camera.a.b);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(llp, 50.0f, "autonavi");
        regeocodeSearch.b(regeocodeQuery);

        if (centerMarker != null)
            bouncePin();
        dropLabel();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.a();
    }

    private void bouncePin() {
        iconAnimated = false;
        if (bounceAnimator != null) {
            bounceAnimator.start();
        } else {
            // The value moves from half the view height to 30 px above it, then back once, because
            // of REVERSE with one repeat. With a height of 600 that is 300 to 270 and back to 300,
            // two 150 ms legs for 300 ms in total. The animator is built once and reused on later
            // moves.
            bounceAnimator = ValueAnimator.ofFloat(mapCenterView.getHeight() / 2, mapCenterView.getHeight() / 2 - 30);
            bounceAnimator.setInterpolator(new DecelerateInterpolator());
            bounceAnimator.setDuration(150);
            bounceAnimator.setRepeatCount(1);
            bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
            bounceAnimator.addUpdateListener(new BounceUpdateListener(this));
            bounceAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    stopBounce();
                }

            });
            bounceAnimator.start();
        }
    }

    private void stopBounce() {
        // end is called only on a running animator, so a call from the geocode callback after the
        // bounce is over does nothing.
        if (bounceAnimator != null && bounceAnimator.isRunning())
            bounceAnimator.end();
    }

    private void liftLabel() {
        // Moves the label up by twice its own height; a 40 px label moves to -80. dropLabel brings
        // it back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(locationLabel, "TranslationY", -locationLabel.getHeight() * 2);
        animator.setDuration(200);
        animator.start();

    }

    private void dropLabel() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(locationLabel, "TranslationY", 0);
        animator.setDuration(200);
        animator.start();
    }

    private void setLocationStyle() {
        // Runs after initMap in both places that call it, so this style is applied after the one
        // set in initLocation.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.a(
                BitmapDescriptorFactory.a(R.mipmap.img_location_now));
        myLocationStyle.a(0.0f);
        myLocationStyle.b(R.color.main_theme_color);
        myLocationStyle.a(0);
        aMap.a(myLocationStyle);
    }

    // Static map image of the given point, used as the preview of the sent location
    private Uri buildMapUrl(double lat, double lng) {
        // Longitude comes before latitude in the query. For lat 39.9 and lng 116.4 the URL holds
        // location=116.4,39.9 and the marker at the same point, with zoom 16 and size 408*240.
        String getMapUrl = "http://restapi.amap.com/v3/staticmap?location=" + lng + "," + lat + "&zoom=16&scale=2&size=408*240&markers=mid,,A:" + lng + "," + lat + "&key=YOUR_AMAP_KEY";
        LogUtils.log("getMapUrl++=" + getMapUrl);

        return Uri.parse(getMapUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.de_location_menu, menu);
        // When sendHidden is true the first menu item is hidden.
        if (sendHidden) {
            menu.getItem(0).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @TargetApi (Build.VERSION_CODES.M)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.send_location:
                // A message exists only after a successful reverse geocode. Without one, the
                // callback is told the location failed and the screen stays open.
                if (locationMessage != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23 and up, sending needs storage permission. If it is missing,
                        // the method returns false without sending and the user has to pick send
                        // again after granting it.
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISS_COUNT);
                            } else {
                                new AlertDialog.Builder(this)
                                        .setMessage("您需要在设置里打开存储权限。")
                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                                intent.setData(uri);
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .create()
                                        .show();
                            }
                            return false;
                        } else {
                            RongIM.LocationProvider.LocationCallback locationCallback = AppLocationHolder.getInstance().getLocationCallback();
                            locationCallback.onSuccess(locationMessage);
                            // The stored callback is cleared after its single use, so a later
                            // picker will not report to the same caller.
                            AppLocationHolder.getInstance().setLocationCallback(null);
                            finish();
                        }
                    } else {
                        RongIM.LocationProvider.LocationCallback locationCallback = AppLocationHolder.getInstance().getLocationCallback();
                        locationCallback.onSuccess(locationMessage);
                        AppLocationHolder.getInstance().setLocationCallback(null);
                        finish();
                    }
                } else {
                    RongIM.LocationProvider.LocationCallback locationCallback = AppLocationHolder.getInstance().getLocationCallback();
                    locationCallback.onFailure("定位失败");
                }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISS_COUNT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A granted storage permission does nothing here. Only the location grant runs
                    // the same map setup as onCreate.
                    if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        initMyLocationButton();
                        initMap();
                        setLocationStyle();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
