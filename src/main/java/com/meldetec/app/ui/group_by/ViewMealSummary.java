/*
 * Fills a meal summary panel from a combo record: logo, name, a struck-through original price, the
 * price after the activity coupon, and a grid of label texts. Prices are computed from string
 * fields and formatted to two decimals, and both price texts are cleared when either value cannot
 * be parsed.
 */
package com.meldetec.app.ui.group_by;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.GroupByDetailBean;
import com.meldetec.app.ui.adapter.MealExplainAdapter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Views are looked up once in initView; setData may be called repeatedly, and each call rewrites
 * every field.
 */
public class ViewMealSummary extends FrameLayout {

    GridView gvMealExplain;
    TextView tvApplyName;

    SFImageView logo;

    TextView tvApplyPrice;

    TextView tvOldPrice;

    DecimalFormat priceFormat;


    public ViewMealSummary(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_meal_summary, this, true);
        gvMealExplain = (GridView) findViewById(R.id.gv_meal_explain);
        tvApplyName = (TextView) findViewById(R.id.tv_apply_name);
        logo = (SFImageView) findViewById(R.id.logo);
        tvApplyPrice = (TextView) findViewById(R.id.tv_apply_price);
        tvOldPrice = (TextView) findViewById(R.id.tv_old_price);
        // The pattern 0.00 always gives two decimals; for example, 149 becomes 149.00.
        priceFormat = new DecimalFormat("0.00");
    }


    public void setData(GroupByDetailBean.ComboInfoBean comboInfoBean) {
        // A null record leaves whatever the panel showed before.
        if (comboInfoBean == null) {
            return;
        }
        String imgUrl = comboInfoBean.getCombo_logo();
        String combo_name = comboInfoBean.getCombo_name();
        String comboPrice = comboInfoBean.getCombo_price();

        String couponPrice = comboInfoBean.getActivity_coupon_price();

        logo.SFSetImageUrl(imgUrl);
        tvApplyName.setText(combo_name);
        //中划线
        tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Both prices are strings, and Double.parseDouble throws on null or non-numeric text, in
        // which case the price texts are left empty. For example, "199" minus "50" is shown as "￥149.00".
        try {
            // The coupon price is parsed as well, so a missing coupon price clears both texts, not
            // just the reduced one.
            double p = Double.parseDouble(comboPrice) - Double.parseDouble(couponPrice);
            tvApplyPrice.setText("￥" + priceFormat.format(p));
            String resultPrice = priceFormat.format(Double.parseDouble(comboPrice));
            tvOldPrice.setText("￥" + resultPrice);
        } catch (NumberFormatException | NullPointerException e) {
            tvApplyPrice.setText("");
            tvOldPrice.setText("");
        }

        List<String> meals = comboInfoBean.getLabel_depict();
        // A new adapter is built on every call, so the grid always shows exactly the latest
        // labels.
        MealExplainAdapter explainAdapter = new MealExplainAdapter(getContext(), meals);
        gvMealExplain.setAdapter(explainAdapter);
    }

}
