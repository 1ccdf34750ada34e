/*
 * Lists the user's saved bank cards for quick payment and starts signing for the chosen card.
 * initLayout sets up the list and requests cards; reply 1090 fills the adapter and preselects the
 * default card. Confirming sends the selected card with the order data, and reply 1092 opens
 * ActivityConfirmPay when it carries a sign id. The add-card screen and the confirm screen both
 * use request code 100, so RESULT_OK from either closes this screen with RESULT_OK, and
 * RESULT_CANCELED reloads the list.
 */
package com.meldetec.app.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.http.ReqResult;
import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanAddBankCardList;
import com.meldetec.app.bean.BeanCheckCardInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.AdapterBankCardList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import parser.ResponseParser;
import app.net.ApiRequest;

/**
 * 银行卡列表
 */
public class ActivityGetBankCardList extends AdbstractBaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    private AdapterBankCardList cardAdapter;
    private String selectedCardId;
    /**
     * User fields come from the extras and are forwarded only to the add-card screen.
     */
    String userId;
    String userName;
    String userPhone;
    String money;
    String orderCode;
    /**
     * Card fields are filled by confirmPay and read again by goToConfirmPay. They must be set
     * before the 1092 reply arrives.
     */
    private String bankId;
    private String cardName;
    private String cardIdentity;
    private String cardPhone;
    private String cardExp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are stored before super.onCreate, and any of them may be null.
        userName = getIntent().getStringExtra("userName");
        userId = getIntent().getStringExtra("userId");
        userPhone = getIntent().getStringExtra("userPhone");
        money = getIntent().getStringExtra("money");
        orderCode = getIntent().getStringExtra("order_code");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_bank_card_list);
        super.initLayout();
        setupCardList();
        loadCardList();
    }

    void setupCardList() {
        getTitleBar().setTitle("快捷支付");
        recyclerView = (RecyclerView) findViewById(R.id.mrecyclerview);
        findViewById(R.id.tv_add_new_car).setOnClickListener(this);
        findViewById(R.id.tv_confirm_pay).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // The adapter starts empty and gets its data later from showCardList.
        cardAdapter = new AdapterBankCardList(null);
        recyclerView.setAdapter(cardAdapter);
        cardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter keeps the selection, and confirmPay reads it back with
                // getSelectedItem.
                selectedCardId = cardAdapter.getData().get(position).getId();
                cardAdapter.setSelectedId(selectedCardId);
            }
        });
    }

    private void loadCardList() {
        showLoading(true);
        ApiRequest.getInstance().getUnionPayIndex(getContext());
    }

    private void showCardList(List<BeanAddBankCardList> cardLists) {
        // A null list leaves the current adapter data unchanged.
        if (cardLists != null) {
            cardAdapter.setNewData(cardLists);
            // The loop does not stop at the first match. If cards 0 and 2 are both marked default,
            // card 2 ends up selected.
            for (int i = 0; i < cardLists.size(); i++) {
                if ("1".equals(TextUtil.nullToEmpty(cardLists.get(i).getIs_default()))) {
                    cardAdapter.setSelectedId(cardLists.get(i).getId());
                }
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int vId = v.getId();
        switch (vId) {
            case R.id.tv_add_new_car:
                Intent intent = new Intent(getContext(), ActivityAddBankCard.class);
                intent.putExtra("money", money);
                intent.putExtra("order_code", orderCode);
                intent.putExtra("userPhone", userPhone);
                intent.putExtra("userName", userName);
                intent.putExtra("userId", userId);
                // Request code 100 is shared with ActivityConfirmPay, so onActivityResult handles
                // both screens the same way.
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_confirm_pay:
                confirmPay();
                break;
        }
    }

    /**
     * @Description 确认支付
     */
    public void confirmPay() {
        // If no card is selected, nothing is sent and no message is shown.
        BeanAddBankCardList bankCardList = cardAdapter.getSelectedItem();
        if (bankCardList != null) {
            bankId = bankCardList.getId();
            cardName = bankCardList.getCard_name();
            cardIdentity = bankCardList.getCard_identity();
            cardPhone = bankCardList.getCard_phone();
            cardExp = bankCardList.getCard_exp();
            showLoading(true);
            // The argument order differs from ActivityConfirmPay's signUnionPayCard call. Here the
            // phone comes before the identity, and the order code comes before the expiry.
            ApiRequest.getInstance().signUnionPayCardByOrder(getContext(), bankId, cardName,
                    cardPhone, cardIdentity, orderCode, cardExp, money);
        }
    }

    private void goToConfirmPay(BeanCheckCardInfo checkCardInfo) {
        // Without a sign id the confirm screen is not opened, and the user stays on the list.
        if (checkCardInfo != null && checkCardInfo.getSign_id() != null) {
            Intent intent = new Intent(this, ActivityConfirmPay.class);
            // The phone is shown masked on the next screen, which expects at least 11 characters.
            intent.putExtra("phone", cardPhone);
            intent.putExtra("bankId", bankId);
            intent.putExtra("name", cardName);
            intent.putExtra("id", cardIdentity);
            intent.putExtra("order_code", orderCode);
            intent.putExtra("money", money);
            intent.putExtra("card_exp", cardExp);
            intent.putExtra("sign_id", checkCardInfo.getSign_id());
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished payment is passed up to the caller as RESULT_OK.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        // Coming back cancelled, for example with the back button, reloads the cards so the list
        // reflects any change made on the other screen.
        if (requestCode == 100 && resultCode == RESULT_CANCELED) {
            loadCardList();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1090://银行卡列表
                dismissLoading();
                ReqResult<BeanAddBankCardList> resultCardList = ResponseParser.parseList(msg.obj, BeanAddBankCardList.class);
                if (handleResult(resultCardList)) {
                    showCardList(resultCardList.getResultList());
                }
                return true;
            case 1092://快捷支付申请
                dismissLoading();
                ReqResult<BeanCheckCardInfo> resultCheckCardInfo = ResponseParser.parse(msg.obj, BeanCheckCardInfo.class);
                if (handleResult(resultCheckCardInfo)) {
                    goToConfirmPay(resultCheckCardInfo.getData());
                }
                // This case returns false after handling the reply, unlike the list case, which
                // returns true.
                return false;
        }
        return super.handleMessage(msg);
    }

}
