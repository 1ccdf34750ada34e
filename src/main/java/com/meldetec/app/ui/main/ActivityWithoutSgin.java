/*
 * Shows the agreement prompt screen; its button opens the agreement web view at the URL passed in
 * as button_url. A RESULT_OK from that web view under request code 100 is passed back to the
 * caller and the screen closes.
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

public class ActivityWithoutSgin extends AdbstractBaseActivity {

    String    buttonUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The URL is read before super.onCreate, so it is set before onInitView wires the button.
        buttonUrl=getIntent().getStringExtra("button_url");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitView() {
        setContentView(R.layout.activity_without_sgin);
        super.onInitView();
        getTitleBar().setTitle("学车协议");
        findViewById(R.id.bt_true).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent=new Intent(getContext(),ActivityWebView.class);
                intent.putExtra("url",buttonUrl);
                intent.putExtra("desc", "安途驾校学车协议");
                // intentType 3 with showSignButton true; ActivityToSgin opens the same page with
                // 4.
                intent.putExtra("intentType", 3);
                intent.putExtra("showSignButton", true);
                startActivityForResult(intent,100);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled web view leaves this screen open.
        if (requestCode==100&&resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
