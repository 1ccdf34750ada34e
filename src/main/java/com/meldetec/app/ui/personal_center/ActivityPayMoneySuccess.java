/*
 * A deprecated payment-success screen that only sets its layout and a title from string resources;
 * it loads no data and has no actions.
 */
package com.meldetec.app.ui.personal_center;

import android.os.Bundle;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;

//支付成功页面 废弃
@Deprecated
public class ActivityPayMoneySuccess extends AdbstractBaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_pay_money_success);
        super.initLayout();
        getTitleBar().setTitle(getResources().getString(R.string.paymoneysuccess));
    }

}
