/*
 * Shows a coach's profile for one finished lesson and lets the learner rate it with one to five
 * stars, pick tags tied to that star and write text before submitting. onCreate takes coach_id,
 * course_time and id from the arguments. loadData fetches the coach info and the full tag list.
 * Each rating click sets star and rebinds the tag layout with the tags for that star. Submitting
 * maps the selected positions back through the same star filter, and a successful reply sets
 * result 444 and closes the host activity.
 */
package com.meldetec.app.ui.fragment.course;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.core.wigets.CircleImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.bean.StudentEvaluateInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.RatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.common.Logger;
import dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class EvaluateCoachFragment extends LoadNetFragment implements RatingBar.OnRatingBarClickListener {
    private static final String TAG = "EvaluateCoachFragment";
    /**
     * Options for the coach's head image, falling back to the default user icon while loading, on
     * an empty URI or on failure.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).considerExifParams(true).showImageOnLoading(R.mipmap.default_usericon).showImageForEmptyUri(R.mipmap.default_usericon).showImageOnFail(R.mipmap.default_usericon).build();
    private LinearLayout llEvaluateAllShow;
    private LinearLayout llCourseEvaluateShow;
    private CircleImageView ivCoachIcon;
    private TextView tvCourseTime;
    private TextView tvCoachName;
    private TextView tvCoachTeachAge;
    private TextView tvPassRate;
    private TextView tvCoachIntroduction;
    private TextView tvChooseTagHead;
    private RatingBar ratingBar;
    TagFlowLayout tagFlowLayout;
    private Button btnCourseEvaluate;
    private EditText etCourseEvaluate;
    /**
     * Shown as given, by way of "" +, so a missing value appears as "null".
     */
    private String courseTime;
    private String resId;
    private String coachId;
    /**
     * "1" to "5" after a rating click; null until the first one.
     */
    private String star;
    /**
     * Reused result of getTagsByStar. Each call clears and refills it, so any list returned
     * earlier changes along with it.
     */
    private List<StudentEvaluateInfo.CommentTagsBean> filteredTags = new ArrayList<>();
    private CoachDataBean coachInfo;
    private List<StudentEvaluateInfo.CommentTagsBean> commentTags;
    private SparseBooleanArray selectedTagFlags;
    /**
     * Names shown in the flow layout. Their positions line up with filteredTags for the star last
     * bound.
     */
    List<String> tagNames = new ArrayList<>();
    private LoadingDialog loadingDialog;

    public static EvaluateCoachFragment newInstance() {
        return new EvaluateCoachFragment();

    }

    /**
     * Reads the three values passed in by the caller. Without arguments they stay null and are
     * later sent as they are.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            coachId = arguments.getString("coach_id");
            courseTime = arguments.getString("course_time");
            resId = arguments.getString("id");
            Logger.logDebug("coach_id=" + coachId);
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_evaluate_coach;
    }


    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * The evaluation section and the tag heading start hidden, and onRatingClick reveals them.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        String title = getResources().getString(R.string.evaluate_coach_anonymous);
        initTitle(title, 1);
        ratingBar = (RatingBar) findView(R.id.rating_bar);
        ratingBar.setOnRatingBarClickListener(this);
        tagFlowLayout = (TagFlowLayout) findView(R.id.tag_flowlayout);
        ivCoachIcon = (CircleImageView) findView(R.id.iv_coachicon);
        llEvaluateAllShow = (LinearLayout) findView(R.id.ll_evaluate_all_show);
        llCourseEvaluateShow = (LinearLayout) findView(R.id.ll_course_evaluate_show);
        llCourseEvaluateShow.setVisibility(View.GONE);
        tvCourseTime = (TextView) findView(R.id.tv_course_time);
        tvCoachName = (TextView) findView(R.id.tv_coach_name);
        tvCoachTeachAge = (TextView) findView(R.id.tv_coach_teach_age);
        tvPassRate = (TextView) findView(R.id.tv_pass_rate);
        tvCoachIntroduction = (TextView) findView(R.id.tv_coach_introduction);
        tvChooseTagHead = (TextView) findView(R.id.tv_choose_tag_head);
        btnCourseEvaluate = (Button) findView(R.id.bt_course_evaluate);
        etCourseEvaluate = (EditText) findView(R.id.et_course_evaluate);
        btnCourseEvaluate.setOnClickListener(this);
        tvChooseTagHead.setVisibility(View.GONE);

    }

    /**
     * Hides all content until a reply comes. Each call builds and shows a new loading dialog,
     * which onResponse or onFailure then dismisses.
     */
    @Override
    public void loadData() {
        llEvaluateAllShow.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(getActivity()).builder();
        loadingDialog.show();
        postRequestWithClass("memberCommentPageTag", ApiConfig.getApiUrl(), buildMemberCommentParams(coachId), StudentEvaluateInfo.class);
    }


    private Map buildMemberCommentParams(String coachId) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "memberCommentPage");
        params.put("action", "member_comment");
        params.put("coach_id", coachId);
        return params;
    }

    /**
     * Also reads the coachId and star fields rather than taking them as parameters. is_anonymous
     * is always sent as "0".
     */
    private Map buildCommentParams(String resId, String content, String ids, String tags) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "comment");
        params.put("action", "member_comment");
        params.put("content", content);
        params.put("coach_id", coachId);
        params.put("res_id", resId);
        params.put("star", star);
        params.put("is_anonymous", "0");
        params.put("comment_tag_ids", ids);
        params.put("comment_tags", tags);
        return params;
    }


    /**
     * A null reply only dismisses the dialog.
     */
    @Override
    protected void onResponse(String tag, Object response) {
        loadingDialog.dismiss();
        if (response != null) {
            if (tag.equals("memberCommentPageTag")) {
                handleMemberCommentPage(response);
            } else if (tag.equals("commentTag")) {
                handleComment(response);
            }
        }
    }

    /**
     * On "true" the host activity gets result code 444 and is finished. Otherwise only the message
     * is shown and the page stays open.
     */
    private void handleComment(Object response) {
        if (response instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) response;
            String msg = baseInfo.getMsg();
            if (baseInfo.getSuccess().equals("true")) {
                Alert.toast(msg);
                Activity activity = getActivity();
                activity.setResult(444);
                activity.finish();
            } else {
                Alert.toast(msg);
            }

        }
    }

    private void handleMemberCommentPage(Object response) {

        // A StudentEvaluateInfo (the reply's data) shows the content. A refusal (a BaseBean)
        // hides the content and shows its message.
        if (response instanceof StudentEvaluateInfo) {
            StudentEvaluateInfo data = (StudentEvaluateInfo) response;
            llEvaluateAllShow.setVisibility(View.VISIBLE);
            coachInfo = data.getCoach_info();
            commentTags = data.getComment_tags();
            fillCoachInfo();
        } else if (response instanceof BaseBean) {
            llEvaluateAllShow.setVisibility(View.GONE);
            BaseBean baseInfo = (BaseBean) response;
            Alert.toast(baseInfo.getMsg());
        }
    }

    /**
     * Fills the coach card. Seniority 5 renders as "5年教龄", and the pass value is prefixed with
     * "通过率".
     */
    private void fillCoachInfo() {
        String headImg = coachInfo.getHead_img();
        String name = coachInfo.getName();
        String pass = coachInfo.getPass();
        String seniority = coachInfo.getSeniority();
        String shortDepict = coachInfo.getShort_depict();
        coachInfo.getStar();
        ImageLoader.getInstance().displayImage(headImg, ivCoachIcon, displayOptions);
        tvCoachName.setText(name);
        tvCoachTeachAge.setText(seniority + "年教龄");
        tvPassRate.setText("通过率" + pass);
        tvCoachIntroduction.setText(shortDepict);
        tvCourseTime.setText("" + courseTime);
        // bindTags skips a null list, so no tags appear until a star is picked.
        bindTags(null);
    }

    /**
     * Keeps the tags whose tag_star equals the given string. For example, tags with stars "5",
     * "3", "5" and input "5" give the first and the third. A null commentTags gives an empty list.
     */
    public List<StudentEvaluateInfo.CommentTagsBean> getTagsByStar(String star) {
        filteredTags.clear();
        if (commentTags != null) {
            int size = commentTags.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (commentTags.get(i).getTag_star().equals(star)) {
                        filteredTags.add(commentTags.get(i));
                    }
                }
            }
        }
        return filteredTags;
    }

    /**
     * Any failure shows a fixed network-error toast. Only a failed page request also hides the
     * content.
     */
    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        loadingDialog.dismiss();
        Logger.logDebug(tag + " failed: " + e);
        if ("memberCommentPageTag".equals(tag)) {
            llEvaluateAllShow.setVisibility(View.GONE);
        }
        Alert.toast("网络异常，请稍后重试");
    }

    /**
     * Rebuilds the name list and a fresh adapter for the given tags. The select listener only
     * joins the chosen names for logging: positions {0,2} over A, B, C build ",A,C", which is
     * trimmed to "A,C".
     */
    private void bindTags(List<StudentEvaluateInfo.CommentTagsBean> list) {
        if (list != null) {
            tagNames.clear();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                String tagName = list.get(i).getTag_name();
                tagNames.add(tagName);
            }

            tagFlowLayout.removeAllViews();
            tagFlowLayout.setAdapter(new CoachTagAdapter(this, tagNames));
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    return false;
                }
            });
            tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    StringBuilder sb = new StringBuilder();
                    String sTemp = "";
                    for (Integer chooseId : selectPosSet) {
                        Logger.logDebug("chooseId=" + chooseId);
                        sTemp = tagNames.get(chooseId);
                        sb.append(",").append(sTemp);
                    }
                    String s = "";
                    if (!TextUtils.isEmpty(sb.toString())) {
                        // Drops the leading comma that the loop puts before every name.
                        s = sb.substring(1);
                    }
                    Logger.logDebug("s=" + s);

                }
            });
        }
    }

    /**
     * Submits even without a star, sending empty tag strings and a null star. With a star, the
     * selected positions are mapped through getTagsByStar(star), the same filter bindTags used for
     * that star.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_course_evaluate:
                //提交评价
                String ids = "";
                String tags = "";
                if (!TextUtils.isEmpty(star)) {

                    Set<Integer> selectPosSet = tagFlowLayout.getSelectedList();
                    List<StudentEvaluateInfo.CommentTagsBean> filterTags = getTagsByStar(star);
                    if (filterTags.size() > 0) {
                        for (Integer chooseId : selectPosSet) {
                            Logger.logDebug("chooseId=" + chooseId);
                            // chooseId is a position in the layout, and it is valid here because
                            // the layout was built from this star's filtered list.
                            StudentEvaluateInfo.CommentTagsBean commentTagsBean = filterTags.get(chooseId);
                            String id = commentTagsBean.getId();
                            String tagName = commentTagsBean.getTag_name();
                            ids = ids + ("," + id);
                            tags = tags + ("," + tagName);
                        }

                        // Tag ids 7 and 9 build ",7,9", which becomes "7,9"; the names are trimmed
                        // the same way.
                        if (!TextUtils.isEmpty(ids)) {
                            ids = ids.substring(1);
                            tags = tags.substring(1);
                        }
                        Logger.logDebug(star + ":" + ids + "|" + tags);
                    }

                }
                String content = etCourseEvaluate.getText().toString();
                // Reuses the dialog created in loadData; onResponse dismisses it.
                loadingDialog.show();
                postRequestWithClass("commentTag", ApiConfig.getApiUrl(), buildCommentParams(resId, content, ids, tags), BaseBean.class);
                break;
        }
    }

    /**
     * Any click reveals the tag heading and the evaluation section. Positions 0 to 4 map to stars
     * "1" to "5" and rebind the tags; any other position leaves star and the tags unchanged.
     */
    @Override
    public void onRatingClick(int position) {
        tvChooseTagHead.setVisibility(View.VISIBLE);
        llCourseEvaluateShow.setVisibility(View.VISIBLE);
        switch (position) {
            default:
                break;
            case 0:
                star = "1";
                bindTags(getTagsByStar("1"));
                break;
            case 1:
                star = "2";
                bindTags(getTagsByStar("2"));
                break;
            case 2:
                star = "3";
                bindTags(getTagsByStar("3"));
                break;
            case 3:
                star = "4";
                bindTags(getTagsByStar("4"));
                break;
            case 4:
                star = "5";
                bindTags(getTagsByStar("5"));
                break;
        }
    }
}
