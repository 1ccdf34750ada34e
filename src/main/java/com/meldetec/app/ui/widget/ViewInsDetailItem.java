/*
 * A compound view that inflates item_schedule_detail into itself and shows one step of a progress
 * timeline: a circle marker, a connecting line below it, a time and a text. Callers create one per
 * step and bind it with setProgressInfo.
 */
package com.meldetec.app.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.meldetec.app.R;
import com.meldetec.app.bean.BeanCheckScheduleDetail;

public class ViewInsDetailItem extends LinearLayout{

    private Context context;
    private ImageView leftImage;
    private LinearLayout leftLine;
    private TextView timeText;
    private TextView contentText;

    public ViewInsDetailItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ViewInsDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.item_schedule_detail, this, true);
        leftImage = (ImageView) findViewById(R.id.left_img);
        leftLine = (LinearLayout) findViewById(R.id.left_line);
        timeText = (TextView) findViewById(R.id.time);
        contentText = (TextView) findViewById(R.id.content);
    }

    /**
     * The last step hides the connecting line, while earlier steps keep it. isLast is unboxed, so
     * it must not be null.
     */
    public void setProgressInfo(BeanCheckScheduleDetail.ProgressInfoBean progressInfoBean, Boolean isLast) {
        if (isLast) {
            leftLine.setVisibility(GONE);
        } else {
            leftLine.setVisibility(VISIBLE);
        }

        // Status "1" paints the marker and line orange. Any other status, null included, paints
        // them gray.
        if ("1".equals(progressInfoBean.getStatus())) {
            this.leftImage.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.insurance_orange_circle));
            leftLine.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_ff651a));
        } else {
            this.leftImage.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.insurance_gray_circle));
            leftLine.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_b7b7b7));
        }
        // A null time or text shows as empty rather than as "null".
        timeText.setText(TextUtil.nullToEmpty(progressInfoBean.getTime()));
        contentText.setText(TextUtil.nullToEmpty(progressInfoBean.getText()));
    }
}
