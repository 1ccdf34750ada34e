/*
 * Binds each news article to a reused item_study_news row. The title, time and read count are set
 * as text, with a null value shown as empty text. The article picture is loaded into the row's
 * image view, with R.mipmap.default_icon handed to the loader.
 */
package com.meldetec.app.ui.main;

import android.widget.ImageView;

import app.image.ImageLoadUtil;
import app.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.StudyNewsBean;

import java.util.List;

/**
 * 学车资讯列表：picture, title, date and read count of each article.
 */
public class NewsAdapter extends BaseQuickAdapter<StudyNewsBean.LearnCarInfo, BaseViewHolder> {

    public NewsAdapter(List<StudyNewsBean.LearnCarInfo> data) {
        // Every row uses item_study_news, and the given list becomes the base adapter's data.
        super(R.layout.item_study_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyNewsBean.LearnCarInfo item) {
        // Rows are reused, so each bind sets all three texts again.
        helper.setText(R.id.tv_news_title, TextUtil.nullToEmpty(item.getArt_title()));
        helper.setText(R.id.tv_news_time, TextUtil.nullToEmpty(item.getArt_time()));
        helper.setText(R.id.tv_news_readcount, TextUtil.nullToEmpty(item.getArt_readcount()));
        ImageView imageView = helper.getView(R.id.iv_news_img);
        ImageLoadUtil.loadImage(mContext, item.getArt_imgurl(), R.mipmap.default_icon, imageView);
    }
}
