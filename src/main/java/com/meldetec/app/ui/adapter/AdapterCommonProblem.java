/*
 * Shows an expandable list of common questions. Each item's expand flag decides whether its answer
 * is visible and which arrow icon sits to the right of the question. The answer text is the item's
 * content lines joined with line breaks.
 */
package com.meldetec.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanCommonProblemsWithBoolean;
import app.util.TextUtil;

import java.util.List;

public class AdapterCommonProblem extends BaseQuickAdapter<BeanCommonProblemsWithBoolean, BaseViewHolder>  {

    @Override
    protected void convert(BaseViewHolder helper, BeanCommonProblemsWithBoolean item) {
            bindProblem(helper, item);
    }

    public AdapterCommonProblem(List<BeanCommonProblemsWithBoolean> data) {
        super(R.layout.item_common_problems, data);
    }

    /**
     * Both branches set the visibility and the icon, so a recycled row never keeps another item's
     * state.
     */
    protected void bindProblem(BaseViewHolder helper,BeanCommonProblemsWithBoolean item){
        TextView tv_question = helper.getView(R.id.tv_question);
        TextView tv_answer = helper.getView(R.id.tv_answer);

        if(item.isExpand()){
            //展开
            tv_answer.setVisibility(View.VISIBLE);

            // setCompoundDrawables draws using the drawable's bounds, so the bounds are first set
            // to its minimum size.
            Drawable drawableRight = mContext.getResources().getDrawable(R.mipmap.icon_arrow_pack_up);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            tv_question.setCompoundDrawables(null,null,drawableRight,null);
        }else{
            //收起
            tv_answer.setVisibility(View.GONE);

            Drawable drawableRight = mContext.getResources().getDrawable(R.mipmap.icon_arrow_expand);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            tv_question.setCompoundDrawables(null,null,drawableRight,null);
        }

        helper.setText(R.id.tv_question,TextUtil.nullToEmpty(item.getTitle()));
        // Joins the lines with newlines, so ["a","b","c"] gives "a\nb\nc", and an empty list
        // leaves an empty answer. The content list itself must not be null.
        String content = "";
        int contentSize = item.getContent().size();
        for(int i=0; i<contentSize; i++) {
            if(i == 0) {
                content = item.getContent().get(0);
            }else{
                content = content + "\n" + item.getContent().get(i);
            }
        }
        helper.setText(R.id.tv_answer, TextUtil.nullToEmpty(content));
    }
}
