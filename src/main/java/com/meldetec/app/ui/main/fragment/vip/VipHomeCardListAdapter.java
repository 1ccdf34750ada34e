/*
 * Multi-type adapter for the member home list. Every item must be a VipHomePageWrapper. Type 1
 * items are assistant cards bound here: header text, top buttons through
 * AssistantTopButtonsBinder, bulleted detail rows, and bottom buttons built at runtime. Type 2
 * items are course cards, handed to a CourseStateCardBinder that wraps a CourseInfoCardBinder and
 * receives this adapter. Through that adapter the binders can reach the public click listeners and
 * the public helpers addDescriptions and createDivider. Clicks are reported to listeners that the
 * host sets through the setters.
 */
package com.meldetec.app.ui.main.fragment.vip;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtil;
import app.util.TextUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.bean.VipHomePageWrapper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.KeywordHighlighter;

import cardbinder.AssistantTopButtonsBinder;
import cardbinder.CourseStateCardBinder;
import cardbinder.CourseInfoCardBinder;
import cardbinder.AssistantCardBinder;
import cardbinder.CardBinder;

import java.util.List;

/**
 * VIP 首页的卡片列表（助手卡片和课程卡片）
 */
public class VipHomeCardListAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Lists the same two codes that the constructor registers with addItemType: 1 maps to the
     * assistant layout and 2 to the course layout.
     */
    public static final int[] ITEM_TYPES = new int[]{1, 2};

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Any item that is not a VipHomePageWrapper throws ClassCastException here.
        bindCard(holder, (VipHomePageWrapper) item);
    }

    /**
     * The type string comes from the tapped bottom button's own type, so one listener can tell the
     * buttons apart.
     */
    public interface AssistantClickListener {
        void onAssistantClick(String type, VipHomePageBean.AssistantBean assistantBean);
    }

    public AssistantClickListener assistantClickListener;

    public void setAssistantClickListener(AssistantClickListener listener) {
        assistantClickListener = listener;
    }

    public interface CourseClickListener {
        void onCourseClick(String type, VipHomePageBean.CourseBean des);
    }

    public CourseClickListener courseClickListener;

    public void setCourseClickListener(CourseClickListener listener) {
        this.courseClickListener = listener;
    }


    private CardBinder cardRenderer;

    /**
     * Registers a layout for each view type and builds the binder chain once per adapter.
     * topButtonsBinder is assigned here even though its field is declared further down; that field
     * has no initializer, so the assignment stands.
     */
    public VipHomeCardListAdapter(List data) {
        super(data);
        addItemType(1, R.layout.vip_item_home_card_assistant);
        addItemType(2, R.layout.vip_item_home_card_course);
        this.cardRenderer = new CourseStateCardBinder(new CourseInfoCardBinder());
        this.topButtonsBinder = new AssistantTopButtonsBinder();
        topButtonsBinder.setAdapter(this);
    }

    private AssistantCardBinder topButtonsBinder;

    protected void bindCard(BaseViewHolder holder, VipHomePageWrapper wrapper) {

        // View types other than 1 and 2 are left unbound.
        switch (holder.getItemViewType()) {
            case 1:
                VipHomePageBean.AssistantBean assistantBean = wrapper.getAssistant();
                if (assistantBean != null) {
                    // A null time becomes an empty string, so the helper text is always shown,
                    // followed by three spaces.
                    holder.setText(R.id.tv_time, mContext.getString(R.string.vip_assistant_helper_text) + "   " + TextUtil.nullToEmpty(assistantBean.getTime()));
                    holder.setText(R.id.vip_assistant_level, assistantBean.getCard_head());
                    LinearLayout topBtnLinearLayout = (LinearLayout) holder.getView(R.id.ll_top_btn);
                    LinearLayout bottomBtnLinearLayout = (LinearLayout) holder.getView(R.id.ll_bottom_btn);
                    bindAssistantButtons(topBtnLinearLayout, assistantBean);
                    bindAssistantDetails(holder, assistantBean);
                    addButtons(bottomBtnLinearLayout, assistantBean.getBtmbtn(), assistantBean);
                }
                break;
            case 2:
                cardRenderer.bindCard(this, holder, wrapper);
                break;
        }
    }

    // 助手卡片底部的按钮
    private void addButtons(LinearLayout bottomBtnLinearLayout, List<VipHomePageBean.BtmbtnBean> btmbtnBeans, final VipHomePageBean.AssistantBean assistantBean) {
        // A null or empty button list hides the bottom row and stops there.
        if (btmbtnBeans == null || btmbtnBeans.size() <= 0) {
            bottomBtnLinearLayout.setVisibility(View.GONE);
            return;
        }

        bottomBtnLinearLayout.setVisibility(View.VISIBLE);
        // Views are recycled, so the row is cleared first; without this, each rebind would add a
        // new set of buttons to the old ones.
        bottomBtnLinearLayout.removeAllViews();
        for (int i = 0; i < btmbtnBeans.size(); i++) {
            final VipHomePageBean.BtmbtnBean button = btmbtnBeans.get(i);
            TextView tvBtn = new TextView(mContext);
            // Zero width with weight 1 splits the row evenly. Three buttons each get one third of
            // the width left after the dividers.
            LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnLayoutParams.weight = 1;
            tvBtn.setLayoutParams(btnLayoutParams);
            tvBtn.setTextColor(ContextCompat.getColor(mContext, R.color.text_858C93));
            tvBtn.setTextSize(12);
            tvBtn.setPadding(DensityUtil.dpToPx(mContext, 10), DensityUtil.dpToPx(mContext, 10), DensityUtil.dpToPx(mContext, 10), DensityUtil.dpToPx(mContext, 10));
            tvBtn.setGravity(Gravity.CENTER);
            tvBtn.setText(TextUtil.nullToEmpty(button.getTitle()));
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (assistantClickListener != null) {
                        // button and assistantBean are final captures, so each click reports the
                        // data of the card it was bound with.
                        assistantClickListener.onAssistantClick(button.getType(), assistantBean);
                    }
                }
            });
            bottomBtnLinearLayout.addView(tvBtn);
            // Dividers go only between buttons: n buttons give n-1 dividers, so three buttons give
            // five children in the row.
            if (i != (btmbtnBeans.size() - 1)) {
                bottomBtnLinearLayout.addView(createDivider());
            }
        }
    }

    // 创建分割线
    public View createDivider() {
        View v = new View(mContext);
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(mContext, 1), DensityUtil.dpToPx(mContext, 18));
        v.setBackgroundColor(Color.parseColor("#ffdfe2e6"));
        v.setLayoutParams(dividerLayoutParams);
        return v;
    }

    // 课程卡片的描述信息
    public void addDescriptions(LinearLayout desInfo, VipHomePageBean.CourseBean courseBean) {
        // Each non-null entry becomes one horizontal row of key text and value text. A null or
        // empty list hides the container. The container is cleared first because it may come from
        // a recycled view.
        List<VipHomePageBean.DesBean> dess = courseBean.getDes();
        if (dess == null || dess.size() <= 0) {
            desInfo.setVisibility(View.GONE);
            return;
        }

        desInfo.setVisibility(View.VISIBLE);
        desInfo.removeAllViews();

        for (int i = 0; i < dess.size(); i++) {
            VipHomePageBean.DesBean des = dess.get(i);
            if (des == null) {
                continue;
            }

            LinearLayout textLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams textsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayout.setOrientation(LinearLayout.HORIZONTAL);
            if (i != 0) {
                // Every row after index 0 gets a 3dp top margin, which spaces the rows out.
                textsLayoutParams.topMargin = DensityUtil.dpToPx(mContext, 3);
            }
            textLayout.setLayoutParams(textsLayoutParams);

            String key = des.getKey_text();
            if (!TextUtils.isEmpty(key)) {
                TextView infoTitle = new TextView(mContext);
                infoTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                infoTitle.setText(key);
                infoTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_e7e7e7));
                infoTitle.setTextSize(13);
                textLayout.addView(infoTitle);
            }

            String value = des.getValue_text();
            if (!TextUtils.isEmpty(value)) {
                TextView infoValue = new TextView(mContext);
                LinearLayout.LayoutParams infoValueLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                infoValueLayoutParams.leftMargin = DensityUtil.dpToPx(mContext, 6);
                infoValue.setLayoutParams(infoValueLayoutParams);
                infoValue.setTextColor(ContextCompat.getColor(mContext, R.color.text_e7e7e7));
                infoValue.setTextSize(13);
                infoValue.setLineSpacing(DensityUtil.dpToPx(mContext, 3), 1.0f);

                List<String> colorText = des.getColor_text();
                // Marks the color_text keywords inside the value text.
                KeywordHighlighter.highlightKeywords(mContext, infoValue, value, colorText);
                textLayout.addView(infoValue);
            }
            desInfo.addView(textLayout);
        }

    }

    /**
     * The rows are built the same way as in addDescriptions, with three differences: each row
     * starts with a 5dp grey dot, the key text has a 6dp left margin, and the text uses the grey
     * color. The title is highlighted only when present.
     */
    private void bindAssistantDetails(BaseViewHolder holder, VipHomePageBean.AssistantBean assistantBean) {
        VipHomePageBean.AssistantBean.TitleBean title = assistantBean.getTitle();
        if (title != null) {
            TextView textView = (TextView) holder.getView(R.id.tv_content_title);
            List<String> titleColors = title.getColor_text();
            KeywordHighlighter.highlightKeywords(mContext, textView, title.getText(), titleColors);
        }

        LinearLayout desInfo = (LinearLayout) holder.getView(R.id.ll_des_info);
        List<VipHomePageBean.DesBean> dess = assistantBean.getDes();
        if (dess == null || dess.size() <= 0) {
            desInfo.setVisibility(View.GONE);
            return;
        }

        desInfo.setVisibility(View.VISIBLE);
        desInfo.removeAllViews();

        for (int i = 0; i < dess.size(); i++) {
            VipHomePageBean.DesBean des = dess.get(i);
            if (des == null) {
                continue;
            }

            LinearLayout textLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams textsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayout.setOrientation(LinearLayout.HORIZONTAL);
            if (i != 0) {
                textsLayoutParams.topMargin = DensityUtil.dpToPx(mContext, 3);
            }
            textLayout.setLayoutParams(textsLayoutParams);

            View point = new ImageView(mContext);
            LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(mContext, 5), DensityUtil.dpToPx(mContext, 5));
            // Moves the dot 6dp down from the top of its row.
            pointLayoutParams.topMargin = DensityUtil.dpToPx(mContext, 6);
            point.setLayoutParams(pointLayoutParams);
            point.setBackgroundResource(R.drawable.bg_gray_circle);
            textLayout.addView(point);


            String key = des.getKey_text();
            if (!TextUtils.isEmpty(key)) {
                TextView infoTitle = new TextView(mContext);
                LinearLayout.LayoutParams infoTitleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                infoTitleLayoutParams.leftMargin = DensityUtil.dpToPx(mContext, 6);
                infoTitle.setLayoutParams(infoTitleLayoutParams);
                infoTitle.setText(key);
                infoTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_858C93));
                infoTitle.setTextSize(13);
                textLayout.addView(infoTitle);
            }

            String value = des.getValue_text();
            if (!TextUtils.isEmpty(value)) {
                TextView infoValue = new TextView(mContext);
                LinearLayout.LayoutParams infoValueLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                infoValueLayoutParams.leftMargin = DensityUtil.dpToPx(mContext, 6);
                infoValue.setLayoutParams(infoValueLayoutParams);
                infoValue.setTextColor(ContextCompat.getColor(mContext, R.color.text_858C93));
                infoValue.setTextSize(13);
                infoValue.setLineSpacing(DensityUtil.dpToPx(mContext, 3), 1.0f);

                List<String> colorText = des.getColor_text();
                KeywordHighlighter.highlightKeywords(mContext, infoValue, value, colorText);
                textLayout.addView(infoValue);
            }
            desInfo.addView(textLayout);
        }
    }

    /**
     * Hands the top-row buttons to the binder, which was given this adapter in the constructor.
     */
    private void bindAssistantButtons(LinearLayout topBtnLinearLayout, VipHomePageBean.AssistantBean assistantBean) {
        topButtonsBinder.bindTopButtons(topBtnLinearLayout, assistantBean);
    }
}
