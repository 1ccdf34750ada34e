/*
 * Lists bank cards with a single checked row chosen by id. setSelectedId stores the id and redraws
 * every row. bindBankCard checks the row whose id matches, and getSelectedItem looks the id back
 * up in the data.
 */
package com.meldetec.app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanAddBankCardList;
import app.image.ImageLoadUtil;
import app.util.TextUtil;

import java.util.List;

public class AdapterBankCardList extends BaseQuickAdapter<BeanAddBankCardList, BaseViewHolder> {

    /**
     * Null until set; while null, no row is checked and getSelectedItem returns null.
     */
    private String selectedId;

    @Override
    protected void convert(BaseViewHolder helper, BeanAddBankCardList item) {
        bindBankCard(helper, item);
    }

    public void setSelectedId(String selectedId){
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public AdapterBankCardList(List<BeanAddBankCardList> data) {
        super(R.layout.item_bank_card_list, data);
    }


    protected void bindBankCard(BaseViewHolder helper, BeanAddBankCardList item){
        helper.setText(R.id.item_bank_name, TextUtil.nullToEmpty(item.getBank_name()));
        helper.setText(R.id.item_bank_num, TextUtil.nullToEmpty(item.getCard_number()));
        ImageLoadUtil.loadImage(mContext, item.getLogo(),R.mipmap.default_bank_img, (ImageView) helper.getView(R.id.item_bank_img));
        // A null card id is compared as an empty string. Both branches set the check state because
        // rows are recycled.
        if(TextUtil.nullToEmpty(item.getId()).equals(selectedId)){
            helper.setChecked(R.id.item_bank_check, true);
        }else{
            helper.setChecked(R.id.item_bank_check, false);
        }
    }


    /**
     * Scans every item without stopping, so with duplicate ids the last match is returned.
     */
    public BeanAddBankCardList getSelectedItem(){
        BeanAddBankCardList item = null;
        for(int i=0;i<mData.size();i++){
            if(selectedId != null && selectedId.equals(mData.get(i).getId())){
                item = mData.get(i);
            }
        }

        return item;
    }


}
