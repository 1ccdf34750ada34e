/*
 * Lets a student rate a coach for one lesson and submit the rating, optional text, chosen tags and
 * an anonymity flag, then offers to share the coach after a five-star rating. Coach id, course
 * time and reservation id come from the launching intent. initLayout binds views and requests the
 * coach info and tag catalogue, whose reply handleMessage uses to fill the header and commentTags.
 * Tapping a star sets starLevel and shows that level's tags; submitting joins the selected tags
 * from the same filtered list, and the reply either finishes with RESULT_OK or, for five stars,
 * shows the recommend panel.
 */
package com.meldetec.app.ui.course;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ShareUtil;
import app.util.TextUtil;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.bean.CommentInfoBean;
import com.meldetec.app.bean.StudentEvaluateInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.widget.CoachBriefHeadView;
import com.meldetec.app.ui.widget.RatingBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.dialog.ShareDialog;
import app.prefs.StudentPrefs;
import app.net.ApiRequest;
import parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ActivityEvaluateCoach extends AdbstractBaseActivity implements View.OnClickListener, RatingBar.OnRatingBarClickListener, ShareDialog.ShareOptionListener {
    CoachBriefHeadView coachHeadView;          //教练简要信息展示
    RatingBar ratingBar;
    EditText commentEdit;
    Button submitButton;
    LinearLayout evaluateShowLayout;
    LinearLayout bottomLayout;
    TagFlowLayout tagFlowLayout;
    CheckBox anonymityCheckBox;                 //是否匿名评价
    TextView summaryText;
    LinearLayout recommendLayout;
    TextView recommendText;
    LinearLayout allShowLayout;

    /**
     * Set once a submission succeeds; finish reads it so the caller gets RESULT_OK even when the
     * user leaves from the recommend panel.
     */
    private boolean hasSubmitted = false;       //是否提交了

    String coachId;
    /**
     * Star level as a string from "1" to "5", set only by onRatingClick; it stays null until a
     * star is tapped, which submitEvaluate checks before sending.
     */
    private String starLevel;
    /**
     * Summary lines indexed by rating position 0 to 4, one per star level from one to five.
     */
    private String[] summaries = {"非常不满意，各方面都很差", "不满意，比较差", "一般般，还需改善", "比较满意，不过还有提升空间", "非常满意， 教学质量超级高"};

    /**
     * Full tag catalogue from the server; each tag carries the star level it belongs to.
     */
    private List<StudentEvaluateInfo.CommentTagsBean> commentTags = new ArrayList<>();
    /**
     * Reused buffer filled by filterTagsByStar; the chips drawn by showTags follow its order, so
     * positions selected in tagFlowLayout index into it.
     */
    private List<StudentEvaluateInfo.CommentTagsBean> selectedTags = new ArrayList<>();
    private String shareTitle = "易驾通5星教练";
    private String shareContent = "我在易驾通考驾照遇到了一个超nice的教练！快来找他学车吧～还有学车券领呦！";
    private String shareImageUrl = "https://assets.yijiatong.example/recommend_coach.png";
    /**
     * Base share link; the comment id from a successful submission is appended to it.
     */
    private String shareUrl = "https://h5.yijiatong.example/?pro=coach&sub=sharecoach&id=";
    private CoachDataBean coachData;
    String courseTime;          //课程时间
    String resId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so coachId, courseTime and resId are already set
        // if the base setup runs initLayout, whose loadCoachInfo needs coachId.
        coachId = getIntent().getStringExtra("coach_id");
        courseTime = getIntent().getStringExtra("course_time");
        resId = getIntent().getStringExtra("res_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        // The content view is set before super.initLayout and initViews so their view lookups find
        // this layout's views.
        setContentView(R.layout.activity_evaluate_coach);
        super.initLayout();
        initViews();
        loadCoachInfo();
    }

    public void initViews() {
        getTitleBar().setTitle("发表评价");
        coachHeadView = findViewById(R.id.coach_brief_headview);
        ratingBar = findViewById(R.id.rating_bar);
        commentEdit = findViewById(R.id.et_course_evaluate);
        submitButton = findViewById(R.id.bt_course_evaluate);
        evaluateShowLayout = findViewById(R.id.ll_course_evaluate_show);
        bottomLayout = findViewById(R.id.ll_evaluate_bottom);
        tagFlowLayout = findViewById(R.id.tag_flowlayout);
        anonymityCheckBox = findViewById(R.id.cb_anonymity);
        summaryText = findViewById(R.id.tv_evaluate_summary);
        recommendLayout = findViewById(R.id.ll_recommend_coach);
        recommendText = findViewById(R.id.tv_recommend_coach);
        allShowLayout = findViewById(R.id.ll_evaluate_all_show);
        // Rating details, submit area, summary and recommend panel start hidden; onRatingClick
        // reveals the first three, and a five-star submission reveals the recommend panel.
        evaluateShowLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        summaryText.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
        allShowLayout.setVisibility(View.VISIBLE);

        ratingBar.setOnRatingBarClickListener(this);
        recommendText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 加载教练的基本信息
     */
    private void loadCoachInfo() {
        // With no coach id no request is sent and no loading indicator is shown, so the page stays
        // without coach info or tags.
        if (coachId != null) {
            showLoading(true);
            ApiRequest.getInstance().getMemberCommentPage(getContext(), coachId);
        }
    }

    /**
     * 展示教练基本信息和评论数据
     */
    private void showEvaluateInfo(StudentEvaluateInfo data) {
        // Nothing is stored unless the reply has both coach info and tags, so a partial reply
        // leaves the earlier coachData and commentTags as they were.
        if (data == null || data.getCoach_info() == null || data.getComment_tags() == null) {
            return;
        }
        if (data.getCoach_info() != null) {
            coachData = data.getCoach_info();
        }
        if (data.getComment_tags() != null) {
            commentTags = data.getComment_tags();
        }
        refreshHeader();
    }

    /**
     * 刷新界面的内容
     */
    private void refreshHeader() {
        if (coachHeadView != null && coachData != null) {
            // A null course time is shown as an empty string.
            coachHeadView.setCoachInfo(coachData, TextUtil.nullToEmpty(courseTime));
        }
        // showTags returns at once for null, so no chips are drawn here; they appear only after a
        // star is tapped.
        showTags(null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.bt_course_evaluate:
                submitEvaluate();
                break;
            case R.id.tv_recommend_coach:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 根据评分设置 不同的tag
     *
     * @param star 评论的级别
     * @return 该级别的评论tag
     */
    public List<StudentEvaluateInfo.CommentTagsBean> filterTagsByStar(String star) {
        // Clearing and refilling the shared list means each call discards the previous result and
        // returns the same list object. Example: with tags at stars 1, 5 and 5 and star "5", the
        // list ends up holding the last two in catalogue order.
        selectedTags.clear();
        if (commentTags != null && commentTags.size() > 0) {
            for (int i = 0; i < commentTags.size(); i++) {
                if (commentTags.get(i).getTag_star().equals(star)) {
                    selectedTags.add(commentTags.get(i));
                }
            }
        }
        return selectedTags;
    }

    List<String> tagNames = new ArrayList<>();

    /**
     * 展示评论tag
     */
    private void showTags(List<StudentEvaluateInfo.CommentTagsBean> tags) {
        if (tags == null) {
            return;
        }
        // tagNames is a field shared across calls, so it is cleared first to keep chips from the
        // previous star level from remaining.
        tagNames.clear();
        for (int i = 0; i < tags.size(); i++) {
            tagNames.add(tags.get(i).getTag_name());
        }
        tagFlowLayout.removeAllViews();
        // A new adapter on each call rebuilds the chips, one TextView inflated from tag_text per
        // name, in the same order as tags.
        tagFlowLayout.setAdapter(new TagAdapter<String>(tagNames) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) LayoutInflater.from(ActivityEvaluateCoach.this).inflate(R.layout.tag_text,
                        tagFlowLayout, false);
                textView.setText(s);
                return textView;
            }
        });
        // The click listener only returns true and the select listener is empty; the chosen
        // positions are read later through getSelectedList in submitEvaluate.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int pos, FlowLayout parent) {
                return true;
            }
        });
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPos) {
            }
        });
    }

    /**
     * 弹出分享的dialog
     */
    private void showShareDialog() {
        // This activity is passed as the option listener, so the choice made in the dialog calls
        // one of the share methods below.
        ShareDialog shareDialog = new ShareDialog(this, this, "");
        shareDialog.show();
    }

    /**
     * 提交评论内容
     */
    public void submitEvaluate() {
        // A star level is required; without it no request is sent.
        if (TextUtils.isEmpty(starLevel)) {
            showToast("选择评级星星");
            return;
        }
        String tagIds = "";
        String tagName = "";
        Set<Integer> set = tagFlowLayout.getSelectedList();
        // Tags are filtered again by the same starLevel used when the chips were drawn, so each
        // selected position p maps to the tag shown at p.
        List<StudentEvaluateInfo.CommentTagsBean> tags = filterTagsByStar(starLevel);
        if (tags.size() > 0) {
            for (Integer p : set) {
                StudentEvaluateInfo.CommentTagsBean tag = tags.get(p);
                if (tag.getId() != null) {
                    // Values are built with a leading comma; for example, positions {0, 2} with
                    // ids 7 and 9 give ",7,9".
                    tagIds = tagIds + "," + tag.getId();
                }
                if (tag.getTag_name() != null) {
                    tagName = tagName + "," + tag.getTag_name();
                }
            }
            if (!TextUtils.isEmpty(tagIds)) {
                // Drops the leading comma, turning ",7,9" into "7,9"; with nothing selected both
                // strings stay empty and are sent that way.
                tagIds = tagIds.substring(1);
                tagName = tagName.substring(1);
            }
        }
        submitComment(commentEdit.getText().toString(), tagIds, tagName);
    }

    /**
     * 提交到服务端
     */
    private void submitComment(String message, String commentIds, String commentTags) {
        // The checked state of the anonymity box is sent as the anonymity flag.
        boolean status = anonymityCheckBox.isChecked();
        showLoading(true);
        ApiRequest.getInstance().submitComment(getContext(), commentIds, commentTags, resId, coachId, status, message, starLevel);
    }

    @Override
    public void onRatingClick(int ratingCount) {
        // Any star tap reveals the rating details, so the submit button is never visible before a
        // star level exists.
        evaluateShowLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        summaryText.setVisibility(View.VISIBLE);
        // ratingCount must be 0 to 4; a value outside that range throws here, before starLevel
        // changes.
        String summary = summaries[ratingCount];
        summaryText.setText(summary);
        // Position maps to star level by adding one: tapping the third star (ratingCount 2) sets
        // starLevel "3", shows summaries[2] and shows the tags whose star is "3".
        switch (ratingCount) {
            case 0:
                starLevel = "1";
                showTags(filterTagsByStar("1"));
                break;
            case 1:
                starLevel = "2";
                showTags(filterTagsByStar("2"));
                break;
            case 2:
                starLevel = "3";
                showTags(filterTagsByStar("3"));
                break;
            case 3:
                starLevel = "4";
                showTags(filterTagsByStar("4"));
                break;
            case 4:
                starLevel = "5";
                showTags(filterTagsByStar("5"));
                break;
        }

    }

    @Override
    public void onWechatShare() {
        // The last argument is true when the stored url_status differs from 3; with no stored
        // value the default of 3 makes it false. The sixth argument is false here and true in the
        // moments variant below.
        ShareUtil.shareMiniProgram(this, shareTitle, shareContent, shareUrl, shareImageUrl, false, null, null, StudentPrefs.getInt("url_status", 3) != 3 ? true : false);
    }

    @Override
    public void onWechatMomentsShare() {
        ShareUtil.shareMiniProgram(this, shareTitle, shareContent, shareUrl, shareImageUrl, true, null, null, StudentPrefs.getInt("url_status", 3) != 3 ? true : false);
    }

    @Override
    public void onQqShare() {
        ShareUtil.shareToQzone(this, shareTitle, shareContent, shareUrl, shareImageUrl, null);
    }

    @Override
    public void onQqZoneShare() {
        ShareUtil.shareToQq(this, shareTitle, shareContent, shareUrl, shareImageUrl, null);
    }

    @Override
    public void finish() {
        // RESULT_OK is set only after a successful submission, which covers leaving from the
        // recommend panel, where handleMessage does not set it.
        if (hasSubmitted) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1218: {//评价首页信息
                dismissLoading();
                // The reply in msg.obj is parsed into StudentEvaluateInfo, and handleResult
                // decides whether it is used before the data reaches the screen.
                ReqResult<StudentEvaluateInfo> reqResult = ResponseParser.parse(msg.obj, StudentEvaluateInfo.class);
                if (handleResult(reqResult)) {
                    showEvaluateInfo(reqResult.getData());
                }
                return false;
            }
            case 1220: {//提交评价
                dismissLoading();
                ReqResult<CommentInfoBean> reqResult = ResponseParser.parse(msg.obj, CommentInfoBean.class);
                if (handleResult(reqResult)) {
                    hasSubmitted = true;
                    CommentInfoBean data = reqResult.getData();
                    if (data != null) {
                        // Appends the new comment id to the base link so shares point at this
                        // comment.
                        shareUrl = shareUrl + data.getComment_id();
                    }
                    // A five-star rating keeps the page open and swaps the form for the recommend
                    // panel; any other rating ends the page with RESULT_OK.
                    if (starLevel != null && starLevel.equals("5")) {
                        allShowLayout.setVisibility(View.GONE);
                        recommendLayout.setVisibility(View.VISIBLE);
                    } else {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
                return false;
            }
        }
        // Other message codes go to the base handler.
        return super.handleMessage(msg);
    }
}
