/*
 * Renders coach rows for a quick-choose list: photo, name, star rating, lesson tags, car tags,
 * driving school name and a check mark. convert casts each item to a coach bean and passes it to
 * renderCoach, which also wires two taps. Tapping the photo opens the coach detail screen, and
 * tapping the whole row reports the coach id to the listener. The check mark follows
 * selectedCoachId; when none is set, the row at adapter position 0 is checked. A row tap does not
 * move the mark itself; it moves only when setSelectedCoachId is called, which rebinds every row.
 */
package com.meldetec.app.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.core.CoreApplication;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanQuickChooseCoach;
import com.meldetec.app.ui.place.ActivityCoachDetail;
import com.meldetec.app.ui.widget.ColoredRatingBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import app.util.TextUtil;

public class QuickCoachChooseAdapter extends BaseQuickAdapter {

    private CoachChooseListener chooseListener;
    /**
     * Null or empty means no explicit choice, in which case the row at position 0 appears checked.
     */
    private String selectedCoachId;

    public QuickCoachChooseAdapter(List data) {
        super(R.layout.coach_quick_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        renderCoach(helper, (BeanQuickChooseCoach.CoachDataBean) item);
    }

    public void setSelectedCoachId(String coachId) {
        this.selectedCoachId = coachId;
        notifyDataSetChanged();
    }

    protected void renderCoach(BaseViewHolder baseViewHolder, final BeanQuickChooseCoach.CoachDataBean coach) {
        // Glide shows default_usericon when the head image fails to load.
        Glide.with(mContext)
                .load(coach.getHead_img())
                .error(R.mipmap.default_usericon)
                .into(baseViewHolder.<ImageView>getView(R.id.coach_item_photo));

        baseViewHolder.setText(R.id.coach_item_name, TextUtil.nullToEmpty(coach.getName()));
        // The star string is parsed straight to a float; for example, "4.5" gives a rating of 4.5.
        applyRating(baseViewHolder.<ColoredRatingBar>getView(R.id.coach_item_ratingbar), Float.parseFloat(coach.getStar()));


        bindLessonTags(baseViewHolder.<TagFlowLayout>getView(R.id.coach_item_sub_tags), coach.getTag_lesson());

        TagFlowLayout carTagFlowLayout = baseViewHolder.getView(R.id.coach_head_more_tags);
        bindCarTags(baseViewHolder.<ImageView>getView(R.id.coach_item_car_img), carTagFlowLayout, coach.getTag());

        baseViewHolder.setOnClickListener(R.id.coach_item_photo, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent(mContext, ActivityCoachDetail.class);
                intent.putExtra("coachId", coach.getId());
                mContext.startActivity(intent);
            }
        });

        baseViewHolder.setText(R.id.coach_item_place, TextUtil.nullToEmpty(coach.getDriving_name()));

        if (TextUtils.isEmpty(selectedCoachId)) {
            //如果没有选择上，则选择第一个
            if (baseViewHolder.getAdapterPosition() == 0) {
                baseViewHolder.getView(R.id.iv_choose_coach_ok).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.getView(R.id.iv_choose_coach_ok).setVisibility(View.GONE);
            }
        } else {
            // Ids are turned from null into "" before the comparison, so a coach without an id
            // never matches a non-empty selection.
            if (TextUtil.nullToEmpty(coach.getId()).equals(selectedCoachId)) {
                baseViewHolder.getView(R.id.iv_choose_coach_ok).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.getView(R.id.iv_choose_coach_ok).setVisibility(View.GONE);
            }
        }

        baseViewHolder.getView(R.id.allView).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Sends the id with null turned into ""; the check mark in this adapter stays
                // where it is until setSelectedCoachId is called.
                notifyCoachChosen(TextUtil.nullToEmpty(coach.getId()));
            }
        });
    }

    public void setChooseListener(CoachChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    /**
     * Does nothing when no listener is registered.
     */
    private void notifyCoachChosen(String coachId) {
        if (chooseListener != null) {
            chooseListener.onCoachChosen(coachId);
        }
    }

    private void applyRating(ColoredRatingBar viewById, float parseFloat) {
        viewById.setRating(parseFloat);
    }

    /**
     * Null or empty car tags hide both the flow layout and the car image. Otherwise both are
     * shown, and each string becomes a black tag, with null shown as empty text.
     */
    private void bindCarTags(ImageView carImg, TagFlowLayout carTagFlowLayout, final List<String> tags) {
        if (tags == null || tags.size() == 0) {
            carTagFlowLayout.setVisibility(View.GONE);
            carImg.setVisibility(View.GONE);
            return;
        }

        carTagFlowLayout.setVisibility(View.VISIBLE);
        carImg.setVisibility(View.VISIBLE);

        carTagFlowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated against the flow layout with attachToRoot false, so the tag gets that
                // parent's layout params while TagFlowLayout adds the view itself.
                TextView tv = (TextView) LayoutInflater.from(CoreApplication.context).inflate(R.layout.tag_coach_black, carTagFlowLayout, false);
                tv.setText(TextUtil.nullToEmpty(s));
                return tv;
            }
        });
    }

    /**
     * Null or empty lessons hide the layout. Otherwise a status of "1" picks the green tag layout,
     * and any other status picks the gray one.
     */
    private void bindLessonTags(TagFlowLayout viewById, final List<BeanQuickChooseCoach.CoachDataBean.TagLessonBean> tagLesson) {
        if (tagLesson == null || tagLesson.size() == 0) {
            viewById.setVisibility(View.GONE);
            return;
        }
        viewById.setVisibility(View.VISIBLE);
        viewById.setAdapter(new TagAdapter<BeanQuickChooseCoach.CoachDataBean.TagLessonBean>(tagLesson) {
            @Override
            public View getView(FlowLayout parent, int position, BeanQuickChooseCoach.CoachDataBean.TagLessonBean tagLessonBean) {
                // A null status becomes "", so the switch on the string cannot throw and falls
                // through to the gray case.
                switch (TextUtil.nullToEmpty(tagLessonBean.getStatus())) {
                    case "1":
                        TextView orangeBlackFont = (TextView) LayoutInflater.from(CoreApplication.context).inflate(R.layout.tag_coach_green, viewById, false);
                        orangeBlackFont.setText(TextUtil.nullToEmpty(tagLessonBean.getName()));
                        return orangeBlackFont;
                    default:
                        TextView grayBlackFont = (TextView) LayoutInflater.from(CoreApplication.context).inflate(R.layout.tag_coach_gray, viewById, false);
                        grayBlackFont.setText(TextUtil.nullToEmpty(tagLessonBean.getName()));
                        return grayBlackFont;
                }
            }
        });
    }

    public interface CoachChooseListener {
        void onCoachChosen(String coachId);
    }
}
