/*
 * Lets the user say whether they need pick-up and, if so, choose a route and a station on it, then
 * sends the choice through addPickUpSite. initLayout builds the views and calls getPickUpSite.
 * handleMessage fills needPickup, selectedRouteId, selectedStationId and linePointList from the
 * BusRouteDetail reply and starts the entrance animation. The Yes/No buttons expand or collapse
 * the route and station block, and its two rows open ActivitySelectRoute for a result that
 * onActivityResult writes back into the same fields. The title bar action runs submitSetting,
 * which checks those fields before sending, and a successful reply closes the screen with
 * RESULT_OK.
 */
package com.meldetec.app.ui.place;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dialog.ActionItem;

import app.util.DensityUtil;
import app.util.LogUtil;

import app.net.ApiRequest;
import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BusRouteDetail;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ActivitySetRouteDetail extends AdbstractBaseActivity implements View.OnClickListener {

    TextView tvYes;
    TextView tvNo;
    TextView tvSelectRoute;
    TextView tvRouteName;
    TextView tvSelectStation;
    TextView tvStationName;
    LinearLayout routeStationLayout;
    RelativeLayout setRouteLayout;
    RelativeLayout setStationLayout;
    LinearLayout needPickLayout;
    /**
     * Route passed in by the caller; when intentType is 1, these replace the server's current
     * route while the reply is handled.
     */
    String routeName;
    String intentRouteId;

    /**
     * Full height of the route and station block and the target of expandView; set after the first
     * layout pass and again from the measured height when the reply arrives.
     */
    int routeStationHeight;
    /**
     * Screen width in pixels; panels start shifted right by this much, so they sit just off-screen
     * until slid in.
     */
    int slideOffsetX;

    /**
     * Every route with its stations, taken from the reply; while it is null or empty, the route
     * selector only shows a toast, and while it is null, the station selector does too.
     */
    private List<BusRouteDetail.LinePointInfoBean> linePointList;

    /**
     * Ids of the chosen route and station; an empty string means none, and submitSetting rejects
     * that when pick-up is on.
     */
    String selectedRouteId;
    String selectedStationId;
    /**
     * "1" means pick-up is wanted and any other value means it is not; the reply may overwrite it
     * with the server's id.
     */
    String needPickup = "1";
    int intentType; // 0 默认

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so anything it triggers already sees them;
        // intentType falls back to 0 when absent.
        routeName = getIntent().getStringExtra("routeName");
        intentRouteId = getIntent().getStringExtra("intentRouteId");
        intentType = getIntent().getIntExtra("intentType", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {

        setContentView(R.layout.activity_set_route_detail);
        super.initLayout();
        initViews();
        requestRouteDetail();

    }

    void initViews() {
        getTitleBar().setTitleWithAction("设置接送地址", new ActionItem("完成", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                submitSetting();
            }
        }));

        findViewById(R.id.app_bottom_line).setVisibility(View.GONE);

        tvYes = findViewById(R.id.tv_yes);
        tvNo = findViewById(R.id.tv_no);
        tvSelectRoute = findViewById(R.id.tv_select_route);
        tvRouteName = findViewById(R.id.tv_route_name);
        tvSelectStation = findViewById(R.id.tv_select_station);
        tvStationName = findViewById(R.id.tv_station_name);

        routeStationLayout = findViewById(R.id.ll_route_staion);
        setRouteLayout = findViewById(R.id.rl_set_route);
        setStationLayout = findViewById(R.id.rl_set_station);
        needPickLayout = findViewById(R.id.ll_need_pick);

        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        setRouteLayout.setOnClickListener(this);
        setStationLayout.setOnClickListener(this);

        // With a 1080 px wide screen, each of the three panels starts at translationX 1080 and
        // later animates to 0.
        slideOffsetX = DensityUtil.getScreenWidth(this);

        needPickLayout.setTranslationX(slideOffsetX);
        setRouteLayout.setTranslationX(slideOffsetX);
        setStationLayout.setTranslationX(slideOffsetX);

        // Records the block's height after its first layout and then unregisters at once, so later
        // size changes from the height animation don't overwrite it.
        routeStationLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                routeStationHeight = routeStationLayout.getHeight();
                routeStationLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void startEntranceAnimation() {
        // Runs 300 ms later on the UI thread; by then the reply handler has set needPickup, which
        // chooses the branch.
        tvYes.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(needPickup)) {
                    slideInView(needPickLayout, 0);
                    // Start delays of 0, 300 and 600 ms make the three panels arrive one after
                    // another.
                    slideInView(setRouteLayout, 300);
                    slideInView(setStationLayout, 600);
                } else {
                    // 不需要接送 只有第一个 和 中间的 标题
                    slideInView(needPickLayout, 0);
                    // 没有接送地址
                    routeStationLayout.setVisibility(View.GONE);
                    // 修改为原始位置
                    setRouteLayout.setTranslationX(0);
                    // Both rows are moved to 0 without animation, so they are already in place if
                    // they are shown later.
                    setStationLayout.setTranslationX(0);

                }
            }
        }, 300);
    }

    private void slideInView(View view, int delay) {
        // Animates translationX from slideOffsetX to 0 after the given delay in ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", slideOffsetX, 0f);
        animator.setStartDelay(delay);
        animator.start();
    }

    private void requestRouteDetail() {
        // 显示 loading
        showLoading(true);
        // The loading indicator stays up until handleMessage dismisses it.
        ApiRequest.getInstance().getPickUpSite(getActivity());

    }

    /**
     * 根据数据设置按钮选中/非选中状态
     */
    private void updateYesNoButtons() {
        // A null value, or any value other than "1", highlights No instead.
        if (needPickup != null && needPickup.equals("1")) {
            tvYes.setBackgroundResource(R.drawable.icon_btn_orange_selected);
            tvYes.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvNo.setBackgroundResource(R.drawable.bg_gray_corner_19);
            tvNo.setTextColor(ContextCompat.getColor(this, R.color.text_333333));
        } else {
            tvYes.setBackgroundResource(R.drawable.bg_gray_corner_19);
            tvYes.setTextColor(ContextCompat.getColor(this, R.color.text_333333));
            tvNo.setBackgroundResource(R.drawable.icon_btn_orange_selected);
            tvNo.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * 展开线路站点布局
     */
    private void expandView(final View view) {
        view.setVisibility(View.VISIBLE);
        // Grows the height from 0 to routeStationHeight; if that height is still 0, the block
        // stays zero-height.
        ValueAnimator animator = createHeightAnimator(view, 0, routeStationHeight);
        animator.start();
    }

    /**
     * 收起线路站点布局
     */
    private void collapseView(final View view) {
        // Starts from the current height, so the shrink begins wherever the block is; the view is
        // hidden only when the animation ends, and its height param is left at 0 until the next
        // expand.
        int currentHeight = view.getHeight();
        ValueAnimator animator = createHeightAnimator(view, currentHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }


    private ValueAnimator createHeightAnimator(final View view, int start, int end) {
        // Each frame writes the animated int into the view's layout height and reassigns the
        // params so that layout is redone.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_no:
                onNoSelected();
                break;
            case R.id.tv_yes:
                onYesSelected();
                break;
            case R.id.rl_set_route:
                openRouteSelector();
                break;
            case R.id.rl_set_station:
                openStationSelector();
                break;
        }

    }

    private void onYesSelected() {
        // Ignores a tap while pick-up is already on and the block is shown; otherwise the block
        // would restart its growth from height 0.
        if ("1".equals(needPickup) && routeStationLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        needPickup = "1";
        updateYesNoButtons();
        expandView(routeStationLayout);
    }

    private void onNoSelected() {
        // There is no guard here, so tapping No again re-runs the collapse from whatever height
        // the block has.
        needPickup = "0";
        updateYesNoButtons();
        collapseView(routeStationLayout);
    }

    private void openRouteSelector() {
        LogUtil.logInfo("xxxclickSetRoute");
        // Each route becomes a StationBean holding only its id and title, so the picker receives
        // routes and stations as one bean type; request code 100 marks a route pick.
        if (linePointList != null && linePointList.size() > 0) {
            ArrayList<BusRouteDetail.StationBean> stationList = new ArrayList<>();
            for (int i = 0; i < linePointList.size(); i++) {
                BusRouteDetail.LinePointInfoBean linePointInfoBean = linePointList.get(i);
                BusRouteDetail.StationBean station = new BusRouteDetail.StationBean();
                station.setId(linePointInfoBean.getId());
                station.setTitle(linePointInfoBean.getTitle());
                stationList.add(station);
            }
            Intent intent = new Intent(getActivity(), ActivitySelectRoute.class);
            intent.putExtra("intentType", 0);
            intent.putExtra("stationList", stationList);
            this.startActivityForResult(intent, 100);
        } else {
            showToast("当前驾校没有开通路线");
        }
    }

    private void openStationSelector() {
        LogUtil.logInfo("xxxclickSetStation");
        // The station list comes from the route currently in selectedRouteId; request code 120
        // marks a station pick.
        BusRouteDetail.LinePointInfoBean lineBean = findLinePointById(selectedRouteId);
        if (lineBean != null) {
            ArrayList<BusRouteDetail.StationBean> station = lineBean.getStation();
            Intent intent = new Intent(getActivity(), ActivitySelectRoute.class);
            intent.putExtra("intentType", 1);
            intent.putExtra("stationList", station);
            this.startActivityForResult(intent, 120);
        } else {
            showToast("请先选择路线！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data != null) {
            String id = data.getStringExtra("id");
            String title = data.getStringExtra("title");
            if (requestCode == 100) {
                selectedRouteId = id;
                tvRouteName.setText(title);
                // 选择路线 同一选择当前路线下，默认选择第一个站点
                BusRouteDetail.LinePointInfoBean pointInfoBean = findLinePointById(selectedRouteId);
                // If the chosen id is not in linePointList, the selected and shown station stay as
                // they were.
                if (pointInfoBean != null) {
                    List<BusRouteDetail.StationBean> station = pointInfoBean.getStation();
                    if (station != null && station.size() > 0) {
                        BusRouteDetail.StationBean stationBean = station.get(0);
                        selectedStationId = stationBean.getId();
                        tvStationName.setText(stationBean.getTitle());
                    } else {
                        // A route without stations leaves no station selected, so submitSetting
                        // will ask for one.
                        selectedStationId = "";
                        tvStationName.setText("点击选择你的站点");
                    }
                }
            } else if (requestCode == 120) {
                selectedStationId = id;
                tvStationName.setText(title);
            }

        }
    }


    /**
     * Linear search by id; a null list or a null id returns null, and every entry's id must be
     * non-null for the equals call.
     */
    private BusRouteDetail.LinePointInfoBean findLinePointById(String id) {
        if (linePointList != null) {
            for (int i = 0; i < linePointList.size(); i++) {
                BusRouteDetail.LinePointInfoBean linePointInfoBean = linePointList.get(i);
                if (linePointInfoBean.getId().equals(id)) {
                    return linePointInfoBean;
                }
            }
        }
        return null;
    }

    /**
     * 提交设置
     */
    private void submitSetting() {
        if (TextUtils.isEmpty(needPickup)) {
            showToast("请选择是否需要接送！");
            return;
        }
        // Route and station are checked only when needPickup is "1"; any other value sends the ids
        // as they are, possibly empty.
        if (needPickup.equals("1")) {
            if (TextUtils.isEmpty(selectedRouteId)) {
                showToast("请选择线路！");
                return;
            }
            if (TextUtils.isEmpty(selectedStationId)) {
                showToast("请选择站点！");
                return;
            }
        }
        showLoading(true);

        ApiRequest.getInstance().addPickUpSite(getActivity(), selectedRouteId, selectedStationId, needPickup);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1064 carries a result without data; handleResult decides success, and only
            // then is RESULT_OK set and the screen closed.
            case 1064:
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj);
                if (handleResult(result)) {
                    showToast("设置成功！");
                    setResult(RESULT_OK);
                    finish();
                }
                return true;
            case 1062:
                dismissLoading();
                // Message 1062 carries a BusRouteDetail; a failed result or null data leaves every
                // field and view untouched.
                ReqResult busRouteResult = ResponseParser.parse(msg.obj, BusRouteDetail.class);
                if (handleResult(busRouteResult)) {
                    BusRouteDetail result1 = (BusRouteDetail) busRouteResult.getData();
                    if (result1 != null) {
                        BusRouteDetail.CurIsPickupBean curIsPickupBean = result1.getCur_is_pickup();
                        BusRouteDetail.CurLineBean curLineBean = result1.getCur_line();
                        BusRouteDetail.CuePointBean cuePointBean = result1.getCue_point();
                        if (curIsPickupBean != null) {
                            needPickup = curIsPickupBean.getId();
                        } else {
                            // Without a server value, pick-up defaults to "1".
                            needPickup = "1";
                        }
                        updateYesNoButtons();

                        // 进场动画
                        startEntranceAnimation();
                        // Overwrites the height recorded by the layout listener with the measured
                        // height; the animation posted above runs only after this whole handler
                        // returns.
                        routeStationHeight = routeStationLayout.getMeasuredHeight();

                        // 线路信息
                        if (curLineBean != null) {
                            String routeNameDetail = curLineBean.getTitle();
                            tvRouteName.setText(routeNameDetail);
                            selectedRouteId = curLineBean.getId();
                        } else {
                            tvRouteName.setText("点击选择你的路线");
                            selectedRouteId = "";
                        }

                        // Replaces only the route with the one passed in. The station below comes
                        // from the server reply, and is cleared if that route differs.
                        if (intentType == 1) {
                            selectedRouteId = intentRouteId;
                            tvRouteName.setText(routeName);
                        }

                        // 站点信息
                        if (cuePointBean != null) {
                            tvStationName.setText(cuePointBean.getTitle());
                            selectedStationId = cuePointBean.getId();
                        } else {
                            tvStationName.setText("点击选择你的站点");
                            selectedStationId = "";
                        }
                        // Example: the server's current route is "5" and the caller passed "7";
                        // the station from the reply belongs to route 5, so it is cleared and the
                        // placeholder is shown. With no current line, the comparison is against an
                        // empty string.
                        if (intentType == 1 && !TextUtils.equals(intentRouteId, curLineBean != null ? curLineBean.getId() : "")) {
                            tvStationName.setText("点击选择你的站点");
                            selectedStationId = "";
                        }
                        // 所有的路线列表
                        linePointList = result1.getLine_point_info();
                    }
                }
                // Both handled cases return true; other messages go to the base class.
                return true;
            default:
                return super.handleMessage(msg);
        }
    }

}
