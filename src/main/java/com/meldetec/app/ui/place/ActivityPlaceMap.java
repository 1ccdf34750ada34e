/*
 * Shows driving-school places on an AMap map and lets the user pick a navigation app to route from
 * their own position to a tapped place. The intent either carries one place (isSingle) that is
 * drawn straight away, or the school list is requested and drawn when its reply arrives in
 * handleMessage. Registering this activity as the map's LocationSource makes the map call activate
 * and deactivate. activate asks for location permission and starts fixes, which come back through
 * handleMessage and are stored as the route start. Clicking a marker's info window builds a
 * MapDataModel from that stored start and the marker and opens the app chooser popup.
 */
package com.meldetec.app.ui.place;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import permission.PermissionCallback;
import permission.PermissionRequester;

import dialog.ActionItem;

import app.util.LogUtil;
import app.util.TextUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.core.http.ReqResult;
import com.core.map.MapDataModel;
import com.core.map.ViewAvaliableMapList;
import com.meldetec.app.R;
import com.meldetec.app.bean.PlaceInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DialogHelper;
import app.common.LocationRequestHelper;

import app.net.ApiRequest;
import app.prefs.StudentPrefs;

import parser.ResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPlaceMap extends AdbstractBaseActivity implements
        AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener,
        AMap.OnMarkerClickListener,
        LocationSource {
    /**
     * Only read here; regeocodeLocation returns early and the geocode callbacks need it non-null,
     * so they depend on it being set first.
     */
    private LatLonPoint locationPoint;
    private TextureMapView mapView;
    private AMap aMap;
    /**
     * 1 selects the normal map and 2 satellite; applyMapType leaves the map type unchanged for any
     * other value.
     */
    private int mapType = 1;
    private OnLocationChangedListener locationListener;
    private Marker startMarker;
    private Marker endMarker;
    private GeocodeSearch geocodeSearch;
    private UiSettings uiSettings;
    private List<PlaceInfo.DrivingDataBean> drivingData;
    /**
     * Filled by each location fix in handleMessage; both stay 0.0 until the first fix arrives, and
     * openMapChooser then passes 0,0 as the start.
     */
    private double startLat;
    private double startLng;
    /**
     * Place to focus, from the intent; the pair 0,0 (the default when the extras are absent) means
     * no particular place was given.
     */
    double placeLat;
    double placeLng;
    String placeName;
    boolean isSingle;
    LatLng targetLatLng;
    Marker selectedMarker;
    CameraUpdate cameraUpdate;
    /**
     * Kept because the map view must receive the creation bundle in its own onCreate, which
     * happens later in initLayout.
     */
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedState = savedInstanceState;

        // The extras are stored before super.onCreate so that showPlaceMarker, which reads
        // isSingle and the coordinates, has them if layout set-up runs during creation.
        placeLat = getIntent().getDoubleExtra("place_lat", 0);
        placeLng = getIntent().getDoubleExtra("place_lng", 0);
        placeName = getIntent().getStringExtra("place_name");
        isSingle = getIntent().getBooleanExtra("isSingle", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_place_map);
        super.initLayout();
        getTitleBar().setTitleWithAction(getString(R.string.train_car_place_title), new ActionItem(1, R.mipmap.map_bar_icon, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ActivityPlaceMap.this.finish();
            }
        }));
        mapView = (TextureMapView) findViewById(R.id.place_map);
        // The TextureMapView has to get the lifecycle calls itself; this one must come before
        // getMap in initMap.
        mapView.onCreate(savedState);
        initMap();
        showPlaceMarker();
    }

    void initMap() {
        // The blue start and red end markers are added with no position and stay out of sight
        // until a geocode callback positions them.
        if (aMap == null) {
            aMap = mapView.getMap();
            startMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
            endMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                }
            }
        });
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // 1000 is the AMap search success code; any other code leaves the map untouched
                // here.
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        String addressName = result.getRegeocodeAddress().getFormatAddress()
                                + "附近";
                        LatLng latLng = new LatLng(locationPoint.getLatitude(), locationPoint.getLongitude());
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                        endMarker.setPosition(latLng);
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // Only the first geocode match is shown; an empty list gives a no-result toast,
                // and a failure code is shown as a bare number.
                if (rCode == 1000) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        LatLng latLng = new LatLng(locationPoint.getLatitude(), locationPoint.getLongitude());
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                        startMarker.setPosition(latLng);

                        String latitude = "经纬度值:" + address.getLatLonPoint() +
                                "\n位置描述:" + address.getFormatAddress();
                        showToast(latitude);
                    } else {
                        showToast(getString(R.string.common_node_no_result));
                    }
                } else {
                    showToast(rCode + "");
                }
            }
        });

        setupLocationStyle();
    }

    private void regeocodeLocation() {
        if (locationPoint == null) return;
        // Searches within a 200 metre radius using the AMap coordinate system; the answer arrives
        // later in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(locationPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);

    }

    /**
     * 定位
     */
    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_marker));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
        // With this activity as the LocationSource, enabling my-location below makes the map call
        // activate, and the map calls deactivate when it stops needing fixes.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true); // 这个属性设为true时，显示小蓝点。
        applyMapType();
        // Stored so the remaining controls can be configured on the same settings object.
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        uiSettings.setCompassEnabled(true);
        uiSettings.setScaleControlsEnabled(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
            // Clears the listener and stops location requests while the activity is in the
            // background.
            deactivate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    private void applyMapType() {
        if (mapType == 1) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        } else if (mapType == 2) {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // handleMessage hands each fix to this listener, which shows the my-location dot, and
        // stores it as the start point; without a listener the fix is dropped.
        locationListener = listener;
        regeocodeLocation();
        // Request code 994 must match the case in handleMessage that receives each fix.
        new PermissionRequester(getActivity(), new PermissionCallback() {
            @Override
            public void onGranted() {
                LocationRequestHelper.requestLocation(getActivity(), 994);
            }

            @Override
            public void onDenied() {
                showMessage(getString(R.string.common_node_open_location_permission));
            }
        }).request(Manifest.permission.ACCESS_FINE_LOCATION);

    }

    @Override
    public void deactivate() {
        locationListener = null;
        LocationRequestHelper.stopLocation(getActivity());
    }

    /**
     * Draws either the single intent place right away or, otherwise, requests the school list,
     * whose reply arrives as message 1054.
     */
    public void showPlaceMarker() {
        if (isSingle) {
            // The name map is the marker's tag; onInfoWindowClick opens the map chooser only for
            // markers that carry one.
            Map<String, String> map = new HashMap<>();
            map.put("name", TextUtil.nullToEmpty(placeName));
            targetLatLng = new LatLng(placeLat, placeLng);
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(targetLatLng, 16);
            selectedMarker = aMap.addMarker(new MarkerOptions()
                    .position(targetLatLng)
                    .title(TextUtil.nullToEmpty(placeName))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_icon21))
                    .draggable(true));
            selectedMarker.setObject(map);
            aMap.setInfoWindowAdapter(this);
            selectedMarker.showInfoWindow();
            // Centers on the place first and then sets zoom 11, so the view ends up at zoom 11 and
            // not at the zoom 16 held in cameraUpdate.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(targetLatLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
            aMap.setOnMarkerClickListener(this);
            aMap.setOnInfoWindowClickListener(this);
        } else {
            // The loading indicator is dismissed in the 1054 branch of handleMessage.
            showLoading(true);
            ApiRequest.getInstance().getDrivingIndex(getActivity());
        }
    }

    private void showDrivingData(PlaceInfo placeInfo) {
        if (placeInfo == null || placeInfo.getDriving_data() == null)
            return;
        drivingData = placeInfo.getDriving_data();


        // Walks the list from last to first and skips entries missing a latitude or a longitude.
        // Double.parseDouble throws on text that is not a number. After the loop targetLatLng
        // holds the last marker added, i.e. the lowest-indexed valid entry: with three entries
        // where only indexes 2 and 0 have coordinates, it ends at entry 0.
        for (int i = drivingData.size() - 1; i >= 0; i--) {
            if (drivingData.get(i).getLat() != null && drivingData.get(i).getLng() != null) {
                String lat = drivingData.get(i).getLat();
                String lng = drivingData.get(i).getLng();
                Map<String, String> map = new HashMap<>();
                map.put("schoolcode", drivingData.get(i).getSchool_code());
                map.put("name", drivingData.get(i).getName());
                targetLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(targetLatLng, 16);
                selectedMarker = aMap.addMarker(new MarkerOptions()
                        .position(targetLatLng)
                        .title(drivingData.get(i).getName())
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_icon21))
                        .draggable(true));
                selectedMarker.setObject(map);
                aMap.setInfoWindowAdapter(this);
                // Without a given place every marker gets showInfoWindow, ending with entry 0;
                // with a given place only a marker whose parsed coordinates equal it exactly gets
                // one.
                if (placeLat == 0 && placeLng == 0) {
                    selectedMarker.showInfoWindow();
                } else {
                    if (Double.parseDouble(lat) == placeLat && Double.parseDouble(lng) == placeLng) {
                        selectedMarker.showInfoWindow();
                    }
                }

            }
        }
        // Centers on the given place, or without one on the last added marker; if no entry had
        // coordinates, the camera keeps its position and only the zoom changes.
        if (placeLat == 0 && placeLng == 0) {
            if (targetLatLng != null) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(targetLatLng));
            }
        } else {
            LatLng latLng = new LatLng(placeLat, placeLng);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
    }

    /**
     * 显示自定义信息窗体
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Since this returns a full view, the map uses it as the whole info window and
        // getInfoContents is not consulted.
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        renderInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void renderInfoWindow(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleUi = (TextView) view.findViewById(R.id.title);
        titleUi.setText(title);

    }

    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Every marker built in this activity carries a name map, so it goes to the chooser; a
        // marker without a tag only shows its title.
        Map<String, String> object = (Map<String, String>) marker.getObject();
        if (object != null) {
            openMapChooser(marker);
        } else {
            showToast(marker.getTitle());
        }

    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        // Returning false leaves the click unconsumed, so the map's default marker-click handling
        // still runs.
        return false;
    }

    public void openMapChooser(Marker marker) {
        // The start address comes from preferences and is empty when none is stored; the end
        // address is the marker title.
        String address = StudentPrefs.getString("key_app_address_detail", "");
        final LatLng latlng = marker.getPosition();
        double lng = latlng.longitude;
        double lat = latlng.latitude;
        LogUtil.logInfo("startlat: " + startLat + ", startlng: " + startLng + ", endlng: " + lng + ", endlat: " + lat + ",address: " + marker.getTitle());
        MapDataModel mapDataModel = new MapDataModel();
        mapDataModel.setStartLat(startLat);
        mapDataModel.setStartLon(startLng);
        mapDataModel.setEndLat(lat);
        mapDataModel.setEndLon(lng);
        mapDataModel.setEndAddress(marker.getTitle());
        mapDataModel.setStartAddress(address);
        ViewAvaliableMapList v = new ViewAvaliableMapList(this, mapDataModel);
        final PopupWindow popupWindow = DialogHelper.showPopupAtLocation(v, this.getActivity());
        // The listener is set before loadMaps so the view's show, dismiss and no-map callbacks
        // reach this popup.
        v.setListener(new ViewAvaliableMapList.OnMapListListener() {
            @Override
            public void onNoMapInstalled() {
                showToast(getString(R.string.common_node_you_not_install_map));
            }

            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }

            @Override
            public void onShow() {
                popupWindow.showAtLocation(mapView, Gravity.CENTER, 0, 0);
            }
        });
        v.loadMaps();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 994: {
                AMapLocation mAmapLocation = (AMapLocation) msg.obj;
                // A fix is used only while a listener exists; after deactivate clears it, or when
                // no location object is given, a location-error toast is shown.
                if (locationListener != null && mAmapLocation != null) {
                    locationListener.onLocationChanged(mAmapLocation);
                    startLat = mAmapLocation.getLatitude();
                    startLng = mAmapLocation.getLongitude();
                } else {
                    showToast(getString(R.string.common_node_location_error));
                }
                break;
            }
            case 1054: {
                dismissLoading();
                ReqResult<PlaceInfo> schoolResult = ResponseParser.parse(msg.obj, PlaceInfo.class);
                if (handleResult(schoolResult)) {
                    PlaceInfo placeInfo = schoolResult.getData();
                    showDrivingData(placeInfo);
                }

                break;
            }
            default: {
                return super.handleMessage(msg);
            }
        }
        // Handled cases return false; other message codes go to the base class.
        return false;
    }
}
