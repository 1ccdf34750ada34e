/*
 * Shows one bus route on a map: it fetches the route, draws its track as a textured polyline,
 * places station markers, and then polls the vehicle's live position every few seconds. Control
 * runs from onMapLoaded to a route request whose reply arrives as message 1248 in handleMessage.
 * From there parseTrack and drawPolyline draw the line and start the Handler loop, which requests
 * positions that return as message 1250 and move a car marker. The paused flag, set by the
 * lifecycle methods and stopRefresh, gates every polling round. Location results arrive as message
 * 994 and feed both the blue dot and the start point of the navigation menu.
 */
package com.meldetec.app.ui.place;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.DialogHelper;
import app.common.LocationRequestHelper;
import app.net.ApiRequest;
import app.prefs.StudentPrefs;
import app.util.LogUtil;
import parser.ResponseParser;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.core.http.ReqResult;
import com.core.map.MapDataModel;
import com.core.map.ViewAvaliableMapList;
import com.meldetec.app.R;
import com.meldetec.app.bean.PathDataBean;
import com.meldetec.app.bean.TempPointBean;
import com.meldetec.app.core.AdbstractBaseActivity;

import permission.PermissionCallback;
import permission.PermissionRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 路线详情
 *
 */
public class MapPathActivity extends AdbstractBaseActivity implements AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener
        , LocationSource {

    /**
     * Route id and the coordinates of a highlighted station, all read from the launching Intent;
     * lat and lng stay as raw strings so they can be compared as text with station data.
     */
    String routeId;
    String lat;
    String lng;

    private TextureMapView mapView;
    private AMap aMap;

    private Marker carMarker;
    private Polyline polyline;

    private ExecutorService executor;

    private LocationSource.OnLocationChangedListener locationListener;

    private Bundle savedState;

    /**
     * Last device location from a message 994 fix; both stay 0.0 until a fix arrives, and the
     * navigation menu uses whatever value is present.
     */
    private double startLatitude;
    private double startLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept in a field because initLayout receives no Bundle and must pass this one to
        // mapView.onCreate.
        this.savedState = savedInstanceState;

        routeId = getIntent().getStringExtra("bus_route_id");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");

        // super.onCreate runs initLayout, which assigns mapView and calls its onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.recorddisplay_activity);

        super.initLayout();

        getTitleBar().setTitle("路线详情");

        mapView = (TextureMapView) findViewById(R.id.map);
        mapView.onCreate(savedState);

        // Pool size grows with the CPU count: on a four-core device it is 4 * 2 + 3 = 11 threads.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 3);

        initMap();
    }

    void initMap() {
        // The null check makes repeated calls harmless; listeners and the location source are
        // wired only on the first call.
        if (aMap == null) {
            aMap = mapView.getMap();

            aMap.getUiSettings().setRotateGesturesEnabled(false);

            // 设置地图加载完成回调
            aMap.setOnMapLoadedListener(this);
            // 设置Marker点击事件监听
            aMap.setOnMarkerClickListener(this);
            // 设置自定义InfoWindow事件
            aMap.setOnInfoWindowClickListener(this);
            // 设置Marker的InfoWindowAdapter，自定义InfoWindow的监听器
            // 当Marker需要一个新的窗口时，会调用该方法
            aMap.setInfoWindowAdapter(this);

            initLocation();
        }
    }

    private void initLocation() {
        // 启用默认位置按钮
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 显示我的位置
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(1);
    }

    @Override
    public void finish() {
        // Shutting down here as well as in onDestroy stops the pool as soon as the screen closes;
        // shutdownNow interrupts running tasks and drops queued ones.
        if (executor != null)
            executor.shutdownNow();
        super.finish();
    }

    @Override
    public void onDestroy() {
        if (executor != null)
            executor.shutdownNow();
        // With paused set, a refresh message already queued does nothing when it runs, and the
        // null handler keeps onResume and drawPolyline from starting a new loop.
        paused = true;
        if (handler != null) {
            handler = null;
        }
        mapView.onDestroy();

        if (carMarker != null)
            carMarker.destroy();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();

        // A pending refresh message still arrives while paused, but it neither requests a position
        // nor reschedules, so the loop ends until onResume.
        paused = true;
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();

        paused = false;
        // Polling restarts only once a route line has been drawn and stopRefresh has not dropped
        // the handler; removing earlier messages first keeps one loop from becoming two.
        if (handler != null && polyline != null) {
            handler.removeMessages(refreshWhat);
            // 加载小车的位置
            handler.sendEmptyMessageDelayed(refreshWhat, refreshDelay);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Returns the smallest box covering every point; drawPolyline wraps the call and the camera
     * move in a try block and only logs a failure.
     */
    private LatLngBounds buildBounds(List<LatLng> list) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (list == null) {
            return builder.build();
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            builder.include(list.get(i));
        }
        return builder.build();
    }

    @Override
    public void onMapLoaded() {
        // Route data is requested only after the map reports it has loaded, so the line and
        // markers are added to a ready map.
        loadPathData();
    }

    private void loadPathData() {
        showLoading(true);
        // Nothing is returned here; the reply is delivered later to handleMessage as message 1248,
        // where dismissLoading hides the indicator.
        ApiRequest.getInstance().getBusRouteDetailInMap(getActivity(), routeId);
    }

    /**
     * 添加拼车站点
     */
    private void addStationMarkers(List<PathDataBean.DetailDataBean> detailData) {
        // Each station with parseable coordinates gets a marker titled with its name; null entries
        // and entries whose lat or lng fail to parse are skipped, the latter after a log line.
        int size = detailData.size();
        for (int i = 0; i < size; i++) {
            PathDataBean.DetailDataBean data = detailData.get(i);
            if (data == null)
                continue;

            LatLng latLng = null;
            try {
                double lat = Double.parseDouble(data.getLat());
                double lon = Double.parseDouble(data.getLng());
                latLng = new LatLng(lat, lon);
            } catch (Exception e) {
                LogUtil.logError("点转化中出现异常");
            }

            if (latLng == null)
                continue;

            Marker marker = aMap.addMarker(new MarkerOptions().title(data.getPassing_point_name()).position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_path_stack)));

            // The info window opens for the station whose coordinate strings equal the Intent's
            // lat and lng exactly as text, so "31.2" matches "31.2" but not "31.20".
            if (!TextUtils.isEmpty(data.getLat())
                    && data.getLat().equals(lat)
                    && !TextUtils.isEmpty(data.getLng())
                    && data.getLng().equals(lng))
                if (marker != null)
                    marker.showInfoWindow();
        }
    }

    /**
     * Expects trackInfo as comma-separated points, each "latitude#longitude"; for
     * "31.2#121.4,,31.3#121.5" the empty middle entry is skipped and two points remain.
     */
    private void parseTrack(String trackInfo) {
        if (TextUtils.isEmpty(trackInfo))
            return;

        String[] priceList = trackInfo.split(",");

        List<LatLng> list = new ArrayList<>();

        int size = priceList.length;
        for (int i = 0; i < size; i++) {
            String price = priceList[i];
            if (TextUtils.isEmpty(price))
                continue;

            String[] prices = price.split("#");
            LatLng latLng = null;
            // Entries without exactly one '#', or with non-numeric parts, are dropped with only a
            // log line.
            if (prices.length == 2) {
                try {
                    double lat = Double.parseDouble(prices[0]);
                    double lon = Double.parseDouble(prices[1]);
                    latLng = new LatLng(lat, lon);
                } catch (Exception e) {
                    LogUtil.logError("点转化中出现异常");
                }
            }

            if (latLng != null) {
                list.add(latLng);
            }
        }

        // A single valid point passes this check, but drawPolyline still draws nothing, since it
        // needs at least two.
        if (list.size() > 0) {
            // 画路线
            drawPolyline(list);
        }

    }

    private void drawPolyline(List<LatLng> list) {
        if (list == null || list.size() < 2)
            return;

        // 描点
        Polyline polyline = aMap.addPolyline(new PolylineOptions()
                .setCustomTexture(
                        BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line))
                .width(40)
                .addAll(list));
        // Kept so onResume can tell that a route is on screen before it restarts position polling.
        this.polyline = polyline;

        try {
            LatLngBounds bounds = buildBounds(list);
            // Fits the camera to the whole track with 50 pixels of padding; a failure here is only
            // printed, so the polling below still starts.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drawing the line is what first starts polling: paused is cleared and one delayed refresh
        // message is queued.
        if (handler != null) {
            paused = false;
            handler.removeMessages(refreshWhat);
            handler.sendEmptyMessageDelayed(refreshWhat, refreshDelay);
        }
    }

    // 请求小车的位置
    private void loadCarPosition() {

        ApiRequest.getInstance().getBusRealtimePosition(getActivity(), routeId);
    }

    /**
     * Ends polling for good: paused stops the current loop, and with the handler dropped neither
     * onResume nor drawPolyline can start another.
     */
    private void stopRefresh() {
        paused = true;
        if (handler != null) {
            handler = null;
        }
    }

    /**
     * Inflates a fresh view for each info window and fills it with the marker's title.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(
                R.layout.custom_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    public void render(Marker marker, View view) {

        // 标题
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        titleUi.setText(title);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click to the map's default marker handling.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        showNavigationMenu(marker);
    }

    /**
     * 显示导航菜单
     */
    public void showNavigationMenu(Marker marker) {
        // The start point is the last location fix plus the address saved under this preference
        // key; the end point is the tapped marker.
        final String startAddress = StudentPrefs.getString("key_app_address_detail", "");

        LatLng latLng = marker.getPosition();
        double lon = latLng.longitude;
        double lat = latLng.latitude;

        LogUtil.logInfo("startlat: " + startLatitude + ", startlng: " + startLongitude + ", endlng: " + lon + ", endlat: " + lat + ",address: " + marker.getTitle());

        MapDataModel data = new MapDataModel();
        data.setStartLat(startLatitude);
        data.setStartLon(startLongitude);
        data.setEndLat(lat);
        data.setEndLon(lon);
        data.setEndAddress(marker.getTitle());
        data.setStartAddress(startAddress);

        ViewAvaliableMapList view = new ViewAvaliableMapList(getActivity(), data);
        // The popup appears from the listener's onShow and closes from onDismiss, so the list view
        // decides when it is shown; the listener is set before loadMaps runs.
        final PopupWindow popupWindow = DialogHelper.showPopupAtLocation(view, getActivity());
        view.setListener(new ViewAvaliableMapList.OnMapListListener() {
            @Override
            public void onNoMapInstalled() {
                showToast("您还没有安装百度地图或者高德地图");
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

        view.loadMaps();
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The map calls this once its location layer is enabled; the listener is kept for the 994
        // reply, and a fix is requested only after the fine-location permission is granted.
        this.locationListener = onLocationChangedListener;

        new PermissionRequester(getActivity(), new PermissionCallback() {
            @Override
            public void onGranted() {
                // 定位结果以消息994返回
                LocationRequestHelper.requestLocation(getActivity(), 994);
            }

            @Override
            public void onDenied() {
                showMessage("需要开启定位权限，请到设置中开启相关权限");
            }
        }).request(Manifest.permission.ACCESS_FINE_LOCATION);

    }

    @Override
    public void deactivate() {
        // Once this is cleared, a later 994 message is treated as a failed fix and shows the
        // failure toast.
        locationListener = null;
    }

    /**
     * Message code of the polling loop and its period: a position is requested every 4000 ms, that
     * is every 4 seconds, while not paused.
     */
    private int refreshWhat = 1022;
    private long refreshDelay = 4000;

    /**
     * Starts true so no refresh runs before the track is drawn; onPause, onDestroy and stopRefresh
     * set it, while onResume and drawPolyline clear it.
     */
    private boolean paused = true;

    /**
     * Each message runs one polling round: when not paused it requests the car position and queues
     * the next round, so the chain ends at the first message that finds paused set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!paused) {
                // 加载小车的位置
                loadCarPosition();

                sendEmptyMessageDelayed(refreshWhat, refreshDelay);
            }


        }
    };

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1248: { // 路线数据返回
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj, PathDataBean.class);
                // The track and the stations come from the same response; nothing is drawn when
                // handleResult rejects it or its data is null.
                if (handleResult(result) && result.getData() != null) {
                    parseTrack(((PathDataBean) result.getData()).getTrack_info());
                    addStationMarkers(((PathDataBean) result.getData()).getDetail_data());
                }
                break;
            }
            case 994: { // 定位结果
                AMapLocation result = (AMapLocation) msg.obj;
                if (locationListener != null && result != null) {
                    locationListener.onLocationChanged(result);// 显示系统小蓝点

                    // Stored for the navigation menu, which uses this fix as its start point.
                    startLatitude = result.getLatitude();
                    startLongitude = result.getLongitude();
                } else {
                    showToast("定位失败，请检查定位相关权限");
                }
                return false;
            }
            case 1250: { // 小车位置返回
                ReqResult result = ResponseParser.parse(msg.obj, TempPointBean.class);
                if (handleResult(result)) {
                    if (result.getData() != null) {
                        // An is_on_way value of 0 ends polling, yet the position in this same
                        // reply is still shown.
                        if (((TempPointBean) result.getData()).getIs_on_way() == 0)
                            stopRefresh();

                        LatLng location = null;
                        try {
                            double lat = Double.parseDouble(((TempPointBean) result.getData()).getLat());
                            double lng = Double.parseDouble(((TempPointBean) result.getData()).getLng());
                            // A 0,0 position counts as no fix: the message is treated as handled,
                            // the marker stays where it was, and polling goes on.
                            if(lat == 0 && lng == 0)
                                return true;

                            location = new LatLng(lat, lng);
                        } catch (Exception e) {
                            LogUtil.logError("点转化中出现异常");
                        }

                        if (location != null) {
                            // One car marker is created on the first valid position and moved on
                            // later ones.
                            if (carMarker != null) {
                                carMarker.setPosition(location);
                            } else {
                                carMarker = aMap.addMarker(new MarkerOptions().position(location)
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_path_car)));

                            }
                        } else {
                            // A position that fails to parse, like a reply without data, stops
                            // polling.
                            stopRefresh();
                        }
                    } else {
                        stopRefresh();
                    }
                }
                break;
            }

            default: {
                return super.handleMessage(msg);
            }
        }

        return true;
    }
}
