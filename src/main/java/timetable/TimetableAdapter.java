/*
 * Builds each column of the older booking timetable in code. onBindViewHolder clears the column
 * and stacks one 50 dp cell for every slot of every group in the entry, in order, with no header
 * for the entry or its groups. Each cell layers the slot text, a hidden tinted overlay and a
 * hidden corner tick. A tap passes those views to OnCourseSelectListener together with the slot's
 * group bean and indices. The listener changes the marks itself, so they last only until the
 * column is bound again.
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
import com.meldetec.app.bean.TimetableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The older booking page's timetable (TimetableInfo): one column per entry, with its groups of
 * lesson slots under it. A tap on a slot only reports the slot's views to the listener, which
 * decides whether the slot is picked and shows or hides the mark (ll_item_checked and
 * iv_item_checked). Slots start unmarked; bookable ones (type 2) in grey.
 */
public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {

    /**
     * The bean passed is the tapped slot's group, so the listener reaches the slot through its
     * data list at timePosition.
     */
    public interface OnCourseSelectListener {
        /**
         * @param dataBeanPosition the column
         * @param timePosition     the slot inside the group
         */
        void onCourseChecked(ViewHolder holder, ImageView iv_item_checked, LinearLayout ll_item_checked, TextView tv_item,
                             TimetableInfo.DataBean.DataBean0.DataBean1 dataBean1, int dataBeanPosition, int timePosition);
    }

    private final Context context;
    /**
     * Empty until setData; a null list gives zero columns (see getItemCount). setData does not
     * redraw, so the caller must notify after it.
     */
    private List<TimetableInfo.DataBean.DataBean0> data = new ArrayList<>();
    private OnCourseSelectListener listener;

    public TimetableAdapter(Context context) {
        this.context = context;
    }

    public void setOnCourseSelectListener(OnCourseSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<TimetableInfo.DataBean.DataBean0> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setLayoutParams(new RecyclerView.LayoutParams(dp(80), ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(column);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The column view is reused between positions, so the previous entry's cells are removed
        // before new ones are added.
        holder.column.removeAllViews();
        List<TimetableInfo.DataBean.DataBean0.DataBean1> groups = data.get(position).getData();
        if (groups == null) {
            return;
        }
        // All the groups' slots go into one flat stack, so cells from neighbouring groups sit
        // together with no divider.
        for (final TimetableInfo.DataBean.DataBean0.DataBean1 group : groups) {
            List<TimetableInfo.DataBean.DataBean0.DataBean1.DataBean2> slots = group.getData();
            if (slots == null) {
                // A group with a null slot list adds no cells; the other groups are still shown.
                continue;
            }
            // i restarts at 0 for each group, so the index reported is the position inside the
            // group, not inside the column.
            for (int i = 0; i < slots.size(); i++) {
                TimetableInfo.DataBean.DataBean0.DataBean1.DataBean2 slot = slots.get(i);
                FrameLayout slotView = new FrameLayout(context);

                final TextView itemText = new TextView(context);
                itemText.setGravity(Gravity.CENTER);
                String text = slot.getText();
                // A slot whose text is null, or the literal string "null", shows as an empty cell.
                itemText.setText(text == null || "null".equals(text) ? "" : text);
                // Type 2 uses the darker grey (#999999); every other type uses the lighter
                // #cccccc.
                itemText.setTextColor(slot.getType() == 2 ? Color.parseColor("#999999") : Color.parseColor("#cccccc"));
                slotView.addView(itemText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                final LinearLayout checkedLayout = new LinearLayout(context);
                checkedLayout.setBackgroundColor(Color.parseColor("#5542e4b1"));
                // Both mark views start hidden on every bind, so a selection drawn by the listener
                // disappears when the column is rebound.
                checkedLayout.setVisibility(View.GONE);
                slotView.addView(checkedLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                final ImageView checkedImage = new ImageView(context);
                checkedImage.setImageResource(R.mipmap.pay_ok);
                checkedImage.setVisibility(View.GONE);
                slotView.addView(checkedImage, new FrameLayout.LayoutParams(dp(16), dp(16), Gravity.END | Gravity.TOP));

                // A final copy for the click handler; position is the adapter position captured at
                // bind time.
                final int index = i;
                slotView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCourseChecked(holder, checkedImage, checkedLayout, itemText, group, position, index);
                        }
                    }
                });
                holder.column.addView(slotView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    private int dp(float value) {
        // Converts dp to px rounded to the nearest pixel; for example, 80 dp at density 1.5 gives
        // 120 + 0.5, which truncates to 120.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The column itself is the item view; binding fills it directly with slot cells.
         */
        final LinearLayout column;

        public ViewHolder(LinearLayout column) {
            super(column);
            this.column = column;
        }
    }
}
