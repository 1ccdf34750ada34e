/*
 * Payment-success screen whose only button opens MainActivity_, with an order_code extra chosen
 * from isActOrder. init sets the header title and wires the button, and setupContent does nothing.
 */
package com.meldetec.app.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.meldetec.app.R;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.activity.MainActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 支付成功
 */
@EActivity
public class ActivityPaySuccess extends AbstractActivity implements View.OnClickListener {

    @Extra
    String isActOrder;
    @Extra
    String orderCode;
    private Button lookOrderButton;

    @AfterViews
    public void init() {
        bindViews();
        setupContent();
    }

    public void bindViews() {
        setHeaderTitle(getResources().getString(R.string.pay_sucess));
        lookOrderButton = (Button) findViewById(R.id.bt_order_look);
        lookOrderButton.setOnClickListener(this);
    }

    public void setupContent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_order_look:
                // Cases: an empty isActOrder sends no extras, "0" sends order_code "-1", "1" sends
                // the received orderCode, and any other value starts nothing.
                if (TextUtils.isEmpty(isActOrder)) {
                   startActivity(new Intent(this, MainActivity_.class));
                } else {
                    if (isActOrder.equals("0")) {
                        Intent intent = new Intent(this, MainActivity_.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("order_code", "-1");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (isActOrder.equals("1")) {
                        Intent intent = new Intent(this, MainActivity_.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("order_code", orderCode);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;

        }
    }

    private BroadcastReceiver payReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when payReceiver has been set, since nothing in this class assigns it.
        if (null != this && null != payReceiver) {
            unregisterReceiver(payReceiver);
        }
    }

    @Override
    protected void onBackNavigate() {
        finish();
    }
}
