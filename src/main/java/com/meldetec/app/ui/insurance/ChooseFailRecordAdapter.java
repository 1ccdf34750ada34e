/*
 * Lists NewApplyCompensateBean fail records with subject name, fail time and a check icon, marking
 * the row whose id equals selectedFailId. Ids are compared as text built from "" plus
 * getFail_id(), so the value given to setSelectedFailId must use that same form.
 */
package com.meldetec.app.ui.insurance;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.NewApplyCompensateBean;

import app.util.TextUtil;

import java.util.List;

public class ChooseFailRecordAdapter extends BaseQuickAdapter<NewApplyCompensateBean.FailListBean, BaseViewHolder> {
    private String selectedFailId;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewApplyCompensateBean.FailListBean failListBean) {
        bindItem(baseViewHolder, failListBean);
    }

    /**
     * Only stores the id; rows already on screen change their icon only when they are bound again.
     */
    public void setSelectedFailId(String selectedFailId) {
        this.selectedFailId = selectedFailId;
    }

    /**
     * Scans mData in order and returns the first index whose id text equals selectedFailId; a null
     * list, a null id or no match gives -1.
     */
    public int getSelectedPosition() {
        int size = mData == null ? 0 : mData.size();
        for (int i = 0; i < size; i++) {
            if (("" + mData.get(i).getFail_id()).equals(selectedFailId)) {
                return i;
            }
        }
        return -1;
    }

    public ChooseFailRecordAdapter(List data) {
        super(R.layout.item_select_fail_subject, data);
    }

    protected void bindItem(BaseViewHolder helper, NewApplyCompensateBean.FailListBean bean) {
        helper.setText(R.id.tv_subject_name, TextUtil.nullToEmpty(bean.getFail_name()));
        helper.setText(R.id.tv_fail_time, TextUtil.nullToEmpty("挂科时间：" + bean.getFail_time()));
        // A null selectedFailId leaves every row unchecked.
        if (selectedFailId != null && selectedFailId.equals("" + bean.getFail_id())) {
            helper.setImageResource(R.id.iv_check, R.drawable.icon_checked);
        } else {
            helper.setImageResource(R.id.iv_check, R.drawable.icon_unchecked);
        }
    }


}
