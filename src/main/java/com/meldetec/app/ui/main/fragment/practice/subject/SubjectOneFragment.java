/*
 * Drives the first-subject practice page: it binds the entry tiles and routes each tap to a
 * practice, exam, wrong-answer, favourites or web page. When the page resumes, or becomes visible
 * while isLoading is set, refreshData does three things. It counts answered and total questions on
 * an I/O thread, reads the stored mock score and asks ApiRequest for the page data. handleMessage
 * parses the page-data reply into a SubjectExamBean and stores the rule, skill and keep-card
 * values that later taps read; a failed reply shows the reload tile. Visitors without a token get
 * a login prompt before practice starts, unless they turned the prompt off.
 */
package com.meldetec.app.ui.main.fragment.practice.subject;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.LogUtil;
import app.util.TextUtil;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.base.ui.BaseFragment2;
import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.greendao.dao.SubjectOneDao;
import com.meldetec.app.greendao.dao.SubjectRecordDao;
import com.meldetec.app.greendao.entity.QuestionEntry;
import com.meldetec.app.ui.exercise.ActivityCommonAnswer;
import com.meldetec.app.ui.exercise.ActivityMockExamOne;
import com.meldetec.app.ui.exercise.ActivityMyError;
import com.meldetec.app.ui.exercise.ActivitySpecialPractice;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.net.ApiRequest;

import app.dialog.AnswerPassDialog;

import app.common.ActivityNavigator;

import app.prefs.StudentPrefs;

import parser.ResponseParser;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目一的Fragment
 */
public class SubjectOneFragment extends BaseFragment2 {

    LinearLayout sequenceLayout; // 顺序练习
    LinearLayout examLayout; // 模拟考试
    LinearLayout myErrorLayout; // 我的错题
    LinearLayout myCollectLayout; // 我的收藏
    RelativeLayout easyErrorLayout; // 易错题
    LinearLayout chapterLayout; // 章节练习
    ImageView easyErrorImage; // 易错题图片

    LinearLayout examRuleLayout; // 考试规则
    LinearLayout ensurePassLayout; // 保过专区
    LinearLayout examSkillsLayout; // 考试技巧

    TextView numDoneAll; // 顺序练习总题量
    TextView noticeTip; // 顶部提示
    TextView mockScore;
    RelativeLayout noticeLayout;

    LinearLayout restartLoadingLayout;

    /**
     * Set true only when a page-data reply passes checkResult in handleMessage; initViews sets it
     * back to false.
     */
    public boolean dataLoaded = false;

    /**
     * Link for the exam-rule tile, taken from the last good reply; while it is null or empty,
     * tapping the tile does nothing.
     */
    private String ruleUrl;

    /**
     * Link for the exam-skills tile, filled and used the same way as ruleUrl.
     */
    private String skillUrl;

    /**
     * Replaced on every good reply, with null if the reply has none; the ensure-pass tap opens
     * nothing while it is null.
     */
    SubjectExamBean.KeepCardBean keepCard; // 保过卡 -- 后台根据type区分跳转

    @Override
    protected void onInit() {
        // The content layout is set before super.onInit, and initViews runs only after both,
        // because its findViewById calls need that layout in place.
        setContentLayout(R.layout.fragment_subject_one);
        super.onInit();
        initViews();
    }

    /**
     * Looks up every tile, sends all their clicks to this fragment's onClick and hides the reload
     * tile until a request fails. It also gives both counters the bundled font; a missing or
     * unreadable font asset is caught and printed, leaving the default typeface.
     */
    public void initViews() {
        noticeTip = (TextView) findViewById(R.id.tv_notice_tip);
        numDoneAll = (TextView) findViewById(R.id.tv_num_done_all);
        sequenceLayout = (LinearLayout) findViewById(R.id.ll_sequence);
        mockScore = (TextView) findViewById(R.id.tv_mock_score);
        examLayout = (LinearLayout) findViewById(R.id.ll_exam);
        myErrorLayout = (LinearLayout) findViewById(R.id.ll_my_error);
        myCollectLayout = (LinearLayout) findViewById(R.id.ll_my_collect);
        easyErrorImage = (ImageView) findViewById(R.id.iv_easy_error);
        easyErrorLayout = (RelativeLayout) findViewById(R.id.rl_easy_error);
        chapterLayout = (LinearLayout) findViewById(R.id.ll_chapter);
        examRuleLayout = (LinearLayout) findViewById(R.id.ll_exam_rule);
        ensurePassLayout = (LinearLayout) findViewById(R.id.ll_ensure_pass);
        examSkillsLayout = (LinearLayout) findViewById(R.id.ll_exam_skills);
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_notice);

        restartLoadingLayout = (LinearLayout) findViewById(R.id.ll_restart_loading); // 重新加载
        restartLoadingLayout.setVisibility(View.GONE);

        examLayout.setOnClickListener(this);
        sequenceLayout.setOnClickListener(this);
        myErrorLayout.setOnClickListener(this);
        myCollectLayout.setOnClickListener(this);
        easyErrorLayout.setOnClickListener(this);
        chapterLayout.setOnClickListener(this);
        examRuleLayout.setOnClickListener(this);
        ensurePassLayout.setOnClickListener(this);
        examSkillsLayout.setOnClickListener(this);
        restartLoadingLayout.setOnClickListener(this);

        try {
            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/DINCondensedBold.ttf");
            numDoneAll.setTypeface(typeFace);
            mockScore.setTypeface(typeFace);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Setting isLoading here lets the first setUserVisibleHint(true) trigger a refresh;
        // dataLoaded stays false until a reply succeeds.
        isLoading = true;
        dataLoaded = false;
        LogUtil.logInfo("xx==SubjectOneFragment==initview");
    }

    /**
     * Returns nothing itself; this class consumes page data only in handleMessage, for messages
     * with what 1266 and arg1 1, the same 1 passed here.
     */
    private void requestVipData() {
        ApiRequest.getInstance().getStudyIndex(getActivity(), 1);
    }

    /**
     * Refreshes only when the page turns visible while isLoading is set, and does so before the
     * base class records the new hint; turning invisible adds nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.logInfo("xxxSubjectOneFragment==" + isVisibleToUser);
        if (isVisibleToUser) {
            if (isLoading) {
                refreshData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The subscribe body runs on an I/O scheduler, reads every stored first-subject question plus
     * the sequence-answered count, and emits both as strings in one list. The main-thread
     * subscriber writes them as answered/total; for example, 120 answered of 1300 stored shows
     * "120/1300".
     */
    private void loadProgress() {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emitCounts((Subscriber<? super List<String>>) o);
            }

            public void emitCounts(Subscriber<? super List<String>> subscriber) {
                List<String> array = new ArrayList<>();
                int countAll;

                List<QuestionEntry> entries = SubjectOneDao.getAllData();

                // A null question list counts as a total of 0 instead of failing.
                countAll = entries == null ? 0 : entries.size();

                // Index 0 must be the answered count and index 1 the total, since updateCounts
                // reads them in that order.
                array.add("" + SubjectRecordDao.queryOneSequenceAnswerCount()); // 顺序练习已答题数

                array.add("" + countAll); // 当前科目库的总题数

                subscriber.onNext(array);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        updateCounts((List<String>) o);
                    }

                    public void updateCounts(List<String> array) {
                        // A list with fewer than two entries leaves the counter text unchanged.
                        if (array != null && array.size() > 1) {
                            numDoneAll.setText(array.get(0) +
                                    "/" + array.get(1));
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // An exception from either query ends up here and is ignored, so the counter
                    // keeps its previous text.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Shows the stored mock score; a missing key or an empty stored value shows "0".
     */
    private void loadMockScore() {
        String score = StudentPrefs.getString("key_subject_one_mock_score", "");
        if (TextUtils.isEmpty(score)) {
            mockScore.setText("0");
        } else {
            mockScore.setText(score);
        }
    }

    /**
     * A null bean changes nothing. Otherwise the rule link, skill link and keep card are all
     * replaced, so a reply that lacks one of them clears the earlier value.
     */
    private void applyExamBean(SubjectExamBean bean) {
        if (bean != null) {
            skillUrl = bean.getSkill_url();
            ruleUrl = bean.getRule_url();
            keepCard = bean.getKeep_card();

            // The notice bar shows only for non-empty text and is hidden otherwise, so a later
            // reply without a notice removes an earlier one.
            if (!TextUtils.isEmpty(bean.getNotice_text())) {
                noticeLayout.setVisibility(View.VISIBLE);
                noticeTip.setText(TextUtil.nullToEmpty(bean.getNotice_text()));
                noticeTip.requestFocus();
            } else {
                noticeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Public entry into sequential practice (type 1), with the same login prompt as tapping the
     * tile.
     */
    public void startSequence(FragmentActivity activity) {
        startPracticeWithTip(activity, 1);
    }

    /**
     * Each tap is reported to the analytics helper before dispatch by view id. Sequence, mock exam
     * and chapter practice pass types 1, 4 and 3 through startPracticeWithTip. Wrong answers,
     * favourites and easy-error questions open directly with sub_type "1" and no login check.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.ll_sequence:
                startSequence(getActivity());
                break;
            case R.id.ll_exam:
                startPracticeWithTip(getActivity(), 4);
                break;
            case R.id.ll_my_error:
                Intent intent = new Intent(getActivity(), ActivityMyError.class);
                intent.putExtra("sub_type", "1");
                startActivity(intent);
                break;
            case R.id.ll_my_collect:
                Intent intent1 = new Intent(getActivity(), ActivityCommonAnswer.class);
                intent1.putExtra("sub_type", "1");
                intent1.putExtra("type", "collect");
                startActivity(intent1);
                break;
            case R.id.rl_easy_error:
                Intent intent2 = new Intent(getActivity(), ActivityCommonAnswer.class);
                intent2.putExtra("sub_type", "1");
                intent2.putExtra("type", "easy_error"); // 易错题练习
                intent2.putExtra("fromFragment", getFragmentName());
                startActivity(intent2);
                break;
            case R.id.ll_chapter:
                startPracticeWithTip(getActivity(), 3);
                break;
            // Ensure-pass needs a logged-in account, and an empty token sends the user to login
            // instead. With a token, it opens the keep-card link only when keepCard is non-null,
            // the link is non-empty and the type is 1 or 2; the type only picks the page title.
            case R.id.ll_ensure_pass:
                // 判断游客模式
                if (!TextUtils.isEmpty(QXCApplication.getInstance().getAccount().token)) {
                    if (keepCard != null) {
                        // Concatenating with "" turns the type into text; any value other than 1
                        // or 2 leads to neither branch and nothing opens.
                        String type = keepCard.getType() + ""; // 1 领取 ，2 已领取
                        String url = keepCard.getOpen_url(); // 领取时跳的链接
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(type)) {
                            if (type.equals("1") && !TextUtils.isEmpty(url)) {
                                Intent intent3 = new Intent(getActivity(), ActivityWebView.class);
                                intent3.putExtra("url", url);
                                intent3.putExtra("desc", getString(R.string.subject_one_draw_keep_card));
                                intent3.putExtra("noOverrideTitle", true);
                                startActivity(intent3);
                            } else if (type.equals("2") && !TextUtils.isEmpty(url)) {
                                Intent intent4 = new Intent(getActivity(), ActivityWebView.class);
                                intent4.putExtra("url", url);
                                intent4.putExtra("desc", getString(R.string.subject_one_draw_keep_success));
                                intent4.putExtra("noOverrideTitle", true);
                                startActivity(intent4);
                            }
                        }
                    }
                } else {
                    ActivityNavigator.startLogin(getActivity(), "SubjectOneFragment", -1);
                }
                break;
            // The rule and skill pages open only after a good reply has set their links; before
            // that the tap is ignored.
            case R.id.ll_exam_rule:
                String ruleDesc = getString(R.string.subject_examination_rules);
                if (!TextUtils.isEmpty(ruleUrl)) {
                    Intent intent3 = new Intent(getActivity(), ActivityWebView.class);
                    intent3.putExtra("url", ruleUrl);
                    intent3.putExtra("desc", ruleDesc);
                    intent3.putExtra("noOverrideTitle", true);
                    startActivity(intent3);
                }
                break;
            case R.id.ll_exam_skills:
                String skillDesc = getString(R.string.subject_answering_skill);
                if (!TextUtils.isEmpty(skillUrl)) {
                    Intent intent4 = new Intent(getActivity(), ActivityWebView.class);
                    intent4.putExtra("url", skillUrl);
                    intent4.putExtra("desc", skillDesc);
                    intent4.putExtra("noOverrideTitle", true);
                    startActivity(intent4);
                }
                break;
            // The reload tile reruns the whole refresh: the count query, the score read and the
            // page-data request.
            case R.id.ll_restart_loading:
                refreshData();
                break;
            default:
                break;
        }
    }

    /**
     * Every resume refreshes the page, so returning from a launched practice screen shows the
     * current counts and score.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logInfo("SubjectOneFragment==onresume");
        refreshData();
    }

    /**
     * The three loads are independent; only the reply to requestVipData changes the reload tile,
     * the notice and the links.
     */
    private void refreshData() {
        loadProgress();
        loadMockScore();
        requestVipData();
    }

    /**
     * Visitors with an empty token see the prompt dialog while the stored tip flag is true, its
     * default. "Login now" opens login without starting practice. "Later" starts practice. "Don't
     * show again" first stores false, so later calls skip the dialog. Logged-in users start
     * directly.
     */
    private void startPracticeWithTip(final FragmentActivity activity, final int type) {
        if (TextUtils.isEmpty(QXCApplication.getInstance().getAccount().token)) {
            if (StudentPrefs.getBoolean("key_answer_pass_card_tip", true)) {
                final AnswerPassDialog dialog = new AnswerPassDialog(activity).create();
                dialog.setListener(new AnswerPassDialog.AnswerPassListener() {
                    @Override
                    public void onLoginNow() {
                        ActivityNavigator.startLogin(activity, getFragmentName(), -1);
                        dialog.dismiss();

                    }

                    @Override
                    public void onLoginLater() {
                        dialog.dismiss();
                        startActivityByType(activity, type);
                    }

                    @Override
                    public void onNoTip() {
                        StudentPrefs.putBoolean("key_answer_pass_card_tip", false);
                        dialog.dismiss();
                        startActivityByType(activity, type);
                    }
                });
                dialog.show();
            } else {
                startActivityByType(activity, type);
            }
        } else {
            startActivityByType(activity, type);
        }
    }

    /**
     * Maps the type to a screen: 1 (sequence) and 2 (random) both open the common answer screen
     * with different type extras, 3 opens special practice and 4 opens the mock exam. Any other
     * number starts nothing.
     */
    private void startActivityByType(FragmentActivity activity, int type) {
        if (type == 1) {
            Intent intent = new Intent(activity, ActivityCommonAnswer.class);
            intent.putExtra("sub_type", "1");
            intent.putExtra("type", "sequence");
            intent.putExtra("fromFragment", getFragmentName());
            activity.startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(activity, ActivityCommonAnswer.class);
            intent.putExtra("sub_type", "1");
            intent.putExtra("type", "random");
            intent.putExtra("fromFragment", getFragmentName());
            activity.startActivity(intent);
        } else if (type == 3) {
            Intent intent = new Intent(activity, ActivitySpecialPractice.class);
            intent.putExtra("sub_type", "1");
            intent.putExtra("fromFragment", getFragmentName());
            activity.startActivity(intent);
        } else if (type == 4) {
            Intent intent = new Intent(activity, ActivityMockExamOne.class);
            intent.putExtra("type", "exam");
            intent.putExtra("sub_type", "1");
            intent.putExtra("fromFragment", getFragmentName());
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with what 1266 are handled here; every other what goes to the base class.
        if (msg.what != 1266) {
            return super.handleMessage(msg);
        }

        // Within 1266, only arg1 1 is parsed as this page's data; any other arg1 is dropped and
        // false is returned.
        if (msg.arg1 == 1) {
            ReqResult reqResult = ResponseParser.parse(msg.obj, SubjectExamBean.class);
            // A good reply hides the reload tile and applies the bean; a failed one shows the tile
            // so the user can retry through onClick.
            if (checkResult(reqResult)) {
                restartLoadingLayout.setVisibility(View.GONE);
                dataLoaded = true;
                applyExamBean((SubjectExamBean) reqResult.getData());
            } else {
                restartLoadingLayout.setVisibility(View.VISIBLE);
            }
        }

        return false;
    }

    /**
     * Used as the fromFragment extra on launched screens and as the caller tag when login opens
     * from the prompt dialog.
     */
    public String getFragmentName() {
        return "SubjectOneFragment";
    }
}
