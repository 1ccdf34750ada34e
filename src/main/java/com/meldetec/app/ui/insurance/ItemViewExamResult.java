/*
 * Shows one exam-result photo tile with two states. Empty, it shows the tip and result text, and
 * addEnabled stays true. Once a path is set, setPhotoPath loads the file with Glide, shows the
 * overlay, hides the tip and text, and swaps the add icon for a cancel icon. The add button
 * reports the current addEnabled to the OnAddClickListener, so the owner learns whether a tap
 * means add or remove.
 */
package com.meldetec.app.ui.insurance;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class ItemViewExamResult extends FrameLayout {
    ImageView photoView; //图片视图
    View transplantView; //遮罩层
    ImageView tipView; //提示视图
    ImageView addView; //添加视图
    TextView resultText; //考试试卷成绩文本视图

    /**
     * 点击监听器
     */
    private OnAddClickListener clickListener;

    /**
     * 是否可添加照片
     */
    private boolean addEnabled = true;

    /**
     * 图片路径
     */
    private String photoPath;

    /**
     * Views must already exist, which both constructors ensure by running initView first; after
     * this call addEnabled is false, so the next tap reports canAdd false.
     */
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        addEnabled = false;
        tipView.setVisibility(GONE);
        File file = new File(this.photoPath);
        Glide.with(getContext())
                .load(file)
                .into(photoView);
        transplantView.setVisibility(VISIBLE);
        resultText.setVisibility(GONE);
        addView.setImageResource(R.drawable.icon_photo_cancel);
    }

    /**
     * The XML constructor always starts in the empty, addable state.
     */
    public ItemViewExamResult(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(null);
    }

    /**
     * A non-empty photoPath puts the tile straight into the photo state.
     */
    public ItemViewExamResult(@NonNull Context context, String photoPath) {
        super(context);
        initView(photoPath);
    }

    public void setOnClickAddListener(OnAddClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 初始化布局
     */
    private void initView(String photoPath) {
        LayoutInflater.from(getContext())
                .inflate(R.layout.item_exam_result, this, true);
        photoView = (ImageView) findViewById(R.id.iv_exam_result_bg);
        transplantView = findViewById(R.id.view_exam_result_transplant);
        tipView = (ImageView) findViewById(R.id.iv_exam_result_tip);
        addView = (ImageView) findViewById(R.id.iv_exam_result_add);
        resultText = (TextView) findViewById(R.id.tv_exam_result);

        // The click forwards the current addEnabled flag: true asks to add a photo, false to
        // remove it; with no listener set the tap does nothing.
        addView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (clickListener != null) {
                    clickListener.onAddClick(addEnabled);
                }
            }
        });

        // A null or empty path leaves the layout's empty state with addEnabled true.
        if (!TextUtils.isEmpty(photoPath)) {
            setPhotoPath(photoPath);
        }
    }

    /**
     * 点击监听器
     */
    public interface OnAddClickListener {
        /**
         * @param canAdd false为取消添加
         */
        void onAddClick(boolean canAdd);
    }
}
