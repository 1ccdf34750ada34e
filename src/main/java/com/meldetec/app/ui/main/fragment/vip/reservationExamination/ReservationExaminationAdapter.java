/*
 * Binds each exam plan time into a grid cell sized by setItemWidth and setItemHeight, which the
 * activity calls before it sets the adapter on the grid. A selected time gets the selected
 * background and white text; any other time gets the plain background, black date text and the
 * black_737373 colour for its time.
 */
package com.meldetec.app.ui.main.fragment.vip.reservationExamination;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.BaseListAdapter;
import adapter.ViewHolder;

import com.meldetec.app.R;
import com.meldetec.app.bean.ReservationBean.PlanTimesBean;

import java.util.List;

public class ReservationExaminationAdapter extends BaseListAdapter<PlanTimesBean> {

    public ReservationExaminationAdapter(Context context, List<PlanTimesBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * Both sizes stay 0 until their setters run, so they have to be set before the first bind.
     */
    private int itemWidth;

    private int itemHeight;

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    @Override
    protected void convert(ViewHolder holder, ViewGroup parent, int position) {
        LinearLayout layout = (LinearLayout) holder.findView(R.id.reservation_examination_layout);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Cell size is applied on every bind because recycled views may come with other layout
        // params.
        params.width = itemWidth;
        params.height = itemHeight;
        layout.setLayoutParams(params);
        TextView date = (TextView) holder.findView(R.id.reservation_examination_date);
        TextView time = (TextView) holder.findView(R.id.reservation_examination_time);

        PlanTimesBean bean = data.get(position);

        // A booked time's cell is made non-clickable, and onItemClick also returns early for
        // booked times.
        if ("1".equals(bean.getIsHasNotifi())) {
            layout.setClickable(false);
        }

        date.setText(bean.getExam_date());
        time.setText(bean.getExam_time());
        // Both branches set the background and both text colours, so a recycled cell never keeps
        // the look of its previous time.
        if (bean.isSelect()) {
            layout.setBackgroundResource(R.drawable.reservation_examination_item_selector);
            date.setTextColor(Color.WHITE);
            time.setTextColor(Color.WHITE);
        } else {
            layout.setBackgroundResource(R.drawable.reservation_examination_item_noselector);
            date.setTextColor(Color.BLACK);
            time.setTextColor(context.getResources().getColor(R.color.black_737373));
        }
    }

    public int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 40 dp at density
        // 2.75 gives 110.5, which becomes 110.
        return (int) (dp * scale + 0.5f);
    }
}
