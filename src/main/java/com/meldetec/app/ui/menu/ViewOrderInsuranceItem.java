/*
 * Renders one insurance option on the order confirmation screen and keeps its selection in the
 * bound ConfirmOrderBean.InsuranceData. setData fills the views and restores the checked state
 * without firing callbacks. It also decides whether the box can be unticked: when is_can_cancle is
 * not 1, touches are swallowed and a note is toasted instead. Ticking writes is_selected back into
 * the data and reports the option's ins_combo_id to the registered listener. An option bound as
 * already checked makes the host ActivityConfirmOrder update its insurance protocols, so the view
 * must live in that activity.
 */
package com.meldetec.app.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.bean.ConfirmOrderBean;
import com.meldetec.app.core.webview.ActivityWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 支付时,判断保障服务是否可取消
 */
public class ViewOrderInsuranceItem extends FrameLayout {
    /**
     * Views cached from item_insurance_view in initView.
     */
    TextView nameView;
    TextView priceView;
    CheckBox checkBox;
    TextView descView;
    ImageView detailIcon;

    public void setOnInsuranceCheckChangeListener(OnInsuranceCheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the user's tick changes; may be null, in which case only is_selected is updated.
     */
    OnInsuranceCheckChangeListener listener;


    LinearLayout descContainer;
    ImageView arrowIcon;
    /**
     * The context the view was created with; used to start the detail page and cast to
     * ActivityConfirmOrder.
     */
    Context context;

    /**
     * The second argument is untyped: this view passes the ins_combo_id, while
     * InsuranceListAdapter passes the whole bean, so an implementer must check which one it gets.
     */
    public interface OnInsuranceCheckChangeListener {
        void onInsuranceCheckChanged(boolean checked, Object id);
    }

    public ViewOrderInsuranceItem(@NonNull Context context) {
        // Delegates so that both creation paths run initView exactly once.
        this(context, null);
    }

    public ViewOrderInsuranceItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_insurance_view, this, true);

        nameView = findViewById(R.id.tv_insurance_name);
        priceView = findViewById(R.id.tv_insurance_pirce);
        checkBox = findViewById(R.id.cb_insurance);
        descView = findViewById(R.id.tv_insurance_desc);
        detailIcon = findViewById(R.id.iv_detail_desc);
        descContainer = findViewById(R.id.ll_insurance_desc);
        arrowIcon = findViewById(R.id.iv_insurance_arrow);

        // The description starts collapsed here; the arrow expands it with an up arrow and
        // collapses it with a down arrow.
        descContainer.setVisibility(View.GONE);
        arrowIcon.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (descContainer.getVisibility() == View.GONE) {
                    arrowIcon.setImageResource(R.drawable.icon_arrow_up);
                    descContainer.setVisibility(View.VISIBLE);
                } else {
                    arrowIcon.setImageResource(R.drawable.icon_arrow_down);
                    descContainer.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * The last insurance passed to setData; null before the first call or after a null one.
     */
    private ConfirmOrderBean.InsuranceData data;

    public void setData(final ConfirmOrderBean.InsuranceData insurance, final ConfirmOrderBean order) {

        // Stored even when null, so getData then returns null while the views keep their earlier
        // contents.
        data = insurance;

        if (data != null) {
            nameView.setText(TextUtil.nullToEmpty(data.getName()));
            priceView.setText(TextUtil.nullToEmpty(data.getPrice()));

            // The listener is detached before setChecked, so restoring is_selected neither records
            // a click nor notifies the listener.
            checkBox.setOnCheckedChangeListener(null);
            if (data.getIs_selected() == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // Only a value of 1 allows unticking; any other value, 0 included, locks the box.
            if (data.getIs_can_cancle() == 1) {
                checkBox.setClickable(true);
                checkBox.setOnTouchListener(null);
            } else {
                checkBox.setClickable(false);
                // Returning true consumes every touch, so the box never toggles; only ACTION_DOWN
                // shows the note, once per press, and an empty note shows nothing.
                checkBox.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (!TextUtils.isEmpty(insurance.getDont_cancle_note())) {
                                Alert.toast(insurance.getDont_cancle_note());
                            }
                        }
                        return true;
                    }
                });
            }

            // Runs on every bind where the option is checked, before the change listener is
            // attached; the context must be an ActivityConfirmOrder, because any other host fails
            // this cast.
            if (checkBox.isChecked()) {
                ((ActivityConfirmOrder) context).updateInsuranceProtocols(order);
            }

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    // is_selected mirrors the box: 1 when ticked, 0 when not.
                    if (isChecked) {
                        data.setIs_selected(1);
                    } else {
                        data.setIs_selected(0);
                    }

                    if (listener != null) {
                        // The id is read from data at click time, so it belongs to the most
                        // recently bound insurance.
                        listener.onInsuranceCheckChanged(isChecked, data.getIns_combo_id());
                    }
                }
            });
            descView.setText(TextUtil.nullToEmpty(data.getDes()));

            // The detail icon is visible only when is_open_details is 1; its click opens open_url
            // in ActivityWebView.
            if (data.getIs_open_details() == 1) {
                detailIcon.setVisibility(View.VISIBLE);
            } else {
                detailIcon.setVisibility(View.GONE);
            }
            detailIcon.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    Intent intent = new Intent(context, ActivityWebView.class);
                    intent.putExtra("url", data.getOpen_url());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Returns the same object that ticks write is_selected into, so it reflects the current
     * choice.
     */
    public ConfirmOrderBean.InsuranceData getData() {
        return data;
    }


}
