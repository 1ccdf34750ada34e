/*
 * Binds each coupon event card: a rounded banner sized to a quarter of the screen width, the event
 * name, the participant limit in a custom number font, a per-person discount taken from the
 * integer part of max_coupon_price, and a tap target that opens the event details screen with the
 * event id.
 */
package com.meldetec.app.ui.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.CouponActivitiesInfo;
import app.image.ImageLoadUtil;
import com.meldetec.app.ui.menu.ActivityEventDetails;
import com.meldetec.app.ui.widget.RoundImageView;
import app.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class EventListAdapter extends BaseQuickAdapter<CouponActivitiesInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, CouponActivitiesInfo item) {
        bindActivity(holder, item);
    }

    public EventListAdapter( List<CouponActivitiesInfo> data) {
        super(R.layout.groupbuy_special_item, data);
    }

    protected void bindActivity(BaseViewHolder holder, final CouponActivitiesInfo info) {
        // The font is loaded on every bind; if loading fails, the participant count keeps its
        // default typeface.
        Typeface moneyTypeface = null;
        try {
            moneyTypeface = Typeface.createFromAsset(mContext.getAssets(),"fonts/DINCondensedBold.ttf");
        }catch (Exception e){
        }

        LinearLayout ll_special_bg = (LinearLayout)holder.getView(R.id.ll_special_bg);
        LinearLayout ll_couponactivities1 = (LinearLayout)holder.getView(R.id.ll_couponactivities1);
        LinearLayout ll_couponactivities = (LinearLayout)holder.getView(R.id.ll_couponactivities);
        TextView tv_activities_type = (TextView)holder.getView(R.id.tv_activities_type);
        TextView tv_join_personal_num = (TextView)holder.getView(R.id.tv_join_personal_num);
        TextView tv_save_money = (TextView)holder.getView(R.id.tv_save_money);
        if(moneyTypeface!=null){
            tv_join_personal_num.setTypeface(moneyTypeface);
        }
        RoundImageView iv_activities_img = (RoundImageView)holder.getView(R.id.iv_activities_img);
        iv_activities_img.setBorderRadius(3);
        iv_activities_img.setAdjustViewBounds(true);
        // Centre-crop lets the image fill the fixed banner box set below without distortion.
        iv_activities_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        int screenWidth = DensityUtil.getScreenWidth(QXCApplication.getInstance());
        // The banner is sized only when a width is reported; at 0 the layout's own sizes stay. Its
        // height is a quarter of the width, e.g. 1080px gives a 1080×270 banner.
        if(screenWidth!=0){
            int  i = (screenWidth*1)/4;
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                    screenWidth, i);

            // The background fills the width at the card's height.
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, i);

            ll_couponactivities.setLayoutParams(layoutParams1);
            ll_special_bg.setLayoutParams(layoutParams2);
            // The image and its container share the same explicit size, while the background
            // matches the parent's width at that height.
            iv_activities_img.setLayoutParams(layoutParams1);
        }

        String max_coupon_price =info.getMax_coupon_price();
        // Splitting on a literal dot keeps the whole-number part, e.g. "30.50" shows 30. A string
        // of only dots splits into an empty array, and then the raw string is shown instead.
        String[] priceStr  = max_coupon_price.split("\\.");
        tv_activities_type.setText(info.getActivity_name());
        tv_join_personal_num.setText(info.getActivity_max_number()+"");
        tv_save_money.setText("每人减免"+(priceStr.length > 0 ? priceStr[0] : max_coupon_price)+"元");
        ImageLoadUtil.loadImage(mContext,info.getMain_img(),R.mipmap.default_usericon,iv_activities_img);

        /** 点击打开活动详情*/
        ll_couponactivities1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                Intent intent = new Intent(mContext, ActivityEventDetails.class);
                // The id travels under the extra key "activtyid", so the receiving screen must
                // read that exact spelling.
                intent.putExtra("activtyid", info.getId());
                mContext.startActivity(intent);
            }
        });
    }

}
