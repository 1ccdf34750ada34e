/*
 * Binds video rows with a title and cover image, and opens ActivityVideo when a row is clicked.
 * The video's href, title and id go in the "path", "title" and "video_id" extras.
 */
package com.meldetec.app.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.HomeSignupDeatilBean;
import app.image.ImageLoadUtil;
import com.meldetec.app.ui.ActivityVideo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AdapterVideoList extends BaseQuickAdapter<HomeSignupDeatilBean.DataBean.VideoListBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, HomeSignupDeatilBean.DataBean.VideoListBean item) {
        bindVideo(helper, item);
    }


    protected void bindVideo(BaseViewHolder helper, final HomeSignupDeatilBean.DataBean.VideoListBean item){
        helper.setText(R.id.video_name,item.getTitle());
        ImageView imageView = helper.getView(R.id.video_img);
        // default_icon is passed to the loader as the fallback image.
        ImageLoadUtil.loadImage(mContext,item.getSrc(),R.mipmap.default_icon,imageView);
        // The listener is set on every bind and replaces any listener a recycled row had.
        helper.setOnClickListener(R.id.allView, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                String sn_id=item.getId();
                Intent intent=new Intent(mContext,ActivityVideo.class);
                intent.putExtra("path",item.getHref());
                intent.putExtra("title",item.getTitle());
                intent.putExtra("video_id",sn_id);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Passes layout id 0 and no data list.
     */
    protected AdapterVideoList() {
        super(0);
    }

    /**
     * Uses item_video_list as the row layout for the given list.
     */
    public AdapterVideoList(List<HomeSignupDeatilBean.DataBean.VideoListBean> data) {
        super(R.layout.item_video_list, data);
    }
}
