/*
 * Shows all training places of the chosen city on a map. onCreate sets the layout, hands the saved
 * state to the map view, sets up the map and location, then sends a signed "index" request with
 * the city code from preferences. handleResponse adds one marker per place that has coordinates,
 * storing its school code and name on the marker. Tapping an info window that carries those values
 * opens ActivityPlaceDetail_ for that school. The toolbar icon opens ActivityPlaceList_ and closes
 * this screen.
 */
package com.meldetec.app.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BaseBean;
import com.meldetec.app.bean.PlaceInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.utils.ToastUtils;

import net.RequestSigner;
import prefs.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPlaceMap extends AbstractActivity implements AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, LocationSource {

    private MapView mapView;
    AMap aMap;
    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    Marker tiltedMarker, flatMarker;
    private GeocodeSearch geocoder;

    private UiSettings uiSettings;
    private List<PlaceInfo.DataBean.DrivingDataBean> drivingList;
    Marker schoolMarker;
    LatLng schoolLatLng;
    CameraUpdate cameraUpdate;
    View infoView;
    LatLonPoint placePoint;

    //地图模式标识, 默认2D地图
    private int mapMode = 1;

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_place_map);
        mapView = (MapView) findViewById(R.id.place_map);
        mapView.a(savedInstanceState);
        // This class has no @EActivity, so onCreate calls onViewsReady itself once the map view is
        // found.
        onViewsReady();
    }

    public void onViewsReady() {
        setupViews();
        loadData();
    }

    public void setupViews() {
        setTitleText("练车场地");
        setRightIcon(R.mipmap.map_bar_icon, new ToolbarClickListener() {
            @Override
            public void onToolBarRightClick() {
                ActivityPlaceList_.newIntentBuilder(ActivityPlaceMap.this).a();
                // Finishing here keeps the map out of the back stack behind the list screen.
                finish();
            }
        });
        //地图
        initMap();
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            tiltedMarker = aMap.a(new MarkerOptions().a(0.5f, 0.5f).
                    a(BitmapDescriptorFactory.a(240.0F)));
            flatMarker = aMap.a(new MarkerOptions().a(0.5f, 0.5f).
                    a(BitmapDescriptorFactory.a(0.0F)));
        }
        // Tapping a marker calls c() when its info window is shown and d() otherwise, and returns
        // true.
        aMap.a(new AMap.OnMarkerClickListener() {
            @Override
            public boolean d(Marker marker) {
                if (marker.isInfoWindowShown()) {
                    marker.c();
                } else {
                    marker.d();
                }
                return true;
            }
        });
        geocoder = new GeocodeSearch(this);
        geocoder.a(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (result != null && result.getRegeocodeAddress() != null && placePoint != null) {
                    LatLng latLng = new LatLng(placePoint.getLatitude(), placePoint.getLongitude());
                    aMap.a(CameraUpdateFactory.a(latLng));
                    aMap.a(new MarkerOptions().a(latLng).a(result.getRegeocodeAddress().getFormatAddress()));
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
        setupLocation();
    }

    private void reverseGeocode() {
        if (placePoint != null) {
            RegeocodeQuery query = new RegeocodeQuery(placePoint, 200.0F, "autonavi");
            geocoder.b(query);
        }
    }

    private void setupLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.a(BitmapDescriptorFactory.a(R.mipmap.location_marker));
        myLocationStyle.b(Color.BLACK);
        myLocationStyle.a(Color.argb(100, 0, 0, 180));
        myLocationStyle.a(1.0f);
        aMap.a(myLocationStyle);
        // The cast picks the LocationSource overload, since this class implements several listener
        // interfaces.
        aMap.a((LocationSource) this);
        aMap.a().d(true);
        aMap.a(true);
        // set map type
        updateMapMode();

        uiSettings = aMap.a();
        uiSettings.b(true);
        uiSettings.a(0);
        uiSettings.c(true);
        uiSettings.a(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.a();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.b();
            a();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.c();
        }
    }

    private void updateMapMode() {
        if (mapMode == 1) {
            aMap.a(1);
        } else if (mapMode == 2) {
            aMap.a(2);
        }
    }

    @Override
    public void a(LocationSource.OnLocationChangedListener listener) {
        // Keeps the listener for the location callback and builds the client only once. a() clears
        // both, so the next call builds a fresh client.
        locationListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClient.a(this);
            locationClient.a();
        }
        reverseGeocode();
    }

    @Override
    public void a() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.b();
            locationClient.e();
        }
        locationClient = null;
    }

    @Override
    public void a(AMapLocation amapLocation) {
        // A location is forwarded only when its b() is 0. Otherwise a failure message built from
        // b() and c() is logged under AmapErr.
        if (locationListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.b() == 0) {
                locationListener.a(amapLocation);
            } else {
                String errText = "定位失败," + amapLocation.b()
                        + ": " + amapLocation.c();
                Log.e("AmapErr", errText);
            }
        }
    }

    public void loadData() {
        requestPlaces();
    }

    private Map buildParams() {

        // Falls back to "C001" when no city code has been saved under key_app_choose_city_code.
        String cityCode = PreferenceUtils.getString(
                "key_app_choose_city_code", "C001");
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("city_code", cityCode);
        info.put("action", "driving");
        info.put("method", "index");
        return info;

    }

    private void requestPlaces() {
        Map<String, Object> params = buildParams();
        // The return value is not used, so signing must change this map in place.
        RequestSigner.sign(params);
        new BaseRequestCall<PlaceInfo>(this) {

            @Override
            protected void onSuccess(PlaceInfo result) {
                handleResponse(result);
            }

            @Override
            protected void onFailedWithBean(BaseBean baseBean) {
                handleResponse(baseBean);
            }

        }.request(false, params, PlaceInfo.class);
    }

    private void handleResponse(Object o) {
        if (o instanceof PlaceInfo) {
            PlaceInfo info = (PlaceInfo) o;
            // Entries without lat or lng are skipped.
            if (info.getData() != null && info.getData().getDriving_data() != null) {
                drivingList = info.getData().getDriving_data();
                // The loop runs from the end down to index 0, so schoolLatLng finally holds the
                // lowest-index place with coordinates. For example, if only indexes 1 and 2 have
                // lat/lng, it ends at index 1.
                for (int i = drivingList.size() - 1; i >= 0; i--) {
                    if (drivingList.get(i).getLat() != null && drivingList.get(i).getLng() != null) {
                        String lat = drivingList.get(i).getLat();
                        String lng = drivingList.get(i).getLng();
                        // c(Marker) later reads these same two keys back from marker.a().
                        Map<String, Object> extra = new HashMap<String, Object>();
                        extra.put("schoolcode", drivingList.get(i).getSchool_code());
                        extra.put("name", drivingList.get(i).getName());
                        schoolLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                        cameraUpdate = CameraUpdateFactory.a(schoolLatLng, 16.0F);
                        schoolMarker = aMap.a(new MarkerOptions().a(schoolLatLng).a(drivingList.get(i).getName()).a(BitmapDescriptorFactory.a(R.mipmap.location_icon21)).a(true));
                        schoolMarker.d();
                        schoolMarker.a(extra);
                        schoolMarker.c();
                        // Registered inside the loop, so the info-window adapter is set only when
                        // at least one place has coordinates.
                        aMap.a((AMap.InfoWindowAdapter) this);
                    }
                }
                // Skipped when no place had coordinates, leaving only the camera update built from
                // 11.0F.
                if (schoolLatLng != null) {
                    aMap.a(CameraUpdateFactory.a(schoolLatLng));
                }
                aMap.a(CameraUpdateFactory.a(11.0F));

                aMap.a((AMap.OnMarkerClickListener) ActivityPlaceMap.this);

                aMap.a((AMap.OnInfoWindowClickListener) ActivityPlaceMap.this);
            }
        } else if (o instanceof BaseBean) {
            ToastUtils.show(((BaseBean) o).getMsg());
        }
    }

    @Override
    public View a(Marker marker) {

        String infoContent = marker.b();
        SpannableString info = new SpannableString(infoContent);

        info.setSpan(new ForegroundColorSpan(Color.BLACK), 0, info.length(), 0);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15);

        textView.setText(infoContent);
        return textView;

    }

    @Override
    public View b(Marker marker) {
        return null;
    }

    @Override
    public void c(Marker marker) {

        // Only markers given the extra map carry school data. Markers added by the geocode
        // callback, or tiltedMarker and flatMarker, have none and show marker.b() as a short
        // toast.
        @SuppressWarnings("unchecked")
        Map<String, String> info = (Map<String, String>) marker.a();
        if (info != null) {
            ActivityPlaceDetail_.newIntentBuilder(ActivityPlaceMap.this).schoolCode(info.get("schoolcode")).schoolName(info.get("name")).a();
        } else {
            Toast.makeText(ActivityPlaceMap.this, marker.b(), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    @Override
    public boolean d(Marker marker) {
        return false;
    }
}
