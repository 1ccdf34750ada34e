/*
 * Shows a driving school's location and how to get there. loadData requests data for the
 * driving_id extra, handleMessage parses the reply, and bindTrafficInfo fills a banner, the
 * address row, the first route line, a scrolling notice and a list of traffic entries. Tapping the
 * address opens a map and tapping the route line opens the full route list. After a login check, a
 * list entry either offers a call to a bus driver or opens route details. The banner fades as the
 * app bar collapses, but only once both header rows have been laid out, and a confirmed route
 * detail result reloads everything.
 */
package com.meldetec.app.ui.place;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtil;
import app.util.LogUtil;
import app.util.NumberParser;
import app.util.TextUtil;

import com.amap.api.services.core.LatLonPoint;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.http.ReqResult;
import com.core.widget.image.SFImageView;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.TrafficRouteBean;
import com.meldetec.app.core.AdbstractBaseActivity;

import app.dialog.CustomDialog;

import app.common.ActivityNavigator;
import app.common.DialogHelper;
import app.net.ApiRequest;
import parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class ActivitySchoolTraffic extends AdbstractBaseActivity {
    String drivingId;
    private SFImageView bannerImage;
    TextView schoolAddressView;
    TextView trafficInfoView;
    RecyclerView recyclerView;
    LinearLayout trafficInfoLayout;
    LinearLayout schoolAddressLayout;
    SimpleMarqueeView marqueeView;
    AppBarLayout appBarLayout;
    LinearLayout tipLayout;
    private View tipLine;

    /**
     * Fraction at which the banner alpha was last set; it lets the offset listener skip small
     * scroll steps.
     */
    float lastScrollFraction = 0;
    TrafficRouteAdapter trafficAdapter;
    int schoolAddressHeight;
    int trafficInfoHeight;
    /**
     * Set by the one-shot layout listeners; the offset listener ignores every change until both
     * flags are true.
     */
    boolean addressMeasured = false;
    boolean trafficMeasured = false;

    @Override
    protected void initLayout() {
        // The content view must be set before initViews runs its findViewById lookups. drivingId
        // is read inside initViews, so initViews must run before loadData sends it.
        setContentView(R.layout.activity_school_traffic);
        super.initLayout();
        initViews();
        loadData();
    }

    void initViews() {
        getTitleBar().setTitle("交通路线");
        bannerImage = (SFImageView) findViewById(R.id.iv_banner);
        schoolAddressView = (TextView) findViewById(R.id.tv_school_address_value);
        trafficInfoView = (TextView) findViewById(R.id.tv_traffic_info_value);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        trafficInfoLayout = (LinearLayout) findViewById(R.id.ll_traffic_info);
        schoolAddressLayout = (LinearLayout) findViewById(R.id.ll_school_address);
        marqueeView = (SimpleMarqueeView) findViewById(R.id.simpleMarqueeView);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        tipLayout = (LinearLayout) findViewById(R.id.ll_tip);
        tipLine = findViewById(R.id.view_line_tip);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each header row gets a global layout listener that records its height and removes itself
        // after the first pass, so the measurement happens once, after the row has a real size.
        schoolAddressLayout.getViewTreeObserver().//监听布局加载完成
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
//移除监听，避免重复执行
                        schoolAddressHeight = schoolAddressLayout.getHeight();
                        LogUtil.logInfo("appBarLayout==1==" + schoolAddressHeight);
                        addressMeasured = true;
                        schoolAddressLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        trafficInfoLayout.getViewTreeObserver().//监听布局加载完成
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        trafficInfoHeight = trafficInfoLayout.getHeight();
                        trafficMeasured = true;
                        ///移除监听，避免重复执行
                        trafficInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offsets that arrive before both rows are measured are dropped, and
                // lastScrollFraction is left unchanged.
                if (!trafficMeasured || !addressMeasured) {
                    return;
                }
                // Fraction runs from 0 when fully expanded to 1 when fully collapsed. For example,
                // an offset of -150 with a scroll range of 300 gives 0.5 and a banner alpha of
                // 0.5.
                float fraction = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                // Alpha is updated only when the fraction has moved more than 0.1 since the last
                // update, or when it reaches either end. This keeps the banner fully opaque or
                // fully transparent at the limits even when the final step is small.
                if (fraction == 0 || fraction == 1||Math.abs(fraction - lastScrollFraction) > 0.1) {
                    lastScrollFraction = fraction;
                    bannerImage.setAlpha(1 - fraction);
                }

            }
        });
        // Read after the listeners are registered and used by loadData; getStringExtra gives null
        // when the extra is absent.
        drivingId = getIntent().getStringExtra("driving_id");
    }

    private void loadData() {
        // The loading indicator stays up until handleMessage receives the reply and dismisses it.
        showLoading(true);
        ApiRequest.getInstance().getPickUpStation(getContext(), drivingId);
    }

    /**
     * Does nothing when the bean is null. A null driving_info skips the banner, address and route
     * rows, but the notice and the list are still bound.
     */
    private void bindTrafficInfo(TrafficRouteBean trafficRouteBean) {
        if (trafficRouteBean != null) {
            final TrafficRouteBean.DrivingInfoBean driving_info = trafficRouteBean.getDriving_info();
            if (driving_info != null) {
                final List<String> driving_and_bus_img = driving_info.getDriving_and_bus_img();
                // Only the first image is shown; the banner is hidden when the list is null or
                // empty.
                if (driving_and_bus_img != null && driving_and_bus_img.size() > 0) {
                    bannerImage.setVisibility(View.VISIBLE);
                    bannerImage.SFSetImageUrl(driving_and_bus_img.get(0));
                } else
                    bannerImage.setVisibility(View.GONE);
                schoolAddressView.setText(TextUtil.nullToEmpty(driving_info.getAddress()));
                final ArrayList<String> routes = driving_info.getRoute();
                // The row shows only the first route string, while a tap passes the whole list to
                // the route view screen. The row is hidden when there are no routes.
                if (routes != null && routes.size() > 0) {
                    trafficInfoLayout.setVisibility(View.VISIBLE);
                    String desc = TextUtil.nullToEmpty(routes.get(0));
                    trafficInfoView.setText(desc);
                    trafficInfoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ActivitySchoolTraffic.this.getContext(), ActivityViewRoute.class);
                            intent.putExtra("items", routes);
                            startActivity(intent);
                        }
                    });
                } else
                    trafficInfoLayout.setVisibility(View.GONE);
//        address
                schoolAddressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final double lat = NumberParser.parseDoubleOrDefault(driving_info.getLat(), 0.0);
                        final double lng = NumberParser.parseDoubleOrDefault(driving_info.getLng(), 0.0);
                        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
                        Intent intent = new Intent(ActivitySchoolTraffic.this.getContext(), ActivityPlaceMap.class);
                        intent.putExtra("place_lng", latLonPoint.getLongitude());
                        intent.putExtra("place_lat", latLonPoint.getLatitude());
                        intent.putExtra("isSingle", true);
                        intent.putExtra("place_name", driving_info.getAddress());
                        startActivity(intent);
                    }
                });
            }
            // The notice and the list are bound whether or not driving_info was present.
            showNotice(trafficRouteBean);

            // A new adapter replaces the old one on each load, so the reload after a route choice
            // rebuilds the list from the new data.
            trafficAdapter = new TrafficRouteAdapter(trafficRouteBean.getTraffic_info());
            trafficAdapter.setNewData(trafficRouteBean.getTraffic_info());
            trafficAdapter.openLoadAnimation(3);
            recyclerView.setAdapter(trafficAdapter);
            trafficAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Every child click needs a logged-in user; otherwise the login screen is
                    // started instead.
                    if (QXCApplication.getInstance().getLoginState()) {
                        switch (view.getId()) {
                            case R.id.tv_btn_action: {
                                final TrafficRouteBean.TrafficInfoBean item = (TrafficRouteBean.TrafficInfoBean) trafficAdapter.getItem(position);
                                // Type 1 entries are bus entries that offer a driver call; any
                                // other type opens the route detail screen.
                                if (item.getType() == 1) {
                                    //大巴车信息
                                    List<TrafficRouteBean.TrafficInfoBean.CarInfoBean> validityList = new ArrayList<>();
                                    // Only cars with a non-empty driver phone are kept, and a null
                                    // car list counts as empty. One kept car opens a call dialog
                                    // directly, several open the picker dialog, and none shows a
                                    // toast.
                                    int len = item.getCar_info() == null ? 0 : item.getCar_info().size();
                                    for (int i = 0; i < len; i++) {
                                        TrafficRouteBean.TrafficInfoBean.CarInfoBean carInfoBean = item.getCar_info().get(i);
                                        if (!TextUtils.isEmpty(carInfoBean.getDriver_phone()))
                                            validityList.add(carInfoBean);
                                    }
                                    if (validityList.size() > 0) {
                                        if (validityList.size() == 1) {
                                            DialogHelper.showCallDialog(ActivitySchoolTraffic.this.getContext(), "友情提示", "拨打" + validityList.get(0).getDriver_name() + "的电话 :"
                                                    + validityList.get(0).getDriver_phone(), validityList.get(0).getDriver_phone());
                                        } else
                                            showPhoneDialog(validityList);
                                    } else
                                        showToast("此站点暂时没有电话，请联系学车总监");
                                } else {//选择路线
                                    Intent intent = new Intent(ActivitySchoolTraffic.this.getContext(), ActivitySetRouteDetail.class);
                                    intent.putExtra("intentType", 1);
                                    intent.putExtra("intentRouteId", item.getRoute_id());
                                    intent.putExtra("routeName", item.getRoute_name());
                                    // Started with request code 100, which onActivityResult checks
                                    // before reloading.
                                    startActivityForResult(intent, 100);
                                }
                            }
                        }
                    } else {
                        ActivityNavigator.startLogin(getContext(), "ActivitySchoolTraffic", 100);
                    }
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with request code 100 triggers a reload; any other result is
        // handled by super alone.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            loadData();
        }
    }

    ///选择大巴车

    private CustomDialog phoneDialog;

    /**
     * Builds a new dialog on each call and stores it in phoneDialog so the cancel button can
     * dismiss it. A null or empty list shows nothing.
     */
    private void showPhoneDialog(List<TrafficRouteBean.TrafficInfoBean.CarInfoBean> validityList) {
        if (validityList != null && validityList.size() > 0) {
            phoneDialog = new CustomDialog(this);
            View view = View.inflate(this, R.layout.activtiy_leader_phone, null);
            fillPhoneList(view, validityList);
            phoneDialog.setCancelable(true);
            phoneDialog.setCanceledOnTouchOutside(true);
            phoneDialog.setContentView(view);
            phoneDialog.show();
        }
    }

    /**
     * Appends one row and one 1-pixel divider per car, then a cancel button. Two cars, for
     * example, give row, line, row, line, cancel. Rows and the cancel button share a 40dp height.
     */
    private void fillPhoneList(View view, List<TrafficRouteBean.TrafficInfoBean.CarInfoBean> validityList) {
        LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(this, 40f));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        for (final TrafficRouteBean.TrafficInfoBean.CarInfoBean carInfoBean : validityList) {
            addPhoneRow(container, params, carInfoBean);
            addDivider(container, lineParams);
        }
        addCancelButton(container, params);
    }

    private void addPhoneRow(LinearLayout view, LinearLayout.LayoutParams params, final TrafficRouteBean.TrafficInfoBean.CarInfoBean carInfoBean) {
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams plParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Padding is given in pixels here, not dp.
        layout.setPadding(40, 0, 40, 0);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        TextView nameView = new TextView(this);
        nameView.setGravity(Gravity.CENTER);
        nameView.setBackgroundColor(getResources().getColor(R.color.white));
        nameView.setText(TextUtil.nullToEmpty(carInfoBean.getDriver_name()));
        layout.addView(nameView, plParams);
        View vs = new View(this);
        // A zero-size spacer with weight 1 takes all free width. It pushes the name to the left
        // edge and the phone to the right edge.
        LinearLayout.LayoutParams temParams = new LinearLayout.LayoutParams(0,
                0, 1);
        layout.addView(vs, temParams);
        TextView phone = new TextView(this);
        phone.setBackgroundColor(getResources().getColor(R.color.white));
        phone.setText(TextUtil.nullToEmpty(carInfoBean.getDriver_phone()));
        phone.setGravity(Gravity.CENTER);
        layout.addView(phone, plParams);
        view.addView(layout, params);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked again before the call dialog is shown.
                if (!TextUtils.isEmpty(carInfoBean.getDriver_phone())) {
                    DialogHelper.showCallDialog(ActivitySchoolTraffic.this.getContext(), "友情提示", "拨打" + carInfoBean.getDriver_name() +
                            "的电话 :" + carInfoBean.getDriver_phone(), carInfoBean.getDriver_phone());
                } else
                    showToast("此站点暂时没有电话，请联系学车总监!");

            }
        });
    }

    private void addCancelButton(LinearLayout container, LinearLayout.LayoutParams params) {
        TextView tvCancel = new TextView(this);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses whichever dialog showPhoneDialog created most recently.
                if (phoneDialog != null) phoneDialog.dismiss();
            }
        });
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setText("取消");
        container.addView(tvCancel, params);

    }

    private void addDivider(LinearLayout container, LinearLayout.LayoutParams lineParams) {
        View line = new View(this);
        line.setBackgroundColor(getResources().getColor(R.color.line_color));
        container.addView(line, lineParams);
    }

    //notice
    private void showNotice(TrafficRouteBean trafficRouteBean) {
        List<TrafficRouteBean.TrafficInfoBean> traffic_info = trafficRouteBean.getTraffic_info();
        // The notice is hidden when there are no traffic entries, even if notice text exists.
        if (traffic_info == null || traffic_info.size() <= 0 || TextUtils.isEmpty(trafficRouteBean.getNotice())) {
            tipLayout.setVisibility(View.GONE);
            tipLine.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
            tipLine.setVisibility(View.VISIBLE);
            int index = 0;
            List<String> infos = new ArrayList<>();
            String info = TextUtil.nullToEmpty(trafficRouteBean.getNotice());
            // split the notice into 16-character chunks for the marquee
            int total = (info.length() - 1) / 16 + 1;
            while (index < total) {
                // The last chunk runs to the end of the text, so it can be shorter than 16
                // characters.
                if (index == total - 1)
                    infos.add(info.substring(index * 16, info.length()));
                else
                    infos.add(info.substring(index * 16, (index + 1) * 16));
                index++;
            }
            com.gongwen.marqueen.SimpleMF marqueeFactory = new com.gongwen.marqueen.SimpleMF<>(this);
            marqueeFactory.setData(infos);
            marqueeView.setMarqueeFactory(marqueeFactory);
            // A single chunk is shown without flipping.
            if (total > 1) marqueeView.startFlipping();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Parses the reply into a TrafficRouteBean and binds it only when handleResult accepts
            // it. The message is consumed either way, and all other codes go to super.
            case 1056: {
                dismissLoading();
                ReqResult reqResult = ResponseParser.parse(msg.obj, TrafficRouteBean.class);
                if (handleResult(reqResult)) {
                    bindTrafficInfo((TrafficRouteBean) reqResult.getData());
                }
                return true;
            }
        }
        return super.handleMessage(msg);
    }
}
