/*
 * Lets the user pick a city from a server list of open cities, using AMap location to label the
 * location button and preselect a city. initViews hides the content and starts locating. Each
 * location callback, whether it succeeds or fails, stores what it got in StudentPrefs, shows the
 * loading dialog and posts the open-city request tagged "cityTag". handleCityResponse fills both
 * grids and, on the first run only, saves either the located city or the first open city. Tapping
 * an open-now item, or a location button whose label matches an open city, saves that choice, sets
 * result 700 and finishes the activity.
 */
package com.meldetec.app.ui.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.meldetec.app.R;
import com.meldetec.app.bean.AllCityInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.FixGridView;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.CityGridAdapter;
import app.dialog.AlertDialog2;
import dialog.LoadingDialog;
import okhttp3.Call;
import app.common.Logger;
import app.prefs.StudentPrefs;

public class ChooseCityFragment extends LoadNetFragment implements android.widget.AdapterView.OnItemClickListener, AMapLocationListener {
    private static final String TAG = "ChooseCityFragment";
    private Button locationButton;
    private LinearLayout contentLayout;
    private FixGridView openNowGrid;
    private FixGridView openSoonGrid;
    private CityGridAdapter openNowAdapter;
    private CityGridAdapter openSoonAdapter;
    /**
     * Open-now cities from the last non-empty response. It is null until then, which is why
     * onItemClick and the location button check it before use.
     */
    private List<AllCityInfo.OpenNowBean> openNowList;
    private LoadingDialog loadingDialog;
    private AMapLocationClient locationClient;
    AllCityInfo cityData;
    /**
     * Located city name with "市" stripped, or empty after a failed location callback.
     * handleCityResponse reads it when choosing the first-run default.
     */
    private String city;


    public static ChooseCityFragment newInstance() {
        ChooseCityFragment fragment = new ChooseCityFragment();

        return fragment;
    }

    public ChooseCityFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_city;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Stops and destroys the client and drops the reference, so no further onLocationChanged
        // calls reach a fragment without views.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroyView();
    }

    @Override
    public String getFragmentName() { return TAG; }

    @Override
    public void initViews(View view, Bundle bundle) {
        loadingDialog = new LoadingDialog(getActivity()).builder();
        initTitle(getResources().getString(R.string.choose_city), 1);

        locationButton = (Button) findView(R.id.bt_location_city);
        contentLayout = (LinearLayout) findView(R.id.ll_all);
        openNowGrid = (FixGridView) findView(R.id.gv_open_now);
        openSoonGrid = (FixGridView) findView(R.id.gv_open_soon);


        // Kept invisible until handleCityResponse receives an AllCityInfo.
        contentLayout.setVisibility(View.INVISIBLE);
        openNowGrid.setOnItemClickListener(this);
        // The button's clicks go to this fragment's onClick, which branches on the button's
        // current label.
        locationButton.setOnClickListener(this);
        openSoonGrid.setOnItemClickListener(new OpenSoonItemClickListener(this));
        // onClick compares against this exact in-progress text, so it shows no "not open" alert
        // while locating.
        locationButton.setText("定位中...");

        initLocation(); //异步获取数据

    }

    @Override
    public void loadData() {
        // handleCityResponse calls into both adapters, so they must already exist when the
        // "cityTag" response is delivered. The null checks make repeated calls harmless.
        if (openNowAdapter == null) {
            openNowAdapter = new CityGridAdapter(getActivity());
            openNowGrid.setAdapter(openNowAdapter);
        }

        if (openSoonAdapter == null) {
            openSoonAdapter = new CityGridAdapter(getActivity());
            openSoonGrid.setAdapter(openSoonAdapter);

        }
    }

    private Map buildCityParams() {
        HashMap map = new HashMap();
        map.put("action", "user");
        map.put("method", "open_city");
        return map;
    }

    @Override
    protected void onResponse(String url, Object content) {
        // Dismissed for every response, including null content and unknown tags.
        loadingDialog.dismiss();
        if (content != null) {
            // The first argument is the tag given to postRequestWithClass, not the request URL.
            if (url.equals("cityTag")) {
                handleCityResponse(content);
            }
        }
    }

    private void handleCityResponse(Object content) {
        if (content instanceof AllCityInfo) {
            AllCityInfo info = (AllCityInfo) content;
            contentLayout.setVisibility(View.VISIBLE);
            cityData = info;

            openNowList = cityData.getOpen_now();

            // An empty or missing open-now list binds nothing and leaves the first-run flag set,
            // so a later response can still pick the default.
            if (openNowList != null && openNowList.size() > 0) {
                AllCityInfo.OpenNowBean obj = openNowList.get(0);

                List<AllCityInfo.OpenSoonBean> open_soon = cityData.getOpen_soon();

                // The flag defaults to true and is cleared at once, so only the first non-empty
                // response ever writes a default city.
                boolean isFirst = StudentPrefs.getBoolean("key_app_choose_first", true);
                Logger.logDebug("AAA1 isFirst:"+isFirst);
                if (isFirst) {
                    StudentPrefs.putBoolean("key_app_choose_first", false);

                   //只有上面的key_app_choose_first为True的时候，该判断锁才生效
                    boolean isFind = matchSavedCity(openNowList, city);
                    // Example: the located city is empty or not among open cities [A, B].
                    // matchSavedCity returns false, so A's code and name become the saved choice.
                    if (!isFind) {
                        StudentPrefs.putString("key_app_choose_city_code", obj.getCode());
                        StudentPrefs.putString("key_app_choose_city", obj.getName());
                    }
                }
                openNowAdapter.setOpenNowList(openNowList);
                openNowAdapter.notifyDataSetChanged();

                openSoonAdapter.setOpenSoonList(open_soon);
                openSoonAdapter.notifyDataSetChanged();
            }
        } else if (content instanceof BaseBean) {
            // A BaseBean instead of AllCityInfo carries a server message, which is shown as a
            // toast.
            Alert.toast(((BaseBean) content).getMsg());
        }
    }

    /**
     * 判断城市是否在开通列表之中
     */
    private boolean matchSavedCity(List<AllCityInfo.OpenNowBean> openNowList, String city) {
        // An empty name (after a failed location) returns false without scanning. Matching is
        // exact on name, and the first hit is saved to StudentPrefs as a side effect.
        if(!TextUtils.isEmpty(city)){
            for (AllCityInfo.OpenNowBean item : openNowList) {
                if(item.getName().equals(city)){
                    StudentPrefs.putString("key_app_choose_city_code", item.getCode());
                    StudentPrefs.putString("key_app_choose_city", item.getName());
                    return true;
                }
            }
        }
        return false;

    }

    @Override
    protected void onFailure(String url, Call call, Exception e) {
        loadingDialog.dismiss();
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

        if (openNowList != null) {
            // The position indexes openNowList directly, which relies on the grid showing the list
            // in its original order.
            AllCityInfo.OpenNowBean obj = openNowList.get(position);

            //选择城市

            String code = obj.getCode();
            String name = obj.getName();
            // The selection is stored only in StudentPrefs. The intent returned below is the
            // activity's own launching intent, with no extra added.
            StudentPrefs.putString("key_app_choose_city", name);
            StudentPrefs.putString("key_app_choose_city_code", code);

            Map<String,String> map = new HashMap<String, String>();
            map.put("city", name);
            // Records an analytics event with the chosen city name as an attribute and 10001 as
            // the event value.
            MobclickAgent.onEventValue(getContext(), "choose_city_event", map, 10001);

            openNowAdapter.notifyDataSetChanged(); //刷新UI

            if (getActivity() != null) {
                Intent dataIntent = getActivity().getIntent();
                getActivity().setResult(700, dataIntent);
                getActivity().finish();

                // Written after finish() is requested; finish only schedules the close, so this
                // line still runs.
                StudentPrefs.putBoolean("key_app_welcome_choose_first", false);
            }
        }

    }

    private void initLocation() {
        // Uses the application context. High-accuracy mode with setNeedAddress(true) asks AMap to
        // fill the city and address fields read in onLocationChanged.
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置为高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位参数
        locationOption.setNeedAddress(true);
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Assigned in initLocation; it stays null before that.
     */
    public AMapLocationClientOption locationOption = null;

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // An error code of 0 is AMap's success value; any other code goes to the failure branch.
        if (null != loc) {
            //解析定位结果
            if (loc.getErrorCode() == 0) {

                //计算常数
                WindowManager wm = (WindowManager) getActivity()
                        .getSystemService(Context.WINDOW_SERVICE);
                int screenWidth = wm.getDefaultDisplay().getWidth();

                float density = getActivity().getResources()
                        .getDisplayMetrics().density;

                // A zero width skips resizing and keeps the button's layout params.
                if (screenWidth == 0) {

                } else {
                    //54 = 17+20+17
                    int width = (screenWidth - (int) (54 * density)) / 3;

                    // Three buttons share the width minus 54dp of margins. Example: width 1080px,
                    // density 3 gives (1080 - 162) / 3 = 306px wide and 120px high, with 51px left
                    // and 45px top and bottom margins.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,(int)(40 * density));
                    params.leftMargin = (int) (17 * density);
                    params.topMargin = (int) (15 * density);
                    params.bottomMargin = (int) (15 * density);

                    //绑定参数
                    locationButton.setLayoutParams(params);
                }

                //可在其中解析amapLocation获取相应内容。

                //定位成功回调信息，设置相关消息
                loc.getLocationType();

                double lat = loc.getLatitude();
                double lng = loc.getLongitude();
                float accuracy = loc.getAccuracy();

                String address1 = loc.getAddress();
                String address2 = loc.getCountry();
                String address3 = loc.getProvince();
                Logger.logDebug("address=====1_address==" + address1);
                Logger.logDebug("address=====2_country==" + address2);
                Logger.logDebug("address=====3_province==" + address3);
                city = loc.getCity();
                Logger.logDebug("city---->"+city);
                Logger.logDebug("latitude---->"+lat);
                Logger.logDebug("longitude---->"+lng);
                // 去除市字
                city = city.replace("市", "");

                // This label is what onClick later matches against the open-now names.
                locationButton.setText(city);

                // Latitude, longitude and address are saved as strings through concatenation, so a
                // null address is stored as "null".
                StudentPrefs.putString("key_app_lat", lat + "");
                // 获取地址信息
                StudentPrefs.putString("key_app_address", address1 + "");

                StudentPrefs.putString("key_app_lng", lng + "");


                loadingDialog.show();

                // The open-city list is requested only from this callback, so the grids stay empty
                // until AMap reports a result.
                postRequestWithClass("cityTag", ApiConfig.getApiUrl(), buildCityParams(), AllCityInfo.class);

            } else {


                // Cleared so that matchSavedCity returns false and the first-run default falls
                // back to the first open city.
                city = "";
                //定位错误
                locationButton.setText("定位失败，点击重试");
                loadingDialog.show(); //开启Dialog提示框框

                // The city list is still loaded after a location error, with the failure text left
                // on the button.
                postRequestWithClass("cityTag", ApiConfig.getApiUrl(), buildCityParams(), AllCityInfo.class);//即使定位失败也应该加载城市列表

                Logger.logDebug("AmapError errInfo:" + loc.getErrorInfo());

            }
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.bt_location_city: {

                // The label selects the path. Failure text opens the settings prompt, in-progress
                // text does nothing, and any other text is matched as a city name.
                String btLabel = locationButton.getText().toString();

                int result1 = getActivity().getPackageManager().checkPermission("android.permission.RECORD_AUDIO", getActivity().getPackageName());
                if(result1== PackageManager.PERMISSION_GRANTED){}

                Logger.logDebug("应用包名：" + getActivity().getPackageName());

                if (btLabel.equals("定位失败，点击重试")) { //如果是定位失败那么就提出一个提示框框来，让用户打开定位，其他不点击能自动匹配城市
                    showConfirmDialog("是否打开应用的定位功能？");
                }else{
                    //如果没有定位成功，但却存在对应的城市，一样可以使打开APP的城市匹配成功
                    //否则弹出Dialog说所在城市暂未开通
                    boolean matchResult = openNowList != null && matchSavedCity(openNowList, btLabel);
                    // matchSavedCity has already saved the matching code and name, so this
                    // finishes exactly like a grid tap.
                    if (matchResult) {
                        if (getActivity() != null) {
                            Intent dataIntent = getActivity().getIntent();
                            getActivity().setResult(700, dataIntent);
                            getActivity().finish();

                            StudentPrefs.putBoolean("key_app_welcome_choose_first", false);
                        }
                    } else {

                        // Reached when the label is a located city that is not open, or when the
                        // list has not loaded yet.
                        if (!btLabel.equals("定位中...")) {
                            showAlertDialog("您所在的城市暂未开通~");
                        }

                    }

                }
                break;
            }
            default:
                break;
        }

    }



    public void showConfirmDialog(String text) {
        // Confirm and cancel are handled by separate listener objects that hold this fragment.
        new AlertDialog2(getActivity()).create().setTitle("提示").setMessage(text).setPositiveButton("确认", new LocationSettingsClickListener(this)).
                setNegativeButton("取消", new LocationSettingsCancelListener(this)).show();
    }

    public void showAlertDialog(String text) {
        new AlertDialog2(getActivity()).create().setTitle("提示").
                setMessage(text).setSingleButton("确认", new CityNotOpenConfirmListener(this)).show();
    }



    /**
     * Returns an intent to this app's settings screen. API 9 and up use the application-details
     * action with a "package:" URI; API 8 and below target the legacy InstalledAppDetails activity
     * with the package as an extra. NEW_TASK is always added.
     */
    Intent createAppSettingsIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            //9以上的跳转方式
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            //8以下的跳转方式
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
        }

        return intent;
    }



}
