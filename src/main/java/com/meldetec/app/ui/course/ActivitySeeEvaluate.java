/*
 * Shows, read-only, a student's submitted evaluation of a coach for one subject, with an option to
 * share the coach after a five-star rating. Coach id, course time and subject id come from the
 * intent. initLayout binds views and requests the comment, and handleMessage parses the reply into
 * SeeEvaluationBean and passes it to showEvaluation. That method fills the rating, summary, tags,
 * experience text, reply and anonymity marker, and appends the comment id to the share link used
 * by the share callbacks.
 */
package com.meldetec.app.ui.course;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ShareUtil;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.SeeEvaluationBean;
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

public class ActivitySeeEvaluate extends AdbstractBaseActivity implements ShareDialog.ShareOptionListener {
    CoachBriefHeadView coachHeadView;
    LinearLayout experienceLayout;
    TextView experienceText;
    TextView replyText;
    LinearLayout tagsLayout;
    LinearLayout allShowLayout;
    TagFlowLayout tagFlowLayout;
    RatingBar ratingBar;
    LinearLayout anonymityLayout;
    TextView summaryText;
    TextView recommendText;

    /**
     * Summary per star count: index 0 for one star up to index 4 for five.
     */
    private String[] summaries = {"非常不满意，各方面都很差", "不满意，比较差", "一般般，还需改善", "比较满意，不过还有提升空间", "非常满意， 教学质量超级高"};


    String coachId;
    String courseTime;
    String subjectId;
    private String shareTitle = "易驾通5星教练";
    private String shareContent = "我在易驾通考驾照遇到了一个超nice的教练！快来找他学车吧～还有学车券领呦！";
    private String shareImageUrl = "https://assets.yijiatong.example/recommend_coach.png";
    private String shareUrl = "https://h5.yijiatong.example/?pro=coach&sub=sharecoach&id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so coachId and subjectId are already set if the
        // base setup runs initLayout, which calls loadEvaluation.
        coachId = getIntent().getStringExtra("coach_id");
        courseTime = getIntent().getStringExtra("course_time");
        subjectId = getIntent().getStringExtra("subject_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_see_evaluate);
        super.initLayout();
        initViews();
        loadEvaluation();
    }

    public void initViews() {
        getTitleBar().setTitle("我的评价");
        coachHeadView = findViewById(R.id.item_coach_head);
        experienceLayout = findViewById(R.id.ll_course_experience);
        experienceText = findViewById(R.id.tv_experience);
        replyText = findViewById(R.id.tv_client_response);
        tagsLayout = findViewById(R.id.ll_course_evaluate_show);
        allShowLayout = findViewById(R.id.ll_evaluate_all_show);
        tagFlowLayout = findViewById(R.id.tag_flowlayout);
        ratingBar = findViewById(R.id.rating_bar);
        anonymityLayout = findViewById(R.id.ll_anonymity);
        summaryText = findViewById(R.id.tv_evaluate_summary);
        recommendText = findViewById(R.id.tv_recommend_coach);

        // The evaluation area, summary and recommend link start hidden until a reply is shown.
        allShowLayout.setVisibility(View.GONE);
        summaryText.setVisibility(View.GONE);
        recommendText.setVisibility(View.GONE);

        recommendText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                showShareDialog();
            }
        });
    }

    /**
     * 加载我的评价内容
     */
    private void loadEvaluation() {
        showLoading(true);
        // Sends coachId and subjectId; the reply comes back through handleMessage.
        ApiRequest.getInstance().getMemberSubjectComment(getContext(), coachId, subjectId);
    }

    /**
     * 展示评价内容
     *
     * @param data 评价数据
     */
    private void showEvaluation(SeeEvaluationBean data) {
        // The area is shown even for null data; in that case the rest is skipped and the other
        // views keep their initial state.
        allShowLayout.setVisibility(View.VISIBLE);
        if (data != null) {
            // Appends the comment id so shares point at this evaluation.
            shareUrl = shareUrl + data.getComment_id();
            String experience = data.getMessage();
            if (!TextUtils.isEmpty(experience)) {
                experienceText.setVisibility(View.VISIBLE);
                experienceText.setText("上课体验: " + experience);
            } else {
                experienceText.setVisibility(View.GONE);
            }
            // A missing or non-numeric star value leaves starNum at 0.
            int starNum = 0;
            try {
                starNum = Integer.parseInt(data.getStar());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ratingBar.setIvClickFlag(false);
            ratingBar.setStarNum(starNum);
            summaryText.setVisibility(View.VISIBLE);
            // The star count is shifted to an index and floored at 0: 5 stars gives summaries[4],
            // and 0 or a failed parse gives summaries[0]. The count must be at most 5 for this
            // lookup.
            String summary = summaries[Math.max(0, starNum - 1)];
            summaryText.setText(summary);
            // The share link is offered only for exactly five stars.
            if (starNum == 5) {
                recommendText.setVisibility(View.VISIBLE);
            }

            List<String> tagList = new ArrayList<>();
            String comment_tags = data.getComment_tags();
            if (!TextUtils.isEmpty(comment_tags)) {
                tagsLayout.setVisibility(View.VISIBLE);
                // Tags arrive as one comma-separated string; for example, "a,b" becomes two chips
                // in that order.
                String[] tags = comment_tags.split(",");
                for (int i = 0; i < tags.length; i++) {
                    tagList.add(tags[i]);
                }
                tagFlowLayout.removeAllViews();
                tagFlowLayout.setAdapter(new TagAdapter<String>(tagList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView textView = (TextView) LayoutInflater.from(ActivitySeeEvaluate.this)
                                .inflate(R.layout.view_tag_yet_evalutae_text,
                                        tagFlowLayout, false);
                        textView.setText(s);
                        return textView;
                    }
                });
            } else {
                tagsLayout.setVisibility(View.GONE);
            }
            // courseTime is passed unchanged and may be null.
            coachHeadView.setCoachInfo(data.getCoach_info(), courseTime);

            String reply = data.getReply_info();
            if (!TextUtils.isEmpty(reply)) {
                replyText.setVisibility(View.VISIBLE);
                replyText.setText("客服回复: " + reply);
            } else {
                replyText.setVisibility(View.GONE);
            }
            // The experience block is hidden only when both the experience text and the reply are
            // empty.
            if (TextUtils.isEmpty(experience) && TextUtils.isEmpty(reply)) {
                experienceLayout.setVisibility(View.GONE);
            } else {
                experienceLayout.setVisibility(View.VISIBLE);
            }

            //是否匿名评价
            if ("1".equals(data.getIs_anonymous())) {
                anonymityLayout.setVisibility(View.VISIBLE);
            } else {
                anonymityLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 弹出分享的dialog
     */
    void showShareDialog() {
        // This activity receives the dialog's choice through the share callbacks below.
        ShareDialog shareDialog = new ShareDialog(this, this, "");
        shareDialog.show();
    }

    @Override
    public void onWechatShare() {
        // The last argument is true when the stored url_status is not 3 and false when none is
        // stored; the sixth argument is false here and true in the moments variant.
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
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1264: {//我的评价
                // The reply is parsed into SeeEvaluationBean; a rejected result hides the
                // evaluation area.
                ReqResult<SeeEvaluationBean> reqResult = ResponseParser.parse(msg.obj, SeeEvaluationBean.class);
                if (handleResult(reqResult)) {
                    showEvaluation(reqResult.getData());
                } else {
                    allShowLayout.setVisibility(View.GONE);
                }
                return true;
            }
        }
        return super.handleMessage(msg);
    }

}
