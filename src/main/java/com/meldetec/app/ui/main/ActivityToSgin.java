/*
 * Shows a sign-up success screen whose button opens the agreement web view at the URL passed in as
 * sign_url. When that web view returns RESULT_OK under request code 100, this screen passes
 * RESULT_OK back to its caller and closes.
 */
package com.meldetec.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.core.webview.ActivityWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityToSgin extends AdbstractBaseActivity {

    String    signUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The URL is read before super.onCreate, so it is set before the button that uses it is
        // wired in onInitView.
        signUrl = getIntent().getStringExtra("sign_url");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitView() {
        setContentView(R.layout.activity_to_sgin);
        super.onInitView();
        getTitleBar().setTitle("报名成功");
        findViewById(R.id.bt_true).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                openSignWebView();
            }
        });

    }

    /**
     * 打开学车协议签约页面进行签约
     */
    void openSignWebView() {

        Intent intent = new Intent(getContext(), ActivityWebView.class);
        intent.putExtra("url", signUrl);
        intent.putExtra("desc", "安途驾校学车协议");
        // intentType 4 with showSignButton true is passed to the web view; ActivityWithoutSgin
        // passes 3 for the same agreement page.
        intent.putExtra("intentType", 4);
        intent.putExtra("showSignButton", true);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 closes this screen. Backing out of the web view
        // leaves it open so the user can try signing again.
        if (requestCode==100&&resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
