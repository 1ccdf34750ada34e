/*
 * Binds one video card in a horizontal strip, and sizes the card on each bind. Each card is 75% of
 * the screen wide, and the last card gets a 15 dp right margin. The card shows its image, title
 * and duration, and a description line only when one is present.
 */
package com.meldetec.app.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.util.DensityUtil;
import app.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.SafeDrivingBean;

import java.util.List;

public class SafeVideoAdapterNew extends BaseQuickAdapter {

    public SafeVideoAdapterNew(List data) {
        super(R.layout.safe_driving_safe_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindVideoItem(helper, (SafeDrivingBean.AllvideoBean.VideoListBean) item);
    }

    protected void bindVideoItem(BaseViewHolder holder, SafeDrivingBean.AllvideoBean.VideoListBean item) {

        LinearLayout.LayoutParams layoutParams;
        double screenWidth = DensityUtil.getScreenWidth(mContext);
        // The card width is three quarters of the screen; on a 1080 px screen that is 810 px,
        // leaving a quarter of the width for the next card.
        layoutParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.75f), LinearLayout.LayoutParams.WRAP_CONTENT);

        // With null data the last position is taken as 0; with 5 items it is 4.
        int lastPosition = mData == null ? 0 : mData.size() - 1;
        // Only the card at the last position gets the 15 dp right margin; every other card gets 0.
        if (holder.getPosition() == lastPosition)
            layoutParams.rightMargin = DensityUtil.dpToPx(mContext, 15);
        else
            layoutParams.rightMargin = 0;

        holder.getView(R.id.ll_content).setLayoutParams(layoutParams);
        ((SFImageView) holder.getView(R.id.iv_video_img)).SFSetImageUrl(item.getVideo_src());
        holder.setText(R.id.tv_video_title, TextUtil.nullToEmpty(item.getVideo_title()));
        // A null or empty description hides its view. The else branch shows it again because a
        // recycled holder may have hidden it for an earlier item.
        if (TextUtils.isEmpty(item.getVideo_des())) {
            holder.getView(R.id.tv_video_desc).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_video_desc).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_video_desc, TextUtil.nullToEmpty(item.getVideo_des()));
        }
        holder.setText(R.id.tv_video_time, TextUtil.nullToEmpty(item.getVideo_time()));
    }


}
