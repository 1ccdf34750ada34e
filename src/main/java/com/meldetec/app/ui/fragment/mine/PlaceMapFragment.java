/*
 * Shows every training place of the chosen city as a marker on one map. The request uses the city
 * code stored in StudentPrefs. handleResponse adds one titled marker per place, with the place's
 * school code and name as the marker object. getInfoWindow draws each marker's title, and tapping
 * that window opens another screen with the code and name under the keys PlaceDetailFragment
 * reads. initViews also stores this fragment in a static field for getInstance, and the MapView
 * must get its lifecycle calls forwarded.
 */
package com.meldetec.app.ui.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.meldetec.app.R;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.PlaceInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.prefs.StudentPrefs;
import navigation.Navigator;
import dialog.LoadingDialog;
import okhttp3.Call;

public class PlaceMapFragment extends LoadNetFragment implements View.OnClickListener,
        AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, LocationSource {
    private static final String TAG = "PlaceMapFragment";
    /**
     * Set in initViews, so getInstance returns null until a view is first built, then the fragment
     * built last.
     */
    private static PlaceMapFragment instance;
    private LoadingDialog loadingDialog;

    private ImageView titleIcon;
    private List<PlaceInfo.DrivingDataBean> drivingList;

    //地图
    private MapView placeMap;
    AMap aMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    Marker locationMarker;
    Marker startMarker;
    Marker endMarker;
    Marker schoolMarker;
    Marker centerMarker;
    Marker pointMarker;
    View infoWindowView;
    /**
     * Position of the marker added last; after the loop it is the first place in the list, which
     * the camera centres on.
     */
    LatLng schoolLatLng;
    CameraUpdate cameraUpdate;

    private GeocodeSearch geocodeSearch;
    private UiSettings uiSettings;
    LatLonPoint placePoint;
    private ScrollView scrollView;

    private int mapMode = 1;

    public static PlaceMapFragment newInstance() {
        return new PlaceMapFragment();
    }

    public static PlaceMapFragment getInstance(){
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts the same "placeTag2" request that initViews posts again. onResponse handles every
        // reply with that tag, and each one adds its own markers.
        postRequestWithClass("placeTag2", ApiConfig.getApiUrl(), buildParams(), PlaceInfo.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_place_map;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void loadData() {

    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View mRootView, Bundle savedInstanceState) {
        // The title icon finishes the host activity (see onClick).
        titleIcon = setTitleWithIcon("练车场地", 3);
        titleIcon.setVisibility(View.VISIBLE);
        titleIcon.setImageResource(R.mipmap.map_bar_icon);
        titleIcon.setOnClickListener(this);

        instance = this;

        loadingDialog = new LoadingDialog(getActivity()).builder();
        postRequestWithClass("placeTag2", ApiConfig.getApiUrl(), buildParams(), PlaceInfo.class);

        placeMap = (MapView) findView(R.id.place_map);
        // Must come before setupMap, which calls getMap on this view.
        placeMap.onCreate(savedInstanceState);

        setupMap();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right3:
                getActivity().finish();
                break;
        }
    }

    private void setupMap() {
        // The two markers are added only when no map is held yet.
        if (aMap == null) {
            aMap = placeMap.getMap();
            locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(240.0f)));
            centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(0.0f)));
        }

        aMap.setOnMapLoadedListener(new PlaceMapLoadedListener(this));

        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(new PlaceMapGeocodeListener(this));
        setupMyLocation();
    }

    private void reverseGeocode() {
        // Does nothing while placePoint is null.
        if (placePoint != null) {
            RegeocodeQuery query = new RegeocodeQuery(placePoint, 200.0f, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    private void setupMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        // The map calls activate when its location layer turns on and deactivate when it turns
        // off.
        aMap.setLocationSource((LocationSource) this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        updateMapType();

        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setLogoPosition(0);
        uiSettings.setCompassEnabled(true);
        uiSettings.setScaleControlsEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        placeMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (placeMap != null) {
            placeMap.onPause();
            // Also drops the location listener and stops any location client while paused.
            deactivate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (placeMap != null) {
            placeMap.onDestroy();
        }

    }

    private void updateMapType() {
        // Any other mapMode value leaves the map type unchanged.
        if (mapMode == 1) {
            aMap.setMapType(1);
        } else if (mapMode == 2) {
            aMap.setMapType(2);
        }
    }

    @Override
    public void activate(final OnLocationChangedListener listener) {
        reverseGeocode();
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes with error code 0 go to the map's listener; any other code is logged with its code
        // and message.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);
            } else {
                Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            }
        }
    }

    private Map buildParams() {
        // City code from prefs, falling back to "C001" when none is stored.
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "C001");
        Map<String, String> map = new HashMap<>();
        map.put("city_code", cityCode);
        map.put("action", "driving");
        map.put("method", "index");
        return map;
    }

    @Override
    protected void onResponse(String tag, Object response) {
        // Empty replies are ignored, and only the "placeTag2" tag is handled.
        if (response == null) {
            return;
        }
        if (tag.equals("placeTag2")) {
            handleResponse(response);
        }
    }

    private void handleResponse(Object object) {
        if (object instanceof PlaceInfo) {
            PlaceInfo info = (PlaceInfo) object;
            drivingList = info.getDriving_data();
            // Walks the list from last to first, so the final schoolLatLng is entry 0's position.
            // For example, three places add markers 2, 1, 0, and the camera ends on place 0.
            for (int i = drivingList.size() - 1; i >= 0; i--) {
                String lat = drivingList.get(i).getLat();
                String lng = drivingList.get(i).getLng();
                Map map = new HashMap();
                map.put("schoolcode", drivingList.get(i).getSchool_code());
                map.put("name", drivingList.get(i).getName());
                schoolLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(schoolLatLng, 16.0f);
                schoolMarker = aMap.addMarker(new MarkerOptions().position(schoolLatLng)
                        .title(drivingList.get(i).getName()).icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.location_icon21)).draggable(true));
                schoolMarker.hideInfoWindow();
                // onInfoWindowClick reads this map back; markers without one only show a toast.
                schoolMarker.setObject(map);
                schoolMarker.showInfoWindow();
                aMap.setInfoWindowAdapter(this);
            }
            // An empty list leaves schoolLatLng as it was, so the camera is only recentred when a
            // position exists.
            if (schoolLatLng != null) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(schoolLatLng));
            }
            // Zooms out to 11 after centring, so nearby places show around the first one.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(11.0f));
            aMap.setOnInfoWindowClickListener(this);
            aMap.setOnMarkerClickListener(this);
        } else if (object instanceof BaseBean) {
            Alert.toast(((BaseBean) object).getMsg());
        }
    }

    @Override
    protected void onFailure(String s, Call call, Exception e) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returns a centred 15sp TextView with the marker's title as the whole info window.
        String text = marker.getTitle();
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
        spannableString.setSpan(span, 0, spannableString.length(), 0);
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(15);
        view.setText(text);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Place markers carry the map set in handleResponse. The school_code and school_name keys
        // are what PlaceDetailFragment.onCreate reads. Other markers, such as the location and
        // centre markers, only toast their title.
        Map map = (Map) marker.getObject();
        if (map != null) {
            Bundle bundle = new Bundle();
            bundle.putString("school_code", (String) map.get("schoolcode"));
            bundle.putString("school_name", (String) map.get("name"));
            Navigator.open(getActivity(), 34, bundle);
        } else {
            Toast.makeText(getContext(), marker.getTitle(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker-click handling.
        return false;
    }
}
