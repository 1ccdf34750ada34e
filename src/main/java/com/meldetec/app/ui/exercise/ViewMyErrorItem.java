/*
 * A chapter row for the wrong-answer list that inflates its own layout into itself; bind then
 * fills in its icon, title and count.
 */
package com.meldetec.app.ui.exercise;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.NumberParser;
import app.util.TextUtil;

import com.meldetec.app.R;

//我的错题
public class ViewMyErrorItem extends LinearLayout {

    private Context context;
    ImageView icon;
    TextView title;
    TextView num;
    public ViewMyErrorItem(Context context) {
        this(context, null);
    }

    public ViewMyErrorItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing true for attachToRoot makes the layout's views children of this LinearLayout, so
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_my_error, this, true);
        icon = (ImageView) findViewById(R.id.iv_icon);
        title = (TextView) findViewById(R.id.tv_title);
        num = (TextView) findViewById(R.id.tv_num);
    }

    public void bind(String type, String chapterid, String inItem, String size) {

        // The chapter id, parsed with a fallback of 1, becomes a zero-based icon index. Subject
        // code "1" uses chapterIcons and any other code uses chapterFourIcons, clamped to the last
        // icon. For example, chapter "7" in subject one gives i = 6, and min(4, 6) = 4 selects the
        // area icon.
        int i = NumberParser.parseIntOrDefault(chapterid, 1) - 1;
        int iconRes;
        if (type != null && type.equals("1")) {
            iconRes = ActivitySpecialPractice.chapterIcons[Math.min(ActivitySpecialPractice.chapterIcons.length - 1, i)];
        } else {
            iconRes = ActivitySpecialPractice.chapterFourIcons[Math.min(ActivitySpecialPractice.chapterFourIcons.length - 1, i)];
        }
        icon.setImageResource(iconRes);
        title.setText(TextUtil.nullToEmpty(inItem));
        num.setText(TextUtil.nullToEmpty(size));
    }
}
