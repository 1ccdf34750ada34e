/*
 * Shows the withdrawal rules. After the layout and title are set, initLayout shows loading and
 * calls ApiRequest.getWithdrawRule. handleMessage then takes the reply as message 1172, parses it
 * into ApplyMoneyRuleInfo and puts its rule text into ruleView.
 */
package com.meldetec.app.ui.personal_center;

import android.os.Message;
import android.widget.TextView;

import app.net.ApiRequest;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.ApplyMoneyRuleInfo;
import com.meldetec.app.core.AdbstractBaseActivity;

public class ActivityApplyMoneyRule extends AdbstractBaseActivity {

    TextView ruleView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_apply_money_rule);
        super.initLayout();
        initViews();

        // The request goes out only after initViews, so ruleView exists when the reply arrives.
        showLoading(true);
        ApiRequest.getInstance().getWithdrawRule(getActivity());
    }

    public void initViews() {
        getTitleBar().setTitle(getResources().getString(R.string.applymoneyrule));
        ruleView = (TextView) findViewById(R.id.tv_apply_money_rule1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1172:
                dismissLoading();
                ReqResult applyMoneyRuleResult = ResponseParser.parse(msg.obj, ApplyMoneyRuleInfo.class);
                if (handleResult(applyMoneyRuleResult)) {
                    // When the data or its rule is null, the text view keeps what the layout gives
                    // it.
                    if (applyMoneyRuleResult.getData() != null && ((ApplyMoneyRuleInfo) applyMoneyRuleResult.getData()).getRule() != null) {
                        String rule = ((ApplyMoneyRuleInfo) applyMoneyRuleResult.getData()).getRule();
                        ruleView.setText(rule);
                    }
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }
}
