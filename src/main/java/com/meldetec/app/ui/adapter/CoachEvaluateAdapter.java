/*
 * Binds one coach review row: star rating and date, then either an anonymous name with a bundled
 * avatar or the reviewer's nickname and remote avatar. After that come an optional wrap of tag
 * chips and two optional text lines for the review message and the reply. Each optional section is
 * explicitly shown or hidden on every bind, so a recycled row never keeps the previous item's tags
 * or texts.
 */
package com.meldetec.app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.CoachEvaluateInfo;
import app.image.ImageLoadUtil;
import app.util.TextUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The base adapter inflates coach_evaluate_item for each row, and convert only forwards to the
 * protected bindEvaluate.
 */
public class CoachEvaluateAdapter extends BaseQuickAdapter<CoachEvaluateInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, CoachEvaluateInfo item) {
        bindEvaluate(holder, item);
    }

    public CoachEvaluateAdapter(List<CoachEvaluateInfo> data) {
        super(R.layout.coach_evaluate_item, data);
    }

    protected void bindEvaluate(BaseViewHolder holder, CoachEvaluateInfo item) {
        holder.setRating(R.id.rb_evaluate_star,item.getStar());
        holder.setText(R.id.tv_evaluate_time, TextUtil.nullToEmpty(item.getCreate_date()));

        String ishide = item.getIs_hide();
        // Only the exact string "1" hides the reviewer; null, empty or any other value shows the
        // nickname and headimgurl.
        if (!TextUtils.isEmpty(ishide) && ishide.equals("1")) {
            holder.setText(R.id.tv_name, "匿名");
            // The avatar comes from an android.resource URI built from the package name and
            // drawable id, so one image loader handles both local and remote avatars, with
            // default_usericon as the placeholder.
            ImageLoadUtil.loadImage(mContext, "android.resource://" + mContext.getPackageName() + "/" + R.drawable.anonymous_usericon, R.mipmap.default_usericon, (ImageView) holder.getView(R.id.coach_head_photo));
        } else {
            holder.setText(R.id.tv_name, TextUtil.nullToEmpty(item.getNickname()));
            String url = item.getHeadimgurl();
            ImageLoadUtil.loadImage(mContext, url, R.mipmap.default_usericon, (ImageView) holder.getView(R.id.coach_head_photo));
        }

        if (!TextUtils.isEmpty(item.getComment_tags())) {
            holder.getView(R.id.tag_flowlayout).setVisibility(View.VISIBLE);
            final List<String> tags = new ArrayList<>();
            // Tags arrive as one comma-separated string, e.g. "a,b" becomes two chips; split drops
            // trailing empty pieces but keeps inner ones, so "a,,b" gives a blank middle chip.
            String[] strings=item.getComment_tags().split(",");
            for(int i=0;i<strings.length;i++){
                tags.add(strings[i]);
            }

            ((TagFlowLayout) holder.getView(R.id.tag_flowlayout)).setAdapter(new TagAdapter<String>(
                    tags) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    // Each chip is inflated against the flow layout with attachToRoot false, so
                    // the layout's params apply while TagFlowLayout adds the view itself.
                    LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_tag_evaluate_detail, (TagFlowLayout) holder.getView(R.id.tag_flowlayout), false);
                    TextView titleTv = (TextView) ll.findViewById(R.id.tv_description);
                    titleTv.setText(TextUtil.nullToEmpty(tags.get(position)));
                    return ll;
                }
            });
        } else {
            holder.getView(R.id.tag_flowlayout).setVisibility(View.GONE);
        }

        // The message and reply lines each get a fixed prefix and collapse with GONE when empty,
        // so the row shrinks instead of leaving a gap.
        if (!TextUtils.isEmpty(item.getMessage())) {
            holder.getView(R.id.tv_user_evaluate).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_user_evaluate, "上课体验: " + TextUtil.nullToEmpty(item.getMessage()));
        } else {
            holder.getView(R.id.tv_user_evaluate).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getReply_content())) {
            holder.getView(R.id.tv_client_response).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_client_response, "客服回复: " + TextUtil.nullToEmpty(item.getReply_content()));
        } else {
            holder.getView(R.id.tv_client_response).setVisibility(View.GONE);
        }
    }
}
