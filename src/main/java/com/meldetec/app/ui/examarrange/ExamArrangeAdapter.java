/*
 * Binds exam arrangement entries into a list with two layouts: view type 1 uses the gray item
 * layout and type 2 the normal one. bindItem first runs the binding for that type (the top prompt
 * and content click for type 1, the join button and its clicks for type 2). It then runs the
 * shared steps that set the header from the top flag and list type, the background and bottom gap
 * from the bottom flag, the status badge, and the title, time, place and apply-time rows. Joining
 * asks for confirmation in a dialog and then calls requestExamOperation on the hosting
 * ActivityExamArrange, so the adapter's context must be that activity. Tapping an item's content
 * opens the detail screen with the entry id as "node_id".
 */
package com.meldetec.app.ui.examarrange;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.ExamArrangeEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DialogHelper;
import app.util.TextUtil;

import java.util.List;

/**
 * Items are held untyped, but convert casts each one to ExamArrangeEntity, so the list may only
 * contain those entities.
 */
public class ExamArrangeAdapter extends BaseMultiItemQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // A list element of any other class fails here with a ClassCastException when its row is
        // bound.
        ExamArrangeEntity entity = (ExamArrangeEntity) item;
        bindItem(helper, entity);
    }

    public ExamArrangeAdapter(List data) {
        super(data);
        // The holder's view type, 1 or 2, is what bindItem switches on to choose the matching bind
        // branch for the layout.
        addItemType(1, R.layout.item_exam_arrange_gray);
        addItemType(2, R.layout.item_exam_arrange);
    }

    protected void bindItem(BaseViewHolder holder, final ExamArrangeEntity entity) {
        // A view type other than 1 or 2 skips the type-specific binding but still goes through
        // every shared step below.
        switch (holder.getItemViewType()) {
            case 1:
                bindGrayItem(holder, entity);
                break;
            case 2:
                bindNormalItem(holder, entity);
                break;
        }
        // These steps run for both layouts, so each layout needs all the ids they look up
        // (header_arrange, content_detail, bottom_margin, status, content_title, tv_time,
        // tv_place, ll_apply_time, tv_apply_time).
        updateHeader(holder, entity);
        updateDetailBackground(holder, entity);
        updateBottomMargin(holder, entity);
        updateHeaderText(holder, entity);
        updateStatus(holder, entity);
        updateInfo(holder, entity);
    }

    private void bindGrayItem(BaseViewHolder holder, final ExamArrangeEntity entity) {
        updateTopPrompt(holder, entity);
        // Only gray items get their content click here; normal items set the same listener in
        // updateJoinButton.
        holder.setOnClickListener(R.id.item_content, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent(mContext, ActivityExamArrangeDetial.class);
                intent.putExtra("node_id", entity.getId());
                mContext.startActivity(intent);
            }
        });
    }

    private void bindNormalItem(BaseViewHolder holder, final ExamArrangeEntity entity) {
        updateJoinButton(holder, entity);
    }

    private void updateTopPrompt(BaseViewHolder holder, ExamArrangeEntity entity) {
        // Holders are recycled, so both branches set visibility explicitly; otherwise a prompt
        // shown for a top entry would stay visible on a later non-top row.
        if (entity.getTop()) {
            holder.getView(R.id.top_prompt_title).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.top_prompt_title).setVisibility(View.GONE);

        }
    }

    private void updateHeader(BaseViewHolder holder, ExamArrangeEntity entity) {
        // The header is shown only on entries flagged as top, and hidden on every other row for
        // the same recycling reason.
        if (entity.getTop()) {
            holder.getView(R.id.header_arrange).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.header_arrange).setVisibility(View.GONE);

        }
    }

    private void updateDetailBackground(BaseViewHolder holder, ExamArrangeEntity entity) {
        // A bottom entry gets the rounded-bottom background and a visible bottom gap, while any
        // other entry gets the square white background and no gap.
        if (entity.getBottom()) {
            holder.getView(R.id.content_detail).setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_bottom_corners));

        } else {
            holder.getView(R.id.content_detail).setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_righ_angle_white));

        }
    }

    private void updateBottomMargin(BaseViewHolder holder, ExamArrangeEntity entity) {
        if (entity.getBottom()) {
            holder.getView(R.id.bottom_margin).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.bottom_margin).setVisibility(View.GONE);

        }
    }

    private void updateHeaderText(BaseViewHolder holder, ExamArrangeEntity entity) {
        // List type 0 (the member's own) gets the personal header, 1 the school's. For any other
        // type the header text is left as it was.
        if ("0".equals(entity.getListType())) {
            holder.setText(R.id.header_arrange, "我的考务安排");
        } else if (entity.getListType().equals("1")) {
            holder.setText(R.id.header_arrange, "驾校考务安排");
        }
    }

    private void updateStatus(BaseViewHolder holder, ExamArrangeEntity entity) {
        // The badge appears only when both status text and status type are non-empty. Types "0"
        // and "3" give a gray background with gray text, "1" green with white text, and "2" white
        // with gray text. Any other type still shows the text but keeps whatever background and
        // color the recycled view last had.
        if (!TextUtils.isEmpty(entity.getStatus_text()) && !TextUtils.isEmpty(entity.getStatus_type())) {
            holder.getView(R.id.status).setVisibility(View.VISIBLE);
            if (entity.getStatus_type().equals("0")) {
                holder.getView(R.id.status).setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_examarrange_status_gray));

                holder.setTextColor(R.id.status, ContextCompat.getColor(mContext, R.color.gray_919191));
            } else if (entity.getStatus_type().equals("1")) {
                holder.getView(R.id.status).setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_examarrange_status_green));

                holder.setTextColor(R.id.status, ContextCompat.getColor(mContext, R.color.white));
            } else if (entity.getStatus_type().equals("2")) {
                holder.getView(R.id.status).setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_examarrange_status_white));
                holder.setTextColor(R.id.status, ContextCompat.getColor(mContext, R.color.gray_919191));
            } else if (entity.getStatus_type().equals("3")) {
                holder.getView(R.id.status).setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_examarrange_status_gray));

                holder.setTextColor(R.id.status, ContextCompat.getColor(mContext, R.color.gray_919191));
            }
            holder.setText(R.id.status, entity.getStatus_text());
        } else {
            holder.getView(R.id.status).setVisibility(View.GONE);
        }
    }

    private void updateInfo(BaseViewHolder holder, ExamArrangeEntity entity) {
        // Title, time and place are always written, so a recycled row never shows the previous
        // entry's values.
        holder.setText(R.id.content_title, TextUtil.nullToEmpty(entity.getTitle()));
        holder.setText(R.id.tv_time, TextUtil.nullToEmpty(entity.getNode_time()));
        holder.setText(R.id.tv_place, TextUtil.nullToEmpty(entity.getNode_addr()));
        // The apply-time row is hidden whenever node_start_end is null or empty.
        if (!TextUtils.isEmpty(entity.getNode_start_end())) {
            holder.getView(R.id.ll_apply_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_apply_time, entity.getNode_start_end());
        } else {
            holder.getView(R.id.ll_apply_time).setVisibility(View.GONE);
        }
    }

    private void updateJoinButton(BaseViewHolder holder, final ExamArrangeEntity entity) {
        // An empty or "0" flag hides the button. "1" shows it with the selected background only
        // when status type is "1", and gray otherwise. Any other value sets neither visibility nor
        // background.
        if (!TextUtils.isEmpty(entity.getIs_btn_open())) {
            if (entity.getIs_btn_open().equals("0")) {
                holder.getView(R.id.tv_join).setVisibility(View.GONE);
            } else if (entity.getIs_btn_open().equals("1")) {
                if (entity.getStatus_type().equals("1")) {
                    holder.getView(R.id.tv_join).setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bt_bg_select));

                } else {
                    holder.getView(R.id.tv_join).setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bt_bg_gray));

                }
                holder.getView(R.id.tv_join).setVisibility(View.VISIBLE);
            }
        } else {
            holder.getView(R.id.tv_join).setVisibility(View.GONE);
        }
        // The join listener is attached whatever the flag, including when the button is hidden or
        // gray.
        holder.setOnClickListener(R.id.tv_join, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The casts to Activity here and to ActivityExamArrange in the confirm callback
                // require the adapter to be created with that activity as its context. Cancel
                // passes no listener, so it only closes the dialog.
                DialogHelper.showDialog((Activity) mContext, null, "您选择了" + entity.getTitle() + ",是否确定参加?", "确认"
                        , "取消", new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                ((ActivityExamArrange) mContext).requestExamOperation(entity.getId());
                            }
                        }, null);
            }
        });
        // This is the same detail navigation as for gray items, keyed by the entry id under
        // "node_id".
        holder.setOnClickListener(R.id.item_content, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent(mContext, ActivityExamArrangeDetial.class);
                intent.putExtra("node_id", entity.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
