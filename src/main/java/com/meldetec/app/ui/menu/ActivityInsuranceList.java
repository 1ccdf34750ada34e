/*
 * Lists insurance options for a combo, lets the user tick them, shows a running total, and
 * requires agreement to a protocol before checkout. getInsuranceList is answered by message 1000,
 * whose list becomes both insuranceList and the adapter's data. Check changes on an item update
 * selectedCount and recompute the total from each bean's is_selected flag. The OK button acts only
 * when from_page is "1" or "2": it joins the selected combo ids and opens ActivityCheckOut with
 * request code 100, and a RESULT_OK from there is passed on to this screen's caller before
 * closing.
 */
package com.meldetec.app.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.http.ReqResult;
import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.bean.ConfirmOrderBean;
import com.meldetec.app.bean.InsuranceListBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.weight.ProtocolListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DialogHelper;
import app.net.ApiRequest;
import parser.ResponseParser;
import app.util.NumberParser;
import app.util.TextUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityInsuranceList extends AdbstractBaseActivity {

    RecyclerView recyclerView;

    //选项
    private InsuranceListAdapter adapter;

    //总金额

    TextView totalMoneyText;

    TextView okButton;

    private ViewGroup insuranceLayout;

    private ImageView checkBox;

    private ProtocolListView protocolList;

    String fromPage;

    String comboId;

    /**
     * Flipped by the checkbox; it is only checked on OK while the insurance layout is visible.
     */
    private boolean protocolAgreed = false;

    /**
     * Number of checked options whose is_ins is 1. It controls whether the insurance and protocol
     * layout is visible and is never decremented below 0.
     */
    private int selectedCount = 0;


    List<ConfirmOrderBean.ProtocolInfo> protocolInfos = new ArrayList<>();

    /**
     * Kept so that initViews can restore from_page and combo_id, which then replace the intent
     * values.
     */
    private Bundle savedState;

    /**
     * Null until the first successful response; after that it is the list the adapter shows.
     */
    private ArrayList<InsuranceListBean> insuranceList;

    String selectedComboIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        savedState = savedInstanceState;

        fromPage = getIntent().getStringExtra("from_page");
        comboId = getIntent().getStringExtra("combo_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putString("from_page", fromPage);
        outState.putString("combo_id", comboId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_insurance_list);
        super.initLayout();
        initViews();
    }

    void initViews() {
        getTitleBar().setTitle("学车保险");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);


        okButton = (TextView) findViewById(R.id.ok);
        totalMoneyText = (TextView) findViewById(R.id.tv_money);
        insuranceLayout = (ViewGroup) findViewById(R.id.insurance_layout);
        checkBox = (ImageView) findViewById(R.id.checkbox);
        protocolList = (ProtocolListView) findViewById(R.id.protocol_listview);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new InsuranceListAdapter(null);

        adapter.setInsuranceListener(new ViewOrderInsuranceItem.OnInsuranceCheckChangeListener() {
            @Override
            public void onInsuranceCheckChanged(boolean checked, Object tag) {
                InsuranceListBean bean = (InsuranceListBean) tag;

                // Only options with is_ins 1 change the count. Each check also shows that option's
                // note in an alert.
                if (checked && bean.getIs_ins() == 1) {
                    selectedCount++;
                } else if (bean.getIs_ins() == 1 && selectedCount > 0) {
                    selectedCount--;
                }

                updateTotalMoney();

                if (checked) {
                    DialogHelper.showTitledAlert(getActivity(), "提示", bean.getNote_content());
                }

            }
        });

        recyclerView.setAdapter(adapter);

        if (savedState != null) {
            fromPage = savedState.getString("from_page");
            comboId = savedState.getString("combo_id");
        }

        // The first entry is leading text and the second is the linked protocol; the hint built on
        // OK uses the entries from index 1 onward.
        ConfirmOrderBean.ProtocolInfo protocol1 = new ConfirmOrderBean.ProtocolInfo();
        protocol1.setProtocol_name("我已阅读并同意  ");

        ConfirmOrderBean.ProtocolInfo protocol2 = new ConfirmOrderBean.ProtocolInfo();
        protocol2.setProtocol_name("《投保协议须知》");
        protocol2.setProtocol_url("http://h5.drivingapp.example/insurance.html");


        protocolInfos.add(protocol1);
        protocolInfos.add(protocol2);

        protocolList.setData(protocolInfos, 0);

        loadInsuranceList();

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!protocolAgreed) {
                    protocolAgreed = true;
                    checkBox.setImageResource(R.mipmap.protocol_ok);
                } else {
                    protocolAgreed = false;
                    checkBox.setImageResource(R.mipmap.protocol_no);
                }

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // For any other from_page value the button does nothing.
                if ("2".equals(fromPage) || "1".equals(fromPage)) {
                    selectedComboIds = getSelectedComboIds();

                    if (TextUtils.isEmpty(selectedComboIds)) {
                        showToast("请先选择保险！");
                        return;
                    }

                    // Agreement is required only while the layout is visible, that is, while at
                    // least one is_ins option is selected.
                    if (insuranceLayout.getVisibility() == View.VISIBLE) {

                        if (!protocolAgreed) {
                            StringBuilder hint = new StringBuilder();
                            hint.append("请点击同意");
                            // Starts at index 1 so that the hint leaves out the leading text
                            // entry.
                            for (int i = 1; i < protocolInfos.size(); i++) {
                                hint.append(protocolInfos.get(i).getProtocol_name());
                            }
                            showToast(hint.toString());
                            return;
                        }
                    }


                    Intent intent = new Intent(getActivity(), ActivityCheckOut.class);
                    intent.putExtra("ins_combo_ids", selectedComboIds);
                    intent.putExtra("pay_enter", "ins_page");
                    startActivityForResult(intent, 100);


                }
            }
        });
    }

    /**
     * The total sums the price of every bean with is_selected 1, whatever its is_ins, and counts
     * unparseable prices as 0. For example, "120" and "35.5" display as the rmb symbol followed by
     * 155.50.
     */
    private void updateTotalMoney() {

        if (selectedCount > 0) {
            insuranceLayout.setVisibility(View.VISIBLE);
        } else {
            insuranceLayout.setVisibility(View.GONE);
        }

        float money = 0;
        if (insuranceList != null && insuranceList.size() > 0) {
            for (int i = 0; i < insuranceList.size(); i++) {
                InsuranceListBean bean = insuranceList.get(i);
                if (bean.getIs_selected() == 1) {
                    money += NumberParser.parseFloatOrDefault(bean.getPrice(), 0);
                }

            }
        }

        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        String rmbSymbol = getResources().getString(R.string.rmb_symbol);

        totalMoneyText.setText(rmbSymbol + decimalFormat.format(money));

    }

    /**
     * 加载保险列表
     */
    private void loadInsuranceList() {
        showLoading(true);
        ApiRequest.getInstance().getInsuranceList(getActivity(), TextUtil.nullToEmpty(comboId), TextUtil.nullToEmpty(fromPage));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                dismissLoading();
                ReqResult result = ResponseParser.parseList(msg.obj, InsuranceListBean.class);
                if (handleResult(result)) {

                    if (result != null && result.getResultList() != null) {
                        // The adapter is given this new copy, so both share insuranceList from
                        // then on.
                        insuranceList = new ArrayList<InsuranceListBean>(result.getResultList());
                    } else {
                        insuranceList = new ArrayList<>();
                    }

                    adapter.setNewData(insuranceList);
                }
                break;
            default:
                return super.handleMessage(msg);
        }

        return true;
    }

    /**
     * Joins the ins_combo_id of the selected beans with commas, for example ids 3 and 7 give
     * "3,7". It returns null when the list is missing or empty and "" when nothing is selected,
     * and the caller rejects both with TextUtils.isEmpty.
     */
    private String getSelectedComboIds() {
        String selectedComboIds = "";
        if (insuranceList != null && insuranceList.size() > 0) {
            for (int i = 0; i < insuranceList.size(); i++) {
                InsuranceListBean bean = insuranceList.get(i);
                if (bean.getIs_selected() == 1) {
                    selectedComboIds = selectedComboIds + bean.getIns_combo_id() + ",";
                }
            }
        } else {
            return null;
        }

        if (selectedComboIds.length() > 0) {
            selectedComboIds = selectedComboIds.substring(0, selectedComboIds.length() - 1);
        }
        return selectedComboIds;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful checkout is passed back to this screen's caller, and this screen closes.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


}
