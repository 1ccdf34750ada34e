/*
 * Shows the screen reached when enabling the learn-first-pay-later option fails, with a fixed
 * message saying the user can still pay after each booked lesson. Its one button logs the click
 * for analytics, opens the order details screen, hands RESULT_OK to the caller and closes.
 */
package com.meldetec.app.ui.after_pay;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.main.fragment.personalCenter.order.OrderInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityOpenAliPayAfterFailed extends AdbstractBaseActivity {
    ImageView ivImage;
    TextView tvMessage;
    TextView btnCommit;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_open_alipay_after_failed);
        super.initLayout();
        ivImage = (ImageView) findViewById(R.id.image);
        tvMessage = (TextView) findViewById(R.id.message);
        btnCommit = (TextView) findViewById(R.id.commit);
        tvMessage.setText("很遗憾！您未能开通先学后付功能\n您仍可在每次约课后进行支付正常学习");

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Order details is started before finish(). RESULT_OK is set on this failure
                // screen too, so a caller's result code alone does not tell this screen apart from
                // the success one.
                startActivity(new Intent(ActivityOpenAliPayAfterFailed.this, OrderInfoActivity.class));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
