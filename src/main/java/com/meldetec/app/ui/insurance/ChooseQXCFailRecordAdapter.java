/*
 * Uses the same row binding and text-id selection as ChooseFailRecordAdapter, but for the
 * BeanGetClaimInfo records that ActivityRequestQXCClaim sends as "mFailList". That screen builds
 * the chosen id as getFail_id() plus "", which matches the text compared here.
 */
package com.meldetec.app.ui.insurance;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanGetClaimInfo;

import app.util.TextUtil;

import java.util.List;

public class ChooseQXCFailRecordAdapter extends BaseQuickAdapter<BeanGetClaimInfo.FailListBean, BaseViewHolder> {
    private String selectedFailId;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BeanGetClaimInfo.FailListBean failListBean) {
        bindItem(baseViewHolder, failListBean);
    }

    /**
     * Stored only; visible rows change their icon when they are bound again.
     */
    public void setSelectedFailId(String selectedFailId) {
        this.selectedFailId = selectedFailId;
    }

    /**
     * Linear scan where the first match wins; for ids 7 and 9 with selectedFailId "9" it returns
     * 1, and a null list, a null id or no match gives -1.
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

    public ChooseQXCFailRecordAdapter(List data) {
        super(R.layout.item_select_fail_subject, data);
    }

    protected void bindItem(BaseViewHolder helper, BeanGetClaimInfo.FailListBean bean) {
        helper.setText(R.id.tv_subject_name, TextUtil.nullToEmpty(bean.getFail_name()));
        helper.setText(R.id.tv_fail_time, TextUtil.nullToEmpty("挂科时间：" + bean.getFail_time()));
        // The icon is set on every bind in both branches, so a recycled row never keeps an earlier
        // check mark.
        if (selectedFailId != null && selectedFailId.equals("" + bean.getFail_id())) {
            helper.setImageResource(R.id.iv_check, R.drawable.icon_checked);
        } else {
            helper.setImageResource(R.id.iv_check, R.drawable.icon_unchecked);
        }
    }


}
