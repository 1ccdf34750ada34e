/*
 * Sends the user from a successful sign-up out to the payment app to enable learn-first-pay-later.
 * The launch link arrives as the sign_scheme extra and is kept in signScheme. The button opens it
 * with request code 100, and anything that comes back under that code leads to the order details
 * screen.
 */
package com.meldetec.app.ui.after_pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.main.fragment.personalCenter.order.OrderInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityTryGotoAliPayAfter extends AdbstractBaseActivity {
    String signScheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        signScheme = getIntent().getStringExtra("sign_scheme");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_try_goto_alipay_after);
        super.initLayout();
        getTitleBar().setTitle("报名成功");
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                try {
                    // An empty or missing scheme makes the button do nothing. If no installed app
                    // can handle the URI, startActivityForResult throws and the catch shows a
                    // toast saying the payment app is not installed.
                    if(!TextUtils.isEmpty(signScheme)){
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(signScheme));
                        startActivityForResult(intent, 100);
                    }
                } catch (Exception e) {
                    showToast("未安装支付宝，无法开通先学后付");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Order details opens for any result code under 100, including a cancel.
            startActivity(new Intent(getContext(), OrderInfoActivity.class));
        }
    }
}
