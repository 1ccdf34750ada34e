/*
 * Shows a rating dialog for a course. It opens on a screen of five level images; tapping one
 * switches to a screen with a star bar, a summary line, selectable comment tags and a comment box.
 * bindArgs must run before the view is created, because onCreateView calls loadData, which needs
 * the activity and the course id to send its request. setEvaluateInfo stores the tags it is given,
 * and each rating change refilters them into the shared filteredTags list, which bindTags turns
 * into tag views. submit maps the selected tag positions back onto that filtered list and sends
 * the comment, and onSubmitSuccess shows a message and closes the dialog half a second later.
 */
package com.meldetec.app.ui.dialog.main.appraise;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.net.ApiRequest;
import basedialog.BaseDialog;

import com.meldetec.app.R;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.bean.StudentEvaluateInfo;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.widget.RatingBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 评价
 */
public class AppraiseDialog extends BaseDialog<AppraiseDialog> implements View.OnClickListener, RatingBar.OnRatingBarClickListener {
    private ConstraintLayout mainLayout;

    private ConstraintLayout titleLayout;

    private ScrollView scrollView;

    ImageView ivCloseMain;

    /**
     * Host activity from bindArgs. It is used for loading indicators, messages and requests, and
     * as the inflater context for tag views.
     */
    private MainActivity activity;

    /**
     * Set in setEvaluateInfo only when the info carries both coach data and comment tags.
     */
    private CoachDataBean coachData;
    /**
     * 五星
     */
    RatingBar ratingBar;
    /**
     * 评论编辑
     */
    EditText commentEdit;
    /**
     * 提交按钮
     */
    Button commitButton;

    LinearLayout bottomLayout;
    /**
     * 标签
     */
    TagFlowLayout tagLayout;
    /**
     * 打分
     */
    TextView summaryText;
    /**
     * 评价
     */
    TextView commitTypeText;
    /**
     * 打分文字
     */
    private String[] levelTexts = {
            "非常不满意，各方面都很差"
            , "不满意，比较差"
            , "一般般，还需改善"
            , "比较满意，不过还有提升空间"
            , ""
    };

    /**
     * 所有标签
     */
    private List<StudentEvaluateInfo.CommentTagsBean> allTags = new ArrayList<>();
    /**
     * 匹配的评价
     */
    private List<StudentEvaluateInfo.CommentTagsBean> filteredTags = new ArrayList<>();
    /**
     * 匹配的评价名称列表
     */
    List<String> tagNames = new ArrayList<>();

    /**
     * Both come from bindArgs. courseId decides whether anything is loaded, and both ids are sent
     * with the comment.
     */
    String courseId, coachId;

    /**
     * The five level images in layout order, so a view's position in this list is also its level,
     * 0 to 4.
     */
    private List<LevelImageView> levelViews = new ArrayList<>();
    LinearLayout llEvaluateAllShow;
    LinearLayout llCourseEvaluateShow;
    /**
     * Star value used to filter tags and sent with the comment. submit only sends when it is
     * non-empty, and onRatingClick sets it for every rating.
     */
    private String starFilter = "";

    public AppraiseDialog(Context context) {
        super(context);
    }

    /**
     * Must be called before the dialog builds its view, because onCreateView immediately starts
     * the request that uses activity and courseId.
     */
    public void bindArgs(MainActivity activity, String courseId, String coachId) {
        this.activity = activity;
        this.courseId = courseId;
        this.coachId = coachId;
    }

    @Override
    public View onCreateView() {
        // Starts on the level-picker screen: the title and scroll area stay hidden until a level
        // image is tapped.
        View view = View.inflate(getContext(), R.layout.vip_appraise_dialog_layout, null);
        mainLayout = view.findViewById(R.id.appraise_dialog_main_layout);
        titleLayout = view.findViewById(R.id.appraise_dialog_title_layout);
        scrollView = view.findViewById(R.id.appraise_dialog_scroll);
        titleLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        levelViews.add((LevelImageView) view.findViewById(R.id.level01));
        levelViews.add((LevelImageView) view.findViewById(R.id.level02));
        levelViews.add((LevelImageView) view.findViewById(R.id.level03));
        levelViews.add((LevelImageView) view.findViewById(R.id.level04));
        levelViews.add((LevelImageView) view.findViewById(R.id.level05));

        for (int i = 0; i < levelViews.size(); i++) {


            LevelImageView levelView = levelViews.get(i);
            // The level is the zero-based index, so the first image is level 0 and maps to one
            // star.
            levelView.setLevel(i);

            levelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap swaps to the detail screen and mirrors the pick into the rating bar,
                    // so level 2 sets selectedNum to 3 stars. onRatingClick then gets the
                    // zero-based level, the same index used for levelTexts.
                    mainLayout.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.VISIBLE);

                    if (view instanceof LevelImageView) {
                        int level = ((LevelImageView) view).getLevel();
                        ratingBar.selectedNum = level + 1;
                        ratingBar.updateStars();
                        onRatingClick(level);
                    }
                }
            });

        }
        ((ImageView) view.findViewById(R.id.close_appraise_dialog)).setOnClickListener(this);
        ivCloseMain = view.findViewById(R.id.close_appraise_main_dialog);
        ratingBar = view.findViewById(R.id.rating_bar);
        commentEdit = view.findViewById(R.id.et_course_evaluate);
        commitButton = view.findViewById(R.id.bt_course_evaluate);
        bottomLayout = view.findViewById(R.id.ll_evaluate_bottom);
        tagLayout = view.findViewById(R.id.tag_flowlayout);
        summaryText = view.findViewById(R.id.tv_evaluate_summary);
        commitTypeText = view.findViewById(R.id.appraise_dialog_commit_type);
        llEvaluateAllShow = view.findViewById(R.id.ll_evaluate_all_show);
        llCourseEvaluateShow = view.findViewById(R.id.ll_course_evaluate_show);
        bottomLayout.setVisibility(View.GONE);
        summaryText.setVisibility(View.GONE);
        llEvaluateAllShow.setVisibility(View.VISIBLE);


        ratingBar.setOnRatingBarClickListener(this);
        bottomLayout.setVisibility(View.VISIBLE);
        summaryText.setVisibility(View.VISIBLE);
        ivCloseMain.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // Called last, so every view and the activity reference are ready before the request
        // starts.
        loadData();
        return view;
    }


    /**
     * 加载数据
     */
    public void loadData() {
        /**
         * 加载教练信息
         */
        loadCoachInfo();
    }

    /**
     * 加载教练信息
     */
    private void loadCoachInfo() {
        // With no course id, nothing is requested and no loading indicator is shown.
        if (courseId != null) {
            activity.showLoading(true);
            ApiRequest.getInstance().getMemberCommentPage(activity, courseId);
        }
    }

    /**
     * 显示评价信息
     */
    public void setEvaluateInfo(StudentEvaluateInfo info) {

        // Coach data and tags are replaced only when all three are present. Otherwise the
        // previously stored tags stay and are bound again.
        if (info != null && info.getCoach_info() != null && info.getComment_tags() != null) {


            if (info.getCoach_info() != null) {
                coachData = info.getCoach_info();
            }
            if (info.getComment_tags() != null) {
                allTags = info.getComment_tags();
            }
        }


        // Rebinds the tag views at once, filtering with an empty star value rather than the
        // current starFilter.
        bindTags(filterTagsByStar(""));


    }

    /**
     * 过滤标签
     *
     * @param star 星级
     */
    public List<StudentEvaluateInfo.CommentTagsBean> filterTagsByStar(String star) {
        // Refills the single shared filteredTags list and returns it, so each call overwrites what
        // an earlier caller got back. A tag matches only when its tag_star string equals star
        // exactly. With no tags loaded, the result is empty.
        filteredTags.clear();
        if (allTags != null && allTags.size() > 0) {

            for (int i = 0; i < allTags.size(); i++) {

                if (allTags.get(i).getTag_star().equals(star)) {
                    filteredTags.add(allTags.get(i));
                }
            }


        }
        return filteredTags;

    }

    /**
     * 绑定标签
     */
    private void bindTags(List<StudentEvaluateInfo.CommentTagsBean> filteredTags) {
        // A null list leaves the current tag views untouched.
        if (filteredTags == null) {
            return;
        }
        // tagNames is the list handed to the adapter. It is rebuilt in the same order as
        // filteredTags, so tag position i is filteredTags item i, which submit relies on.
        tagNames.clear();

        for (int i = 0; i < filteredTags.size(); i++) {
            tagNames.add(filteredTags.get(i).getTag_name());
        }

        // Existing tag views are cleared before the new adapter is set.
        tagLayout.removeAllViews();

        tagLayout.setAdapter(new TagAdapter<String>(tagNames) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Inflated with tagLayout as parent for its layout params, but not attached here.
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tag_text, tagLayout, false);
                tv.setText(o);
                return tv;
            }
        });

        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });

        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }


        });
    }

    /**
     * 提交评论
     */
    private void submitEvaluate(String content, String tagIds, String tagName) {
        // Shows loading before the request. The true argument and starFilter are passed unchanged
        // to submitComment.
        activity.showLoading(true);
        ApiRequest.getInstance().submitComment(getContext(), tagIds, tagName, coachId, courseId, true, content, starFilter);
    }

    public void onSubmitSuccess() {

        if (starFilter != null) {
            if (starFilter.equals("5")) {

            }
        }
        // Shows the success message first, then closes the dialog after 500 ms. The close is
        // posted on a view of the dialog, so it runs on the UI thread.
        activity.showMessage(getContext().getString(R.string.vip_curriculum_dialog_apply_success));

        ivCloseMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);

    }


    @Override
    public void onRatingClick(int rating) {
        // Shows the comment area and summary, and picks the summary from the five-entry
        // levelTexts, so rating must be 0 to 4 or the lookup throws.
        llCourseEvaluateShow.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        summaryText.setVisibility(View.VISIBLE);
        summaryText.setText(levelTexts[rating]);

        // Each case sets starFilter to the same empty value and rebinds the tags that match it.
        switch (rating) {
            case 0:
                starFilter = "";
                bindTags(filterTagsByStar(starFilter));
                break;

            case 1:
                starFilter = "";
                bindTags(filterTagsByStar(starFilter));

                break;

            case 2:
                starFilter = "";
                bindTags(filterTagsByStar(starFilter));

                break;
            case 3:
                starFilter = "";
                bindTags(filterTagsByStar(starFilter));

                break;
            case 4:
                starFilter = "";
                bindTags(filterTagsByStar(starFilter));

                break;
        }
    }

    @Override
    public void onBeforeShow() {

    }

    @Override
    public void onClick(View v) {

        // Both close buttons dismiss without submitting; only the commit button submits.
        switch (v.getId()) {
            case R.id.close_appraise_dialog:
                dismiss();
                break;
            case R.id.close_appraise_main_dialog:
                dismiss();
                break;
            case R.id.bt_course_evaluate:
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    public void submit() {
        // Submitting needs a non-empty starFilter; otherwise only showMessage runs and nothing is
        // sent.
        String starString = starFilter;

        String tagIds = "";
        String tagName = "";
        if (!TextUtils.isEmpty(starString)) {
            // Selected positions index into the list filterTagsByStar returns for starString,
            // which must be in the same order as the bound tags.
            Set<Integer> selectedTagSet = tagLayout.getSelectedList();
            List<StudentEvaluateInfo.CommentTagsBean> tags = filterTagsByStar(starString);
            if (tags.size() > 0) {
                // Builds comma-prefixed strings in the set's iteration order and then drops the
                // first comma: tags with ids 7 and 9 give ",7,9", trimmed to "7,9".
                for (Integer selectIndex : selectedTagSet) {
                    StudentEvaluateInfo.CommentTagsBean tag = tags.get(selectIndex);

                    if (tag.getId() != null) {
                        tagIds += "," + tag.getId();
                    }
                    if (tag.getTag_name() != null) {
                        tagName += "," + tag.getTag_name();
                    }
                }

                // The names are trimmed only when at least one id was added.
                if (!TextUtils.isEmpty(tagIds)) {
                    tagIds = tagIds.substring(1);
                    tagName = tagName.substring(1);
                }
            }
            // The comment text is sent as typed, even when empty.
            submitEvaluate(commentEdit.getText().toString(), tagIds, tagName);
            return;
        }

        activity.showMessage("");
    }


}
