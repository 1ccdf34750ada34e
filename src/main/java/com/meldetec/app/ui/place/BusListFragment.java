/*
 * Shows bus routes filtered by direction: routeDirection 0 keeps beans whose route_type is "0",
 * and 1 keeps those with "1". The full list arrives through newInstance or setBusData. onInit
 * builds the adapter from the filtered list, and each tap on the tab flips routeDirection and
 * filters again. A tapped route opens ActivityRouteDetail with its id for a result, using request
 * code 100.
 */
package com.meldetec.app.ui.place;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.base.ui.BaseFragment2;
import com.meldetec.app.bean.PlaceDetailInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个是路线列表
 */
public class BusListFragment extends BaseFragment2 {


    /**
     * Unfiltered routes for both directions; it may be null, which filterByRouteType treats as
     * empty.
     */
    private ArrayList<PlaceDetailInfo.BusDataBean> busDataList;
    private RecyclerView busRecyclerView;
    private BusRouteApater busAdapter;

    private ImageView startArrowImage;
    private ImageView endArrowImage;
    private TextView tabText;

    /**
     * Starts at 0, so the first list shown holds only route_type "0".
     */
    private int routeDirection; // 0 开往驾校 1 驾校出发
    private LinearLayout tabLayout;

    public BusListFragment() {
        // Required empty public constructor
    }


    public static BusListFragment newInstance(List<PlaceDetailInfo.BusDataBean> param1) {
        BusListFragment fragment = new BusListFragment();
        Bundle args = new Bundle();
        // The list must be Serializable for this cast, and an ArrayList for the cast in
        // setArguments.
        args.putSerializable("data", (Serializable) param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reads the data as soon as arguments are set, so busDataList is ready before onInit runs;
        // args must be non-null.
        if (args.containsKey("data")) {
            busDataList = (ArrayList<PlaceDetailInfo.BusDataBean>) args.getSerializable("data");
        }
    }

    @Override
    protected void onInit() {
        setContentLayout(R.layout.fragment_bus_list);
        super.onInit();

        startArrowImage = (ImageView) findViewById(R.id.iv_tab_start);
        endArrowImage = (ImageView) findViewById(R.id.iv_tab_end);
        tabLayout = (LinearLayout) findViewById(R.id.ll_tab);
        tabText = (TextView) findViewById(R.id.tv_tab);

        busRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_bus);
        busRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        busRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, DensityUtil.dpToPx(getActivity(), 12.0F),ContextCompat.getColor(getActivity(), R.color.backgrund_color)));

        busAdapter = new BusRouteApater(filterByRouteType(routeDirection));
        busRecyclerView.setAdapter(busAdapter);

        busAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is read from the adapter, so position follows the filtered list being
                // shown.
                PlaceDetailInfo.BusDataBean bean = (PlaceDetailInfo.BusDataBean) busAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), ActivityRouteDetail.class);
                intent.putExtra("routeId",bean.getId());
                startActivityForResult(intent,100);
            }
        });

        tabLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Each tap toggles between 0 and 1, swaps which arrow is visible and the tab text,
                // then replaces the adapter data with the other direction's routes.
                if(routeDirection==0) {
                    routeDirection = 1;
                    startArrowImage.setVisibility(View.GONE);
                    endArrowImage.setVisibility(View.VISIBLE);
                    tabText.setText("驾校出发");
                }else{
                    routeDirection = 0;
                    startArrowImage.setVisibility(View.VISIBLE);
                    endArrowImage.setVisibility(View.GONE);
                    tabText.setText("开往驾校");
                }
                busAdapter.setNewData(filterByRouteType(routeDirection));
            }
        });

    }

    public List<PlaceDetailInfo.BusDataBean> filterByRouteType(int routeType){
        List<PlaceDetailInfo.BusDataBean> dataBeanList = new ArrayList<>();
        int busListSize = busDataList == null ? 0 :busDataList.size();
        for(int i = 0 ; i < busListSize ;i++){
            PlaceDetailInfo.BusDataBean bean = busDataList.get(i);
            // Compares the int as text: routeType 1 becomes "1" and matches only beans whose
            // route_type is exactly "1"; a null route_type never matches.
            if((routeType +"").equals(bean.getRoute_type())){
                dataBeanList.add(bean);
            }
        }
        return dataBeanList;
    }


    public void setBusData(ArrayList<PlaceDetailInfo.BusDataBean> busDataList) {
        this.busDataList = busDataList;
        // Before onInit there is no adapter yet, and onInit will filter the stored list itself.
        if (busAdapter != null) {

            busAdapter.setNewData(filterByRouteType(routeDirection));
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detach, the support Fragment's private mChildFragmentManager field is set to
            // null by reflection; if the field is missing or cannot be set, a RuntimeException is
            // thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


}
