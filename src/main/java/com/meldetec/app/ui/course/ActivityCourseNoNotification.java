/*
 * Shown when course notifications are off; its button opens ActivityCourseNotification, and a
 * successful save there closes this screen with RESULT_OK and isOpen set to true.
 */
package com.meldetec.app.ui.course;

import android.content.Intent;
import android.view.View;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityCourseNoNotification extends AdbstractBaseActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_course_no_notification);
        super.initLayout();

        getTitleBar().setTitle("放课通知");

        findViewById(R.id.bt_to_open).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent=new Intent(getActivity(), ActivityCourseNotification.class);
                startActivityForResult(intent,100);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 100 is passed on; backing out of the settings screen gives
        // RESULT_CANCELED and leaves this screen open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Intent intent=new Intent();
            intent.putExtra("isOpen",true);
            setResult(RESULT_OK,intent);
            finish();
        }

    }

}
