/*
 * Builds each timetable column in code: a day header above a stack of 50 dp slot cells. Each cell
 * layers the time text, a tinted overlay and a corner tick in a FrameLayout. onBindViewHolder
 * rebuilds a column's cells from its DataBean1 on every bind. The only shared selection state is
 * selectedIds, and it is read only during binding. The click handler passes the cell's three views
 * and indices to the listener, which changes their visibility itself. A mark set that way lasts
 * only until the column is bound again.
 */
package timetable;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.Timetable1Info;

import java.util.ArrayList;
import java.util.List;

/**
 * A coach's timetable, one column per day with the day's lesson slots under it. A tap on a slot
 * only reports the slot's views to the listener, which decides whether it is picked and shows or
 * hides the mark (dressLayout and dressImg). When a column is bound, slots whose id is in the
 * selected ids show the mark. Neither setData nor setSelectedIds redraws; the caller does.
 */
public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.TimeSlotViewHolder> {

    private final Context context;
    /**
     * Empty before setData, so the adapter first reports zero columns; a null list also gives zero
     * (see getItemCount).
     */
    private List<Timetable1Info.DataBean.DataBean1> data = new ArrayList<>();
    /**
     * Ids of the slots to mark when a column is bound; null is allowed and marks nothing.
     */
    private List<String> selectedIds = new ArrayList<>();
    private TimeSlotListener listener;

    public interface TimeSlotListener {
        /**
         * @param position the column
         * @param i        the slot inside the column
         */
        void onTimeSlotClick(TimeSlotViewHolder holder, ImageView dressImg, LinearLayout dressLayout, TextView cancelText,
                             Timetable1Info.DataBean.DataBean1 data, int position, int i);
    }

    public TimeSlotAdapter(Context context) {
        this.context = context;
    }

    public void setListener(TimeSlotListener listener) {
        this.listener = listener;
    }

    public void setData(List<Timetable1Info.DataBean.DataBean1> data) {
        this.data = data;
    }

    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    public TimeSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // Every column is a fixed 80 dp wide, whatever its content.
        column.setLayoutParams(new RecyclerView.LayoutParams(dp(80), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView dayText = new TextView(context);
        dayText.setGravity(Gravity.CENTER);
        dayText.setPadding(0, dp(8), 0, dp(8));
        column.addView(dayText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout slotLayout = new LinearLayout(context);
        slotLayout.setOrientation(LinearLayout.VERTICAL);
        column.addView(slotLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The holder keeps the header and the slot container, so binding reaches them without
        // searching the view tree.
        return new TimeSlotViewHolder(column, dayText, slotLayout);
    }

    @Override
    public void onBindViewHolder(final TimeSlotViewHolder holder, final int position) {
        // position indexes data directly; the same bean is handed to the listener for every slot
        // in this column.
        final Timetable1Info.DataBean.DataBean1 column = data.get(position);
        holder.dayText.setText(column.getDay());
        // Columns are reused, so the previous day's slots are removed first.
        holder.slotLayout.removeAllViews();
        List<Timetable1Info.DataBean.DataBean1.DataBean2> slots = column.getData();
        if (slots == null) {
            // A column with a null slot list shows only its day header.
            return;
        }
        for (int i = 0; i < slots.size(); i++) {
            Timetable1Info.DataBean.DataBean1.DataBean2 slot = slots.get(i);
            FrameLayout slotView = new FrameLayout(context);

            final TextView cancelText = new TextView(context);
            cancelText.setGravity(Gravity.CENTER);
            cancelText.setText(slot.getTime());
            // Only status 3 can be booked; other slots are greyed.
            cancelText.setTextColor(slot.getStatus() == 3 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            slotView.addView(cancelText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            final LinearLayout dressLayout = new LinearLayout(context);
            dressLayout.setBackgroundColor(Color.parseColor("#5542e4b1"));
            slotView.addView(dressLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            final ImageView dressImg = new ImageView(context);
            dressImg.setImageResource(R.mipmap.pay_ok);
            slotView.addView(dressImg, new FrameLayout.LayoutParams(dp(16), dp(16), Gravity.END | Gravity.TOP));

            // The overlay and the tick always share one visibility; a slot counts as marked when
            // selectedIds contains its id at bind time.
            int mark = selectedIds != null && selectedIds.contains(slot.getId()) ? View.VISIBLE : View.GONE;
            dressLayout.setVisibility(mark);
            dressImg.setVisibility(mark);

            // Copied into a final local so the click handler reports this cell's slot index;
            // position is likewise the value captured at bind time.
            final int index = i;
            slotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTimeSlotClick(holder, dressImg, dressLayout, cancelText, column, position, index);
                    }
                }
            });
            // Slots are stacked in list order, each filling the column's width at 50 dp tall.
            holder.slotLayout.addView(slotView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    private int dp(float value) {
        // Converts dp to px rounded to the nearest pixel; for example, 50 dp at density 2.625
        // gives 131.25 + 0.5, which truncates to 131.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class TimeSlotViewHolder extends RecyclerView.ViewHolder {
        public final TextView dayText;
        public final LinearLayout slotLayout;

        public TimeSlotViewHolder(View itemView, TextView dayText, LinearLayout slotLayout) {
            super(itemView);
            this.dayText = dayText;
            this.slotLayout = slotLayout;
        }
    }
}
