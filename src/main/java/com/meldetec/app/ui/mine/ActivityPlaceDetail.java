/*
 * Shows one training place: a map, an image banner with a page counter, address and route text, a
 * coach list and a combo list. onViewsReady first sets up the title, toolbar, map and location
 * styling, then creates the list adapters and sends one signed "detail" request keyed by
 * schoolCode. handleResponse reveals the hidden content layout and parses the place's coordinates
 * into placePoint. It then starts a reverse geocode whose callback moves the camera to that point
 * and adds a marker labelled with the formatted address. mapView, aMap, geocoder and placePoint
 * are shared by the lifecycle methods, click handlers and map callbacks.
 */
package com.meldetec.app.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.core.nice_view.ViewBannerAutoScroll;
import com.meldetec.app.R;
import com.meldetec.app.bean.BaseBean;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.bean.PlaceDetailInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.widget.FixListView;
import com.meldetec.app.utils.ToastUtils;

import net.RequestSigner;
import adapter.CoachAdapter;
import adapter.ComboAdapter;
import dialog.ComboDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ActivityPlaceDetail extends AbstractActivity implements AMapLocationListener, LocationSource {

    @ViewById
    ViewBannerAutoScroll bannerView;
    @ViewById
    TextView pageIndicatorText;
    @ViewById
    TextView addressText;
    @ViewById
    TextView coachCountText;
    @ViewById
    FixListView coachList;
    @ViewById
    TextView loadMoreText;
    @ViewById
    LinearLayout loadMoreCoachLayout;
    @ViewById
    TextView trafficRouteText;
    @ViewById
    LinearLayout trafficRouteLayout;
    @ViewById
    ImageView searchPlaceIcon;
    @ViewById
    ImageView mapLayerIcon;
    @ViewById
    FixListView studyMealList;
    @ViewById
    Button applyButton;
    @ViewById
    LinearLayout buttonLayout;
    //包裹下面部分的layout
    @ViewById
    LinearLayout allLayout;
    @ViewById
    ScrollView scrollView;

    /**
     * Sent as school_code in the detail request. buildParams sends a null value as an empty
     * string, so the key is always present.
     */
    @Extra
    String schoolCode;
    @Extra
    String schoolName;
    /**
     * When true, the apply button is hidden and no toolbar map icon is set.
     */
    @Extra
    boolean isGroup;


    /**
     * Kept from onCreate because mapView is only looked up later, in setupViews, which hands this
     * bundle to mapView.a.
     */
    private Bundle savedState;
    private MapView mapView;
    AMap aMap;
    private UiSettings uiSettings;
    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;

    /**
     * Added to aMap only when initMap first finds aMap null.
     */
    Marker tiltedMarker, flatMarker;
    private GeocodeSearch geocoder;
    private CoachAdapter coachAdapter;
    private ComboAdapter comboAdapter;
    private List<CoachDataBean> coaches;
    /**
     * Filled from the response's lat/lng. reverseGeocode does nothing while it is null, and the
     * geocode callback reads it again to place the camera and marker.
     */
    LatLonPoint placePoint;
    /**
     * Passed to ComboDialog by onComboClick. It stays null until a response with combo data
     * arrives.
     */
    List<PlaceDetailInfo.DataBean.ComboDataBean> comboList;
    //地图模式标识, 默认2D地图
    private int mapMode = 1;
    /**
     * Banner image URLs. The banner page listener reads its size for the counter.
     */
    List<String> images;


    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @AfterViews
    public void onViewsReady() {
        // setupViews must run first: setupLists sends the detail request, and its response uses
        // aMap and geocoder, which initMap creates.
        setupViews();
        setupLists();
    }

    public void setupViews() {
        if (TextUtils.isEmpty(schoolName)) {
            setTitleText(getResources().getString(R.string.study_place_point));
        } else {
            setTitleText(schoolName);
        }
        // Stays hidden until handleResponse receives a PlaceDetailInfo.
        allLayout.setVisibility(View.GONE);
        mapView = (MapView) findViewById(R.id.map);
        // savedState is null on a fresh start and holds the saved bundle after recreation.
        mapView.a(savedState);

        // Every combo row opens the same dialog with the whole combo list, whatever position was
        // tapped.
        studyMealList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onComboClick();
            }
        });

        if (isGroup) {
            applyButton.setVisibility(View.GONE);
        } else {
            //右上角图标设置
            setRightIcon(R.mipmap.place_icon, new ToolbarClickListener() {
                @Override
                public void onToolBarRightClick() {
                    startActivity(new Intent(ActivityPlaceDetail.this, ActivityPlaceMap.class));
                }
            });
            applyButton.setVisibility(View.VISIBLE);
        }
        bannerView.setPageListener(new ViewBannerAutoScroll.PageListener() {
            @Override
            public void onPageSeleted(int position) {
                // Positions are zero-based, so with three images the first page reads "1/3" and
                // the last reads "3/3".
                pageIndicatorText.setText(1 + position + "/" + images.size());
            }
        });
        initMap();
    }

    //初始化地图
    private void initMap() {
        // The null check keeps the two markers from being added twice. The click listener,
        // geocoder and location setup below run on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            tiltedMarker = aMap.a(new MarkerOptions().a(0.5f, 0.5f).
                    a(BitmapDescriptorFactory.a(240.0F)));
            flatMarker = aMap.a(new MarkerOptions().a(0.5f, 0.5f).
                    a(BitmapDescriptorFactory.a(0.0F)));
        }
        aMap.a(new AMap.OnMarkerClickListener() {
            @Override
            public boolean d(Marker marker) {
                // Tapping a marker calls c() if isInfoWindowShown is true and d() otherwise. The
                // handler always returns true.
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
                // The result, its address and placePoint are all checked. The camera and marker
                // use placePoint's coordinates, and the marker is labelled with the formatted
                // address text.
                if (result != null && result.getRegeocodeAddress() != null && placePoint != null) {
                    LatLng latLng = new LatLng(placePoint.getLatitude(), placePoint.getLongitude());
                    aMap.a(CameraUpdateFactory.a(latLng));
                    aMap.a(new MarkerOptions().a(latLng).a(result.getRegeocodeAddress().getFormatAddress()));
                }
            }

            // Only reverse queries are sent by reverseGeocode, so this callback has nothing to
            // handle.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
        setupLocation();
    }

    private void setupLocation() {
        // The location style receives the location_marker image, Color.BLACK and a translucent
        // blue, argb(100, 0, 0, 180). It is then given to aMap before this activity and the map
        // mode are applied.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.a(BitmapDescriptorFactory.a(R.mipmap.location_marker));
        myLocationStyle.b(Color.BLACK);
        myLocationStyle.a(Color.argb(100, 0, 0, 180));
        myLocationStyle.a(1.0f);
        aMap.a(myLocationStyle);
        aMap.a(this);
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


    public void setupLists() {
        setupCoachList();
        setupStudyMealList();
    }

    // 配对地图的onResume()
    @Override
    public void onResume() {
        super.onResume();
        mapView.a();

    }

    /**
     * Coach taps open ActivitySeeCoachInfo_ with the coach's id, image and name. Objects that are
     * not CoachDataBean are ignored.
     */
    private void setupCoachList() {
        if (coachAdapter == null) {
            coachAdapter = new CoachAdapter(this);
            coachList.setAdapter(coachAdapter);
            coachAdapter.setOnItemClick(new BaseAdapterClick() {
                @Override
                public void onItemClick(Object object) {
                    if (object instanceof CoachDataBean) {
                        CoachDataBean coachDataBean = (CoachDataBean) object;
                        ActivitySeeCoachInfo_.newIntentBuilder(ActivityPlaceDetail.this).id(coachDataBean.getCoach_id()).coachHead(coachDataBean.getImage()).coachName(coachDataBean.getName()).a();
                    }
                }
            });
        }
        // Sent after coachAdapter exists, so the response can fill it. It is sent on every call,
        // not only when the adapter is first created.
        requestDetail();
    }

    private void requestDetail() {
        Map<String, Object> params = buildParams();
        // The return value of sign is not used, so whatever signing it does must happen on this
        // map in place.
        RequestSigner.sign(params);
        // Success and failure both go to handleResponse, which tells them apart by type.
        new BaseRequestCall<PlaceDetailInfo>(this) {
            @Override
            protected void onSuccess(PlaceDetailInfo result) {
                handleResponse(result);
            }

            @Override
            protected void onFailedWithBean(BaseBean baseBean) {
                handleResponse(baseBean);
            }
        }.request(false, params, PlaceDetailInfo.class);
    }

    private void setupStudyMealList() {
        if (comboAdapter == null) {
            comboAdapter = new ComboAdapter(this);
            studyMealList.setAdapter(comboAdapter);
        }
    }

    /**
     * Example: a null schoolCode gives method=detail, action=driving and school_code as an empty
     * string.
     */
    private Map buildParams() {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("method", "detail");
        info.put("action", "driving");
        if (schoolCode != null) {
            info.put("school_code", schoolCode);
        } else {
            info.put("school_code", "");
        }
        return info;
    }

    @Override
    public void onPause() {
        super.onPause();
        // mapView is only assigned in setupViews, hence the null checks in these lifecycle
        // methods. After mapView.b(), this class's a() clears locationListener and releases any
        // locationClient.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.b(outState);
        }

    }

    private void handleResponse(Object object) {
        // PlaceDetailInfo is tested first, so a successful response never reaches the BaseBean
        // branch. Any other object, including null, is ignored.
        if (object instanceof PlaceDetailInfo) {
            PlaceDetailInfo info = (PlaceDetailInfo) object;
            // Shown as soon as any PlaceDetailInfo arrives, even one whose data is null.
            allLayout.setVisibility(View.VISIBLE);
            if (info.getData() != null && info.getData().getLat() != null && info.getData().getLat() != null) {
                PlaceDetailInfo.DataBean dataBean = info.getData();
                String lat = dataBean.getLat();
                String lng = dataBean.getLng();
                try {
                    // Double.parseDouble throws on null or non-numeric text such as "abc". The
                    // empty catch then skips placePoint and the geocode, but the rest of the page
                    // is still filled.
                    placePoint = new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lng));
                    reverseGeocode();
                } catch (Exception e) {

                }
                //一定是从服务器拿到数据,拿到数据就显示出来
                if (info.getData().getImages() != null && info.getData().getCoach_data() != null && info.getData().getCombo_data() != null) {
                    // Banner, address, coaches and combos are filled only when images, coach data
                    // and combo data are all non-null. Otherwise the layout is visible but these
                    // views keep their defaults.
                    images = info.getData().getImages();

                    if (null != images && images.size() > 0) {
                        bannerView.setVisibility(View.VISIBLE);
                        pageIndicatorText.setVisibility(View.VISIBLE);
                        setBannerImages(images);
                    } else {
                        bannerView.setVisibility(View.GONE);
                        pageIndicatorText.setVisibility(View.GONE);

                    }
                    showPlaceInfo(info);
                    coaches = info.getData().getCoach_data();
                    // With one coach the load-more row is hidden. With more, only the first is
                    // shown and the row is made visible; for example, 4 coaches show 1 until
                    // onLoadMoreCoachClick sets all 4. An empty list leaves the adapter and row
                    // untouched.
                    if (coaches != null && coaches.size() == 1) {
                        List<CoachDataBean> coachList = new ArrayList<>();
                        coachList.add(coaches.get(0));
                        coachAdapter.setData(coachList);
                        loadMoreCoachLayout.setVisibility(View.GONE);
                    } else if (coaches != null && coaches.size() > 1) {
                        List<CoachDataBean> coachList = new ArrayList<>();
                        coachList.add(coaches.get(0));
                        coachAdapter.setData(coachList);
                        loadMoreCoachLayout.setVisibility(View.VISIBLE);
                    }
                    comboList = info.getData().getCombo_data();
                    // An empty combo list leaves comboAdapter as it was, though comboList itself
                    // is still replaced.
                    if (comboList != null && comboList.size() > 0) {
                        comboAdapter.setData(comboList);
                    }
                }
            }
        } else if (object instanceof BaseBean) {
            ToastUtils.show(((BaseBean) object).getMsg());
        }
    }

    private void setBannerImages(List<String> images) {
        bannerView.setData(images);
    }

    private void showPlaceInfo(PlaceDetailInfo info) {
        StringBuffer stringBuffer = new StringBuffer();
        // Parts are joined without separators, and StringBuffer.append of a null String adds the
        // text "null".
        stringBuffer.append(info.getData().getProvince()).append(info.getData().getArea()).append(info.getData().getAddress());
        addressText.setText(stringBuffer.toString());
        if (!TextUtils.isEmpty(info.getData().getRoute())) {
            trafficRouteText.setText(info.getData().getRoute());
        } else {
            // The route layout is only ever hidden here, never shown again.
            trafficRouteLayout.setVisibility(View.GONE);
        }
        if (info.getData().getCoach_data() != null) {
            // For example, 3 coaches give "3名教练".
            coachCountText.setText(info.getData().getCoach_data().size() + "名教练");
        }
    }


    @Click
    public void onLoadMoreCoachClick() {
        // Swaps the one-coach list for the full list and hides the row. It does nothing before
        // coaches arrive.
        if (coaches != null && coaches.size() > 0) {
            coachAdapter.setData(coaches);
            coachAdapter.notifyDataSetChanged();
            loadMoreCoachLayout.setVisibility(View.GONE);
        }
    }

    @Click
    public void reverseGeocode() {
        // Also runs on searchPlaceIcon taps and from a(listener). The query uses radius 200 and
        // type "autonavi", and the reverse-geocode listener set in initMap handles the result.
        if (placePoint != null) {
            RegeocodeQuery query = new RegeocodeQuery(placePoint, 200.0F, "autonavi");
            geocoder.b(query);
        }
    }

    //切换地图模式
    @Click
    public void onToggleMapModeClick() {
        // Flips between 1 and 2, swapping the layer icon to match before updateMapMode reapplies
        // it.
        if (mapMode == 1) {
            mapMode = 2;
            mapLayerIcon.setImageResource(R.mipmap.map_3d);
            updateMapMode();
        } else {
            mapMode = 1;
            mapLayerIcon.setImageResource(R.mipmap.map_2d);
            updateMapMode();
        }
    }

    //套餐item的点击事件
    @Click
    public void onComboClick() {
        // Bound to applyButton and to combo rows. It passes the current comboList, which is null
        // before a response with combo data.
        new ComboDialog(this, this, comboList).show();
    }


    @Override
    public void a(LocationSource.OnLocationChangedListener listener) {
        // Only re-runs reverseGeocode on the current placePoint.
        reverseGeocode();

    }

    private void updateMapMode() {
        // Values other than 1 or 2 leave aMap unchanged.
        if (mapMode == 1) {
            aMap.a(1);
        } else if (mapMode == 2) {
            aMap.a(2);
        }
    }


    @Override
    public void a() {
        // Repeat calls find locationClient null and only clear the fields again.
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
}
