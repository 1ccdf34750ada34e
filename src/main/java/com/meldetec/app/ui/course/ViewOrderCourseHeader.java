/*
 * Header card for course booking that shows either an event panel or a detail panel, chosen by the
 * block_show value of the node passed to setData. The event panel shows a red stroke when the
 * node's last_node_time is newer than a record cached in AccountPrefs, then stores that time, so
 * the marker appears only until the next bind with the same time. Tapping anywhere opens the exam
 * arrangement screen for a result with request code 100, which requires the context to be an
 * Activity.
 */
package com.meldetec.app.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.CourseCardsBean;
import com.meldetec.app.core.AccountPrefs;
import com.meldetec.app.ui.examarrange.ActivityExamArrange;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 预约课程头部视图
 */
@Deprecated
public class ViewOrderCourseHeader extends LinearLayout {

    private TextView eventText;
    private View redStroke;
    private TextView titleText;
    private TextView bodyText;
    private View eventView;
    private View detailView;

    private int blockShow = 0;
    private CourseCardsBean.NodeBean.InfoBean info;
    
    public ViewOrderCourseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 初始化视图
     *
     * @param ctx 上下文
     */
    private void initViews(final Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.view_order_course_header, this, true);

        eventText = findViewById(R.id.event_text);
        redStroke = findViewById(R.id.red_stroke);
        titleText = findViewById(R.id.title);
        bodyText = findViewById(R.id.text);
        eventView = findViewById(R.id.eventView);
        detailView = findViewById(R.id.detailView);

        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ((Activity) ctx).startActivityForResult(new Intent(ctx, ActivityExamArrange.class), 100);
            }
        });
    }

    /**
     * 设置数据
     *
     * @param node 卡片节点
     */
    public void setData(CourseCardsBean.NodeBean node) {
        // A value of 1 shows the event panel and 2 the detail panel; any other value leaves both
        // visibilities as they were.
        this.blockShow = node.getBlock_show();
        this.info = node.getInfo();
        if (blockShow == 1) {
            eventView.setVisibility(VISIBLE);
            detailView.setVisibility(GONE);
            bindEvent();
        } else if (blockShow == 2) {
            eventView.setVisibility(GONE);
            detailView.setVisibility(VISIBLE);
            bindDetail();
        }
    }

    /**
     * 绑定详情
     */
    private void bindDetail() {
        if (info == null) return;
        titleText.setText(info.getSub_title());
        bodyText.setText(info.getStart_date());
    }

    /**
     * 绑定事件
     */
    private void bindEvent() {
        if (info != null) {
            eventText.setText(info.getTitle());
        }
        
        if (info == null) return;
        String cacheRecord = AccountPrefs.getCachedRecord();
        long record = 0;
        if (!TextUtils.isEmpty(cacheRecord)) {
            // The cache holds a decimal string; when it is empty, record stays 0, so any positive
            // last_node_time shows the stroke.
            record = Long.valueOf(cacheRecord);
        }
        long lastNodeTime = info.getLast_node_time();
        long diff = record - lastNodeTime;
        // Example: a cached 1000 and a last_node_time of 1500 give a diff of -500 and the stroke
        // shows; after the write below, a bind with the same 1500 gives 0 and hides it.
        if (diff < 0) {
            redStroke.setVisibility(VISIBLE);
        } else {
            redStroke.setVisibility(GONE);
        }
        
        // 更新记录
        AccountPrefs.setCachedRecord(String.valueOf(lastNodeTime));
    }
}
