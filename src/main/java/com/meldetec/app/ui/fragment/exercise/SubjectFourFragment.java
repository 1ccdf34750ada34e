/*
 * Runs the subject-four practice tab, showing answered sequence questions against the total, the
 * saved mock-exam score, an optional notice banner, and tiles that open exercise and web pages.
 * Whenever the fragment resumes, or becomes visible once its view exists, refreshData starts three
 * loads: two counts read by an rx Observable, the score read from PreferenceStore, and a request
 * that fills the rule, skill and keep-card fields. onClick reads those fields, so before a request
 * succeeds the rule and skill tiles do nothing. Sequence, chapter and mock-exam taps pass through
 * openOrLogin, which may prompt for login before openPage starts an activity.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.AnalyticsTracker;
import utils.Logger;
import utils.PhoneFormatter;
import prefs.PreferenceStore;
import dialogs.PassCardDialog;
import eg.c_2;
import rx.Observable;
import rx.Subscriber;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.webview.ActivityWebView_;
import com.meldetec.app.greendao.dao.SubjectFourDao;
import com.meldetec.app.greendao.dao.SubjectRecordDao;
import com.meldetec.app.greendao.entity.QuestionEntry;
import com.meldetec.app.ui.account.LoginActivity_;
import com.meldetec.app.ui.exercise.ActivityCommonAnswer_;
import com.meldetec.app.ui.exercise.ActivityMockExamFour_;
import com.meldetec.app.ui.exercise.ActivityMyError_;
import com.meldetec.app.ui.exercise.ActivitySpecialPractice_;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 *
 * @功能描述 科目四练习页
 */
public class SubjectFourFragment extends BaseFragment {


    //以默认头像占位的图片显示配置
    private static c_2 displayOptions = new c_2.a_2()
            .b(true)
            .c(true)
            .a(ImageScaleType.EXACTLY)
            .a(true)
            .e(true)
            .a(R.mipmap.default_usericon)
            .b(R.mipmap.default_usericon)
            .c(R.mipmap.default_usericon)
            .a();

    /**
     * Banner text, filled by bindExamData with the notice after PhoneFormatter.format has
     * processed it.
     */
    TextView noticeTip;
    /**
     * Shows "answered/total" from loadAnswerCounts; for example, 35 answered of 1300 questions
     * reads "35/1300".
     */
    TextView doneCountText;
    LinearLayout sequenceLayout;
    /**
     * Shows the stored mock-exam score, or "0" when none is saved.
     */
    TextView mockScoreText;
    LinearLayout examLayout;
    LinearLayout myErrorLayout;
    LinearLayout myCollectLayout;
    ImageView easyErrorIcon; //易错题图标
    RelativeLayout easyErrorLayout;
    LinearLayout chapterLayout;

    LinearLayout examRuleLayout;
    LinearLayout ensurePassLayout;
    LinearLayout examSkillsLayout;
    RelativeLayout noticeLayout;

    /**
     * Starts hidden, is shown by the request's onLoading callback and hidden again by onSuccess;
     * tapping it runs refreshData again.
     */
    LinearLayout restartLoadingLayout;//加载失败重启加载。
    /**
     * Reset to false whenever initViews rebuilds the views, and set true only by a successful
     * exam-data request.
     */
    boolean dataLoaded=false; //是否成功加载了数据

    /**
     * Keep-card data from the latest response that carried a data block; while it is null, a
     * logged-in tap on the ensure-pass tile does nothing.
     */
    SubjectExamBean.DataBean.KeepCardBean keepCard;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subject_four;
    }

    @Override
    public String getPageName() {
        return "SubjectFourFragment";
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Each cast assumes the view type declared in fragment_subject_four; a different type in
        // the layout throws ClassCastException here.
        noticeTip=(TextView)findView(R.id.tv_notice_tip);
        doneCountText =(TextView)findView(R.id.tv_num_done_all);
        sequenceLayout=(LinearLayout)findView(R.id.ll_sequence);
        mockScoreText=(TextView)findView(R.id.tv_mock_score);
        examLayout=(LinearLayout) findView(R.id.ll_exam);
        myErrorLayout=(LinearLayout) findView(R.id.ll_my_error);
        myCollectLayout=(LinearLayout)findView(R.id.ll_my_collect);
        easyErrorIcon=(ImageView) findView(R.id.iv_easy_error);

        easyErrorLayout=(RelativeLayout)findView(R.id.rl_easy_error);
        chapterLayout=(LinearLayout)findView(R.id.ll_chapter);
        examRuleLayout=(LinearLayout)findView(R.id.ll_exam_rule);
        ensurePassLayout=(LinearLayout)findView(R.id.ll_ensure_pass);
        examSkillsLayout=(LinearLayout)findView(R.id.ll_exam_skills);
        noticeLayout=(RelativeLayout)findView(R.id.rl_notice);
        restartLoadingLayout=(LinearLayout)findView(R.id.ll_restart_loading);
        restartLoadingLayout.setVisibility(View.GONE);

        // Every tile reports to this fragment's onClick, which tells them apart by view id; the
        // easy-error icon gets no listener of its own, only easyErrorLayout does.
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


        // Both numeric fields share one typeface, built from the bundled asset each time the views
        // are created.
        Typeface typeface=Typeface.createFromAsset(getActivity().getAssets(),"fonts/DINCondensedBold.ttf");
        doneCountText.setTypeface(typeface);
        mockScoreText.setTypeface(typeface);

        dataLoaded=false;

        Logger.debug("xx==SubjectFourFragment==initview");
    }

    /**
     * Nothing loads here; data arrives through refreshData, called from onResume and
     * setUserVisibleHint.
     */
    @Override
    public void initData() {

    }

    /**
     * The callback is an inner class of the host activity, so the host must be an attached
     * AbstractActivity: the cast fails for any other host, and requireNonNull throws
     * NullPointerException when getActivity returns null.
     */
    private void loadExamData(){
        Objects.requireNonNull((AbstractActivity) getActivity()).new RequestCallback<SubjectExamBean>(){

            @Override
            public void onSuccess(SubjectExamBean subjectExamBean) {
                // The retry view is hidden before binding, so even a response without a data block
                // clears it.
                restartLoadingLayout.setVisibility(View.GONE);
                dataLoaded=true;
                bindExamData(subjectExamBean);
            }

            @Override
            public void onLoading() {
                restartLoadingLayout.setVisibility(View.VISIBLE);
            }
        }.execute(false,buildRequestParams(),SubjectExamBean.class);
    }

    /**
     * The viewCreated check stops refreshData from touching fields that initViews has not assigned
     * yet; if the hint arrives earlier, onResume performs the refresh. When both fire, the data is
     * loaded twice.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("xxxSubjectFourFragment=="+isVisibleToUser);
        if(isVisibleToUser && viewCreated){
            refreshData();

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Only "sub" differs from the subject-one request: "4" asks for this subject's page data. The
     * map is returned as a raw Map.
     */
    protected Map buildRequestParams(){
        Map<String,String> params=new HashMap<>();
        params.put("method", "indexStudy");
        params.put("action","subject");
        params.put("sub","4");
        return params;
    }

    /**
     * A response without a data block returns early and keeps the links and keep card from the
     * previous response; otherwise all three fields are overwritten, even with null values.
     */
    private void bindExamData(SubjectExamBean entity){
        SubjectExamBean.DataBean dataBean=entity.getData();
        if(dataBean==null){
            return;
        }

        skillUrl=dataBean.getSkill_url();
        ruleUrl=dataBean.getRule_url();
        keepCard = dataBean.getKeep_card();

        // TextUtils.isEmpty treats null and "" alike, and either one hides the banner.
        if(!TextUtils.isEmpty(dataBean.getNotice_text())){

            noticeLayout.setVisibility(View.VISIBLE);
            noticeTip.setText(PhoneFormatter.format(dataBean.getNotice_text()));

            noticeTip.requestFocus();

        }else{
            noticeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The counts are gathered inside call when subscribe runs, on the scheduler given to
     * subscribeOn, and reach onNext on the one given to observeOn. The source emits one list and
     * completes.
     */
    private void loadAnswerCounts(){
        Observable.create(new Observable.OnSubscribe<List<String>>(){
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> list= new ArrayList<String>();
                List<QuestionEntry> allQuestion= SubjectFourDao.getAllData();
                // A null result from the DAO counts as zero questions.
                int quesCount =(allQuestion==null)?0:allQuestion.size();

                // Position matters: index 0 holds the answered sequence count and index 1 the
                // total, which showCounts joins with "/".
                list.add(""+ SubjectRecordDao.queryFourSequenceAnswerCount());
                list.add(""+quesCount);
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }).subscribeOn(fx.a_2.a())
                .observeOn(fr.a_2.a())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<String> list) {
                        showCounts(list);
                    }

                    private void showCounts(List<String> list){
                        // Needs both entries; a null or shorter list leaves the text unchanged.
                        if(list!=null && list.size()>1){
                            doneCountText.setText(list.get(0)+"/"+list.get(1));
                        }
                    }
                });
    }

    private void loadMockScore(){
        // The stored string is shown as-is without parsing, so a saved "92" shows "92"; a missing
        // or empty value falls back to "0".
        String strMockScore = PreferenceStore.getString("key_subject_four_mock_score","");
        if(TextUtils.isEmpty(strMockScore))
            mockScoreText.setText("0");
        else
            mockScoreText.setText(strMockScore);
    }

    /**
     * Both are set by bindExamData and stay null until a response with data arrives; onClick opens
     * no web page while they are empty.
     */
    private String skillUrl; //考试技巧图文url
    private String ruleUrl; //考试规则url

    @Override
    public void onClick(final View view) {

     // Ids without a case are ignored.
     switch (view.getId()){
            case R.id.ll_restart_loading:
                refreshData();
                break;
            // Sequence, mock exam and chapter go through openOrLogin; mistakes and collection
            // below open at once, with no login check.
            case R.id.ll_sequence:   //顺序练习
                AnalyticsTracker.getInstance().trackEvent(getActivity(),"app_theory_sub4_problem_clicked",
                        AnalyticsTracker.createParams(""));
                openOrLogin(ITEM_ORDER_QUESTION);
                break;
            case R.id.ll_exam: //模拟考试
                AnalyticsTracker.getInstance().trackEvent(getActivity(),"app_theory_sub4_problem_clicked",
                        AnalyticsTracker.createParams(""));
                openOrLogin(ITEM_MOCK_EXAM);
                break;

            case R.id.ll_my_error: //我的错题
                AnalyticsTracker.getInstance().trackEvent(getActivity(),"app_theory_sub4_problem_clicked",
                        AnalyticsTracker.createParams(""));
                // Every page opened from this fragment is passed subject "2".
                ActivityMyError_.builder(this).subject("2").start();
                break;

            case R.id.ll_my_collect: //我的收藏
                AnalyticsTracker.getInstance().trackEvent(getActivity(),"app_theory_sub4_problem_clicked",
                        AnalyticsTracker.createParams(""));
                ActivityCommonAnswer_.builder(this).subject("2").category("collect").start();
                break;

            // This tile alone opens without an analytics event.
            case R.id.rl_easy_error: //易错题
                ActivityCommonAnswer_.builder(this).subject("2").category("easy_error").start();
                break;
            case R.id.ll_chapter: //专项练习
                AnalyticsTracker.getInstance().trackEvent(getActivity(),"app_theory_sub4_problem_clicked",
                        AnalyticsTracker.createParams(""));
                openOrLogin(ITEM_SPECIFIC);
                break;


            case R.id.ll_exam_rule: //考试规则
                AnalyticsTracker.getInstance().trackEvent(getActivity(),"app_theory_sub1_problem_clicked",
                        AnalyticsTracker.createParams(""));

                if(!TextUtils.isEmpty(ruleUrl)){
                    ActivityWebView_.builder(getActivity()).url(ruleUrl).title("").showTitleBar(true).start();
                }

                break;

            // A missing token sends the user to login; with a token but no keepCard yet, the tap
            // does nothing.
            case R.id.ll_ensure_pass: //保过卡
                if(TextUtils.isEmpty(QXCApplication.getInstance().getAccount().token)) {
                    LoginActivity_.builder(getActivity()).start();
                }else if(keepCard!=null){

                    // Concatenating with "" turns the type into text, so 1 becomes "1"; a null
                    // reference becomes "null", which matches neither branch below.
                    String type =""+keepCard.getType();
                    String open_url=keepCard.getOpen_url();
                    // This return leaves onClick, which has the same effect as the break at the
                    // end of the case.
                    if(TextUtils.isEmpty(open_url) || TextUtils.isEmpty(type))
                        return;
                    // Type "1" opens the page with a fixed title, "2" opens it with an empty one,
                    // and any other type does nothing; open_url is already known to be non-empty
                    // here.
                    if(type.equals("1") && !TextUtils.isEmpty(open_url)){
                        ActivityWebView_.builder(getActivity()).url(open_url).title("领取科四保过卡").showTitleBar(true).start();
                    }else if(type.equals("2") && !TextUtils.isEmpty(open_url)){
                        ActivityWebView_.builder(getActivity()).url(open_url).title("").showTitleBar(true).start();
                    }
                }


                break;


            case R.id.ll_exam_skills: //考试技巧
                AnalyticsTracker.getInstance().trackEvent(getActivity(),"app_theory_sub1_problem_clicked",
                        AnalyticsTracker.createParams(""));

                if(!TextUtils.isEmpty(skillUrl)){
                    ActivityWebView_.builder(getActivity()).url(skillUrl).title("").showTitleBar(true).start();
                }

                break;
        }
    }

    /**
     * Runs on every resume, so returning from an exercise or exam activity redraws the counter and
     * the score.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("xxxSubjectFourFragment==onresume");
        refreshData();
    }

    /**
     * The three loads update different views, so their order does not matter; loadMockScore
     * finishes before this returns, while the other two report back through callbacks.
     */
    private void refreshData(){
        loadAnswerCounts();
        loadMockScore();
        loadExamData();

    }

    /**
     * A non-empty token opens the page directly. Without one, PassCardDialog appears unless the
     * tip preference is false (it defaults to true). From the dialog, login starts the login
     * screen without opening the page, cancel opens the page, and never-show saves false and then
     * opens it, so later taps skip the dialog.
     */
    private void openOrLogin(int type){
        if(TextUtils.isEmpty(QXCApplication.getInstance().getAccount().token)) {
                if(PreferenceStore.getBoolean("key_answer_pass_card_tip",true)){

                    // Declared final so the listener's callbacks can dismiss it; type is captured
                    // as effectively final.
                    final PassCardDialog dialog=new PassCardDialog(getActivity()).init();
                    dialog.setListener(new PassCardDialog.PassCardListener() {
                        @Override
                        public void onLogin() {
                            //登陆
                            LoginActivity_.builder(getActivity()).start();
                            // The page itself is not opened; the user taps again after logging in.
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                            openPage(type);

                        }

                        @Override
                        public void onNeverShow() { //不再提示
                            // SubjectOneFragment reads and writes the same key, so this choice
                            // also silences the prompt on that tab.
                            PreferenceStore.putBoolean("key_answer_pass_card_tip",false);
                            dialog.dismiss();
                            openPage(type);
                        }
                    });
                    dialog.show();
                }else{ //不提示登陆
                    openPage(type);
                }
        }else{
            openPage(type);
        }
    }


    /**
     * Maps the item constants to activities, and other values do nothing. The special-practice
     * builder takes the activity, while the other three take this fragment.
     */
    private void openPage(int type){
        if(type==ITEM_ORDER_QUESTION){
            ActivityCommonAnswer_.builder(this).subject("2").category("sequence").start();
        }else if(type==ITEM_RAND_QUESTION){
            ActivityCommonAnswer_.builder(this).subject("2").category("random").start();
        }else if(type==ITEM_SPECIFIC){
            ActivitySpecialPractice_.builder(getActivity()).subject("2").start();
        }else if(type==ITEM_MOCK_EXAM){
            ActivityMockExamFour_.builder(this).subject("2").mode("exam").start();
        }

    }

    /**
     * Plain ints compared only in openPage; SubjectOneFragment declares the same four values.
     */
    static final int ITEM_ORDER_QUESTION=1; //顺序练习
    static final int ITEM_RAND_QUESTION=2; //随机练习
    static final int ITEM_SPECIFIC=3; //专项练习
    static final int ITEM_MOCK_EXAM=4; //模拟考试
}
