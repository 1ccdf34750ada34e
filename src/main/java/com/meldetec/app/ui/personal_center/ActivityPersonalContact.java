/*
 * Contact screen that shows an address and phone number stored in StudentPrefs and opens a call
 * dialog when the number is tapped. Both values are read in onCreate before super.onCreate and
 * shown in initView. The number is also reduced to a dash-free form for the dialog.
 */
package com.meldetec.app.ui.personal_center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.common.DialogHelper;

import app.prefs.StudentPrefs;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityPersonalContact extends AdbstractBaseActivity implements View.OnClickListener {
    private TextView addressText;
    private TextView phoneText;
    private String address;
    private String phone;
    private String phoneDigits;
    //获取地址、号码
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Missing preferences default to empty strings, so the later split and setText calls never
        // see null.
        address = StudentPrefs.getString("contact_address", "");
        phone = StudentPrefs.getString("contact_phone", "");

        super.onCreate(savedInstanceState);

        // Splitting on "-" and joining the pieces removes every dash, so "400-123-4567" becomes
        // "4001234567". An empty number stays empty.
        String []phones = phone.split("\\-");
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<phones.length; i++){
            sb.append(phones[i]);
        }
        phoneDigits= sb.toString();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_contact_us);
        super.initLayout();
        initView();
    }

    public void initView() {
        getTitleBar().setTitle(getResources().getString(R.string.personcontact));
        addressText = (TextView) findViewById(R.id.tv_address);
        phoneText = (TextView) findViewById(R.id.tv_phone);

        //往地址、号码填值
        addressText.setText(address);
        phoneText.setText(phone);

        phoneText.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_phone:
                callCustomerService();
                break;
        }
    }

    /**
     * 拨打客服电话
     */
    private void callCustomerService(){
        // The dialog message shows the number as stored, with dashes, while the stripped
        // phoneDigits is passed as the last argument.
        DialogHelper.showCallDialog(getActivity(), getString(R.string.helpful_hints), getString(R.string.call_customer_service) + phone, phoneDigits);
    }
}
