/*
 * Shows a list of practice driving grounds for the city chosen in the app's preferences, and lets
 * a title icon open another page. initViews builds the title icon, the loading dialog, the list
 * and its adapter. loadData then shows the dialog and posts one request tagged "placeTag1", and
 * onResponse passes its reply to handlePlaceResult. The dialog is dismissed on both reply and
 * failure, and it is created in initViews, so initViews has to run before loadData.
 */
package com.meldetec.app.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.prefs.StudentPrefs;
import dialog.LoadingDialog;
import navigation.Navigator;

import com.meldetec.app.R;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.PlaceInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.adapter.PlaceInfoAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * desc :练车场地
 */

public class TrainCarPlaceFragment extends LoadNetFragment implements View.OnClickListener {

    private static final String TAG = "TrainCarPlaceFragment";

    private static TrainCarPlaceFragment instance;

    public static TrainCarPlaceFragment getInstance() {
        return instance;
    }


    public static TrainCarPlaceFragment newInstance() {
        return new TrainCarPlaceFragment();
    }

    private LoadingDialog loadingDialog;

    private ImageView locationIcon;

    private ListView placeListView;

    private PlaceInfoAdapter placeAdapter;

    private List<PlaceInfo.DrivingDataBean> drivingList;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_train_car_place;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {

        locationIcon = initTitleWithRightImage("练车场地", 3);
        locationIcon.setVisibility(View.VISIBLE);
        locationIcon.setImageResource(R.mipmap.dingwei_icon);
        locationIcon.setOnClickListener(this);

        loadingDialog = new LoadingDialog(getActivity()).builder();
        placeListView = findView(R.id.lv_study_place1);
        if (placeAdapter == null) {
            placeAdapter = new PlaceInfoAdapter(getContext());
            placeListView.setAdapter(placeAdapter);
        }
        placeListView.setOnItemClickListener(new PlaceItemClickListener(this));
    }


    @Override
    public void loadData() {
        loadingDialog.show();
        postRequestWithClass("placeTag1", ApiConfig.getApiUrl(), buildParams(), PlaceInfo.class);

    }

    /*构建参数*/
    private Map buildParams() {
        // When no city has been chosen, the request falls back to the code "C001"; action and
        // method are fixed, so the city code is the only field that varies.
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "C001");
        Map map = new HashMap();
        map.put("city_code", cityCode);
        map.put("action", "driving");
        map.put("method", "index");
        return map;
    }

    @Override
    protected void onResponse(String tag, Object tObject) {
        // The dialog is dismissed before the null check, so an empty reply also ends the waiting
        // state; a reply under any tag other than "placeTag1" is ignored.
        loadingDialog.dismiss();
        if (tObject != null) {
            if (tag.equals("placeTag1")) {
                handlePlaceResult(tObject);
            }
        }
    }

    private void handlePlaceResult(Object tObject) {

        // PlaceInfo is tested before BaseBean, so a PlaceInfo reply never reaches the toast
        // branch; a null or empty driving list leaves the adapter's current rows unchanged, while
        // any other BaseBean has its getMsg text toasted.
        if (tObject instanceof PlaceInfo) {
            drivingList = ((PlaceInfo) tObject).getDriving_data();
            if (drivingList != null && drivingList.size() > 0) {
                placeAdapter.setItems(drivingList);
            }
        } else if (tObject instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) tObject;
            Alert.toast(baseInfo.getMsg());
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {

        // A failed request only closes the dialog: the list keeps whatever it showed and no
        // message is given.
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Only clicks from the view with id iv_title_right1 are handled; initViews registers this
        // listener on the title's right image, and the click opens navigation target 102.
        switch (view.getId()) {
            case R.id.iv_title_right1:
                Navigator.open(getActivity(), 102);
                break;
        }
    }
}
