/*
 * Shows one coach's photo, name, star rating, teaching years and pass rate in an inflated layout,
 * and turns a tap anywhere on the view into a callback carrying that coach's id. setData stores
 * the coach that the click handler later reads, so a tap before setData, or after setData(null),
 * reports nothing. The star text goes through parseStar, which CoachSimpleHeadView also uses.
 */
package com.meldetec.app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.bumptech.glide.Glide;
import com.meldetec.app.R;
import com.meldetec.app.bean.CoachDataBean;

/**
 * 教练头部信息：photo, name, stars, years of teaching and pass rate of one coach. A tap reports the
 * coach's id to the head action listener.
 */
public class CoachHeadView extends LinearLayout {

    /**
     * Callback for taps on the head; action is the id of the coach last passed to setData.
     */
    public interface OnHeadActionListener {
        void onHeadAction(String action);
    }

    private ImageView headImage;
    private TextView nameText;
    private ColoredRatingBar starBar;
    private TextView seniorityText;
    private TextView passText;
    private ImageView moreImage;
    private CoachDataBean coach;
    private OnHeadActionListener listener;

    public CoachHeadView(Context context) {
        this(context, null);
    }

    public CoachHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching the layout to this view (third argument true) lets the findViewById calls
        // below find its children.
        LayoutInflater.from(context).inflate(R.layout.view_coach_head, this, true);
        headImage = (ImageView) findViewById(R.id.iv_coach_head);
        nameText = (TextView) findViewById(R.id.tv_coach_name);
        starBar = (ColoredRatingBar) findViewById(R.id.rb_coach_star);
        seniorityText = (TextView) findViewById(R.id.tv_coach_seniority);
        passText = (TextView) findViewById(R.id.tv_coach_pass);
        moreImage = (ImageView) findViewById(R.id.iv_coach_more);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks matter: with no listener there is nobody to tell, and with no coach
                // there is no id to send.
                if (listener != null && coach != null) {
                    listener.onHeadAction(coach.getId());
                }
            }
        });
    }

    public void setOnHeadActionListener(OnHeadActionListener listener) {
        this.listener = listener;
    }

    /**
     * @param showMore 是否显示右侧箭头（可点击查看详情）
     */
    public void setData(CoachDataBean coach, boolean showMore) {
        // Stored before the null check, so setData(null) stops taps from reporting while the views
        // keep the previous coach's content.
        this.coach = coach;
        if (coach == null) {
            return;
        }
        // The default user icon shows while the photo loads and stays if the load fails.
        Glide.with(getContext()).load(coach.getHead_img()).placeholder(R.mipmap.default_usericon)
                .error(R.mipmap.default_usericon).into(headImage);
        nameText.setText(TextUtil.nullToEmpty(coach.getName()));
        starBar.setRating(parseStar(coach.getStar()));
        // E.g. a seniority of "8" shows as "8年教龄".
        seniorityText.setText(TextUtil.nullToEmpty(coach.getSeniority()) + "年教龄");
        passText.setText("通过率" + TextUtil.nullToEmpty(coach.getPass()));
        moreImage.setVisibility(showMore ? VISIBLE : GONE);
    }

    /**
     * A missing or non-numeric star value shows no stars.
     */
    static float parseStar(String star) {
        // Empty or null gives 0 stars; "4.5" gives 4.5, and "abc" is caught below and also gives
        // 0. Values above 5 are left to ColoredRatingBar, which clamps them.
        if (TextUtils.isEmpty(star)) {
            return 0;
        }
        try {
            return Float.parseFloat(star);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
