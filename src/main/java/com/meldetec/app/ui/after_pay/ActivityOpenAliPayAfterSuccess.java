/*
 * Shows the confirmation screen after the learn-first-pay-later option is enabled, with a fixed
 * congratulation message. Its one button logs the click for analytics, opens the order details
 * screen, hands RESULT_OK back to the caller and closes, the same flow as the failure screen in
 * this package.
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

public class ActivityOpenAliPayAfterSuccess extends AdbstractBaseActivity {
    ImageView ivImage;
    TextView tvMessage;
    TextView btnCommit;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_open_alipay_after_success);
        super.initLayout();
        ivImage = (ImageView) findViewById(R.id.image);
        tvMessage = (TextView) findViewById(R.id.message);
        btnCommit = (TextView) findViewById(R.id.commit);
        tvMessage.setText("恭喜您！您已成功开通先学后付\n可享受先学后付服务");

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The order details screen is launched from this activity before finish(), so it
                // stays on top once this screen leaves the stack.
                startActivity(new Intent(ActivityOpenAliPayAfterSuccess.this, OrderInfoActivity.class));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
