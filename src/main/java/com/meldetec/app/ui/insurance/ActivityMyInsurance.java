/*
 * Shows the user's purchased insurance policies. initLayout binds the views and sends a request
 * through ApiRequest, and the reply comes back to handleMessage as message code 1016. There it
 * fills a list of ViewMyInsItem rows or shows an empty view, and stores the explanation URLs and
 * flags that the click handlers read later. The buy entry opens ActivityInsuranceList with request
 * code 100, and a RESULT_OK return runs the same load again so the list refreshes.
 */
package com.meldetec.app.ui.insurance;

import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.net.ApiRequest;
import app.util.TextUtil;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanMyInsurance;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.menu.ActivityInsuranceList;
import com.meldetec.app.ui.widget.ViewMyInsItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityMyInsurance extends AdbstractBaseActivity {
    ScrollView scrollView;
    LinearLayout container;
    TextView tvWhatsInsurance;

    LinearLayout toBuyIns;
    RelativeLayout emptyView;

    private String whatsInsuranceText = "什么是《学车保障》?";
    private String webTitle = "学车保障";
    private String ordinanceUrl;//保障说明
    private String oldOrdinanceUrl;//旧保险保障说明;
    private String isOldInsurance;//是否为原保险
    private String showBuyIns;//是否展示购买保险入口

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_insurance);
        super.initLayout();

        // Views must be bound before loadMyInsurance, because the response handler writes into
        // them.
        initViews();
        loadMyInsurance();
    }

    void initViews() {
        getTitleBar().setTitle("学车保障");
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        container = (LinearLayout) findViewById(R.id.container);
        tvWhatsInsurance = (TextView) findViewById(R.id.tv_whats_insurance);
        toBuyIns = (LinearLayout) findViewById(R.id.to_buy_ins);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        SpannableString ss = new SpannableString(whatsInsuranceText);
        // The span covers indices 3 to 8 (end 9 is exclusive), which is exactly the bracketed
        // title 《学车保障》 inside whatsInsuranceText; changing the text means adjusting both numbers.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_ff651a)), 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvWhatsInsurance.setText(ss);
        tvWhatsInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // isOldInsurance stays null until a response is handled, so clicks before then do
                // nothing. "1" opens the old explanation page, and any other non-empty value opens
                // the current one, both titled webTitle.
                if (!TextUtils.isEmpty(isOldInsurance)){
                    if ("1".equals(isOldInsurance)){
                        //原保险
                        Intent intent = new Intent(getContext(), ActivityWebView.class);
                        intent.putExtra("url", oldOrdinanceUrl);
                        intent.putExtra("desc", webTitle);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getContext(), ActivityWebView.class);
                        intent.putExtra("url", ordinanceUrl);
                        intent.putExtra("desc", webTitle);
                        startActivity(intent);
                    }
                }
            }
        });
        findViewById(R.id.to_buy_ins).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                openInsuranceList();
            }
        });
    }

    private void loadMyInsurance() {
        // The indicator shown here is dismissed in handleMessage case 1016, since the reply
        // arrives as a Message rather than a return value.
        showLoading(true);
        ApiRequest.getInstance().getSignIns(getContext());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1016://我的保险信息
                // Loading is dismissed before parsing, so it clears even when handleResult rejects
                // the reply.
                dismissLoading();
                ReqResult resultEntity = ResponseParser.parse(msg.obj, BeanMyInsurance.class);
                if (handleResult(resultEntity)) {
                    BeanMyInsurance bean = (BeanMyInsurance) resultEntity.getData();
                    if (bean != null) {
                        // A null or empty wkb_info list means nothing was bought and switches to
                        // emptyView instead.
                        if (bean.getWkb_info() != null && bean.getWkb_info().size() > 0) {
                            // Clearing first keeps a reload after a purchase from appending
                            // duplicate rows.
                            container.removeAllViews();
                            scrollView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // Only the first entry's is_newIns decides the link. A value of 1
                            // hides it with INVISIBLE, which keeps its space in the layout, so
                            // entries flagged [1, 0] still hide it.
                            if (1 == bean.getWkb_info().get(0).getIs_newIns()){
                                tvWhatsInsurance.setVisibility(View.INVISIBLE);
                            }else {
                                tvWhatsInsurance.setVisibility(View.VISIBLE);
                            }

                            //已购保险
                            for (BeanMyInsurance.WkbInfoBean info : bean.getWkb_info()) {
                                ViewMyInsItem insItem = new ViewMyInsItem(getContext());
                                insItem.setData(info);
                                container.addView(insItem);
                            }
                        } else {
                            //我还没有买过保险呢
                            scrollView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // These are stored in both branches, so the explanation link and the buy
                        // entry work even when the list is empty.
                        ordinanceUrl = TextUtil.nullToEmpty(bean.getOrdinance_url());
                        oldOrdinanceUrl = TextUtil.nullToEmpty(bean.getOld_ordinaace_url());
                        isOldInsurance = TextUtil.nullToEmpty(bean.getIs_old_insurance());
                        showBuyIns = TextUtil.nullToEmpty(bean.getShow_buy_ins());
                        updateBuyButton();
                    }
                }
                // Code 1016 is consumed whether or not the result succeeded; every other code goes
                // to the base class.
                return true;
        }
        return super.handleMessage(msg);
    }

    private void updateBuyButton(){
        // Only the exact string "1" shows the buy entry; an empty or any other value hides it.
        if ("1".equals(showBuyIns)){
            //展示购买保险入口
            toBuyIns.setVisibility(View.VISIBLE);
        }else {
            toBuyIns.setVisibility(View.GONE);
        }
    }

    public void openInsuranceList() {
        Intent intent = new Intent(getContext(), ActivityInsuranceList.class);
        //标识是从哪个界面来的
        intent.putExtra("from_page", "2");
        // Request code 100 is matched in onActivityResult to trigger the reload.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the purchase, leaves the current
        // list as it is.
        if (requestCode == 100 && resultCode == RESULT_OK){
            //保险购买完成返回后刷新下
            loadMyInsurance();
        }
    }
}
