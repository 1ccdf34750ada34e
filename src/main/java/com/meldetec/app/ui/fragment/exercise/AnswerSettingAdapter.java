/*
 * Lists setting strings in rows and highlights the single row whose adapter position equals the
 * selected position, using larger text and a grey background.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;

import java.util.List;

public class AnswerSettingAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public AnswerSettingAdapter(List<String> list) {
        super(R.layout.item_answer_setting, list);
    }

    /**
     * This does not refresh the list; the caller has to notify the adapter for the highlight to
     * move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_set_time, item);

        // Both branches set the text size and the background, so a recycled row never keeps a
        // previous row's highlight.
        if (selectedPosition == helper.getAdapterPosition()) {
            ((TextView) helper.getView(R.id.tv_set_time)).setTextSize(14);
            helper.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_eeeeee));
        } else {
            ((TextView) helper.getView(R.id.tv_set_time)).setTextSize(12);
            helper.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }
}
