/*
 * Adapts CoachEvaluateInfo items for an EasyRecyclerView list: RecyclerArrayAdapter holds the
 * items and asks OnCreateViewHolder for an EvaluateHolder per row, whose setData fills the row.
 * Each bind builds a fresh TagAdapter from the comma-separated tags and a fresh tag-click
 * callback, which reports the holder's position at tap time to the listener set with
 * setTagClickListener. Empty message and reply lines are hidden.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.meldetec.app.R;
import com.meldetec.app.bean.CoachEvaluateInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.List;

import app.image.ImageLoadUtil;
import app.util.TextUtil;

/**
 * The older coach-detail page's list of learners' evaluations (coach_evaluate_item): star, date,
 * name and avatar (hidden for an anonymous one), the tags, the text and the reply. A tap on an
 * evaluation's tags is handed to the TagClickListener with the evaluation's position.
 */
public class CoachListAdapter2 extends RecyclerArrayAdapter<CoachEvaluateInfo> {

    public interface TagClickListener {
        /**
         * pos is the evaluation's position in the list, not the index of the tapped tag; view is
         * the tapped tag.
         */
        void click(int pos, View view);
    }

    /**
     * Read when a tag is tapped, not when the row is bound, so a listener set after binding still
     * gets taps; while null, taps are consumed with no effect.
     */
    private TagClickListener tagClickListener;

    public CoachListAdapter2(Context context) {
        super(context);
    }

    public void setTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvaluateHolder(parent);
    }

    /**
     * Non-static so its tag callback can reach the adapter's tagClickListener.
     */
    class EvaluateHolder extends BaseViewHolder<CoachEvaluateInfo> {

        private final RatingBar starBar;
        private final TextView timeText;
        private final TextView nameText;
        private final ImageView headImage;
        private final TagFlowLayout tagLayout;
        private final TextView messageText;
        private final TextView replyText;

        /**
         * Each view is looked up once, when the holder is made, so rebinding a recycled row only
         * sets values.
         */
        EvaluateHolder(ViewGroup parent) {
            super(parent, R.layout.coach_evaluate_item);
            starBar = (RatingBar) itemView.findViewById(R.id.rb_evaluate_star);
            timeText = (TextView) itemView.findViewById(R.id.tv_evaluate_time);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            headImage = (ImageView) itemView.findViewById(R.id.coach_head_photo);
            tagLayout = (TagFlowLayout) itemView.findViewById(R.id.tag_flowlayout);
            messageText = (TextView) itemView.findViewById(R.id.tv_user_evaluate);
            replyText = (TextView) itemView.findViewById(R.id.tv_client_response);
        }

        @Override
        public void setData(CoachEvaluateInfo item) {
            starBar.setRating(item.getStar());
            timeText.setText(TextUtil.nullToEmpty(item.getCreate_date()));
            // Only the exact string "1" hides the learner; null or any other value shows the
            // nickname and avatar.
            if ("1".equals(item.getIs_hide())) {
                nameText.setText("匿名");
                // The default picture is set directly, so no image is loaded for an anonymous
                // evaluation.
                headImage.setImageResource(R.mipmap.default_usericon);
            } else {
                nameText.setText(TextUtil.nullToEmpty(item.getNickname()));
                ImageLoadUtil.loadImage(getContext(), item.getHeadimgurl(), R.mipmap.default_usericon, headImage);
            }
            // Null or empty tags hide the whole tag row.
            if (TextUtils.isEmpty(item.getComment_tags())) {
                tagLayout.setVisibility(View.GONE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);
                // "a,b" gives two tags; String.split drops trailing empty pieces, so "a,b," also
                // gives two, while ",a" keeps an empty first tag.
                List<String> tags = Arrays.asList(item.getComment_tags().split(","));
                tagLayout.setAdapter(new TagAdapter<String>(tags) {
                    @Override
                    public View getView(FlowLayout parent, int position, String tag) {
                        // Inflated against tagLayout for its layout params but not attached; the
                        // flow layout adds the returned view itself.
                        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tag_text, tagLayout, false);
                        textView.setText(tag);
                        return textView;
                    }
                });
                tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        if (tagClickListener != null) {
                            // getAdapterPosition is read at tap time, so the reported position
                            // follows rows inserted or removed after this bind.
                            tagClickListener.click(getAdapterPosition(), view);
                        }
                        // Returning true marks the tap as handled, even when no listener is set.
                        return true;
                    }
                });
            }
            // Visibility follows the raw message while the text carries the prefix, so an empty
            // message never shows the bare prefix.
            messageText.setVisibility(TextUtils.isEmpty(item.getMessage()) ? View.GONE : View.VISIBLE);
            messageText.setText("上课体验: " + TextUtil.nullToEmpty(item.getMessage()));
            replyText.setVisibility(TextUtils.isEmpty(item.getReply_content()) ? View.GONE : View.VISIBLE);
            replyText.setText("客服回复: " + TextUtil.nullToEmpty(item.getReply_content()));
        }
    }
}
