/*
 * Builds each lesson page by hand. Every bind empties the holder's container, then adds a title,
 * one row per content entry, a comments section and a remark, and sets the confirm and finished
 * markers from the item's flags. A click on confirm records the holder and item as the pending
 * pair and lets the holder send the request. When the success reply arrives, refreshConfirmed
 * marks the pair in place if the holder still shows that item. If the holder was rebound to
 * another page in the meantime, it sets the flags on the item and redraws the list.
 */
package com.meldetec.app.ui.lesson;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.LessonItemBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;

public class LessonItemAdapter extends RecyclerView.Adapter {
    Activity activity;
    private List<LessonItemBean> items = new ArrayList<>();
    /**
     * Holder and item of the last confirm click. The holder is cleared when it is rebound to a
     * different item; the item is kept so refreshConfirmed can still flag it.
     */
    private LessonItemViewHolder confirmingHolder = null;
    private LessonItemBean confirmingItem = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LessonItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LessonItemAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the references into this adapter's own list, so the beans are shared with the caller
     * and flag changes made here show in its list too.
     */
    public void setData(List<LessonItemBean> mItems) {
        items.clear();
        items.addAll(mItems);
        notifyDataSetChanged();
    }

    public LessonItemViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_lesson_item, parent, false);
        LessonItemViewHolder holder = new LessonItemViewHolder(view);
        return holder;
    }

    public void bindHolder(LessonItemViewHolder holder, int position) {
        bindItem(holder, items.get(position));
    }


    private void bindItem(LessonItemViewHolder holder, LessonItemBean item) {
        // Set again on every bind so the click always captures the holder's current item, not one
        // from an earlier binding.
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                confirmingHolder = holder;
                confirmingItem = item;
                holder.confirm(activity, item);
            }
        });
        // A recycled holder now showing another item must not be marked by a late reply. The
        // holder reference is dropped, and refreshConfirmed falls back to the item.
        if (confirmingHolder == holder && confirmingItem != item) {
            confirmingHolder = null;
        }
        LinearLayout container = holder.container;
        // Rows are added, never reused, so a rebound holder must be emptied first or the old
        // page's rows would stay in front of the new ones.
        container.removeAllViews();
        // A null item leaves an empty page; the confirm listener is still set, but confirm returns
        // at once for null.
        if (item == null) {
            return;
        }
//        is_showConfirm      是否显示确认按钮
//        is_showComplete     是否显示完成标签
        holder.setConfirmVisible(item.is_showConfirm());
        holder.setFinishVisible(item.isIs_showComplete());
        addTitle(item, container);
        if (item.getContent() != null && item.getContent().size() > 0) {
            for (LessonItemBean.ContentBean contentItem : item.getContent()) {
                // Null entries are skipped without a row.
                if (contentItem == null) {
                    continue;
                }
                addContentRow(container, contentItem.getName(), contentItem.getValue());

            }
        }
        if (item.getComment() != null && item.getComment().size() > 0) {
            addComments(container, item.getComment());
        }

        addRemark(container, item.getRemark());
    }

    private void addTitle(LessonItemBean item, LinearLayout container) {
        TextView titleView = new TextView(activity);
        // Title and subtitle share one line with two spaces between; a null part shows as the text
        // null, as string concatenation does.
        titleView.setText(item.getTitle() + "  " + item.getSubtitle());
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextColor(activity.getResources().getColor(R.color.orange_fa5800));
        titleView.setTextSize(20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 35));
        container.addView(titleView, params);
    }

    private void addContentRow(LinearLayout container, String title, String detail) {
        TextView lessonNameTV = new TextView(activity);
        lessonNameTV.setTextColor(activity.getResources().getColor(R.color.text_666666));
        lessonNameTV.setTextSize(17);
        lessonNameTV.setText(title);
        lessonNameTV.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 30));
        // Margins in LayoutParams and padding are in pixels, unlike the heights passed through
        // dpToPx.
        params.topMargin = 10;
        container.addView(lessonNameTV, params);
        TextView addressTV = new TextView(activity);
        addressTV.setTextColor(activity.getResources().getColor(R.color.text_999999));
        addressTV.setTextSize(13);
        addressTV.setText(detail);
        addressTV.setPadding(0, 10, 0, 0);
        container.addView(addressTV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds a heading, then one horizontal row per non-null comment, each 30 dp high, with the name
     * and a colon followed by the value.
     */
    private void addComments(LinearLayout container, List<LessonItemBean.CommentBean> items) {
        TextView titleView = new TextView(activity);
        titleView.setText("教练评价");
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextColor(activity.getResources().getColor(R.color.orange_fa5800));
        titleView.setTextSize(20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 40));
        params.topMargin = 20;
        container.addView(titleView, params);
        for (LessonItemBean.CommentBean item : items) {
            if (item == null) {
                continue;
            }
            LinearLayout commentRow = new LinearLayout(activity);
            commentRow.setOrientation(LinearLayout.HORIZONTAL);
            TextView titleTV = new TextView(activity);
            titleTV.setText(item.getName() + ":");
            titleTV.setTextColor(activity.getResources().getColor(R.color.text_999999));
            titleTV.setTextSize(13);
            commentRow.addView(titleTV);
            TextView detailTV = new TextView(activity);
            detailTV.setText(item.getValue());
            detailTV.setTextColor(activity.getResources().getColor(R.color.orange_fa5800));
            detailTV.setTextSize(13);
            detailTV.setPadding(10, 0, 0, 0);
            commentRow.addView(detailTV);
            container.addView(commentRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 30)));
        }
    }


    private void addRemark(LinearLayout container, String remark) {
        // A null or empty remark adds nothing.
        if (!TextUtils.isEmpty(remark)) {
            TextView remarkTV = new TextView(activity);
            remarkTV.setText(remark);
            remarkTV.setTextColor(activity.getResources().getColor(R.color.text_999999));
            remarkTV.setTextSize(13);
            container.addView(remarkTV);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void refreshConfirmed() {
        // Without a pending holder, only the pending item's flags can be changed; with neither, as
        // before any click, nothing happens.
        if (confirmingHolder == null) {
            // The holder was rebound to another page meanwhile: the confirmed page gets its flags
            // and is shown again from them.
            if (confirmingItem != null) {
                confirmingItem.setIs_showConfirm(false);
                confirmingItem.setIs_showComplete(true);
                notifyDataSetChanged();
            }
            return;
        }
        // The holder still shows the confirmed item, so only its two markers are switched, without
        // a rebind.
        confirmingHolder.markConfirmed();
    }


}
