/*
 * Lets the user type an amount that must lie between a minimum and a maximum passed in as intent
 * extras, and returns it to the caller as the "input_money_value" extra with RESULT_OK. An amount
 * outside the bounds shows a toast and keeps the screen open with no result set.
 */
package com.meldetec.app.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.KeyboardUtils;

public class ActivityInputMoneyValue extends AdbstractBaseActivity {

    TextView symbolText;

    EditText valueInput;

    TextView commitButton;

    TextView tipsText;

    /**
     * Lower bound from "default_price"; 0 when the extra is absent.
     */
    double defaultPrice;

    /**
     * Upper bound from "total_price"; also 0 when the extra is absent.
     */
    double totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        defaultPrice = getIntent().getDoubleExtra("default_price", 0);
        totalPrice = getIntent().getDoubleExtra("total_price", 0);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_input_money_value);
        super.initLayout();
        getTitleBar().setTitle("输入金额");
        symbolText = (TextView) findViewById(R.id.sybmol);
        valueInput = (EditText) findViewById(R.id.value);
        commitButton = (TextView) findViewById(R.id.commit);
        tipsText = (TextView) findViewById(R.id.tips);
        tipsText.setText("金额不低于" + defaultPrice + "元");
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                submitValue();
            }
        });
    }

    private void submitValue() {
        String valueStr = valueInput.getText().toString();
        // Empty or unparseable input stays 0, so it is rejected whenever the minimum is above 0.
        double value = 0;
        try {
            value = Double.valueOf(valueStr);
        } catch (Exception e) {
        }


        // Both bounds are inclusive: with a minimum of 500 and a maximum of 3000, both 500 and
        // 3000 pass, while 499.99 is rejected.
        if (value < defaultPrice) {
            showToast(getString(R.string.deposit_amount_shall_not_less_than) + getString(R.string.rmb_symbol) + defaultPrice);
            return;
        }
        if (value > totalPrice) {
            showToast(getString(R.string.deposit_amount_shall_not_greater_than) + getString(R.string.rmb_symbol) + totalPrice);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("input_money_value", value);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        // Hides the keyboard on every call to finish, including the one after a valid submit.
        KeyboardUtils.hideSoftInput((Context) getActivity());
        super.finish();
    }
}
