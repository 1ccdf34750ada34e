/*
 * Binds account detail rows: description, creation date, and an amount whose colour and sign come
 * from the row's type.
 */
package com.meldetec.app.ui.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.AccountDetailInfo;
import app.util.TextUtil;

import java.util.List;

public class AccountDetailAdapter extends BaseQuickAdapter<AccountDetailInfo.DetailBean,BaseViewHolder> {
    @Override

    protected void convert(BaseViewHolder helper, AccountDetailInfo.DetailBean item) {
          bindDetail(helper,item);
    }

    public AccountDetailAdapter(List<AccountDetailInfo.DetailBean> data) {
        super(R.layout.account_detail_item, data);
    }

    /**
     * Type "2" shows the price in green with a minus, and type "1" shows it in orange with a plus.
     * For example, price "12.50" with type "1" becomes an orange "+12.50". A null price shows just
     * the sign.
     */
    protected void bindDetail(BaseViewHolder helper, AccountDetailInfo.DetailBean item){
        helper.setText(R.id.tv_allay_type, TextUtil.nullToEmpty(item.getDesc()));
        helper.setText(R.id.tv_apply_date_time, TextUtil.nullToEmpty(item.getCreate_date()));
        String type=item.getType();

        if(("2").equals(type)){
            //支出【绿色】
            helper.setText(R.id.tv_apply_money_amount, Html.fromHtml("<font color='#19CB69'>-" + TextUtil.nullToEmpty(item.getPrice()) + "</font>"));

        }else if(("1").equals(type)){
            //收入【橘色】
            helper.setText(R.id.tv_apply_money_amount, Html.fromHtml("<font color='#FA5800'>+" + TextUtil.nullToEmpty(item.getPrice()) + "</font>"));
        }else{
            // Any other type, or a null one, clears the amount so a recycled row does not keep a
            // previous item's value.
            helper.setText(R.id.tv_apply_money_amount, "");
        }
    }
}
