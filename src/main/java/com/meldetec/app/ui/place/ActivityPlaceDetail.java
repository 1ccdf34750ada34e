/*
 * Shows one training place's details and lets the user sign up for a package from it. Building the
 * layout starts a location request, and its reply (message 994) triggers the detail request
 * (1046). That reply fills the banner, the address, and the coach and bus tabs, which are backed
 * by fragments that are hidden and shown as tabs switch. Picking a package in the combo dialog may
 * first detour through login (result 1065). It then sends an apply request (1048), whose success
 * opens the confirm-order screen with the chosen package's ids.
 */
package com.meldetec.app.ui.place;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.util.LogUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.core.http.ReqResult;
import com.core.nice_view.ViewPicturePage;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.bean.ConfirmOrderBean;
import com.meldetec.app.bean.PlaceDetailInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.common.ActivitySeeBigImage;
import com.meldetec.app.ui.menu.ActivityConfirmOrder;

import app.dialog.ComboPickerDialog;

import app.common.ActivityNavigator;
import app.common.LocationRequestHelper;
import app.net.ApiRequest;
import app.prefs.StudentPrefs;
import parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Network and location replies arrive as Message objects in handleMessage. Clicks go through
 * onClick, and package picks come back through onComboSelected.
 */
public class ActivityPlaceDetail extends AdbstractBaseActivity implements
        View.OnClickListener, ComboPickerDialog.ComboSelectListener {

    /**
     * schoolCode is the key sent with the detail request. It comes from the launch intent, or from
     * the saved bundle when the activity is recreated.
     */
    String schoolCode, schoolName,placeName;
    /**
     * A group class, like a member account, gets no sign-up area and no title-bar picker.
     */
    boolean isGroup;
    /**
     * Stays null until bindData parses valid coordinates; the map shortcut does nothing while it
     * is null.
     */
    private LatLonPoint placeLatLng;
    Button applyButton;
    TextView coachListText;
    TextView busListText;
    ImageView coachIcon, busIcon;

    /**
     * Both fragments are created lazily on the first switch to their tab, then reused by hiding
     * and showing them.
     */
    private CoachListFragment coachFragment;
    private BusListFragment busFragment;
    View coachBottomView, busBottomView;
    RelativeLayout coachListLayout, busListLayout;
    private ArrayList<CoachDataBean> coachList;
    private ArrayList<PlaceDetailInfo.BusDataBean> busList;
    private ArrayList<PlaceDetailInfo.ComboDataBean> comboList;
    private String drivingId;
    View dividerView;
    TextView viewAllRouteText;
    LinearLayout applySignLayout, chooseCityLayout;
    ViewPicturePage bannerView;
    private ArrayList<String> images;
    private LinearLayout rootLayout;
    TextView addressText, placeImageCountText;
    /**
     * Defaults to 0, so the first bind shows the coach tab; a later reload re-binds whichever tab
     * was last chosen.
     */
    private int currentTab;
    /**
     * Kept so initViews can prefer saved values over the intent extras.
     */
    private Bundle savedState;
    private ComboPickerDialog comboDialog;
    /**
     * -1 means no package chosen yet. The index is remembered so the pick can resume after a login
     * round trip.
     */
    private int selectedIndex = -1;
    private boolean locationOk = true;
    /**
     * Held until the apply reply arrives, because that reply's handler reads the school and
     * package ids from it.
     */
    private PlaceDetailInfo.ComboDataBean selectedCombo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it is already set if the base class reaches
        // initLayout, and thus initViews, during onCreate.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        // The content view must be set before initViews runs, since every findViewById there looks
        // in this layout.
        setContentView(R.layout.activity_place_detail);
        super.initLayout();
        initViews();
        showLoading(true);
        // The request code 994 matches the case in handleMessage that calls loadData, so the
        // detail load always follows the location attempt, whether or not it succeeds.
        LocationRequestHelper.requestLocation(getActivity(), 994);
    }

    public void initViews() {
        schoolCode = getIntent().getStringExtra("school_code");
        schoolName = getIntent().getStringExtra("school_name");
        isGroup = getIntent().getBooleanExtra("isGroup",false);
        // Saved code and name override the intent values; isGroup is not saved and is always
        // re-read from the intent.
        if (savedState != null) {
            schoolCode = savedState.getString("schoolcode");
            schoolName = savedState.getString("schoolname");
        }
        // An empty or missing name falls back to a generic title string.
        if (TextUtils.isEmpty(schoolName)) {
            getTitleBar().setTitle(getResources().getString(R.string.study_place_point));
        } else {
            getTitleBar().setTitle(schoolName);
        }
        bannerView = (ViewPicturePage) findViewById(R.id.viewBanner);
        placeImageCountText = (TextView) findViewById(R.id.tv_place_image_page);
        coachListText = (TextView) findViewById(R.id.tv_coach_list);
        coachBottomView = findViewById(R.id.view_coach_bottom);
        coachListLayout = (RelativeLayout) findViewById(R.id.rl_coach_list);
        busListText = (TextView) findViewById(R.id.tv_bus_list);
        busBottomView = findViewById(R.id.view_bus_bottom);
        busListLayout = (RelativeLayout) findViewById(R.id.rl_bus_list);
        applyButton = (Button) findViewById(R.id.bt_applay_baoming);
        applySignLayout = (LinearLayout) findViewById(R.id.ll_apply_sign);
        chooseCityLayout = (LinearLayout) findViewById(R.id.vip_fragment_load_choose_city);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        addressText = (TextView) findViewById(R.id.tv_place);
        coachIcon = (ImageView) findViewById(R.id.iv_coach);
        busIcon = (ImageView) findViewById(R.id.iv_bus);
        dividerView = findViewById(R.id.view_divider);
        viewAllRouteText = (TextView) findViewById(R.id.tv_view_all_route);

        // The whole content stays hidden until bindData receives non-null data.
        rootLayout.setVisibility(View.GONE);
        coachListLayout.setOnClickListener(this);
        chooseCityLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        busListLayout.setOnClickListener(this);
        viewAllRouteText.setOnClickListener(this);

        // The comment below reads "group class or member". In that case the sign-up bar is hidden;
        // otherwise a title-bar picker is shown that opens the same combo dialog as the apply
        // button.
        if(isGroup || QXCApplication.getInstance().getAccount().is_member==1){
            /**
             * 团体班或会员
             */
            applySignLayout.setVisibility(View.GONE);
        }else {
            ViewSwitcher switcher = (ViewSwitcher) findViewById(R.id.title_right_switcher);
            switcher.setVisibility(View.VISIBLE);
            // Child 1 of the switcher is used as the image button and made the displayed child.
            ImageView bt = (ImageView) switcher.getChildAt(1);
            switcher.setDisplayedChild(1);
            bt.setImageResource(R.drawable.icon_place_select);
            switcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showComboDialog();
                }
            });
            applySignLayout.setVisibility(View.VISIBLE);
        }

        bannerView.register(new ViewPicturePage.OnClickOneImageListener() {
            @Override
            public void onClickOne(int position) {
                // Taps open the full-size viewer at the tapped position, but only once images
                // exist.
                if (images != null && images.size() > 0) {
                    Intent intent = new Intent(getActivity(), ActivitySeeBigImage.class);
                    intent.putExtra("clickPosition", position);
                    intent.putExtra("images", images);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the code and name survive recreation; the rest is refetched by loadData.
        outState.putString("schoolcode", schoolCode);
        outState.putString("schoolname", schoolName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 reloads the details. Code 1065 is the login screen started from
        // onComboSelected; on success, the remembered index is used to apply.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadData();
        } else if (requestCode == 1065 && resultCode == Activity.RESULT_OK) {
            selectCombo(selectedIndex);
        }
    }

    /**
     * Shows the spinner; the reply comes back as message 1046 and is dismissed there.
     */
    public void loadData() {
        showLoading(true);
        ApiRequest.getInstance().getDrivingDetail(getActivity(), schoolCode);
    }

    /**
     * Null data leaves the screen as it was, so on the first load the content stays hidden.
     */
    private void bindData(PlaceDetailInfo data) {
        if (null != data) {
            drivingId = data.getId();
            rootLayout.setVisibility(View.VISIBLE);
            placeName=data.getName();
            String lat=data.getLat();
            String lng=data.getLng();
            // A malformed value such as "abc" throws NumberFormatException. It is caught, and
            // placeLatLng keeps its previous value (null on the first bind), which disables the
            // map shortcut.
            if(lat!=null && lng!=null){
                try {
                    placeLatLng=new LatLonPoint(Double.parseDouble(lat),Double.parseDouble(lng));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            images = data.getImages();
            if (images != null && images.size() > 0) {
                bannerView.setVisibility(View.VISIBLE);
                placeImageCountText.setVisibility(View.VISIBLE);
                setBannerImages(images);
            } else {
                bannerView.setVisibility(View.GONE);
                placeImageCountText.setVisibility(View.GONE);
            }

            setAddress(data);
            coachList = data.getCoach_data();
            busList = data.getBus_data();
            comboList = data.getCombo_data();

            // The bus tab and its divider appear only for a non-empty bus list; the coach tab is
            // always shown.
            if (busList != null && busList.size() > 0) {
                dividerView.setVisibility(View.VISIBLE);
                busListLayout.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
                busListLayout.setVisibility(View.GONE);
            }
            // Re-running the current tab pushes the fresh coach or bus list into its fragment.
            switchTab(currentTab);
        }
    }

    /**
     * Clears both tabs to the grey, unselected look so switchTab only has to highlight one.
     */
    private void resetTabs() {
        coachIcon.setImageResource(R.drawable.icon_coach_normal);
        coachListText.setTextColor(ContextCompat.getColor(this, R.color.text_666666));
        busIcon.setImageResource(R.drawable.icon_bus_noraml);
        busListText.setTextColor(ContextCompat.getColor(this,R.color.text_666666));
        busBottomView.setVisibility(View.INVISIBLE);
        coachBottomView.setVisibility(View.INVISIBLE);
    }

    /**
     * Each switch hides both fragments, then adds or shows the chosen one. A position other than 0
     * or 1 leaves nothing highlighted or visible.
     */
    public void switchTab(int position) {
        currentTab = position;
        resetTabs();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);
        switch (position) {
            case 0:
                coachIcon.setImageResource(R.drawable.icon_coach_select);
                coachListText.setTextColor(ContextCompat.getColor(this, R.color.orange_ff651a));
                coachBottomView.setVisibility(View.VISIBLE);
                if (coachFragment == null) {
                    coachFragment = CoachListFragment.newInstance(coachList);
                    ft.add(R.id.frame_container, coachFragment);
                } else {
                    ft.show(coachFragment);
                }
                // Called even right after newInstance, so a reused fragment also receives the
                // latest list.
                coachFragment.setData(coachList);
                break;
            case 1:
                busIcon.setImageResource(R.drawable.icon_bus_select);
                busListText.setTextColor(ContextCompat.getColor(this,R.color.orange_ff651a));
                busBottomView.setVisibility(View.VISIBLE);
                if (busFragment == null) {
                    busFragment = BusListFragment.newInstance(busList);
                    ft.add(R.id.frame_container, busFragment);
                } else {
                    ft.show(busFragment);
                }
                busFragment.setBusData(busList);
                break;
        }
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws if a
        // network reply calls this after onSaveInstanceState.
        ft.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (coachFragment != null) {
            transaction.hide(coachFragment);
        }
        if (busFragment != null) {
            transaction.hide(busFragment);
        }
    }

    private void setBannerImages(List<String> images) {
        bannerView.setData(images);
    }

    /**
     * Joins city, area and street with no separators; for example, "A", "B" and "C" give "ABC". A
     * null part is appended as the text null.
     */
    private void setAddress(PlaceDetailInfo data) {
        StringBuffer sb = new StringBuffer();
        sb.append(data.getCity());
        sb.append(data.getArea());
        sb.append(data.getAddress());
        addressText.setText(sb.toString());
    }

    private void showComboDialog() {
        // The dialog is built once, on first use, with the package list current at that moment,
        // and is then reused.
        if (comboDialog == null) {
            comboDialog = new ComboPickerDialog((ActivityPlaceDetail) getActivity(), getActivity(), comboList);
            comboDialog.setListener(this);
        }
        comboDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_applay_baoming:
                showComboDialog();
                break;
            case R.id.rl_coach_list:
                switchTab(0);
                break;
            case R.id.rl_bus_list:
                switchTab(1);
                break;
            case R.id.tv_view_all_route:
                Intent intent = new Intent(this, ActivitySchoolTraffic.class);
                // drivingId is only set by bindData, so before data arrives this extra is null.
                intent.putExtra("driving_id", drivingId);
                startActivity(intent);
                break;
            case R.id.vip_fragment_load_choose_city:
                // Opens the single-point map only when coordinates were parsed successfully.
                if (placeLatLng!=null) {
                    Intent intent1 = new Intent(getActivity(), ActivityPlaceMap.class);
                    intent1.putExtra("place_lng", placeLatLng.getLongitude());
                    intent1.putExtra("place_lat", placeLatLng.getLatitude());
                    intent1.putExtra("place_name",placeName);
                    intent1.putExtra("isSingle", true);
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. Refusal gives a toast reading "location permission
        // denied"; a grant is just logged.
        if (requestCode ==1) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                LogUtil.logInfo("PackageManager.PERMISSION_GRANTED");
            } else {
                showToast("定位权限被拒绝");
            }
        }
    }

    @Override
    public void onComboSelected(int index) {
        // The index is stored before the login check so the 1065 result can replay the pick.
        selectedIndex = index;
        if (!QXCApplication.getInstance().getLoginState()) {
            ActivityNavigator.startLogin(getActivity(), "ActivityPlaceDetail", 1065);
            return;
        }
        selectCombo(selectedIndex);
    }

    private void selectCombo(int selectedIndex) {
        // -1 or a missing list means nothing to apply, so no request or spinner starts.
        if (selectedIndex == -1 || comboList == null) {
            return;
        }

        selectedCombo = comboList.get(this.selectedIndex);
        if (selectedCombo == null) {
            return;
        }
        // The reply is message 1048; the spinner is dismissed there.
        showLoading(true);
        ApiRequest.getInstance().applyComboBean(getActivity(), selectedCombo);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1046:
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj, PlaceDetailInfo.class);
                // When handleResult rejects the reply, nothing is bound and the content stays as
                // before.
                if (handleResult(result)) {
                    bindData((PlaceDetailInfo) result.getData());
                }
                break;
            case 1048:
                dismissLoading();
                ReqResult result1 = ResponseParser.parse(msg.obj, ConfirmOrderBean.class);
                if (handleResult(result1)) {
                    // Opens the confirm-order screen with the school and package ids of the
                    // package that was applied for.
                    if (selectedCombo != null) {
                        Intent intent = new Intent(getActivity(), ActivityConfirmOrder.class);
                        intent.putExtra("driving_id", selectedCombo.getSchool_id());
                        intent.putExtra("combo_id", selectedCombo.getId());
                        startActivity(intent);
                    }
                }
                break;
            case 994:
                dismissLoading();
                AMapLocation aMapLocation = (AMapLocation) msg.obj;
                if (aMapLocation != null) {
                    locationOk = true;
                    aMapLocation.getLocationType();
                    double locationLat = aMapLocation.getLatitude();
                    double locationLon = aMapLocation.getLongitude();
                    aMapLocation.getAccuracy();
                    LogUtil.logInfo("latitude---->" + locationLat);
                    LogUtil.logInfo("longitude---->" + locationLon);
                    // Coordinates are stored as strings built by concatenation, so 31.2 is saved
                    // as "31.2".
                    StudentPrefs.putString("key_app_lat", locationLat + "");
                    StudentPrefs.putString("key_app_lng", locationLon + "");
                    StudentPrefs.putString("key_app_address_detail", aMapLocation.getAddress());
                } else {
                    // 定位失败
                    locationOk = false;
                    showToast(getString(R.string.common_node_location_error));
                }
                // Runs on both branches, so a failed location still loads the place details.
                loadData();
                return false;
            default:
                return super.handleMessage(msg);
        }

        return true;
    }
}
