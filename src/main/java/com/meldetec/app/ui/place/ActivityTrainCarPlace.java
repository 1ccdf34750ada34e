/*
 * Lists training places in a ListView and opens ActivityPlaceDetail with the tapped item's name
 * and school code. onCreate wires the list and then calls getDrivingIndex, and handleMessage fills
 * the single adapter from message 1054's PlaceInfo. The title bar action opens ActivityPlaceMap.
 */
package com.meldetec.app.ui.place;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import dialog.ActionItem;

import app.net.ApiRequest;
import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.PlaceInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.PlaceInfoAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ActivityTrainCarPlace extends AdbstractBaseActivity {

    /**
     * The list last handed to the adapter; it is replaced only by a non-empty reply.
     */
    private List<PlaceInfo.DrivingDataBean> drivingDataList;
    private PlaceInfoAdapter placeAdapter;
    private ListView placeListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initList looks up the list view, so it relies on the layout from initLayout being set by
        // the time super.onCreate returns.
        initList();
        requestPlaceList();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_train_car_place);
        super.initLayout();
        getTitleBar().setTitleWithAction(getString(R.string.train_car_place_title), new ActionItem(1, R.mipmap.dingwei_icon, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                startActivity(new Intent(getActivity(), ActivityPlaceMap.class));
            }
        }));
    }

    public void initList() {
        placeListView = findViewById(R.id.lv_study_place1);

        // The adapter is created only once, and attached to the list view found on every run.
        if (placeAdapter == null) {
            placeAdapter = new PlaceInfoAdapter(this);
        }
        placeListView.setAdapter(placeAdapter);

        placeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // Items are read back from the adapter, so position indexes what the adapter shows
                // rather than drivingDataList.
                PlaceInfoAdapter adapter = (PlaceInfoAdapter) parent.getAdapter();
                PlaceInfo.DrivingDataBean dataBean = adapter.getItems().get(position);
                if (dataBean != null) {
                    Intent intent = new Intent(getActivity(), ActivityPlaceDetail.class);
                    intent.putExtra("school_name", dataBean.getName());
                    intent.putExtra("school_code", dataBean.getSchool_code());
                    startActivity(intent);
                }
            }
        });

    }

    public void requestPlaceList() {
        // Loading is dismissed in handleMessage whatever the result.
        showLoading(true);
        ApiRequest.getInstance().getDrivingIndex(getActivity());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1054:
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj, PlaceInfo.class);
                if (handleResult(result)) {
                    if (result.getData() != null && ((PlaceInfo) result.getData()).getDriving_data() != null) {
                        drivingDataList = ((PlaceInfo) result.getData()).getDriving_data();
                        // An empty or null list leaves the items already shown in place.
                        if (drivingDataList != null && drivingDataList.size() > 0) {
                            placeAdapter.setItems(drivingDataList);
                        }
                    }
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        // Message 1054 reaches this line and returns false once its work is done; other messages
        // return whatever the base class returns.
        return false;
    }

}
