/*
 * Shows the text of the course notification that is currently on, loaded when the screen opens,
 * and offers to turn it off or change it. Turning it off calls the close endpoint and, on success,
 * returns RESULT_OK with isOpen set to false. Changing it opens ActivityCourseNotification, and a
 * RESULT_OK from there makes this screen return RESULT_OK with isOpen set to true. Both server
 * replies arrive in handleMessage, as messages 1188 and 1190.
 */
package com.meldetec.app.ui.course;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.TextUtil;

import app.net.ApiRequest;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanCourseHaveNotification;
import com.meldetec.app.bean.BeanCourseHaveNotificationClose;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityCourseHaveNotification extends AdbstractBaseActivity implements View.OnClickListener {

    TextView contentText;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_course_have_notification);
        super.initLayout();

        getTitleBar().setTitle("放课通知");
        contentText = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.bt_to_close).setOnClickListener(this);
        findViewById(R.id.bt_to_change).setOnClickListener(this);

        showLoading(true);
        ApiRequest.getInstance().getHadOpenCurriSend(getActivity());

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one used below to open ActivityCourseNotification; a successful
        // save there means the notification is on, so the caller receives isOpen true.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Intent intent=new Intent();
            intent.putExtra("isOpen",true);
            setResult(RESULT_OK,intent);
            finish();
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        switch (v.getId()){
            case R.id.bt_to_close:
                showLoading(true);
                // The loading indicator stays until reply 1190 arrives.
                ApiRequest.getInstance().closeCurriSend(getActivity());
                break;

            case R.id.bt_to_change:
                Intent intent=new Intent(getActivity(), ActivityCourseNotification.class);
                startActivityForResult(intent,100);
                break;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1188: // notification settings loaded
                dismissLoading();
                ReqResult rr1 = ResponseParser.parse(msg.obj, BeanCourseHaveNotification.class);
                if (handleResult(rr1)) {
                    contentText.setText(TextUtil.nullToEmpty(((BeanCourseHaveNotification) rr1.getData()).getContent()));
                }
                return true;

            case 1190: // notification closed
                dismissLoading();
                ReqResult rr2 = ResponseParser.parse(msg.obj, BeanCourseHaveNotificationClose.class);
                if (handleResult(rr2)) {
                    // The server's msg is shown when present, otherwise a default toast; when data
                    // is null no toast appears, but the isOpen false result and finish still
                    // follow any successful reply.
                    if(rr2.getData()!=null){
                        if(!TextUtils.isEmpty(((BeanCourseHaveNotificationClose) rr2.getData()).getMsg())){
                            showToast(TextUtil.nullToEmpty(((BeanCourseHaveNotificationClose) rr2.getData()).getMsg()));
                        }else{
                            showToast("关闭成功");
                        }
                    }

                    Intent intent=new Intent();
                    intent.putExtra("isOpen",false);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                return true;
        }
        return super.handleMessage(msg);
    }
}
