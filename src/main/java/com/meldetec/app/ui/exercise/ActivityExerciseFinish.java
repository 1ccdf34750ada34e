/*
 * Shows the end-of-practice screen: a tip and one action button whose wording and behavior depend
 * on the practice type and subject type passed in the intent. Error and chapter practice return
 * RESULT_OK to the caller so it can restart or continue. Every other non-null type opens
 * ActivityMyError for the subject and then finishes with RESULT_OK.
 */
package com.meldetec.app.ui.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityExerciseFinish extends AdbstractBaseActivity {

    TextView tipView;
    String subType;
    String type;
    TextView actionView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("sub_type", subType);
        outState.putString("type", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            subType = savedInstanceState.getString("sub_type");
            type = savedInstanceState.getString("type");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so initContent, reached through initLayout, can already see
        // them.
        subType = getIntent().getStringExtra("sub_type");
        type = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_exercise_finish);
        super.initLayout();
        initContent();
    }

    void initContent() {
        getTitleBar().setTitle("练习完成");

        tipView = findViewById(R.id.tv_tip);
        actionView = findViewById(R.id.tv_view);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                returnToPrevious();
            }
        });

        // type may be absent, so each comparison checks for null first. A null type falls through
        // to the final "view errors" branch.
        if (type != null && type.equals("error")) {
            actionView.setText("再做一次");
            tipView.setText("恭喜您已温习完所有错题！");

        } else if (type != null && type.equals("chapter")) {
            actionView.setText("继续练习");
            tipView.setText("恭喜您已完成本节专项练习题目！");

        } else {
            actionView.setText("查看错题");

            // Type is checked before sub type, so "collect" with sub type "1" yields the
            // collection wording. If nothing matches, param stays empty and the tip reads without
            // a subject.
            String param = "";
            if (type != null && type.equals("collect")) {
                param = "所有收藏";
            } else if (type != null && type.equals("easy_error")) {
                param = "所有易错题";
            } else if (subType != null && subType.equals("1")) {
                param = "所有科目一";
            } else if (subType != null && subType.equals("2")) {
                param = "所有科目四";
            }
            tipView.setText("恭喜您已完成" + param + "题目！");

        }
    }


    void returnToPrevious() {
        // With a null type the button does nothing: no result is set and the screen stays open.
        if (type != null) {
            if (type.equals("error") || type.equals("chapter")) {
                setResult(RESULT_OK);
                finish();
            } else {
                // Finishing after starting the error list removes this screen, so back from the
                // error list skips past it.
                Intent intent = new Intent(this, ActivityMyError.class);
                intent.putExtra("sub_type", subType);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
