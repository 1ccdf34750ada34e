/*
 * Backs a ListView of news articles: setData stores the list and redraws, and getView fills each
 * row's title, time, read count and picture from the article at that position. getData hands back
 * the same list the caller gave.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.StudyNewsBean;

import java.util.List;

import app.util.TextUtil;
import app.image.ImageLoadUtil;

/**
 * The learning news of the older sign-up tab (a member's home), one row per article: title, time,
 * read count and picture.
 */
public class LearnCarInfoAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Null until setData; getCount treats that as an empty list.
     */
    private List<StudyNewsBean.LearnCarInfo> data;

    public LearnCarInfoAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself, not a copy, so the caller's later changes show on the next
     * redraw.
     */
    public void setData(List<StudyNewsBean.LearnCarInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the stored reference, or null before setData.
     */
    public List<StudyNewsBean.LearnCarInfo> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Called only for positions below getCount, so data is not null here.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no row to reuse; the views are looked up again on every
            // bind, with no holder cached.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_study_news, parent, false);
        }
        StudyNewsBean.LearnCarInfo item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_news_title)).setText(TextUtil.nullToEmpty(item.getArt_title()));
        ((TextView) convertView.findViewById(R.id.tv_news_time)).setText(TextUtil.nullToEmpty(item.getArt_time()));
        ((TextView) convertView.findViewById(R.id.tv_news_readcount)).setText(TextUtil.nullToEmpty(item.getArt_readcount()));
        ImageLoadUtil.loadImage(activity, item.getArt_imgurl(), R.mipmap.default_icon,
                (ImageView) convertView.findViewById(R.id.iv_news_img));
        // Every field was set above, so a reused row shows nothing of its earlier article.
        return convertView;
    }
}
