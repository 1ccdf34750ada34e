/*
 * Shows the practice driving sites for the city code stored in preferences. Once the views exist,
 * setupViews sets the title, the locate icon and the list with its adapter, then sends a signed
 * request with action "driving" and method "index". Results come back through deliverResult into
 * handleResponse. That method hands a non-empty site list to the adapter or shows the server
 * message.
 */
package com.meldetec.app.ui.mine;

import android.widget.ListView;

import adapters.PlaceAdapter;
import common.PreferenceUtils;
import net.RequestSigner;

import com.meldetec.app.R;
import com.meldetec.app.bean.BaseBean;
import com.meldetec.app.bean.PlaceInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public class ActivityTrainCarPlace extends AbstractActivity {


    private PlaceAdapter placeAdapter;
    private List<PlaceInfo.DataBean.DrivingDataBean> drivingPlaces;

    /**
     * 场地列表
     */
    private ListView placeListView;

    /**
     * 供请求回调把结果交回页面
     */
    static void deliverResult(ActivityTrainCarPlace activity, Object result) {
        activity.handleResponse(result);
    }

    @AfterViews
    public void setupViews() {
        initPlaceList();
        reloadPlaces();
    }

    /**
     * 初始化地点列表
     */
    public void initPlaceList() {
        setTitleText("练车场地");
        setRightIcon(R.mipmap.dingwei_icon, new LocateClickListener(this));
        placeListView = (ListView) findViewById(R.id.lv_study_place1);

        // The adapter is created and attached once, so calling initPlaceList again reuses it and
        // keeps its data, while the item click listener is replaced each time.
        if (placeAdapter == null) {
            placeAdapter = new PlaceAdapter(this);
            placeListView.setAdapter(placeAdapter);
        }

        placeListView.setOnItemClickListener(new PlaceItemClickListener(this));
    }

    /**
     * 获取列表数据
     */
    private void requestPlaces() {
        Map params = buildRequestParams();
        // 请求获取场地页面信息
        RequestSigner.sign(params);
        new PlaceListRequest(this).request(false, params, PlaceInfo.class);
    }

    /**
     * 重新刷新场地数据
     */
    public void reloadPlaces() {
        requestPlaces();
    }

    private Map buildRequestParams() {
        // Falls back to "C001" when no city code has been saved under this key.
        String currentCityCode = PreferenceUtils.getString("key_app_choose_city_code", "C001");
        Map params = new HashMap();
        params.put("city_code", currentCityCode);
        params.put("action", "driving");
        params.put("method", "index");
        return params;
    }

    private void handleResponse(Object result) {
        if (result instanceof PlaceInfo){
            PlaceInfo info = (PlaceInfo) result;
            // A missing or empty driving list leaves the adapter showing its previous entries, so
            // a reload that returns zero sites does not clear the screen.
            if (info.getData() != null && info.getData().getDriving_data() != null) {
                drivingPlaces = info.getData().getDriving_data();
                if (drivingPlaces != null && drivingPlaces.size() > 0) {
                    placeAdapter.setPlaces(drivingPlaces);
                }
            }

        }else if (result instanceof BaseBean){
            ToastUtils.show(((BaseBean) result).getMsg());
        }
    }

    @Override
    protected void onNavigateBack() {
        finish();
    }
}
