/*
 * Shows one training place's details, picked by the school code and name in the fragment
 * arguments. loadData posts a detail request, and onResponse routes the reply by its tag to
 * handleDetailResponse. That method fills the image banner, address, route, coach list and combo
 * list, and sets placePoint. placePoint drives the map: reverseGeocode sends it to GeocodeSearch,
 * and DetailGeocodeListener then moves the centre marker and the camera onto it. The MapView must
 * get the fragment's lifecycle calls forwarded, starting with onCreate in initViews, and the two
 * list adapters made in loadData must exist before the reply is handled.
 */
package com.meldetec.app.ui.fragment.mine;

import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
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
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.meldetec.app.R;
import com.meldetec.app.application.BaseApplication;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.bean.PlaceDetailInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.adapter.CarMealAdapter;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.place.ActivityCoachDetail;
import com.meldetec.app.ui.widget.FixListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.CoachListAdapter;
import app.common.Logger;
import dialog.ComboDialog;
import dialog.LoadingDialog;
import navigation.Navigator;
import okhttp3.Call;

public class PlaceDetailFragment extends LoadNetFragment implements View.OnClickListener,
        OnItemClickListener, AMapLocationListener, LocationSource {
    /**
     * Returned by getFragmentName as this fragment's name.
     */
    private static final String TAG = "MineApplyFragment";
    private LoadingDialog loadingDialog;
    //控件
    private ImageView titleIcon;
    private ImageView mapLayerIcon;
    private LinearLayout loadMoreLayout;

    private TextView addressText;
    private TextView coachCountText;
    private TextView trafficRouteText;
    private FixListView coachListView;
    private ListView studyMealList;
    private Button applyButton;
    //数据
    List<PlaceDetailInfo.ComboDataBean> comboList;
    /**
     * Full coach list from the reply; the list view first shows only its first entry, and the
     * load-more row swaps in the whole list.
     */
    List<CoachDataBean> coachList;
    private CoachListAdapter coachAdapter;
    private CarMealAdapter comboAdapter;
    //地图
    private MapView detailMap;
    AMap aMap;
    Marker locationMarker;
    Marker centerMarker;
    private UiSettings uiSettings;
    /**
     * Place coordinates parsed from the reply; reverseGeocode does nothing while this is null, and
     * DetailGeocodeListener reads it again when the lookup returns.
     */
    LatLonPoint placePoint;
    private GeocodeSearch geocodeSearch;
    /**
     * onLocationChanged forwards fixes only while this is non-null; deactivate clears it.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    //传过来的学校code
    private String schoolCode;
    private String schoolName;

    //图片轮播
    private ConvenientBanner banner;
    private List<String> images;
    private LinearLayout contentLayout;
    ScrollView scrollView;

    /**
     * Shared by every banner page: images are cached in memory and on disk and scaled to fill
     * exactly, and the default banner image shows while loading, for an empty URL and on failure.
     */
    private DisplayImageOptions bannerOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .showImageOnLoading(R.mipmap.default_banner)
            .showImageForEmptyUri(R.mipmap.default_banner)
            .showImageOnFail(R.mipmap.default_banner)
            .build();

    /**
     * Layer mode, toggled between 1 and 2 by the layer icon; updateMapType applies it to the map.
     */
    private int mapMode = 1;
    private ImageView searchIcon;
    /**
     * Counter over the banner in the form "n/N", kept current by BannerPageListener.
     */
    TextView imagePageText;

    public static PlaceDetailFragment newInstance() {
        return new PlaceDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, so the title falls back to the default string
        // and the request carries a null school code.
        Bundle bundle = getArguments();
        if (bundle != null) {
            schoolCode = bundle.getString("school_code");
            schoolName = bundle.getString("school_name");
            Logger.logDebug("school_code====" + schoolCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_place_detail;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the host activity with the application; onDestroy removes it, so the two calls
        // must stay paired.
        BaseApplication.getInstance().addActivity(getActivity());
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View mRootView, Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(getActivity()).builder();
        // An empty or missing name gives the default place title; both branches give the icon the
        // same image and make this fragment its click handler.
        if (TextUtils.isEmpty(schoolName)) {
            titleIcon = addTitleIcon(getResources().getString(R.string.study_place_point), 5);
            titleIcon.setImageResource(R.drawable.icon_place_select);
            titleIcon.setOnClickListener(this);
        } else {
            titleIcon = addTitleIcon(schoolName, 5);
            titleIcon.setImageResource(R.drawable.icon_place_select);
            titleIcon.setOnClickListener(this);
        }

        banner = (ConvenientBanner) findView(R.id.convenientBanner);
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        // Banner height is 7/15 of the screen width: a 1080 px wide screen gives 1080 * 7 / 15 =
        // 504 px. The multiply comes first, so integer division truncates only once.
        int width = wm.getDefaultDisplay().getWidth();
        if (width != 0) {
            int lv_height = 0;
            lv_height = width * 7 / 15;
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width, lv_height);
            banner.setLayoutParams(lParams);
        }

        scrollView = (ScrollView) findView(R.id.scrollView);

        detailMap = (MapView) findView(R.id.map);
        // The MapView needs its own onCreate with the saved state before getMap is used; onResume,
        // onPause, onDestroy and onSaveInstanceState below forward the other lifecycle calls.
        detailMap.onCreate(savedInstanceState);

        searchIcon = (ImageView) findView(R.id.iv_search_place);
        mapLayerIcon = (ImageView) findView(R.id.iv_map_layer);

        mapLayerIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        loadMoreLayout = (LinearLayout) findView(R.id.ll_loadmore_coach);

        contentLayout = (LinearLayout) findView(R.id.ll_all);
        // Hidden until a PlaceDetailInfo reply arrives, so no half-empty page shows while loading.
        contentLayout.setVisibility(View.GONE);

        imagePageText = (TextView) findView(R.id.tv_place_image_page);

        loadMoreLayout.setOnClickListener(this);

        addressText = (TextView) findView(R.id.tv_place_address);
        coachListView = (FixListView) findView(R.id.lv_coach);
        coachCountText = (TextView) findView(R.id.tv_coach_number);
        trafficRouteText = (TextView) findView(R.id.tv_trafficroute);
        studyMealList = (ListView) findView(R.id.lv_studymeal);
        applyButton = (Button) findView(R.id.bt_applay_baoming);
        applyButton.setOnClickListener(this);
        trafficLayout = (LinearLayout) findView(R.id.ll_trafficroute);

        coachListView.setOnItemClickListener(new CoachItemClickListener(this));

        studyMealList.setOnItemClickListener(new ComboItemClickListener(this));

        // Runs after the MapView's onCreate above, since initMap calls getMap on it.
        initMap();
    }

    private void initMap() {
        // The markers are added only when no map is held yet, so a later call keeps the same two
        // markers; hues 240 and 0 tell the location marker and the centre marker apart.
        if (aMap == null) {
            aMap = detailMap.getMap();
            locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(240.0f)));
            centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(0.0f)));
        }
        // Lets the map take drags away from the surrounding scroll view.
        aMap.setOnMapTouchListener(new DetailMapTouchListener(this));

        // A fresh GeocodeSearch on each call; its listener is what moves the camera to the place.
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(new DetailGeocodeListener(this));
        setupMyLocation();
    }

    private void reverseGeocode() {
        if (placePoint != null) {
            // Asks for the address within 200 m of the place. The result arrives asynchronously in
            // DetailGeocodeListener.onRegeocodeSearched.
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
        // With this fragment as the location source, the map calls activate when its location
        // layer turns on and deactivate when it turns off.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        // Applies the current mapMode so the map matches the layer icon from the start.
        updateMapType();

        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setLogoPosition(0);
        uiSettings.setCompassEnabled(true);
        uiSettings.setScaleControlsEnabled(true);
    }

    private LinearLayout trafficLayout;

    @Override
    public void loadData() {
        // handleDetailResponse fills both adapters made by these two calls, so they must exist
        // before the reply is handled.
        loadDetail();
        setupComboList();
    }

    @Override
    public void onResume() {
        super.onResume();
        detailMap.onResume();
    }

    private void loadDetail() {
        // Made once and reused, so later replies refresh the same adapter.
        if (coachAdapter == null) {
            coachAdapter = new CoachListAdapter(getContext());
            coachListView.setAdapter(coachAdapter);
        }
        // Closed again in both onResponse and onFailure.
        loadingDialog.show();
        // onResponse matches the tag "placeDetailTag" to route the reply.
        postRequestWithClass("placeDetailTag", ApiConfig.getApiUrl(), buildParams(), PlaceDetailInfo.class);
    }

    private void setupComboList() {
        if (comboAdapter == null) {
            comboAdapter = new CarMealAdapter(getContext());
            studyMealList.setAdapter(comboAdapter);
        }
    }

    /**
     * Detail request parameters: method detail, action driving, and the school code from the
     * arguments.
     */
    private Map buildParams() {
        Map<String, String> map = new HashMap<>();
        map.put("method", "detail");
        map.put("action", "driving");
        map.put("school_code", schoolCode);
        return map;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (detailMap != null) {
            detailMap.onPause();
            // Also drops the location listener and stops any location client while the page is
            // paused.
            deactivate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailMap != null) {
            detailMap.onDestroy();
        }
        BaseApplication.getInstance().removeActivity(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (detailMap != null) {
            detailMap.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResponse(String tag, Object response) {
        // Dismissed before the null check, so the loading dialog closes even when the reply is
        // empty.
        loadingDialog.dismiss();
        if (response == null) {
            return;
        }
        if (tag.equals("placeDetailTag")) {
            handleDetailResponse(response);
        }
    }

    private void handleDetailResponse(Object object) {
        if (object instanceof PlaceDetailInfo) {
            PlaceDetailInfo info = (PlaceDetailInfo) object;
            contentLayout.setVisibility(View.VISIBLE);
            PlaceDetailInfo dataBean = info;
            String lat = dataBean.getLat();
            String lng = dataBean.getLng();
            // Coordinates arrive as strings. If either fails to parse, the exception is swallowed,
            // placePoint keeps its earlier value and no lookup is sent from here.
            try {
                placePoint = new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lng));
                reverseGeocode();
            } catch (Exception e) {
            }
            images = info.getImages();
            // No images hides both the banner and its counter. Otherwise the pages are rebuilt
            // from this list, which showBigImage later reads.
            if (images != null && images.size() > 0) {
                banner.setVisibility(View.VISIBLE);
                imagePageText.setVisibility(View.VISIBLE);
                setupBanner(images);
            } else {
                banner.setVisibility(View.GONE);
                imagePageText.setVisibility(View.GONE);
            }
            showPlaceInfo(info);

            coachList = info.getCoach_data();
            // Only the first coach is listed at first: one coach hides the load-more row, two or
            // more show it. A null or empty list leaves the adapter and the row as they were. For
            // example, 3 coaches show coach 0 with the row visible, and tapping the row lists all
            // 3.
            if (coachList != null && coachList.size() == 1) {
                List<CoachDataBean> coaches = new ArrayList<CoachDataBean>();
                coaches.add(coachList.get(0));
                coachAdapter.setData(coaches);
                loadMoreLayout.setVisibility(View.GONE);
            } else if (coachList != null && coachList.size() > 1) {
                List<CoachDataBean> coaches = new ArrayList<CoachDataBean>();
                coaches.add(coachList.get(0));
                coachAdapter.setData(coaches);
                loadMoreLayout.setVisibility(View.VISIBLE);
            }

            comboList = info.getCombo_data();
            // An empty or missing combo list leaves the adapter's earlier items in place.
            if (comboList != null && comboList.size() > 0) {
                comboAdapter.setItems(comboList);
            }
        } else if (object instanceof BaseBean) {
            Alert.toast(((BaseBean) object).getMsg());
        }

    }

    /**
     * The counter starts at "1/N", and the listener keeps the count it was built with. With 4
     * images, selecting page index 2 shows "3/4". Taps on a page reach showBigImage through the
     * page's own click listener.
     */
    private void setupBanner(List<String> images) {
        if (images != null) {
            int count = images.size();
            imagePageText.setText("1/" + count);
            banner.setPages(new BannerHolderCreator(this), images)
                    .setOnPageChangeListener(new BannerPageListener(this, count))
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                    .setOnItemClickListener(this);
        }
    }

    private void showPlaceInfo(PlaceDetailInfo info) {
        // Address parts are joined with no separator: province, then area, then street address.
        StringBuffer buffer = new StringBuffer();
        buffer.append(info.getProvince()).append(info.getArea()).append(info.getAddress());

        addressText.setText(buffer.toString());
        // Without a route the whole route section is hidden.
        if (!TextUtils.isEmpty(info.getRoute())) {
            trafficRouteText.setText(info.getRoute());
        } else {
            trafficLayout.setVisibility(View.GONE);
        }
        if (info.getCoach_data() != null) {
            // Counts every coach, not just the one shown: 3 coaches give "3名教练".
            coachCountText.setText(info.getCoach_data().size() + "名教练");
        }
    }

    @Override
    protected void onFailure(String s, Call call, Exception e) {
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title icon and the sign-up button both open ComboDialog with the current combo list.
        switch (v.getId()) {
            case R.id.iv_title_right2:
            case R.id.bt_applay_baoming:
                ComboDialog comboDialog = new ComboDialog(this, getContext(), comboList);
                comboDialog.show();
                break;

            case R.id.ll_loadmore_coach:
                // Replaces the one-coach list with the full list and hides the row that triggered
                // it.
                if (coachList != null && coachList.size() > 0) {
                    coachAdapter.setData(coachList);
                    coachAdapter.notifyDataSetChanged();
                    loadMoreLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_search_place:
                // Re-runs the lookup; on success the map recentres on the place at zoom 16.
                reverseGeocode();
                break;
            case R.id.iv_map_layer:
                // Flips between modes 1 and 2, swapping the icon and reapplying the map type.
                if (mapMode == 1) {
                    mapMode = 2;
                    mapLayerIcon.setImageResource(R.mipmap.map_3d);
                    updateMapType();
                } else {
                    mapMode = 1;
                    mapLayerIcon.setImageResource(R.mipmap.map_2d);
                    updateMapType();
                }
                break;
        }
    }

    @Override
    public void onItemClick(int i) {
        Logger.logDebug("onItemClick");
    }

    private void showBigImage(View v) {
        // The current banner page, passed on so the viewer opens on the same image.
        int pos = banner.getCurrentItem();
        Logger.logDebug("onItemClick=" + pos);
        if (images != null && images.size() > 0) {
            Bundle bundle = new Bundle();
            // SeeBigImageFragment.onCreate reads these keys.
            bundle.putStringArrayList("see_big_imags", (ArrayList<String>) images);
            bundle.putInt("see_big_position", pos);
            Navigator.open(getActivity(), 8, bundle);
        }
    }

    /**
     * One holder per banner page. createView makes its ImageView once, and UpdateUI loads the
     * page's URL into that view with bannerOptions.
     */
    class BannerImageHolder implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // tapping a banner image opens the full-size viewer
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBigImage(v);
                }
            });
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            ImageLoader.getInstance().displayImage(data, imageView, bannerOptions);
        }
    }

    @Override
    public void activate(final OnLocationChangedListener listener) {
        reverseGeocode();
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

    /**
     * Makes the banner's pages: one BannerImageHolder per image.
     */
    static class BannerHolderCreator implements CBViewHolderCreator<BannerImageHolder> {
        private final PlaceDetailFragment fragment;

        BannerHolderCreator(PlaceDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public BannerImageHolder createHolder() {
            // BannerImageHolder is an inner class, so it is created through the fragment to reach
            // showBigImage and bannerOptions.
            return fragment.new BannerImageHolder();
        }
    }

    /**
     * Keeps the "n/N" counter over the banner on the page shown.
     */
    static class BannerPageListener implements ViewPager.OnPageChangeListener {
        private final PlaceDetailFragment fragment;
        private final int count;

        BannerPageListener(PlaceDetailFragment fragment, int count) {
            this.fragment = fragment;
            this.count = count;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Banner positions are zero-based, so page 0 shows "1/count".
            fragment.imagePageText.setText((position + 1) + "/" + count);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * A tapped coach opens the coach's detail screen, as the main version's place detail does.
     */
    static class CoachItemClickListener implements AdapterView.OnItemClickListener {
        private final PlaceDetailFragment fragment;

        CoachItemClickListener(PlaceDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the coach adapter set in loadDetail, and its id is passed as
            // coachId.
            CoachDataBean coach = (CoachDataBean) parent.getItemAtPosition(position);
            if (coach != null) {
                Intent intent = new Intent(fragment.getActivity(), ActivityCoachDetail.class);
                intent.putExtra("coachId", coach.getId());
                fragment.startActivity(intent);
            }
        }
    }

    /**
     * A tapped combo goes on to the sign-up confirmation page (16) with its place and combo ids,
     * as a combo picked in the ComboDialog does.
     */
    static class ComboItemClickListener implements AdapterView.OnItemClickListener {
        private final PlaceDetailFragment fragment;

        ComboItemClickListener(PlaceDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes the combo's school id as driving_id and its own id as combo_id.
            PlaceDetailInfo.ComboDataBean combo = (PlaceDetailInfo.ComboDataBean) parent.getItemAtPosition(position);
            if (combo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("driving_id", combo.getSchool_id());
                bundle.putString("combo_id", combo.getId());
                Navigator.open(fragment.getActivity(), 16, bundle);
            }
        }
    }

    /**
     * While the map is touched, the page's scroll view leaves the gesture to the map.
     */
    static class DetailMapTouchListener implements AMap.OnMapTouchListener {
        private final PlaceDetailFragment fragment;

        DetailMapTouchListener(PlaceDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTouch(MotionEvent event) {
            // Disallows interception for every action except UP and CANCEL, so the scroll view
            // gets its scrolling back once the finger lifts.
            int action = event.getAction();
            fragment.scrollView.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
    }

    /**
     * The place point's address found: the centre marker goes to the place with the address as its
     * title, and the map moves there.
     */
    static class DetailGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
        private final PlaceDetailFragment fragment;

        DetailGeocodeListener(PlaceDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // Failed lookups, lookups with no address and a missing placePoint leave the map as it
            // is.
            if (rCode == GeocodeSearch.CODE_SUCCESS && result != null && result.getRegeocodeAddress() != null
                    && fragment.placePoint != null) {
                LatLng latLng = new LatLng(fragment.placePoint.getLatitude(), fragment.placePoint.getLongitude());
                fragment.centerMarker.setPosition(latLng);
                fragment.centerMarker.setTitle(result.getRegeocodeAddress().getFormatAddress());
                // Zoom 16 is applied on every successful lookup, so each search-icon tap recentres
                // the map.
                fragment.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
        }
    }
}
