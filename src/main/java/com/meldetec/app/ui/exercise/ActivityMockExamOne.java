/*
 * Entry screen for a subject-one mock exam: it shows the account's name and avatar and a start
 * button. The button opens ActivityMockExamAnswer, forwards the received sub_type, type and
 * fromFragment extras with exam_time set to 45, and finishes this screen so back from the exam
 * skips it.
 */
package com.meldetec.app.ui.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoadUtil;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.Logger;

/**
 * @description 科目一考试界面
 */
public class ActivityMockExamOne extends AdbstractBaseActivity {

    private TextView nameText;
    private ImageView avatarImage;
    private Button startExamButton;

    private String headImgUrl;
    private String userName;
    String subType;
    String type;
    String fromFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are stored before super.onCreate so they are ready when the start button
        // forwards them.
        subType = getIntent().getStringExtra("sub_type");
        type = getIntent().getStringExtra("type");
        fromFragment = getIntent().getStringExtra("fromFragment");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_mockexam_one);
        super.initLayout();
        initView();
        loadUserInfo();
    }

    public void initView() {
        getTitleBar().setTitle("全真模拟考试");
        avatarImage = (ImageView) findViewById(R.id.iv_person_icon);
        nameText = (TextView) findViewById(R.id.tv_person_name);
        startExamButton = (Button) findViewById(R.id.bt_start_exam);
        startExamButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent(getContext(), ActivityMockExamAnswer.class);
                intent.putExtra("sub_type", subType);
                intent.putExtra("type", type);
                intent.putExtra("fromFragment", fromFragment);
                // 45 becomes the answer screen's exam_time and reaches AnswerFragment as
                // intent_params_exam_time.
                intent.putExtra("exam_time", 45);
                startActivity(intent);
                finish();
            }
        });
    }

    public void loadUserInfo() {
        //设置头像
        headImgUrl = QXCApplication.getInstance().getAccount().head_img;
        userName = QXCApplication.getInstance().getAccount().name;
        Logger.logDebug("headimg====" + headImgUrl);
        Logger.logDebug("username====" + userName);

        // An empty name hides the text view; the avatar uses the default icon as its placeholder
        // through ImageLoadUtil.
        if ("".equals(userName)) {
            nameText.setVisibility(View.GONE);
        } else {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(userName);
        }
        ImageLoadUtil.loadImage(getContext(), headImgUrl, R.mipmap.default_usericon, avatarImage);
    }


}
