/*
 * Payment-success screen. It reads is_act_order and order_code from the intent, and its single
 * button opens MainActivity with an order_code extra chosen from is_act_order.
 */
package com.meldetec.app.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.main.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 已废弃
 */
@Deprecated
public class ActivityPaySuccess extends AdbstractBaseActivity implements View.OnClickListener {
    private Button btnOrderLook;
    /**
     * Order-type flag as a string, compared only with "0" and "1".
     */
    String isActOrder;
    String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isActOrder = getIntent().getStringExtra("is_act_order");
        orderCode = getIntent().getStringExtra("order_code");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_pay_sucess);
        super.initLayout();
        initViews();
        initData();
    }

    public void initViews() {
        getTitleBar().setTitle(getResources().getString(R.string.pay_sucess));
        btnOrderLook = (Button) findViewById(R.id.bt_order_look);
        btnOrderLook.setOnClickListener(this);
    }

    /**
     * initLayout calls this after initViews; it has no body, so nothing is loaded.
     */
    public void initData() {
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.bt_order_look:
                // Cases: a missing or empty flag opens MainActivity with no extras; "0" passes
                // order_code "-1"; "1" passes the received order code; any other value starts
                // nothing. This screen never finishes itself.
                if (TextUtils.isEmpty(isActOrder)){
                    startActivity(new Intent(this, MainActivity.class));
                    return;
                }
                if (isActOrder.equals("0")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("order_code", "-1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (isActOrder.equals("1")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("order_code", orderCode);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
