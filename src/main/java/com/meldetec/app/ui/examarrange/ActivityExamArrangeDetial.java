/*
 * Shows the details of one exam arrangement whose id comes from the launching intent. initLayout
 * binds the views and calls loadDetail, which sends the request. The reply arrives in
 * handleMessage, is parsed into ExamArrangeDetailInfo and, if accepted, is drawn by showDetail.
 * That method sets the title and notice, then builds in code one title/value row plus a divider
 * for each detail item.
 */
package com.meldetec.app.ui.examarrange;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequest;
import parser.ResponseParser;
import app.util.DensityUtil;
import app.util.TextUtil;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.ExamArrangeDetailInfo;
import com.meldetec.app.core.AdbstractBaseActivity;

import java.util.List;

/**
 * 描述：考试安排
 */
public class ActivityExamArrangeDetial extends AdbstractBaseActivity {

    LinearLayout containerLayout;
    TextView noticeText;
    LinearLayout noticeLayout;

    /**
     * 当前考试id
     */
    String nodeId;
    /**
     * Row padding in pixels, computed from 16 dp in loadDetail before the request, so showDetail
     * can use it.
     */
    private int padding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate, so nodeId is already set for any loading the base class
        // starts during creation.
        nodeId = getIntent().getStringExtra("node_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_exam_arrange_detail);
        super.initLayout();
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
        loadDetail();
    }


    void loadDetail() {
        padding = DensityUtil.dpToPx(this, 16.0F);
        showLoading(true);
        ApiRequest.getInstance().getNodeDetail(getContext(), nodeId);
    }

    /**
     * 显示详情
     *
     * @param data 详情数据
     */
    private void showDetail(ExamArrangeDetailInfo data) {
        if (data == null) {
            return;
        }
        // A null title shows as empty text.
        getTitleBar().setTitle(TextUtil.nullToEmpty(data.getNode_title()));
        // An empty comment hides the notice layout; a non-empty one only sets the notice text.
        if (TextUtils.isEmpty(data.getNode_comment())) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeText.setText(data.getNode_comment());
        }
        List<ExamArrangeDetailInfo.NodeDetailBean> detail = data.getNode_detail();
        // With no detail items the method returns before clearing, so earlier rows stay.
        if (detail == null || detail.size() <= 0) {
            return;
        }
        // Old rows are removed so a reload does not append duplicates.
        containerLayout.removeAllViews();
        for (int i = 0, size = detail.size(); i < size; i++) {
            ExamArrangeDetailInfo.NodeDetailBean info = detail.get(i);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(padding, padding, padding, padding);
            linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            TextView titleText = new TextView(this);
            // Zero width with weight 1 lets the title take whatever space the value text leaves. A
            // long title is then cut with an ellipsis instead of pushing the value off the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            titleText.setLayoutParams(params);
            titleText.setSingleLine();
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            // Size 15 is in sp, the default unit of TextView.setTextSize.
            titleText.setTextSize(15);
            titleText.setTextColor(ContextCompat.getColor(this, R.color.gray_666));
            titleText.setText(TextUtil.nullToEmpty(info.getTitle()));

            TextView valueText = new TextView(this);
            valueText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            valueText.setSingleLine();
            valueText.setEllipsize(TextUtils.TruncateAt.END);
            valueText.setTextSize(15);
            valueText.setTextColor(ContextCompat.getColor(this, R.color.gray_666));
            valueText.setText(TextUtil.nullToEmpty(info.getValue()));

            View divider = new View(this);
            // The divider is one pixel high, spans the full width, and is added after each row.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(ContextCompat.getColor(this, R.color.line_color));
            divider.setLayoutParams(params2);
            linearLayout.addView(titleText);
            linearLayout.addView(valueText);
            containerLayout.addView(linearLayout);
            containerLayout.addView(divider);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Detail reply: loading is hidden first, and the detail is drawn only if handleResult
            // accepts the result.
            case 1232:
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj, ExamArrangeDetailInfo.class);
                if (handleResult(result)) {
                    showDetail((ExamArrangeDetailInfo) result.getData());
                }
                return true;
        }
        return super.handleMessage(msg);
    }
}
