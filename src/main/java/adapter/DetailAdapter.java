package adapter;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.meldetec.app.R;
import com.meldetec.app.bean.AccountDetailInfo;

import app.util.TextUtil;

/**
 * The older account-detail page's list: one row per wallet movement (account_detail_item, as the
 * main version's AccountDetailAdapter shows it), with the page's more and no-more footers.
 */
public class DetailAdapter extends RecyclerArrayAdapter<AccountDetailInfo.DetailBean> {

    public DetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailHolder(parent);
    }

    static class DetailHolder extends BaseViewHolder<AccountDetailInfo.DetailBean> {

        private final TextView typeText;
        private final TextView dateText;
        private final TextView amountText;

        DetailHolder(ViewGroup parent) {
            super(parent, R.layout.account_detail_item);
            typeText = (TextView) itemView.findViewById(R.id.tv_allay_type);
            dateText = (TextView) itemView.findViewById(R.id.tv_apply_date_time);
            amountText = (TextView) itemView.findViewById(R.id.tv_apply_money_amount);
        }

        @Override
        public void setData(AccountDetailInfo.DetailBean item) {
            typeText.setText(TextUtil.nullToEmpty(item.getDesc()));
            dateText.setText(TextUtil.nullToEmpty(item.getCreate_date()));
            // Type "2" is money going out (green minus), any other money coming in (orange plus).
            if ("2".equals(item.getType())) {
                amountText.setText(Html.fromHtml("<font color='#19CB69'>-" + TextUtil.nullToEmpty(item.getPrice()) + "</font>"));
            } else {
                amountText.setText(Html.fromHtml("<font color='#FA5800'>+" + TextUtil.nullToEmpty(item.getPrice()) + "</font>"));
            }
        }
    }
}
