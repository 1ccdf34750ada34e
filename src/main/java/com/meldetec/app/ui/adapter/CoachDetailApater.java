/*
 * Shows coach rows by giving each item to a CoachHeadView and forwarding that view's action
 * strings to one listener for the whole adapter.
 */
package com.meldetec.app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.ui.widget.CoachHeadView;

import java.util.List;

public class CoachDetailApater extends BaseQuickAdapter<CoachDataBean, BaseViewHolder> {

    public interface OnCoachActionListener {
        void onCoachAction(String action);
    }

    /**
     * Read at click time, so a listener set after binding still receives actions; while it is
     * null, actions are dropped.
     */
    private OnCoachActionListener listener;

    @Override
    protected void convert(BaseViewHolder helper, CoachDataBean item) {
        bindCoach(helper, item);
    }

    public CoachDetailApater(List<CoachDataBean> data) {
        super(R.layout.item_place_coach_list, data);

    }

    public void setListener(OnCoachActionListener listener) {
        this.listener = listener;
    }

    protected void bindCoach(BaseViewHolder helper, CoachDataBean item) {
        CoachHeadView coachHeadView = helper.getView(R.id.coachheadview);
        coachHeadView.setData(item, true);
        // A new forwarding listener is set on every bind and replaces the one a recycled view
        // held.
        coachHeadView.setOnHeadActionListener(new CoachHeadView.OnHeadActionListener() {
            @Override
            public void onHeadAction(String action) {
                if (listener != null) {
                    listener.onCoachAction(action);
                }
            }
        });
    }

    /**
     * Ids equal positions, so an item's id changes when items are inserted or moved above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
