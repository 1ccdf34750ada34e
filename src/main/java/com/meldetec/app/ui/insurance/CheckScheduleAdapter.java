/*
 * Binds each BeanCheckSchedule to a view_insurance row: a fixed insurance icon, the name as title,
 * the status text in orange on the right, an optional failed-exam line under the title, and a
 * chevron whose visibility follows the item type.
 */
package com.meldetec.app.ui.insurance;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanCheckSchedule;

import app.util.TextUtil;

import java.util.List;

public class CheckScheduleAdapter extends BaseQuickAdapter<BeanCheckSchedule, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, BeanCheckSchedule item) {
        fillItem(helper, item);
    }

    public CheckScheduleAdapter(List<BeanCheckSchedule> data) {
        super(R.layout.view_insurance, data);
    }

    /**
     * 填充item
     */
    protected void fillItem(BaseViewHolder helper, BeanCheckSchedule data) {
        ImageView img_right, img_left;
        TextView tv_title, tv_content, tv_right;
        img_left = (ImageView) helper.getView(R.id.img_left);
        tv_title = (TextView) helper.getView(R.id.tv_title);
        tv_content = (TextView) helper.getView(R.id.tv_content);
        tv_right = (TextView) helper.getView(R.id.tv_right);
        img_right = (ImageView) helper.getView(R.id.img_right);

        img_left.setImageResource(R.mipmap.icon_insurance);
        img_right.setImageResource(R.mipmap.icon_chevron_left_ins);

        tv_title.setText(TextUtil.nullToEmpty(data.getName()));

        //进度状态描述
        tv_right.setText(TextUtil.nullToEmpty(data.getStatus_desc()));
        tv_right.setTextColor(ContextCompat.getColor(mContext, R.color.orange_ff651a));

        // The line is built only when both fail time and fail name are non-empty; with time "T"
        // and name "N" it reads "挂科记录：T  |  N", otherwise content stays "" and is hidden below.
        String content = "";
        //判断是否有不及格记录，如有则显示
        if (!TextUtils.isEmpty(data.getFail_time()) && !TextUtils.isEmpty(data.getFail_name()))
            content = "挂科记录：" + data.getFail_time() + "  |  " + data.getFail_name();

        // Without a second line the title is centred vertically; with one, the title sits at the
        // bottom and the content at the top so the two stack in the row.
        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
            tv_title.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
            tv_title.setGravity(Gravity.BOTTOM);
            tv_content.setGravity(Gravity.TOP);
        }

        // Type "1" shows the chevron and "0" or any other value hides it; an empty or null type
        // leaves its visibility unchanged.
        if (!TextUtils.isEmpty(data.getType())) {
            switch (data.getType()) {
                case "1":
                    img_right.setVisibility(View.VISIBLE);
                    break;
                case "0":
                default:
                    img_right.setVisibility(View.GONE);
            }
        }

    }


}
