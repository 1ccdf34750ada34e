/*
 * Refund-progress screen: initLayout builds a RecyclerView whose adapter carries a header showing
 * the refund amount and current stage, then immediately requests the refund detail. handleMessage
 * receives the answer, dismisses the loading indicator and parses a BeanRefundProgress. On
 * success, showProgress uses it to fill the list and the header.
 */
package com.meldetec.app.ui.personal_center;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.net.ApiRequest;

import app.util.TextUtil;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanRefundProgress;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.AdapterRefundProgress;

public class ActivityRefundDetail extends AdbstractBaseActivity {

    RecyclerView recyclerView;
    private AdapterRefundProgress progressAdapter;
    private TextView refundAmountText;
    private TextView currentProgressText;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_refund_progress);
        super.initLayout();

        initView();
        // The request starts only after initView, so the adapter and header views exist when the
        // response is rendered.
        loadRefundProgress();
    }

    void initView() {
        getTitleBar().setTitle("退款进度详情");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The adapter starts with no data; rows arrive later through setNewData.
        progressAdapter = new AdapterRefundProgress(null);

        // The header is inflated without a parent and added to the adapter. Its text views are
        // therefore found through headerView, not through the activity's findViewById.
        View headerView = View.inflate(this, R.layout.header_refund_progress, null);
        refundAmountText = (TextView) headerView.findViewById(R.id.refund_amount);
        currentProgressText = (TextView) headerView.findViewById(R.id.current_progress_name);
        progressAdapter.addHeaderView(headerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(progressAdapter);
    }

    private void loadRefundProgress(){
        showLoading(true);
        ApiRequest.getInstance().getRefundDetail(getActivity());
    }

    /**
     * 展示退款状态和进度
     */
    private void showProgress(BeanRefundProgress bean){

        // A null bean leaves the list and header unchanged. Null amount or stage strings become
        // empty text, so a missing amount shows just "￥ ".
        if (bean != null){

            progressAdapter.setNewData(bean.getProgress_info());

            refundAmountText.setText("￥ " + TextUtil.nullToEmpty(bean.getRefund_amount()));
            currentProgressText.setText(TextUtil.nullToEmpty(bean.getCurrent_progress_name()));

        }

    }

    @Override
    public boolean handleMessage(Message message) {

        boolean handled = false;

        switch (message.what){

            case 1012:
                // Loading is dismissed before the result is checked, so it also clears on failure.
                dismissLoading();
                handled = true;

                ReqResult reqResult = ResponseParser.parse(message.obj, BeanRefundProgress.class);
                if (handleResult(reqResult)){

                    BeanRefundProgress bean = (BeanRefundProgress) reqResult.getData();

                    showProgress(bean);

                }

                break;

            default:
                break;
        }

        return handled ? true : super.handleMessage(message);
    }
}
