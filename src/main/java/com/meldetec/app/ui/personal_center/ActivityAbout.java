/*
 * Shows the about screen: initLayout sets the layout, lets the base class finish its setup, then
 * fills in the title and a version label built as "V " plus AppConfig.versionName. Tapping the
 * contact row reports the click to the analytics helper, then opens ActivityPersonalContact
 * through openContact.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.core.AppConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityAbout extends AdbstractBaseActivity {

    TextView versionView;

    @Override
    protected void initLayout() {
        // The layout is set before the base setup and initViews, so the views that initViews looks
        // up already exist.
        setContentView(R.layout.activity_about);
        super.initLayout();
        initViews();
    }

    void initViews() {
        getTitleBar().setTitle(getResources().getString(R.string.about_qxc));

        versionView = (TextView) findViewById(R.id.icon_tv);
        versionView.setText("V " + AppConfig.versionName);

        findViewById(R.id.ll_contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                openContact();
            }
        });
    }

    public void openContact() {
        Intent intent = new Intent(getActivity(), ActivityPersonalContact.class);
        startActivity(intent);
    }
}
