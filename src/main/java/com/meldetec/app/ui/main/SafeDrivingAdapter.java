/*
 * Binds each video group to a row with its header title and a nested horizontal RecyclerView
 * backed by SafeVideoAdapterNew over the group's video list. Tapping a video starts ActivityVideo
 * with the video's link, title, id, a description and the group title as extras.
 */
package com.meldetec.app.ui.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util.DensityUtil;
import app.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.SafeDrivingBean;
import com.meldetec.app.ui.ActivityVideo;

import java.util.List;

public class SafeDrivingAdapter extends BaseQuickAdapter {

    public SafeDrivingAdapter(List data) {
        super(R.layout.item_safe_driving_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindVideoGroup(helper, (SafeDrivingBean.AllvideoBean) item);
    }

    protected void bindVideoGroup(BaseViewHolder holder, final SafeDrivingBean.AllvideoBean group) {

        // Only the first row gets 10 dp of top padding. The else branch resets it to zero because
        // recycled holders keep the padding from an earlier position.
        if (holder.getPosition() == 0) {
            holder.getView(R.id.ll_top).setPadding(0, DensityUtil.dpToPx(mContext, 10), 0, 0);
        } else {
            holder.getView(R.id.ll_top).setPadding(0, 0, 0, 0);
        }

        holder.setText(R.id.tv_video_title, TextUtil.nullToEmpty(group.getHeader_title()));

        final RecyclerView subRecyclerView = (RecyclerView) holder.getView(R.id.recyclerview_sub_video);
        // A new layout manager and sub-adapter are created on every bind, so a recycled row shows
        // only the current group's videos.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subRecyclerView.setLayoutManager(layoutManager);

        final SafeVideoAdapterNew videoAdapter = new SafeVideoAdapterNew(group.getVideo_list());
        subRecyclerView.setAdapter(videoAdapter);
        // Nested scrolling is turned off for the inner list.
        subRecyclerView.setNestedScrollingEnabled(false);
        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tapped item is looked up in this row's own sub-adapter, so position counts
                // within the group.
                SafeDrivingBean.AllvideoBean.VideoListBean item = (SafeDrivingBean.AllvideoBean.VideoListBean) videoAdapter.getItem(position);
                String title = group.getHeader_title();
                String id = item.getId();
                // For the group whose header equals that fixed title, video_name carries the video
                // title. Every other group sends the video description.
                String desc = "安全驾驶理念宣传视频".equals(title) ? item.getVideo_title() : item.getVideo_des();
                Intent intent = new Intent(mContext, ActivityVideo.class);
                intent.putExtra("path", item.getVideo_href());
                intent.putExtra("title", item.getVideo_title());
                intent.putExtra("video_id", id);
                intent.putExtra("video_name", desc);
                // The group header is passed as video_type, so the player receives the same title
                // that chose desc above.
                intent.putExtra("video_type", title);
                mContext.startActivity(intent);
            }
        });
    }


}
