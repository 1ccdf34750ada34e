/*
 * Shows the exam plan times for a subject in a three-column grid and lets the student pick one.
 * The IExaminationUI that comes in the examinationUI extra is attached in initLayout and sets up
 * the title and bottom areas. The presenter then asks for the plan, and its reply reaches
 * showPlanInfo through handleMessage. After each tap at most one time is selected, and every
 * change is reported to the presenter with addPlanTime or removePlanTime. A submit reply either
 * hides the bottom area and closes the screen after 500 ms, or shows a failure dialog.
 */
package com.meldetec.app.ui.main.fragment.vip.reservationExamination;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtil;
import dialogaction.DialogButtonAction;
import dialogclick.DialogClickListener;
import dialogstyle.DialogConfig;
import messagedialog.MessageDialog;
import app.mvp.BaseActivityPresenter;
import parser.ResponseParser;

import com.core.http.ReqResult;
import com.core.wigets.SFBaseTextView;
import com.meldetec.app.R;
import com.meldetec.app.base.ui.UIBaseActivity2;
import com.meldetec.app.bean.ReservationBean;
import com.meldetec.app.bean.ReservationBean.PlanTimesBean;
import com.meldetec.app.ui.main.fragment.vip.reservationExamination.uiStragety.IExaminationUI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ReservationExaminationActivity extends UIBaseActivity2<ReservationExaminationPresenter>
        implements AdapterView.OnItemClickListener {

    /**
     * Read from the intent in onCreate and attached in initLayout before its title and bottom
     * setup runs.
     */
    public IExaminationUI uiStrategy;
    // 顶部区域
    public TextView planTitle;

    public TextView planTitleSecond;
    public TextView planInfoText;
    public TextView noDataText;
    public RelativeLayout detailCard;
    public GridView planGrid;
    public ReservationExaminationAdapter planAdapter;

    public TextView bottomRightText;
    public TextView bottomLeftText;
    public ConstraintLayout bookLayout;

    public Handler handler = new Handler();

    @Override
    public BaseActivityPresenter<Activity> createPresenter() {
        return new ReservationExaminationPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The strategy is read before super.onCreate, so it is already set if the base class
        // reaches initLayout while creating the activity.
        uiStrategy = (IExaminationUI) getIntent().getSerializableExtra("examinationUI");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        // setContentView comes first so that the strategy and bindViews can find their views in
        // this layout.
        setContentView(R.layout.vip_card_reservation_examination_activity_layout);
        super.initLayout();
        // The activity is attached before initTitleView and initBottomView run.
        uiStrategy.attach(ReservationExaminationActivity.this);
        initTitleArea();
        initBottomArea();
        bindViews();
        // The plan request goes out last, after the views that showPlanInfo writes to have been
        // looked up.
        getPresenter().submitWithTypeAndSubject();
    }

    private void initTitleArea() {
        uiStrategy.initTitleView();
    }

    private void initBottomArea() {
        uiStrategy.initBottomView();
    }

    private void bindViews() {
        planTitle = (TextView) findViewById(R.id.examination_plan);
        planTitleSecond = (TextView) findViewById(R.id.examination_plan2);
        detailCard = (RelativeLayout) findViewById(R.id.examination_detailed_information_card);
        planInfoText = (TextView) findViewById(R.id.examination_plan_title_info);
        noDataText = (TextView) findViewById(R.id.examination_no_data);
        planGrid = (GridView) findViewById(R.id.examination_plan_gridview);
        // The empty-state text starts hidden, and only showNoData shows it.
        noDataText.setVisibility(View.GONE);
    }

    @Override
    public void setTitleColor(int color) {
        // The title view is looked up again on each call and cast to SFBaseTextView.
        SFBaseTextView title = (SFBaseTextView) findViewById(R.id.title_text);
        title.setTextColor(color);
    }

    /**
     * 显示计划数据
     */
    public void showPlanInfo(ReservationBean bean) {
        if (bean != null) {
            String subjectTitle = bean.getSubject_title();
            String planInfo = bean.getPlan_title_info();
            String isHasNotifi = bean.getIsHasNotifi();
            List<PlanTimesBean> list = bean.getPlan_times();
            planInfo = planInfo.trim();

            // A literal slash followed by n in the server text becomes a line break, so "A/nB"
            // shows on two lines.
            if (planInfo.contains("/")) {
                planInfo = planInfo.replace("/n", "\n");
            }

            planTitle.setVisibility(View.VISIBLE);
            detailCard.setVisibility(View.VISIBLE);
            planTitle.setText(subjectTitle);

            planInfoText.setText(planInfo);

            // 动态布局

            if (TextUtils.isEmpty(planInfo)) {
                detailCard.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(subjectTitle)) {
                planTitle.setVisibility(View.GONE);
            }

            // 当已经约考时的处理
            if ("1".equals(isHasNotifi)) {
                bookLayout.setVisibility(View.GONE);
                planTitleSecond.setVisibility(View.VISIBLE);
                planTitleSecond.setText(subjectTitle);
                planTitle.setText(getString(R.string.vip_card_reservation_examination_successful));
                // 调整边距
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) planGrid
                        .getLayoutParams();
                // 10 dp is converted to pixels before it is used as the grid's top margin.
                params.setMargins(0, DensityUtil.dpToPx(10), 0, 0);
                planGrid.setLayoutParams(params);
            } else if ("0".equals(isHasNotifi)) {
                detailCard.setVisibility(View.GONE);
                bookLayout.setVisibility(View.VISIBLE);
                planTitleSecond.setVisibility(View.GONE);
            }

            if (list == null || list.size() <= 0) {
                // A null or empty list hides the title and grid and shows the empty text, even
                // after the title was made visible above.
                showNoData();
            } else {
                if ("1".equals(isHasNotifi)) {
                    for (PlanTimesBean notifyBean : list) {
                        // Every time is stamped with the booked flag so that the adapter and
                        // onItemClick treat each cell as not selectable.
                        notifyBean.setIsHasNotifi(isHasNotifi);
                    }
                }
                setupGrid(list);
            }
        }
    }

    private void showNoData() {
        planTitle.setVisibility(View.GONE);
        planGrid.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }

    private void setupGrid(List<PlanTimesBean> list) {
        // 获取物理屏幕宽度
        int metricsWidth = getWindowManager().getDefaultDisplay().getWidth();

        planAdapter = new ReservationExaminationAdapter(this, list, R.layout
                .reservation_examination_item_layout);

        planAdapter.dpToPx(metricsWidth);
        int uWidth = planAdapter.dpToPx(40);

        // Worked example: a 1080 px screen at density 3 gives uWidth 120, lw 960, width 960/3 - 40
        // = 280, colWidth 120 and colSpace 60.
        int lw = metricsWidth - uWidth;

        int width = lw / 3 - 40;

        // Width and height are set to the same value, so the cells are square.
        planAdapter.setItemWidth(width);

        planAdapter.setItemHeight(width);

        int colWidth = lw - width * 3;
        // The width left over after three cells is split into two gaps, and the same value is used
        // for vertical spacing.
        int colSpace = colWidth / 2;

        planGrid.setVerticalSpacing(colSpace);
        planGrid.setHorizontalSpacing(colSpace);

        planGrid.setAdapter(planAdapter);
        planGrid.setOnItemClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        PlanTimesBean content = (PlanTimesBean) planAdapter.getItem(position);

        // Taps on booked times are ignored.
        if ("1".equals(content.getIsHasNotifi())) {
            return;
        }

        List<PlanTimesBean> list = planAdapter.getData();

        // The tapped time is toggled, and the presenter is told to add or remove it to match.
        if (!content.isSelect()) {
            content.setSelect(true);
            getPresenter().addPlanTime(content);
        } else {
            content.setSelect(false);
            getPresenter().removePlanTime(content);
        }
        // 其他的条目过滤

        for (PlanTimesBean bean : list) {
            if (content != bean) {
                if (bean.isSelect()) {
                    bean.setSelect(false);
                    getPresenter().removePlanTime(bean);
                }
            }
        }
        // The grid is redrawn once, after all the selection flags have changed.
        planAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏底部区域
     */
    public void dismissAndFinish() {
        // The bottom area is hidden right away, and the screen finishes 500 ms later through a
        // runnable posted on that view.
        if (bookLayout != null) {
            bookLayout.setVisibility(View.GONE);
        }
        // 返回
        bookLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * 显示提示语
     */
    public void showMessageDialog(String message) {
        // A single-button message dialog with a default config.
        DialogConfig config = new DialogConfig();
        DialogClickListener listener = new DialogClickListener();

        final MessageDialog dialog = new MessageDialog(this);
        dialog.setType(1)
                .setMessage(message)
                .setButtons(new String[]{"确定"})
                .setConfig(config)
                .setClickListener(listener);

        dialog.show();

        // The one button action is set after show and only dismisses the dialog.
        dialog.setButtonActions(new DialogButtonAction[]{
                new DialogButtonAction() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        ReqResult result;
        switch (msg.what) {
            // Submit reply: success hides the bottom area and finishes the screen, and failure
            // shows the failure text in a dialog. Either way the loading view is dismissed first.
            case 1258:
                dismissLoading();
                result = ResponseParser.parse(msg.obj);
                if (handleResult(result)) {
                    dismissAndFinish();
                } else {
                    showMessageDialog(getApplicationContext().getString(R.string.vip_card_examination_failed));
                }
                return true;
            case 1260:
                dismissLoading();
                ReqResult result2 = ResponseParser.parseBean(msg.obj, ReservationBean.class);
                // Plan reply: the parsed ReservationBean fills the screen only when handleResult
                // accepts the result.
                if (handleResult(result2)) {
                    showPlanInfo((ReservationBean) result2.getData());
                }
                return true;
        }
        // Any other what value goes to the base class.
        return super.handleMessage(msg);
    }
}
