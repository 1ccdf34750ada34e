/*
 * Lets the user pick a city from the list of open cities and stores the choice in StudentPrefs.
 * initViews builds the list with a location header and a footer of cities opening soon, asks for
 * location permission and has CityPresenter load the cities. handleMessage takes the location
 * under what-code 994 and parses an AllCityInfo response under 1058. Tapping a list row, or a
 * located city that matches an open city, writes its name and code, syncs cookies, sets RESULT_OK
 * and finishes. The openNowCities list is shared with CityIndexAdapter, which sorts it in place,
 * so row positions and list indices stay aligned.
 */
package com.meldetec.app.ui.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.core.activity.BaseActivity;
import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.base.ui.UIBaseActivity2;
import com.meldetec.app.bean.AllCityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DialogHelper;
import app.common.LocationRequestHelper;
import parser.ResponseParser;
import app.mvp.BaseActivityPresenter;
import app.prefs.StudentPrefs;
import permission.PermissionCallback;
import permission.PermissionRequester;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择城市
 */
public class ActivityChooseCity extends UIBaseActivity2<CityPresenter>
        implements View.OnClickListener, AdapterView.OnItemClickListener, CitySideBar.OnTouchingLetterChangedListener {
    private CitySideBar sideBar;
    private TextView dialogText;
    private CityIndexAdapter adapter;
    private AllCityInfo cityInfo;
    /**
     * Open cities shown in the list. handleMessage replaces it with the server list, and
     * CityIndexAdapter sorts it in place, so row position minus one indexes it directly. It starts
     * empty, so clicks and letter jumps before loading fall through their size checks.
     */
    private List<AllCityInfo.OpenNowBean> openNowCities = new ArrayList<>();
    private ListView cityListView;
    /**
     * Header label whose text doubles as the location state: onClick compares it with the failure
     * and locating texts to choose its branch.
     */
    private TextView locationText;
    /**
     * City name from the last location result with every "市" removed; cleared when location fails
     * or permission is refused.
     */
    private String locatedCity;
    private ViewCityListFooter footer;

    @Override
    public BaseActivityPresenter<Activity> createPresenter() {
        return new CityPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        // The content view must be set first because initViews looks up every view with
        // findViewById.
        setContentView(R.layout.fragment_choose_city);
        super.initLayout();
        initViews();
    }

    public void initViews() {
        getTitleBar().setTitle(getResources().getString(R.string.choose_city));
        cityListView = (ListView) findViewById(R.id.listView);
        cityListView.setOnItemClickListener(this);
        sideBar = (CitySideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.school_friend_dialog);
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(this);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.view_city_list_header, null);
        locationText = (TextView) header.findViewById(R.id.bt_location_city);
        locationText.setOnClickListener(this);
        locationText.setText("");
        footer = new ViewCityListFooter(getActivity());
        footer.setOnCityClickListener(new ViewCityListFooter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                String msg = name + "即将开通,敬请期待";
                DialogHelper.showDialog(getActivity(),
                        "提示", "即将开通,敬请期待~", "确认", null, null, null);
            }
        });
        // Header and footer are added before handleMessage sets an adapter. The header then takes
        // list position 0 and the footer the position after the last city, which onItemClick and
        // onTouchingLetterChanged both account for.
        cityListView.addFooterView(footer);
        cityListView.addHeaderView(header);

        PermissionRequester pr = new PermissionRequester(getActivity(), new PermissionCallback() {
            @Override
            public void onGranted() {
                // The code 994 is the what-value that handleMessage reads back as an AMapLocation;
                // the label shows the locating text until then.
                LocationRequestHelper.requestLocation(getActivity(), 994);
                locationText.setText("定位中...");
            }

            @Override
            public void onDenied() {
                // Confirming the dialog puts the header into the failure state, so a later tap on
                // it offers the app settings screen.
                showDialog("需要开启定位权限，请到设置中开启相关权限", new BaseActivity.OnDialogClickListener() {
                    @Override
                    public void onPositive() {
                        locatedCity = "";
                        locationText.setText("定位失败，点击重试");
                    }

                    @Override
                    public void onNegative() {
                    }
                });
            }
        });
        pr.request("android.permission.ACCESS_FINE_LOCATION");
        getPresenter().loadCities();
    }

    /**
     * Walks the open cities and stops at the first non-null one whose non-empty name equals name
     * exactly; that city's code and name go into StudentPrefs and cookies are synced. Returns
     * false for an empty list or no match, leaving the prefs untouched.
     */
    private boolean saveMatchedCity(List<AllCityInfo.OpenNowBean> list, String name) {
        Iterator<AllCityInfo.OpenNowBean> beanListResult = list.iterator();

        AllCityInfo.OpenNowBean source;
        do {
            if (!beanListResult.hasNext()) {
                return false;
            }

            source = beanListResult.next();
        } while (source == null || TextUtils.isEmpty(source.getName()) || !source.getName().equals(name));

        StudentPrefs.putString("key_app_choose_city_code", source.getCode());
        StudentPrefs.putString("key_app_choose_city", source.getName());
        QXCApplication.getInstance().synCookies();
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        // Moves past the header row. Position 0 is the header itself and is ignored.
        if (position < 1) {
            return;
        }
        // Example with three cities: row 1 maps to index 0, and the footer at row 4 maps to index
        // 3, which the size check below rejects.
        position = position - 1;
        //判断集合是否为空
        if (openNowCities == null || position >= openNowCities.size()) {
            return;
        }

        AllCityInfo.OpenNowBean bean = openNowCities.get(position);
        if (bean.getCode() == null || bean.getName() == null) {
            return;
        }

        String cityCode = bean.getCode();
        StudentPrefs.putString("key_app_choose_city", bean.getName());
        StudentPrefs.putString("key_app_choose_city_code", cityCode);
        QXCApplication.getInstance().synCookies();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.bt_location_city) {
            // Reads the header label, not the locatedCity field, so the text shown decides the
            // branch.
            String locatedCity = this.locationText.getText().toString();
            // Order matters: the failure text is checked first to offer the settings screen, then
            // a match against open cities, and the not-opened dialog is skipped while the locating
            // text is still shown.
            if (locatedCity.equals("定位失败，点击重试")) {
                DialogHelper.showDialog(getActivity(),
                        "提示", "是否打开应用的定位功能？", "确认", null, new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                Intent intent = buildSettingsIntent(getActivity());
                                startActivity(intent);
                            }
                        }, null);
                return;
            } else if (saveMatchedCity(openNowCities, locatedCity)) {
                setResult(RESULT_OK);
                finish();
                return;
            } else if (!locatedCity.equals("定位中...")) {
                DialogHelper.showDialog(getActivity(),
                        "提示", "您所在的城市暂未开通~", "确认", null, null, null);
            }
        }
    }

    /**
     * Builds an intent for this app's details page in system settings. On API 9 and above it uses
     * the standard action with a package URI; below that it uses an explicit settings component
     * with the package name as an extra.
     */
    private Intent buildSettingsIntent(Context context) {
        Intent settingsIntent = new Intent();
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            settingsIntent.setAction(Intent.ACTION_VIEW);
            settingsIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            settingsIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return settingsIntent;
    }

    /**
     * 侧边栏字母变化时滚动到对应位置
     */
    @Override
    public void onTouchingLetterChanged(String s) {

        //该字母首次出现的位置
        int position = 0;
        if (adapter != null) {
            // The letter's char value is passed as the section, and the result is the index of the
            // first city in that section, or -1.
            position = adapter.getPositionForSection(s.charAt(0));
        }
        if (position != -1) {
            // Adds one for the header row. Example: a first match at index 2 selects row 3. With
            // no adapter the position stays 0 and becomes 1, which an empty list rejects below.
            position += 1;
            if (position > openNowCities.size()) {
                return;
            }
            cityListView.setSelection(position);
        } else {
            // A letter with no city scrolls, to the top, only when it is "#".
            if (s.contains("#")) {
                cityListView.setSelection(0);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 994:
                AMapLocation amapLocation = (AMapLocation) msg.obj;
                if (amapLocation != null) {
                    amapLocation.getLocationType();

                    double lat = amapLocation.getLatitude();
                    double lng = amapLocation.getLongitude();
                    String address = amapLocation.getAddress();
                    locatedCity = amapLocation.getCity();
                    // Every "市" is removed, so the label and the later comparison in
                    // saveMatchedCity use the name without it.
                    locatedCity = locatedCity.replace("市", "");
                    locationText.setText(locatedCity);
                    StudentPrefs.putString("key_app_lat", lat + "");
                    StudentPrefs.putString("key_app_address", address + "");
                    StudentPrefs.putString("key_app_lng", lng + "");
                } else {
                    // Clearing the city and showing the failure text routes the next header tap to
                    // the settings dialog.
                    locatedCity = "";
                    locationText.setText("定位失败，点击重试");
                    showToast(getString(R.string.common_node_location_error));
                }
                break;
            case 1058:
                // The loading indicator shown by CityPresenter.loadCities is dismissed before
                // parsing, so it also closes when the result fails.
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj, AllCityInfo.class);
                if (handleResult(result)) {
                    AllCityInfo cityInfo = (AllCityInfo) result.getData();
                    if (cityInfo != null) {
                        this.cityInfo = cityInfo;
                        if (this.cityInfo.getOpen_now() != null) {
                            // The field takes the server list even when it is empty, but the
                            // adapter and the footer's soon-to-open cities are set only for a
                            // non-empty list.
                            openNowCities = this.cityInfo.getOpen_now();
                            if (openNowCities != null && openNowCities.size() > 0) {
                                this.openNowCities = this.cityInfo.getOpen_now();
                                adapter = new CityIndexAdapter(cityListView, openNowCities);
                                cityListView.setAdapter(adapter);
                                footer.setData(this.cityInfo.getOpen_soon());
                            }
                        }
                    }
                }
                break;

            default:
                return super.handleMessage(msg);
        }
        return false;
    }
}
