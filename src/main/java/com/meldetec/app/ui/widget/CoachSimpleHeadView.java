/*
 * Read-only coach header with photo, name, stars and teaching years. Unlike CoachHeadView, it
 * keeps no coach, has no pass rate or arrow, and takes no taps. It parses the star text with
 * CoachHeadView.parseStar, so both headers show the same rating for the same value.
 */
package com.meldetec.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.bumptech.glide.Glide;
import com.meldetec.app.R;
import com.meldetec.app.bean.CoachDataBean;

/**
 * 教练详情头部：photo, name, stars and years of teaching of one coach.
 */
public class CoachSimpleHeadView extends LinearLayout {

    private ImageView headImage;
    private TextView nameText;
    private ColoredRatingBar starBar;
    private TextView seniorityText;

    public CoachSimpleHeadView(Context context) {
        this(context, null);
    }

    public CoachSimpleHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_coach_simple_head, this, true);
        headImage = (ImageView) findViewById(R.id.iv_coach_head);
        nameText = (TextView) findViewById(R.id.tv_coach_name);
        starBar = (ColoredRatingBar) findViewById(R.id.rb_coach_star);
        seniorityText = (TextView) findViewById(R.id.tv_coach_seniority);
    }

    public void setData(CoachDataBean coach) {
        // A null coach leaves whatever was shown before unchanged.
        if (coach == null) {
            return;
        }
        // Placeholder and error both use the default user icon, so a missing or failed photo still
        // shows an avatar.
        Glide.with(getContext()).load(coach.getHead_img()).placeholder(R.mipmap.default_usericon)
                .error(R.mipmap.default_usericon).into(headImage);
        nameText.setText(TextUtil.nullToEmpty(coach.getName()));
        starBar.setRating(CoachHeadView.parseStar(coach.getStar()));
        seniorityText.setText(TextUtil.nullToEmpty(coach.getSeniority()) + "年教龄");
    }
}
