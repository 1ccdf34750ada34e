/*
 * Shows the fourth subject's practice home: a done/total count for sequence practice, the last
 * mock exam score, a notice line, and entries to practice modes, personal lists and web pages.
 * refreshData runs on every onResume, on setUserVisibleHint(true) while isLoading is set, and from
 * the retry row. It counts questions from the local database on an io thread and posts them to the
 * main thread, reads the stored score from prefs, and requests the study index from the server.
 * The reply arrives in handleMessage and fills skillUrl, ruleUrl and keepCard, which later clicks
 * read. For guests, practice entries pass through a login prompt until the tip is turned off.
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

import app.dialog.AnswerPassDialog;
import app.common.ActivityNavigator;
import app.net.ApiRequest;
import app.prefs.StudentPrefs;
import app.util.LogUtil;
import app.util.TextUtil;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.base.ui.BaseFragment2;
import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.greendao.dao.SubjectFourDao;
import com.meldetec.app.greendao.dao.SubjectRecordDao;
import com.meldetec.app.greendao.entity.QuestionEntry;
import com.meldetec.app.ui.exercise.ActivityCommonAnswer;
import com.meldetec.app.ui.exercise.ActivityMockExamFour;
import com.meldetec.app.ui.exercise.ActivityMyError;
import com.meldetec.app.ui.exercise.ActivitySpecialPractice;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SubjectFourFragment extends BaseFragment2 {

    /**
     * Set true only after a successful study index reply; the constructor and bindViews set it
     * back to false.
     */
    public boolean dataLoaded;

    TextView noticeText;

    TextView doneCountText;

    LinearLayout sequenceLayout;

    TextView mockScoreText;

    LinearLayout examLayout;

    LinearLayout myErrorLayout;
    LinearLayout myCollectLayout;

    ImageView easyErrorIcon;
    RelativeLayout easyErrorLayout;

    LinearLayout chapterLayout;

    LinearLayout examRuleLayout;
    LinearLayout ensurePassLayout;
    LinearLayout examSkillsLayout;

    RelativeLayout noticeLayout;

    LinearLayout restartLoadingLayout;

    /**
     * Null until a successful reply carries one; while null, the ensure-pass click does nothing
     * for a logged-in user.
     */
    SubjectExamBean.KeepCardBean keepCard;

    /**
     * Filled from the reply; until then the rule and skill clicks see an empty value and open
     * nothing.
     */
    private String skillUrl;
    private String ruleUrl;

    public SubjectFourFragment() {
        dataLoaded = false;
    }

    @Override
    protected void onInit() {
        setContentLayout(R.layout.fragment_subject_four);
        super.onInit();

        bindViews();
    }

    public void bindViews() {

        noticeText = (TextView) findViewById(R.id.tv_notice_tip);

        doneCountText = (TextView) findViewById(R.id.tv_num_done_all);

        sequenceLayout = (LinearLayout) findViewById(R.id.ll_sequence);

        mockScoreText = (TextView) findViewById(R.id.tv_mock_score);

        examLayout = (LinearLayout) findViewById(R.id.ll_exam);

        myErrorLayout = (LinearLayout) findViewById(R.id.ll_my_error);
        myCollectLayout = (LinearLayout) findViewById(R.id.ll_my_collect);

        easyErrorIcon = (ImageView) findViewById(R.id.iv_easy_error);
        easyErrorLayout = (RelativeLayout) findViewById(R.id.rl_easy_error);

        chapterLayout = (LinearLayout) findViewById(R.id.ll_chapter);

        examRuleLayout = (LinearLayout) findViewById(R.id.ll_exam_rule);
        ensurePassLayout = (LinearLayout) findViewById(R.id.ll_ensure_pass);
        examSkillsLayout = (LinearLayout) findViewById(R.id.ll_exam_skills);

        noticeLayout = (RelativeLayout) findViewById(R.id.rl_notice);

        restartLoadingLayout = (LinearLayout) findViewById(R.id.ll_restart_loading);


        // The retry row starts hidden; handleMessage shows it only after a failed reply and hides
        // it again on success.
        restartLoadingLayout.setVisibility(View.GONE);

        // Every row uses this fragment as its listener, so all taps are dispatched by view id in
        // onClick.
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
        // If the font asset cannot be loaded, the exception is caught and both numbers keep the
        // default typeface.
        try {
            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINCondensedBold.ttf");
            doneCountText.setTypeface(typeFace);
            mockScoreText.setTypeface(typeFace);
        } catch (Exception e) {

        }

        dataLoaded = false;


        LogUtil.logInfo("xx==SubjectFourFragment==initview");


    }

    private void loadExamEntry() {
        // 4 selects this subject; the reply is matched in handleMessage as message 1266 whose arg1
        // is 4.
        ApiRequest.getInstance().getStudyIndex(getContext(), 4);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        LogUtil.logInfo("xxxSubjectFourFragment==" + isVisibleToUser);


        // Refreshes only when becoming visible with isLoading set, and does so before the
        // superclass handles the hint.
        if (isVisibleToUser && isLoading) {
            refreshData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void applyExamData(SubjectExamBean data) {
        // A null reply body leaves the URLs and keepCard from any earlier reply unchanged.
        if (data != null) {

            skillUrl = data.getSkill_url();
            ruleUrl = data.getRule_url();
            keepCard = data.getKeep_card();

            // An empty or missing notice hides the whole notice bar instead of showing blank text.
            if (TextUtils.isEmpty(data.getNotice_text())) {
                noticeLayout.setVisibility(View.GONE);
            } else {
                noticeLayout.setVisibility(View.VISIBLE);
                noticeText.setText(TextUtil.nullToEmpty(data.getNotice_text()));
                noticeText.requestFocus();
            }
        }
    }


    private void loadSequenceStats() {


        // The database reads run on an io thread (subscribeOn) and the result is delivered on the
        // main thread (observeOn), where the TextView is updated.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object arg) {

                final Subscriber<? super List<String>> subscriber = (Subscriber<? super List<String>>) arg;

                queryCounts(subscriber);

            }

            public void queryCounts(Subscriber<? super List<String>> subscriber) {
                List<String> countList = new ArrayList<>();


                List<QuestionEntry> questionEntries = SubjectFourDao.getAllData();

                // A null result from the DAO counts as 0 questions instead of failing.
                int totalCount = (questionEntries == null ? 0 : questionEntries.size());
                int doneCount = SubjectRecordDao.queryFourSequenceAnswerCount();
                // The list order is fixed: index 0 holds the answered count and index 1 the total,
                // which handleCounts reads back.
                countList.add(doneCount + "");
                countList.add(totalCount + "");

                subscriber.onNext(countList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                List<String> list = (List<String>) o;
                handleCounts(list);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            public void handleCounts(List<String> data) {

                // Needs both entries; e.g. ["120", "1300"] shows "120/1300".
                if (data != null && data.size() > 1) {
                    String doneCount = data.get(0);
                    String totalCount = data.get(1);
                    doneCountText.setText(doneCount + "/" + totalCount);
                }
            }
        });
    }

    private void loadMockScore() {
        // A missing or empty stored score is shown as "0".
        String score = StudentPrefs.getString("key_subject_four_mock_score", "");
        if (TextUtils.isEmpty(score)) {
            mockScoreText.setText("0");
        } else {
            mockScoreText.setText(score);
        }
    }

    /**
     * Type 1 is sequence practice; like the other entries, it goes through the login tip check
     * first.
     */
    public void startSequence(final FragmentActivity activity) {
        startWithPassCardCheck(activity, 1);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.ll_exam://模拟考试

                // Mock exam is type 4 in launchPractice.
                startWithPassCardCheck(getActivity(), 4);

                break;
            case R.id.ll_sequence://顺序练习


                startSequence(getActivity());
                break;
            case R.id.ll_my_collect://我的收藏

                Intent collectIntent = new Intent(getActivity(), ActivityCommonAnswer.class);
                // Every launch from this fragment passes sub_type "2"; type selects the list that
                // ActivityCommonAnswer shows.
                collectIntent.putExtra("sub_type", "2");
                collectIntent.putExtra("type", "collect");
                startActivity(collectIntent);

                break;
            case R.id.ll_my_error://我的错题

                Intent errorIntent = new Intent(getActivity(), ActivityMyError.class);
                errorIntent.putExtra("sub_type", "2");
                startActivity(errorIntent);

                break;
            case R.id.rl_easy_error://易错题

                Intent easyErrorIntent = new Intent(getActivity(), ActivityCommonAnswer.class);
                easyErrorIntent.putExtra("sub_type", "2");
                easyErrorIntent.putExtra("type", "easy_error");
                easyErrorIntent.putExtra("fromFragment", getTagName());
                startActivity(easyErrorIntent);


                break;
            case R.id.ll_chapter://专项训练

                // Chapter training is type 3, which opens ActivitySpecialPractice.
                startWithPassCardCheck(getActivity(), 3);

                break;
            case R.id.ll_exam_rule://考试规则

                String ruleTitle = getString(R.string.subject_examination_rules);

                // A click before the reply has supplied a rule URL opens nothing.
                if (!TextUtils.isEmpty(ruleUrl)) {
                    Intent intent = new Intent(getActivity(), ActivityWebView.class);
                    intent.putExtra("url", ruleUrl);
                    intent.putExtra("desc", ruleTitle);
                    intent.putExtra("noOverrideTitle", true);//不覆盖activity title
                    startActivity(intent);
                }

                break;
            case R.id.ll_ensure_pass://保过卡

                // Unlike the practice entries, the pass card needs a token: guests go straight to
                // login with no dialog, and nothing else runs.
                if (TextUtils.isEmpty(QXCApplication.getInstance().getAccount().token)) {
                    ActivityNavigator.startLogin(getActivity(), "SubjectFourFragment", -1);
                    return;
                }
                if (keepCard != null) {
                    // The type is turned into text so it can be compared with "1" (draw page
                    // title) or "2" (draw success title); any other type, or an empty URL, opens
                    // nothing.
                    String keepType = keepCard.getType() + "";
                    String keepUrl = keepCard.getOpen_url();
                    if (!TextUtils.isEmpty(keepUrl) && !TextUtils.isEmpty(keepType)) {
                        if (keepType.equals("1") && !TextUtils.isEmpty(keepUrl)) {

                            Intent intent = new Intent(getActivity(), ActivityWebView.class);
                            intent.putExtra("url", keepUrl);
                            intent.putExtra("desc", getString(R.string.subject_four_draw_keep_card));
                            intent.putExtra("noOverrideTitle", true);//不覆盖activity title

                            startActivity(intent);

                        } else if (keepType.equals("2") && !TextUtils.isEmpty(keepUrl)) {
                            Intent intent = new Intent(getActivity(), ActivityWebView.class);
                            intent.putExtra("url", keepUrl);
                            intent.putExtra("desc", getString(R.string.subject_one_draw_keep_success));
                            intent.putExtra("noOverrideTitle", true);//不覆盖activity title

                            startActivity(intent);

                        }


                    }

                }

                break;
            case R.id.ll_exam_skills://答题技巧

                String skillTitle = getString(R.string.subject_answering_skill);

                if (!TextUtils.isEmpty(skillUrl)) {
                    Intent intent = new Intent(getActivity(), ActivityWebView.class);
                    intent.putExtra("url", skillUrl);
                    intent.putExtra("desc", skillTitle);
                    intent.putExtra("noOverrideTitle", true);//不覆盖activity title
                    startActivity(intent);
                }

                break;
            case R.id.ll_restart_loading:

                // Retry reruns all three loads, not just the failed server request.
                refreshData();

                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logInfo("xxxSubjectFourFragment==" + "onresume");
        // Runs on every resume, including the direct onResume calls that PracticeFragment makes
        // when it is shown again.
        refreshData();
    }


    /**
     * The three loads are independent: the counts arrive asynchronously through Rx, the score is
     * set at once, and the exam entry arrives later through handleMessage.
     */
    private void refreshData() {
        loadSequenceStats();
        loadMockScore();
        loadExamEntry();
    }

    /**
     * Logged-in users launch at once. Guests see AnswerPassDialog while the tip pref is true (the
     * default). Login now opens login without launching, Later launches, and No tip stores false
     * so later guest taps launch directly.
     */
    private void startWithPassCardCheck(final FragmentActivity activity, final int type) {
        if (TextUtils.isEmpty(QXCApplication.getInstance().getAccount().token)) {
            boolean needShowDialog = StudentPrefs.getBoolean("key_answer_pass_card_tip", true);
            if (needShowDialog) {
                final AnswerPassDialog dialog = new AnswerPassDialog(activity).create();
                dialog.setListener(new AnswerPassDialog.AnswerPassListener() {
                    @Override
                    public void onLoginNow() {
                        ActivityNavigator.startLogin(activity, "SubjectFourFragment", -1);
                        dialog.dismiss();
                    }

                    @Override
                    public void onLoginLater() {
                        dialog.dismiss();
                        launchPractice(activity, type);
                    }

                    @Override
                    public void onNoTip() {
                        StudentPrefs.putBoolean("key_answer_pass_card_tip", false);
                        dialog.dismiss();
                        launchPractice(activity, type);
                    }
                });
                dialog.show();
            } else {
                launchPractice(activity, type);
            }
        } else {
            launchPractice(activity, type);
        }
    }

    /**
     * Type codes: 1 sequence, 2 random, 3 special practice, 4 mock exam; any other value starts
     * nothing.
     */
    private void launchPractice(FragmentActivity activity, int type) {
        if (type == 1) {
            Intent intent = new Intent(activity, ActivityCommonAnswer.class);
            intent.putExtra("sub_type", "2");
            intent.putExtra("type", "sequence");
            intent.putExtra("fromFragment", getTagName());
            activity.startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(activity, ActivityCommonAnswer.class);
            intent.putExtra("sub_type", "2");
            intent.putExtra("type", "random");
            intent.putExtra("fromFragment", getTagName());
            activity.startActivity(intent);
        } else if (type == 3) {
            Intent intent = new Intent(activity, ActivitySpecialPractice.class);
            intent.putExtra("sub_type", "2");
            intent.putExtra("fromFragment", getTagName());
            activity.startActivity(intent);
        } else if (type == 4) {
            Intent intent = new Intent(activity, ActivityMockExamFour.class);
            intent.putExtra("sub_type", "2");
            intent.putExtra("type", "exam");
            intent.putExtra("fromFragment", getTagName());
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Replies for other subjects share this message code, so arg1 other than 4 is ignored
            // here.
            case 1266:
                int index = msg.arg1;

                if (index != 4) {
                    return false;
                }
                ReqResult result = ResponseParser.parse(msg.obj, SubjectExamBean.class);

                // Success hides the retry row, marks the data loaded and applies it; failure shows
                // the retry row. Both paths return false, and other message codes go to the
                // superclass.
                if (checkResult(result)) {
                    restartLoadingLayout.setVisibility(View.GONE);
                    dataLoaded = true;
                    applyExamData((SubjectExamBean) result.getData());
                } else {
                    restartLoadingLayout.setVisibility(View.VISIBLE);
                }
                return false;
        }
        return super.handleMessage(msg);
    }

    /**
     * Sent as fromFragment to the practice screens and used as the login source tag.
     */
    public String getTagName() {
        return "SubjectFourFragment";
    }
}
