package com.meldetec.app.ui.main;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.HomeSignupDeatilBean;

import java.util.List;

import app.util.TextUtil;

/**
 * The safe-driving videos of the older sign-up tab (a member's home), in a horizontal row: the
 * picture and the title, on the safe-driving page's video card.
 */
public class VideoListAdapter extends BaseQuickAdapter {

    public VideoListAdapter(List data) {
        super(R.layout.safe_driving_safe_video, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object object) {
        HomeSignupDeatilBean.DataBean.VideoListBean item = (HomeSignupDeatilBean.DataBean.VideoListBean) object;
        ((SFImageView) holder.getView(R.id.iv_video_img)).SFSetImageUrl(item.getSrc());
        holder.setText(R.id.tv_video_title, TextUtil.nullToEmpty(item.getTitle()));
        holder.getView(R.id.tv_video_desc).setVisibility(View.GONE);
    }
}
