/*
 * Shows one claim's status and its progress steps, fetched by the claim id passed in the intent.
 * initLayout looks up the header views and starts the request. The response arrives as a Message
 * with what 1182, is parsed into a BeanCheckScheduleDetail and, when handleResult accepts it, is
 * drawn by showDetail. The header views are found in initViews, so they exist before showDetail
 * can run.
 */
package com.meldetec.app.ui.insurance;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ApiRequest;
import app.util.DensityUtil;
import app.util.TextUtil;
import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanCheckScheduleDetail;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.widget.ViewInsDetailItem;

public class ActivityCheckScheduleDetail extends AdbstractBaseActivity {
    TextView tvTitle, tvContent, tvRight;
    ImageView imgLeft, imgRight;
    LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so loadDetail has the id if the base onCreate leads to
        // initLayout; it comes from the claimId extra that ActivityCheckSchedule sets.
        this.claimId = getIntent().getStringExtra("claimId");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_check_schedule_detail);
        super.initLayout();
        initViews();
        loadDetail();
    }

    void initViews() {
        getTitleBar().setTitle("我的理赔进度");
        container = (LinearLayout) findViewById(R.id.container);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvRight = (TextView) findViewById(R.id.tv_right);
        imgRight = (ImageView) findViewById(R.id.img_right);
    }

    String claimId;

    private void loadDetail() {
        showLoading(true);
        ApiRequest.getInstance().getMyClaimDetail(getContext(), claimId);
    }

    private void showDetail(BeanCheckScheduleDetail data) {
        // Without claim_info nothing is drawn, not even the progress list.
        if (data != null && data.getClaim_info() != null) {
            tvTitle.setText(TextUtil.nullToEmpty(data.getClaim_info().getName()));
            // The failure line needs both a time and a name; if either is null or empty, the
            // content line is hidden instead.
            if (!TextUtils.isEmpty(data.getClaim_info().getFail_time()) && !TextUtils.isEmpty(data.getClaim_info().getFail_name())) {
                tvContent.setText("挂科记录：" + data.getClaim_info().getFail_time() + " | " + data.getClaim_info().getFail_name());
            } else {
                tvContent.setVisibility(View.GONE);
                // With the content line gone, the title gets a box 35dp high, centered vertically
                // in its parent, with its text also centered vertically, so it sits alone in the
                // middle of the header.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(getContext(), 35.0F));
                tvTitle.setGravity(Gravity.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                tvTitle.setLayoutParams(layoutParams);
            }

            tvRight.setText(TextUtil.nullToEmpty(data.getClaim_info().getStatus_desc()));
            if (data.getProgress_info() != null) {
                // One ViewInsDetailItem per progress entry is appended to container in list order.
                for (int i = 0; i < data.getProgress_info().size(); i++) {
                    ViewInsDetailItem item = new ViewInsDetailItem(getContext());
                    // Only the last entry gets true; for three entries, indexes 0 and 1 get false
                    // and index 2 gets true.
                    if (i == data.getProgress_info().size() - 1) {
                        item.setProgressInfo(data.getProgress_info().get(i), true);
                    } else {
                        item.setProgressInfo(data.getProgress_info().get(i), false);
                    }
                    container.addView(item);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // response of the claim detail request
            case 1182:
                // The loading state ends before parsing, so it clears even when handleResult
                // rejects the result.
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj, BeanCheckScheduleDetail.class);
                if (handleResult(result)) {
                    showDetail((BeanCheckScheduleDetail) result.getData());
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }
}
