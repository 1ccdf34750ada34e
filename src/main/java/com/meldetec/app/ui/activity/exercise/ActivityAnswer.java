/*
 * Runs one answering session: it picks question entries from local greenDAO tables according to
 * the mode and subject type extras, builds a pager item and a grid index item for each entry,
 * grades single- and multi-choice answers, and stores answer records, favorites and wrong answers
 * locally while sending request objects with action/method maps for answer logs and favorite
 * changes. onAfterViews builds the exam or practice layout, then resolves the answer type and the
 * DAOs, restores any saved position, and either asks to continue or calls loadData.
 * answerQuestions and indexQuestions are parallel lists addressed by currentIndex, and rightCount,
 * wrongCount and timeStamp are shared by grading, logging and the dialogs.
 */
package com.meldetec.app.ui.activity.exercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetec.app.R;
import com.meldetec.app.bean.AnwerIndexInfo;
import com.meldetec.app.bean.AnwerInfo;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.dao.ChapterPostion;
import com.meldetec.app.greendao.dao.ChapterPostionDao;
import com.meldetec.app.greendao.dao.CollectDao;
import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.greendao.dao.ErrorDao;
import com.meldetec.app.greendao.entity.QuestionEntry;
import com.meldetec.app.greendao.dao.SubjectFourDao;
import com.meldetec.app.greendao.dao.SubjectOneDao;
import com.meldetec.app.dao.SubjectRecord;
import com.meldetec.app.greendao.dao.SubjectRecordDao;
import com.meldetec.app.ui.exercise.ActivityMockExamFinish_;
import com.meldetec.app.ui.exercise.PageItemAnimator;
import com.meldetec.app.ui.widget.TabGroupView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.answer.AnswerAdapter;
import app.answer.AnswerIndexAdapter;
import app.common.Logger;
import app.dialog.AlertDialog2;
import app.prefs.StudentPrefs;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The activity is its own listener for view clicks and for the adapter's choice, multi-choice and
 * submit callbacks, so every handler reads the same currentIndex and session counters.
 */
@EActivity
public class ActivityAnswer extends AbstractActivity implements View.OnClickListener, AnswerAdapter.OnChoiceClickListener, AnswerAdapter.OnSubmitClickListener, AnswerAdapter.OnMultiChoiceClickListener {

    RecyclerViewPager viewPager;
    AnswerAdapter pagerAdapter;
    SlidingUpPanelLayout slidingLayout;
    AnswerIndexAdapter gridAdapter;
    RecyclerView gridRecyclerView;
    private LinearLayoutManager pagerLayoutManager;
    ImageView collectIcon;
    TextView indexText;
    TextView errorNumText;
    TextView rightNumText;
    private TabGroupView segmentedGroup;
    private TextView titleCenterText;
    private LinearLayout titleRightLayout;
    private LinearLayout collectLayout;
    private LinearLayout examCommitLayout;
    private LinearLayout showWhiteLayout;
    private FrameLayout answerShowLayout;
    LinearLayout restartLoadingLayout;
    private CollectDao collectDao;
    /**
     * Kept as a raw AbstractDao and assigned only in chapter mode, by initDaos or resetProgress,
     * so saveProgress can use it only in that mode.
     */
    private AbstractDao chapterPostionDao;
    /**
     * Holds the SubjectOneDao when subjectType is "1" and the SubjectFourDao when it is "2"; each
     * query against it uses the matching Properties class, so the DAO and the Properties class
     * must stay in step.
     */
    private AbstractDao subjectDao;
    private ErrorDao errorDao;
    private AbstractDao subjectRecordDao;
    /**
     * Appended as the last field of every answer log line; set by restoreAnswerType and left null
     * when no branch there matches.
     */
    private String answerType;
    /**
     * Written into every saved record and log line; countRightRecords and countErrorRecords filter
     * on it, so they count only this session's answers.
     */
    long timeStamp;
   /**
    * Compared against "sequence", "random", "chapter", "exam", "collect" and "error"; most methods
    * call mode.equals directly, so the extra must be present.
    */
   @Extra String mode;
   /**
    * Only "1" and "2" are handled; any other value skips every subject-specific branch.
    */
   @Extra String subjectType;
    /**
     * Filters chapter questions and chapter positions; saveAnswerRecord replaces a null or empty
     * value with an empty string before storing it.
     */
    @Extra String chapterId;
    /**
     * Length of the exam countdown in minutes, converted to milliseconds in startCountDown.
     */
    @Extra int examMinutes;
    /**
     * currentPosition and prevPosition track the grid selection so both the old and the new cell
     * get redrawn; grading and favorites use currentIndex instead.
     */
    int currentPosition;
    /**
     * Number of questions in the session; the bounds checks for auto-advance, the neighbor refresh
     * and the exam finish all use it, and removeCurrentQuestion recomputes it.
     */
    int totalCount;
    /**
     * In practice modes loadQuestions seeds these counters from stored records; in exam mode they
     * start at zero.
     */
    int rightCount;
    int wrongCount;
    /**
     * Index into both answerQuestions and indexQuestions. initDaos may restore it from preferences
     * or from a chapter position row before the lists exist, and clampPosition keeps it in range
     * after a removal.
     */
    int currentIndex = 0;
    private ConnectionChangeReceiver connectionReceiver;
    TextView examTimeText;
    /**
     * Start time that is subtracted from the click time to give the answer interval in each log
     * line.
     */
    long questionStartMillis;
    private CountDownTimer countDownTimer;
    int prevPosition;
    /**
     * Must stay the same length and order as indexQuestions; each add and remove in this class
     * touches both lists at the same index.
     */
    List<AnwerInfo> answerQuestions;
    List<AnwerIndexInfo> indexQuestions;
    /**
     * Formatted with formatTime and passed as the used_time extra when the exam results screen
     * opens.
     */
    long examElapsed;

    /**
     * Runs once the views are injected. Views and adapters are built first because initData can
     * reach loadData or a dialog that works on them.
     */
    @AfterViews
    void onAfterViews() {
        initViews();
        initData();
    }

    /**
     * restoreAnswerType runs first so answerType is set before any answer can be logged.
     */
    private void initData() {
        restoreAnswerType();
        initDaos();
    }

    /**
     * Collect and error modes are checked before the subject type, so they choose their type for
     * both subjects; the other modes choose by subject and then by practice mode. Nothing is
     * assigned when either extra is empty or the subject type is not "1" or "2".
     */
    private void restoreAnswerType() {
        if (!TextUtils.isEmpty(mode) && !TextUtils.isEmpty(subjectType)) {
            if ("collect".equals(mode)) {
                answerType = "";
            } else if ("error".equals(mode)) {
                answerType = "";
            } else if (subjectType.equals("1")) {
                if (mode.equals("sequence")) {
                    answerType = "";
                } else if (mode.equals("random")) {
                    answerType = "";
                } else if (mode.equals("chapter")) {
                    answerType = "";
                } else if (mode.equals("exam")) {
                    answerType = "";
                }
            }else if(subjectType.equals("2")){
                if (mode.equals("sequence")) {
                    answerType = "";
                } else if (mode.equals("random")) {
                    answerType = "";
                } else if (mode.equals("chapter")) {
                    answerType = "";
                } else if (mode.equals("exam")) {
                    answerType = "";
                }
            }
        }
    }

    /**
     * Binds the views, registers this activity as the click listener, and switches between the
     * exam layout (commit button, title text, countdown) and the practice layout (answer and
     * detail tabs). mode must be set before this runs.
     */
    public void initViews() {
        getTitleBar().setVisibility(View.GONE);
        ImageView backImageView = (ImageView) findViewById(R.id.iv_title_left);
        answerShowLayout = (FrameLayout) findViewById(R.id.fl_answer_is_show);
        restartLoadingLayout = (LinearLayout) findViewById(R.id.ll_restart_loading);
        restartLoadingLayout.setVisibility(View.GONE);
        examTimeText = (TextView) findViewById(R.id.tv_anwer_exam_time);
        titleRightLayout = (LinearLayout) findViewById(R.id.ll_title_right);
        collectLayout = (LinearLayout) findViewById(R.id.ll_anwer_collect);
        collectIcon = (ImageView) findViewById(R.id.iv_anwer_collect);
        indexText = (TextView) findViewById(R.id.tv_anwer_all_question2);
        errorNumText = (TextView) findViewById(R.id.tv_anwer_error_num);
        rightNumText = (TextView) findViewById(R.id.tv_anwer_right_num);
        segmentedGroup = (TabGroupView) findViewById(R.id.segmented);
        titleCenterText = (TextView) findViewById(R.id.tv_title_center);
        examCommitLayout = (LinearLayout) findViewById(R.id.ll_anwer_exam_commit);
        showWhiteLayout = (LinearLayout) findViewById(R.id.ll_anwer_show_white);
        RadioButton answerBtn = (RadioButton) findViewById(R.id.rb_subject_answer_mode);
        RadioButton detailBtn = (RadioButton) findViewById(R.id.rb_subject_detail_mode);

        answerBtn.setOnClickListener(this);
        detailBtn.setOnClickListener(this);
        examCommitLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        backImageView.setOnClickListener(this);

        // The countdown starts here, as soon as the exam layout is shown, not when the questions
        // finish loading.
        if (mode.equals("exam")) {
            showWhiteLayout.setVisibility(View.GONE);
            examCommitLayout.setVisibility(View.VISIBLE);
            titleRightLayout.setVisibility(View.VISIBLE);
            segmentedGroup.setVisibility(View.GONE);
            titleCenterText.setVisibility(View.VISIBLE);
            titleCenterText.setText("");
            startCountDown();
        } else {
            examCommitLayout.setVisibility(View.GONE);
            showWhiteLayout.setVisibility(View.VISIBLE);
            titleRightLayout.setVisibility(View.GONE);
            segmentedGroup.setVisibility(View.VISIBLE);
            titleCenterText.setVisibility(View.GONE);
        }
        // Panel, grid and pager are built in that order. selectQuestion and both back handlers
        // read slidingLayout, and both adapters must exist before any data reaches them.
        initSlidingPanel();
        initGridList();
        initPager();
    }

    /**
     * Looks up the first record for this mode and question and rewrites its log flag; when no
     * record exists it does nothing.
     */
    void updateRecordLog(String questionId, boolean isLogDate) {
        SubjectRecord record = findRecord(questionId);
        if (record != null) {
            record.setIs_log_date(isLogDate);
            subjectRecordDao.update(record);
        }
    }

    /**
     * Returns the current mode's records whose log flag is true; submitJoinLog and clearLogFlags
     * both work on this set.
     */
    private List<SubjectRecord> queryLogRecords() {
        return subjectRecordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode),
                SubjectRecordDao.Properties.Is_log_date.eq(true)).build().list();
    }

    /**
     * Counts records stamped with this session's timeStamp whose result is "true". Results are
     * stored as the strings "true" and "false", not as booleans.
     */
    private int countRightRecords() {
        final List<SubjectRecord> list = subjectRecordDao.queryBuilder().where(SubjectRecordDao.Properties.Time.eq(timeStamp), SubjectRecordDao.Properties.IsRightOrError.eq("true")).build().list();
        Logger.logDebug("queryCurrentRightCount=" + list.size());
        if (list == null || list.size() <= 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * Same query as countRightRecords, with the result string "false".
     */
    private int countErrorRecords() {
        final List<SubjectRecord> list = subjectRecordDao.queryBuilder().where(SubjectRecordDao.Properties.Time.eq(timeStamp), SubjectRecordDao.Properties.IsRightOrError.eq("false")).build().list();
        Logger.logDebug("queryCurrentRightCount=" + list.size());
        if (list == null || list.size() <= 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * When several records share a mode and question id, only the first one returned is used.
     */
    private SubjectRecord findRecord(String questionId) {
        List<SubjectRecord> subjectRecords = subjectRecordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode),
                SubjectRecordDao.Properties.Questionid.eq(questionId)).build().list();
        return subjectRecords != null && subjectRecords.size() > 0 ? subjectRecords.get(0) : null;
    }

    /**
     * Returns null rather than an empty list; findRecordById treats null as zero records.
     */
    private List<SubjectRecord> queryModeRecords() {
        final List<SubjectRecord> subjectRecords = subjectRecordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode)).build().list();
        return subjectRecords != null && subjectRecords.size() > 0 ? subjectRecords : null;
    }

    /**
     * Reads every favorite row of both subjects, because loadQuestions only checks membership by
     * question id. Returns null when there are none.
     */
    private List<QuestionEntry> queryCollectEntries() {
        final List<QuestionEntry> list = collectDao.queryBuilder().build().list();
        return list != null && list.size() > 0 ? list : null;
    }

    /**
     * The join and cancel maps carry the same action, method and question id and differ only in
     * the value of their fourth entry; both are sent through postParams.
     */
    private Map buildFavoriteJoinParams(String questionid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("questionid", questionid);
        map.put("action", "exam");
        map.put("method", "favorite");
        map.put("", "join");
        return map;
    }

    private Map buildFavoriteCancelParams(String questionid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("questionid", questionid);
        map.put("action", "exam");
        map.put("method", "favorite");
        map.put("", "cancel");
        return map;
    }

    /**
     * Unlike the favorite maps, this one has no fourth entry.
     */
    private Map buildDelErrorParams(String questionid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("questionid", questionid);
        map.put("action", "exam");
        map.put("method", "del_error");
        return map;
    }

    /**
     * Calls updateRecordLog once per flagged record, and each call looks the record up again by
     * question id.
     */
    public void clearLogFlags() {
        final List<SubjectRecord> list = queryLogRecords();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                updateRecordLog(list.get(i).getQuestionid(), false);
            }
        }
    }

    /**
     * Joins the log data of every flagged record with ";" and sends it all as one join_log
     * request; nothing is sent when no record is flagged.
     */
    public void submitJoinLog() {
        final List<SubjectRecord> list = queryLogRecords();
        if (list != null && list.size() > 0) {
            String totalLogoData = "";
            for (int i = 0; i < list.size(); i++) {
                final String logData = list.get(i).getLog_data();
                totalLogoData += ";" + logData;
            }
            // The loop puts ";" before each item, so the first character is dropped: items "x" and
            // "y" give ";x;y" and then "x;y".
            totalLogoData = totalLogoData.substring(1);
            Logger.logDebug("totalLogoData=" + totalLogoData);
            new JoinLogRequest(this).request(false, buildJoinLogParams(totalLogoData), BaseBean.class);
        }
    }

    /**
     * Counts down examMinutes times 60000 milliseconds with a tick every 1000 milliseconds, so 45
     * minutes gives 2,700,000 ms. The timer is kept in a field so onDestroy can cancel it.
     */
    void startCountDown() {
        countDownTimer = new ExamCountDownTimer(this,examMinutes*60000,1000);
        countDownTimer.start();
    }

    /**
     * Splits the milliseconds into hours, minutes and seconds. The result holds only the minutes
     * and seconds: 125,000 ms gives hours 0, minutes 2 and seconds 5, so "02:05". Values of 100
     * hours or more return a fixed text instead.
     */
    public String formatTime(long millisUntilFinished) {
        String timeText = "";
        if (millisUntilFinished >= 100 * 60 * 60 * 1000) {
            timeText = "";
        } else {
            long hours = millisUntilFinished / (60 * 60 * 1000);
            String strHour = ("0" + hours);
            // Prefixing "0" and keeping the last two characters pads single digits: "0"+7 is "07"
            // and stays, while "0"+12 is "012" and becomes "12".
            strHour = strHour.substring(strHour.length() - 2, strHour.length());
            long minutes = (millisUntilFinished - hours * (60 * 60 * 1000)) / (60 * 1000);
            String strMinute = ("0" + minutes);
            strMinute = strMinute.substring(strMinute.length() - 2, strMinute.length());
            long seconds = (millisUntilFinished - hours * (60 * 60 * 1000) - minutes * (60 * 1000)) / 1000;
            String strSecond = ("0" + seconds);
            strSecond = strSecond.substring(strSecond.length() - 2, strSecond.length());
            timeText = strMinute + ":" + strSecond;
        }
        return timeText;
    }


    /**
     * Exam mode offers to hand in and practice modes offer a summary; both handlers first collapse
     * an open index panel.
     */
    @Override
    protected void onBackClicked() {
        if (mode.equals("exam")) {
            onExamBackPressed();
        } else {
            onPracticeBackPressed();
        }
    }

    /**
     * Asks whether to resume at the restored position; the confirm and cancel listeners each
     * receive this activity.
     */
    public void showContinueDialog(String message) {
        new AlertDialog2(this).create().setTitle("").setMessage(message).
                setPositiveButton("", new ContinueConfirmListener(this)).setNegativeButton("", new ContinueCancelListener(this)).show();
    }
    /**
     * Shared by the per-answer request in saveAnswerRecord and the batched request in
     * submitJoinLog.
     */
    private Map buildJoinLogParams(String logData) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "exam");
        map.put("method", "join_log");
        map.put("log_data", logData);
        return map;
    }

    /**
     * Reads the current question's result, chosen option and four option flags, so callers must
     * set the grade first; the flags stored are the graded values. The record is written with
     * insertOrReplace, a null id, the log flag false and this session's timeStamp, and the same
     * log line is then sent in a request that also gets the question id.
     */
    private void saveAnswerRecord(String logData) {
        AnwerInfo data = answerQuestions.get(currentIndex);
        final String questionid = data.getQuestionid();
        final String isRightOrError = data.getIsRightOrError();
        final int anwer = data.getChooseABCD();
        final int a = data.getA();
        final int b = data.getB();
        final int c = data.getC();
        final int d = data.getD();
        // TextUtils.isEmpty also covers null, so the stored chapter column is never null.
        if(TextUtils.isEmpty(chapterId)){
            chapterId="";
        }
        SubjectRecord mubjectRecord = new SubjectRecord(null, questionid, isRightOrError, anwer, a, b, c, d, logData, false, timeStamp, mode, chapterId);
        subjectRecordDao.insertOrReplace(mubjectRecord);

        new SaveRecordRequest(this,questionid).request(false, buildJoinLogParams(logData), BaseBean.class);
    }

    /**
     * Six index cells per row; cell clicks go to GridItemClickListener.
     */
    private void initGridList() {
        gridRecyclerView = (RecyclerView) findViewById(R.id.list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        gridAdapter = new AnswerIndexAdapter(this);
        gridRecyclerView.setLayoutManager(gridLayoutManager);
        gridRecyclerView.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new GridItemClickListener(this));
    }

    /**
     * Keeps the previous position so both the old and the new grid cell are redrawn, collapses the
     * panel if it is open, and shows a 1-based counter: position 4 of 100 shows "5/100".
     * currentIndex follows the grid choice directly here.
     */
    void selectQuestion(AnswerIndexAdapter.AnswerIndexHolder holder, int position) {
        prevPosition = currentPosition;
        currentPosition = position;
        currentIndex = position;
        Log.i("", position + "");
        indexText.setText((position + 1) + "/" + totalCount);
        if (slidingLayout != null  && (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // The pager jumps without animation; the grid highlight is updated after it.
        viewPager.scrollToPosition(position);
        gridAdapter.setSelectedIndex(currentPosition);
        gridAdapter.notifyItemChanged(currentPosition);
        gridAdapter.notifyItemChanged(prevPosition);
    }

    /**
     * Sets the drag panel to 80% of the display height, so a 1920-pixel display gives 1536. Taps
     * on the faded area go to PanelFadeClickListener.
     */
    private void initSlidingPanel() {
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        LinearLayout slideLayout = (LinearLayout) findViewById(R.id.dragView);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        slideLayout.setLayoutParams(new SlidingUpPanelLayout.LayoutParams(SlidingUpPanelLayout.LayoutParams.MATCH_PARENT, (int) (height * 0.8)));
        slidingLayout.setFadeOnClickListener(new PanelFadeClickListener(this));
    }

    /**
     * Builds a horizontal pager that moves one page per fling. Its adapter gets the mode and this
     * activity for all three answer callbacks, and page changes go to PageSelectedListener.
     */
    protected void initPager() {
        viewPager = (RecyclerViewPager) findViewById(R.id.viewpager);
        pagerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(pagerLayoutManager);
        viewPager.setSinglePageFling(true);
        pagerAdapter = new AnswerAdapter(this, mode);
        pagerAdapter.setMultiChoiceListener((AnswerAdapter.OnMultiChoiceClickListener) this);
        pagerAdapter.setChoiceListener((AnswerAdapter.OnChoiceClickListener) this);
        pagerAdapter.setSubmitListener((AnswerAdapter.OnSubmitClickListener) this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setHasFixedSize(true);
        viewPager.setLongClickable(true);
        viewPager.setItemAnimator(new PageItemAnimator());
        viewPager.addOnPageChangedListener(new PageSelectedListener(this));
    }


    /**
     * Sequence mode keeps the index in preferences, under one key per subject. Chapter mode writes
     * it into the first position row for this chapter and subject, which initDaos creates when it
     * is absent. Other modes save nothing.
     */
    final void saveProgress() {
        if (mode.equals("sequence")) {
            if (subjectType.equals("1")) {
                StudentPrefs.putInt("key_app_anwer_sequence_one_position", currentIndex);
            } else if (subjectType.equals("2")) {
                StudentPrefs.putInt("key_app_anwer_sequence_four_position", currentIndex);
            }
        } else if (mode.equals("chapter")) {
            List<ChapterPostion> chapterPostions=null;
            QueryBuilder queryBuilder=null;
            if (subjectType.equals("1")) {
                queryBuilder = chapterPostionDao.queryBuilder().where(ChapterPostionDao.Properties.SubjectType.eq(1),
                        ChapterPostionDao.Properties.Chapterid.eq(chapterId));
            } else if (subjectType.equals("2")) {
                queryBuilder = chapterPostionDao.queryBuilder().where(ChapterPostionDao.Properties.SubjectType.eq(2),
                        ChapterPostionDao.Properties.Chapterid.eq(chapterId));
            }

            // Only existing rows are updated; when the query finds none, the index is not stored.
            chapterPostions = queryBuilder.build().list();
            if(chapterPostions!=null&&chapterPostions.size()>0){
                ChapterPostion chapterPostion = chapterPostions.get(0);
                chapterPostion.setRecord_position(currentIndex);
                chapterPostionDao.update(chapterPostion);
            }
        }
    }

    /**
     * Pulls currentIndex into 0..size-1. With an empty list the upper bound is -1, so the index
     * ends at -1.
     */
    private void clampPosition() {
       if(currentIndex<=0){
           currentIndex=0;
       }
        if(currentIndex>indexQuestions.size()-1){
            currentIndex=indexQuestions.size()-1;
        }
    }
    /**
     * Shows the reload layout once no questions remain, for example after the last favorite or
     * wrong answer is removed.
     */
    void updateEmptyView() {
        if(answerQuestions.size()<=0){
            restartLoadingLayout.setVisibility(View.VISIBLE);
        }else{
            restartLoadingLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Removes the same index from both lists so they stay parallel, then recounts and clamps. With
     * three questions and index 2, the lists shrink to two, the index moves to 1 and the counter
     * shows "2/2".
     */
    private void removeCurrentQuestion() {
        answerQuestions.remove(currentIndex);
        pagerAdapter.notifyDataSetChanged();

        indexQuestions.remove(currentIndex);
        gridAdapter.notifyDataSetChanged();

        updateEmptyView();
        totalCount = indexQuestions.size();

        clampPosition();
        viewPager.scrollToPosition(currentIndex);
        indexText.setText((currentIndex + 1) + "/" + totalCount);
    }

    /**
     * Handles back, the two display-mode tabs, hand-in and the favorite button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                onBackClicked();
                break;
            case R.id.rb_subject_answer_mode:
                // The adapter's display mode applies to all pages, so the current page and up to
                // two on each side are redrawn, because those may already be laid out.
                pagerAdapter.setDisplayMode(111);
                pagerAdapter.notifyItemChanged(currentIndex);
                refreshNeighbors();
                break;
            case R.id.rb_subject_detail_mode:
                pagerAdapter.setDisplayMode(112);
                pagerAdapter.notifyItemChanged(currentIndex);
                refreshNeighbors();
                break;
            // The score is rightCount for subject "1" and twice rightCount for subject "2". The
            // value 90 picks one of the two messages, so 46 right answers in subject "2" give 92
            // and the second message.
            case R.id.ll_anwer_exam_commit:
                int score=0;
                if (this.subjectType.equals("1")) {
                    score=rightCount;
                } else if (this.subjectType.equals("2")) {
                    score=rightCount*2;
                }
                if(score<90){
                    showSubmitDialog("\u60a8\u5df2\u7ecf\u56de\u7b54\u4e86"+(wrongCount+rightCount)+"\u9898\uff0c\u8003\u8bd5\u5f97\u5206"+score+"\u5206\uff0c\u6210\u7ee9\u4e0d\u5408\u683c\uff0c\u662f\u5426\u7ee7\u7eed\u7b54\u9898\uff1f",score);
                }else{
                    showSubmitDialog("\u60a8\u5df2\u7ecf\u56de\u7b54\u4e86"+(wrongCount+rightCount)+"\u9898\uff0c\u8003\u8bd5\u5f97\u5206"+score+"\u5206\uff0c\u6210\u7ee9\u5408\u683c\uff0c\u662f\u5426\u7ee7\u7eed\u7b54\u9898\uff1f",score);
                }
                break;
            case R.id.ll_anwer_collect:
                // There is no question to act on when the list is empty.
                if (indexQuestions == null || indexQuestions.size() == 0) {
                    return;
                }
                AnwerInfo question = answerQuestions.get(currentIndex);
                final String questionid = question.getQuestionid();
                // In collect mode the favorite button removes the question: its favorite rows are
                // deleted, it leaves the session, and a cancel request is sent. The id is read
                // before the removal because removeCurrentQuestion shifts both lists.
                if (mode.equals("collect")) {
                    List<QuestionEntry> updateEntries = collectDao.queryBuilder().where(CollectDao.Properties.Questionid.eq(questionid)).build().list();
                    if (updateEntries != null && updateEntries.size() > 0) {
                        collectDao.deleteInTx(updateEntries);
                    }
                    removeCurrentQuestion();
                    postParams(buildFavoriteCancelParams(questionid));
                } else if (mode.equals("error")) {
                    List<QuestionEntry> updateEntries = errorDao.queryBuilder().where(ErrorDao.Properties.Questionid.eq(questionid)).build().list();
                    if (updateEntries != null && updateEntries.size() > 0) {
                        errorDao.deleteInTx(updateEntries);
                    }
                    removeCurrentQuestion();
                    postParams(buildDelErrorParams(questionid));
                } else {
                    // Favoriting copies the question row from the subject table into the favorite
                    // table, tagged with the subject so the Is_OneOrFour filter in collect mode
                    // finds it. When the row is not found, neither the icon nor the flag changes.
                    if (question.getIs_favorite() == 0) {
                        Query query = null;
                        if (this.subjectType.equals("1")) {
                            query = subjectDao.queryBuilder().where(SubjectOneDao.Properties.Questionid.eq(questionid)).build();
                        } else if (this.subjectType.equals("2")) {
                            query = subjectDao.queryBuilder().where(SubjectFourDao.Properties.Questionid.eq(questionid)).build();
                        }
                        List<QuestionEntry> questionEntries = query.list();
                        if (questionEntries != null && questionEntries.size() > 0) {
                            QuestionEntry questionEntry = questionEntries.get(0);
                            collectIcon.setImageResource(R.drawable.collect_ok_icon);
                            answerQuestions.get(currentIndex).setIs_favorite(1);
                            if (this.subjectType.equals("1")) {
                                questionEntry.setIs_OneOrFour("1");
                            } else if (this.subjectType.equals("2")) {
                                questionEntry.setIs_OneOrFour("2");
                            }
                            collectDao.insertOrReplace(questionEntry);
                            postParams(buildFavoriteJoinParams(questionid));
                        }
                    } else if (question.getIs_favorite() == 1) {
                        collectIcon.setImageResource(R.drawable.collect_no_icon);
                        answerQuestions.get(currentIndex).setIs_favorite(0);
                        List<QuestionEntry> updateEntries = collectDao.queryBuilder().where(CollectDao.Properties.Questionid.eq(questionid)).build().list();
                        if (updateEntries != null && updateEntries.size() > 0) {
                            collectDao.deleteInTx(updateEntries);
                        }
                        postParams(buildFavoriteCancelParams(questionid));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Redraws up to two pages on each side of currentIndex, staying inside 0..totalCount-1. With
     * 10 questions and index 8 it redraws 9, 7 and 6 but not 10.
     */
    private void refreshNeighbors() {
        if (currentIndex < totalCount - 1) {
            pagerAdapter.notifyItemChanged(currentIndex + 1);
        }
        if (currentIndex + 1 < totalCount - 1) {
            pagerAdapter.notifyItemChanged(currentIndex + 2);
        }
        if (currentIndex > 0) {
            pagerAdapter.notifyItemChanged(currentIndex - 1);
        }
        if (currentIndex - 1 > 0) {
            pagerAdapter.notifyItemChanged(currentIndex - 2);
        }
    }

    /**
     * One request class serves both the favorite maps and the del_error map.
     */
    private void postParams(Map<String,String> params) {
        new FavoriteDelErrorRequest(this).request(false, params, BaseBean.class);
    }

    /**
     * Grades a single-choice question once: when the result string is already set, later clicks
     * are ignored. The stored answer is 1-based and chosenOption is 0-based, so answer "3" matches
     * option 2. A log line reads question id, 1 or 0, the chosen option 1-based, the interval in
     * ms, timeStamp, answerType.
     */
    @Override
    public void onChoiceClick(int chosenOption, AnswerAdapter.AnswerViewHolder holder) {
        AnwerInfo data = answerQuestions.get(currentIndex);
        if (TextUtils.isEmpty(data.getIsRightOrError())) {
            final int correctOption = Integer.parseInt(data.getAnswer()) - 1;
            String questionId = data.getQuestionid();
            long endMillis=System.currentTimeMillis();
            long interval=endMillis-questionStartMillis;
            // Set before saveAnswerRecord, which reads the chosen option from the same object.
            data.setChooseABCD(chosenOption + 1);
            AnwerIndexInfo indexBean = indexQuestions.get(currentIndex);
            if (correctOption == chosenOption) {
                rightCount++;
                data.setIsRightOrError("true");
                indexBean.setState(1);
                final String logData = questionId + "," + "1" + "," + (chosenOption + 1) + "," + interval + "," + timeStamp + "," + answerType;
                Logger.logDebug(logData);
                saveAnswerRecord(logData);
            } else {
                wrongCount++;
                data.setIsRightOrError("false");
                indexBean.setState(2);
                final String logData = questionId + "," + "0" + "," + (chosenOption + 1) + "," + interval + "," + timeStamp + "," + answerType;
                Logger.logDebug(logData);
                saveAnswerRecord(logData);
                // A wrong answer copies the subject row into the wrong-answer table, tagged with
                // the subject for the filter in error mode.
                if (this.subjectType.equals("1")) {
                    QuestionEntry questionEntry = (QuestionEntry) subjectDao.queryBuilder().where(SubjectOneDao.Properties.Questionid.eq(questionId)).build().list().get(0);
                    questionEntry.setIs_OneOrFour("1");
                    errorDao.insertOrReplace(questionEntry);
                } else if (this.subjectType.equals("2")) {
                    QuestionEntry questionEntry = (QuestionEntry) subjectDao.queryBuilder().where(SubjectFourDao.Properties.Questionid.eq(questionId)).build().list().get(0);
                    questionEntry.setIs_OneOrFour("2");
                    errorDao.insertOrReplace(questionEntry);
                }
            }
            pagerAdapter.notifyItemChanged(currentIndex);
            errorNumText.setText(wrongCount + "");
            rightNumText.setText(rightCount + "");
            // Only questions before the last one advance. A correct answer always moves on after a
            // delay. A wrong answer stays put in practice modes; in exam mode it moves on unless
            // this is exactly the 11th wrong answer for subject "1" or the 6th for subject "2",
            // where the hand-in dialog appears instead.
            if (currentIndex < totalCount - 1) {
                if (correctOption == chosenOption) {
                    scrollToNext();
                } else {
                    if (mode.equals("exam")) {
                        if (this.subjectType.equals("1")) {
                            if (wrongCount == 11) {
                                showSubmitDialog("\u60a8\u5df2\u7ecf\u7b54\u9519\u4e86"+wrongCount+"\u9898\uff0c\u8003\u8bd5\u5f97\u5206"+rightCount+"\u5206\uff0c\u6210\u7ee9\u4e0d\u5408\u683c\uff0c\u662f\u5426\u7ee7\u7eed\u7b54\u9898\uff1f",rightCount);
                            } else {
                                scrollToNext();
                            }
                        } else if (this.subjectType.equals("2")) {
                            if (wrongCount == 6) {
                                showSubmitDialog("\u60a8\u5df2\u7ecf\u7b54\u9519\u4e86"+wrongCount+"\u9898\uff0c\u8003\u8bd5\u5f97\u5206"+rightCount*2+"\u5206\uff0c\u6210\u7ee9\u4e0d\u5408\u683c\uff0c\u662f\u5426\u7ee7\u7eed\u7b54\u9898\uff1f",rightCount*2);
                            } else {
                                scrollToNext();
                            }
                        }
                    }
                }
            }
            // Called after every graded answer, but it only acts on the last question of an exam.
            checkExamFinish();
        }
    }

    /**
     * Uses the same scoring as hand-in and posts ExamFinishRunnable with that score 500 ms later,
     * after the redraw of the graded page has been requested.
     */
    private void checkExamFinish() {
        if (mode.equals("exam") && currentIndex == totalCount - 1) {
            int score=0;
            if (this.subjectType.equals("1")) {
                score=rightCount;
            } else if (this.subjectType.equals("2")) {
                score=rightCount*2;
            }
            viewPager.postDelayed(new ExamFinishRunnable(this,score), 500L);
        }
    }

    /**
     * Hands NextPageRunnable to the pager with a 500 ms delay.
     */
    private void scrollToNext() {
        viewPager.postDelayed(new NextPageRunnable(this), 500L);

    }

    /**
     * Before grading, flips the flag of option index 0 to 3 between 0 and 1 and restyles its index
     * view. It then enables the submit button only while at least two options are on: two or three
     * selected enable it, and one or none disable it.
     */
    @Override
    public void onMultiChoiceClick(int option, AnswerAdapter.AnswerViewHolder holder, TextView index, TextView content) {
        AnwerInfo data = answerQuestions.get(currentIndex);
        if (TextUtils.isEmpty(data.getIsRightOrError())) {
            if (option == 0) {
                if (data.getA() == 0) {
                    data.setA(1);
                    index.setTextColor(getResources().getColor(R.color.white));
                    index.setBackgroundResource(R.mipmap.choose_pic12);
                } else if (data.getA() == 1) {
                    data.setA(0);
                    index.setTextColor(getResources().getColor(R.color.black));
                    index.setBackgroundResource(R.mipmap.default_choose_icon);
                }
            } else if (option == 1) {
                if (data.getB() == 0) {
                    data.setB(1);
                    index.setTextColor(getResources().getColor(R.color.white));
                    index.setBackgroundResource(R.mipmap.choose_pic12);
                } else if (data.getB() == 1) {
                    data.setB(0);
                    index.setTextColor(getResources().getColor(R.color.black));
                    index.setBackgroundResource(R.mipmap.default_choose_icon);
                }
            } else if (option == 2) {
                if (data.getC() == 0) {
                    data.setC(1);
                    index.setTextColor(getResources().getColor(R.color.white));
                    index.setBackgroundResource(R.mipmap.choose_pic12);
                } else if (data.getC() == 1) {
                    data.setC(0);
                    index.setTextColor(getResources().getColor(R.color.black));
                    index.setBackgroundResource(R.mipmap.default_choose_icon);
                }
            } else if (option == 3) {
                if (data.getD() == 0) {
                    data.setD(1);
                    index.setTextColor(getResources().getColor(R.color.white));
                    index.setBackgroundResource(R.mipmap.choose_pic12);
                } else if (data.getD() == 1) {
                    data.setD(0);
                    index.setTextColor(getResources().getColor(R.color.black));
                    index.setBackgroundResource(R.mipmap.default_choose_icon);
                }
            }
            // Values 2 and 3 appear only after grading, which this method skips, so counting flags
            // equal to 1 gives the current selection.
            List<String> toggleList = new ArrayList<>();
            if (data.getA() == 1) {
                toggleList.add("1");
            }
            if (data.getB() == 1) {
                toggleList.add("2");
            }
            if (data.getC() == 1) {
                toggleList.add("3");
            }
            if (data.getD() == 1) {
                toggleList.add("4");
            }
            //选中两个选项以后，提交按钮可点击或者可用
            if (toggleList.size() >= 2) {
                holder.submitButton.setBackgroundResource(R.drawable.bt_bg_select);
                holder.submitButton.setTextColor(getResources().getColor(R.color.white));
                holder.submitButton.setEnabled(true);
                holder.submitButton.setFocusable(true);
                holder.submitButton.setClickable(true);
            }
            //当选项数量小于两个及为零个或一个时，提交按钮不可点击或者不可用
            if (toggleList.size() < 2) {
                holder.submitButton.setBackgroundResource(R.drawable.bt_bg_select_no);
                holder.submitButton.setTextColor(getResources().getColor(R.color.white));
                holder.submitButton.setEnabled(false);
                holder.submitButton.setFocusable(false);
                holder.submitButton.setClickable(false);
            }
        }
    }

    /**
     * Grades a multi-choice question by comparing strings. The selection is joined in option order
     * 1 to 4, as "|1|3", and the correct answer is joined from answer_arr in its stored order, so
     * a match needs answer_arr in ascending order: ["1","3"] matches "|1|3". Fewer than two
     * selections only raise a toast and grade nothing.
     */
    @Override
    public void onSubmitClick(View view, AnswerAdapter.AnswerViewHolder holder) {
        AnwerInfo question = answerQuestions.get(currentIndex);
        List<String> correctAnswers = question.getAnswer_arr();
        AnwerIndexInfo indexBean = indexQuestions.get(currentIndex);
        int a = question.getA();
        int b = question.getB();
        int c = question.getC();
        int d = question.getD();
        List<String> userAnswers = new ArrayList<>();
        String userAnswer = "";
        if (a == 1) {
            userAnswer += "|1";
            userAnswers.add("1");
        }
        if (b == 1) {
            userAnswer += "|2";
            userAnswers.add("2");
        }
        if (c == 1) {
            userAnswer += "|3";
            userAnswers.add("3");
        }
        if (d == 1) {
            userAnswer += "|4";
            userAnswers.add("4");
        }
        if (userAnswers.size() == 0) {
            Alert.toast("您还没有选择选项~");
        } else if (userAnswers.size() == 1) {
            Alert.toast("至少选择两个选项~");
        } else {
            //以下逻辑用于点击提交按钮时对答案进行处理
            if (a == 0 && containsAnswer(correctAnswers, "1")) {
                // After grading, a flag is 2 when the option was selected and correct, 3 when it
                // was correct but not selected, and stays 1 when it was selected but wrong. The
                // checks read the local copies taken before any update, so one change never
                // affects another check.
                question.setA(3);
            }
            if (b == 0 && containsAnswer(correctAnswers, "2")) {
                question.setB(3);
            }
            if (c == 0 && containsAnswer(correctAnswers, "3")) {
                question.setC(3);
            }
            if (d == 0 && containsAnswer(correctAnswers, "4")) {
                question.setD(3);
            }
            if (a == 1 && containsAnswer(correctAnswers, "1")) {
                question.setA(2);
            }
            if (b == 1 && containsAnswer(correctAnswers, "2")) {
                question.setB(2);
            }
            if (c == 1 && containsAnswer(correctAnswers, "3")) {
                question.setC(2);
            }
            if (d == 1 && containsAnswer(correctAnswers, "4")) {
                question.setD(2);
            }
            String correctAnswer = "";
            for (int i = 0; i < correctAnswers.size(); i++) {
                String s = correctAnswers.get(i);
                correctAnswer += "|" + s;
            }
            String questionId = question.getQuestionid();
            long endMillis=System.currentTimeMillis();
            long interval=endMillis-questionStartMillis;
            // Exact string equality: missing or extra options both count as wrong.
            if (userAnswer.equals(correctAnswer)) {
                rightCount++;
                question.setIsRightOrError("true");
                indexBean.setState(1);
                gridAdapter.notifyItemChanged(currentIndex);
                // The log stores the selection without its leading bar, for example "1|3".
                final String logData = questionId + "," + "1" + "," + userAnswer.substring(1) + "," + interval + "," + timeStamp + "," + answerType;
                Logger.logDebug(logData);
                saveAnswerRecord(logData);
            } else {
                wrongCount++;
                question.setIsRightOrError("false");
                indexBean.setState(2);
                gridAdapter.notifyItemChanged(currentIndex);
                final String logData = questionId + "," + "0" + "," + userAnswer.substring(1) + "," + interval + "," + timeStamp + "," + answerType;
                Logger.logDebug(logData);
                saveAnswerRecord(logData);
                if (this.subjectType.equals("1")) {
                    QuestionEntry questionEntry = (QuestionEntry) subjectDao.queryBuilder().where(SubjectOneDao.Properties.Questionid.eq(questionId)).build().list().get(0);
                    questionEntry.setIs_OneOrFour("1");
                    errorDao.insertOrReplace(questionEntry);
                } else if (this.subjectType.equals("2")) {
                    QuestionEntry questionEntry = (QuestionEntry) subjectDao.queryBuilder().where(SubjectFourDao.Properties.Questionid.eq(questionId)).build().list().get(0);
                    questionEntry.setIs_OneOrFour("2");
                    errorDao.insertOrReplace(questionEntry);
                }
            }
            // The grid cell was already notified in each branch above; this redraws the graded
            // page.
            pagerAdapter.notifyItemChanged(currentIndex);
            errorNumText.setText(wrongCount + "");
            rightNumText.setText(rightCount + "");
            // Advance rules are the same as in onChoiceClick: correct answers move on, and wrong
            // ones move on only in exam mode below the wrong-answer limit.
            if (currentIndex < totalCount - 1) {
                if (userAnswer.equals(correctAnswer)) {
                    scrollToNext();
                } else {
                    if (mode.equals("exam")) {
                        if (this.subjectType.equals("1")) {
                            if (wrongCount == 11) {
                                showSubmitDialog("\u60a8\u5df2\u7ecf\u7b54\u9519\u4e86"+wrongCount+"\u9898\uff0c\u8003\u8bd5\u5f97\u5206"+rightCount+"\u5206\uff0c\u6210\u7ee9\u4e0d\u5408\u683c\uff0c\u662f\u5426\u7ee7\u7eed\u7b54\u9898\uff1f",rightCount);
                            } else {
                                scrollToNext();
                            }
                        } else if (this.subjectType.equals("2")) {
                            if (wrongCount == 6) {
                                showSubmitDialog("\u60a8\u5df2\u7ecf\u7b54\u9519\u4e86"+wrongCount+"\u9898\uff0c\u8003\u8bd5\u5f97\u5206"+rightCount*2+"\u5206\uff0c\u6210\u7ee9\u4e0d\u5408\u683c\uff0c\u662f\u5426\u7ee7\u7eed\u7b54\u9898\uff1f",rightCount*2);
                            } else {
                                scrollToNext();
                            }
                        }
                    }
                }
            }
            checkExamFinish();
        }
    }

    /**
     * Linear equality search over the correct options; an empty list gives false.
     */
    private boolean containsAnswer(List<String> correctAnswers, String s) {
        boolean contains=false;
        for (int i=0;i<correctAnswers.size();i++){
            if(s.equals(correctAnswers.get(i))){
                contains=true;
                break;
            }
        }
        return contains;
    }

    /**
     * Listens for connectivity broadcasts and keeps the receiver, so unregisterConnectionReceiver
     * can tell whether one was registered.
     */
    final void registerConnectionReceiver() {
        IntentFilter networkChangeIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connectionReceiver = new ConnectionChangeReceiver();
        registerReceiver(connectionReceiver, networkChangeIntentFilter);
    }

    /**
     * Skips the call when nothing was registered, because unregistering an unknown receiver throws
     * IllegalArgumentException.
     */
    private void unregisterConnectionReceiver() {
        if (connectionReceiver != null) unregisterReceiver(connectionReceiver);
    }

    /**
     * An inner class, so it can call submitJoinLog on the enclosing activity.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A network type the device lacks is reported as null
            if ((gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected())) {
                // Neither the mobile network nor Wi-Fi is connected.
                Alert.toast("\u60a8\u7684\u7f51\u7edc\u4e0d\u53ef\u7528~");
            } else {
                // Once mobile or Wi-Fi is connected again, the flagged logs are sent as one batch.
                submitJoinLog();
            }
        }

    }

    /**
     * Back first collapses an open panel. Otherwise it offers to hand in with the current score
     * and picks one of two messages by the same 90-point threshold as the commit button.
     */
    private void onExamBackPressed() {
        if (slidingLayout != null && (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            int score=0;
            if (this.subjectType.equals("1")) {
                score=rightCount;
            } else if (this.subjectType.equals("2")) {
                score=rightCount*2;
            }
            if(score<90){
                showSubmitDialog("\u60a8\u5df2\u7ecf\u56de\u7b54\u4e86"+(wrongCount+rightCount)+"\u9898\uff0c\u8003\u8bd5\u5f97\u5206"+score+"\u5206\uff0c\u6210\u7ee9\u4e0d\u5408\u683c\uff0c\u662f\u5426\u4ea4\u5377\uff1f",score);
            }else{
                showSubmitDialog("\u60a8\u5df2\u7ecf\u56de\u7b54\u4e86"+(wrongCount+rightCount)+"\u9898\uff0c\u8003\u8bd5\u5f97\u5206"+score+"\u5206\uff0c\u6210\u7ee9\u5408\u683c\uff0c\u662f\u5426\u4ea4\u5377\uff1f",score);
            }
        }
    }

    /**
     * The score goes to the confirm listener; the cancel listener gets only this activity.
     */
    private void showSubmitDialog(String message,int score) {
        new AlertDialog2(this).create().setTitle("").setMessage(message).
                setPositiveButton("", new SubmitConfirmListener(this, score)).setNegativeButton("", new SubmitCancelListener(this)).show();
    }

    /**
     * Opens the results screen with the score, the subject type and the formatted examElapsed,
     * then finishes so back does not return to the exam.
     */
    void openExamFinish(int score) {
        startActivity(new Intent(this, ActivityMockExamFinish_.class).putExtra("score", score)
                .putExtra("sub_type", this.subjectType).putExtra("used_time", formatTime(examElapsed)));
        finish();
    }

    /**
     * Back first collapses an open panel. Otherwise the counts come from the records stamped with
     * this session's timeStamp, not from the in-memory counters. An exit dialog with the total,
     * right and wrong counts is offered when at least one answer exists; with none, the activity
     * simply finishes.
     */
    private void onPracticeBackPressed() {

        if (slidingLayout != null && (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            //掌握的题数(对的)
            int rightCount = countRightRecords();
            //不掌握的题数(错的)
            int errorCount = countErrorRecords();

            // The local rightCount shadows the field of the same name.
            int allLearned = rightCount + errorCount;
            if (allLearned > 0) {
                showExitDialog("" + (allLearned) + "" + rightCount + "" + errorCount + "");
            } else {
                finish();
            }
        }
    }

    public void showExitDialog(String message) {
        new AlertDialog2(this).create().setTitle("").setMessage(message).
                setPositiveButton("", new ExitConfirmListener(this)).setNegativeButton("", new ExitCancelListener(this)).show();
    }


    /**
     * The timer is cancelled and cleared so no tick or finish callback arrives after the activity
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterConnectionReceiver();
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }

    }

    /**
     * Rebuilds both lists and both counters from the given entries; null gives zero items. In
     * practice modes each question's stored record restores its result, chosen option and flags
     * and counts it as right or wrong; exam mode starts blank. Favorite status comes from the
     * favorite table of both subjects.
     */
    void loadQuestions(List<QuestionEntry> entries) {
        wrongCount = 0;
        rightCount = 0;
        indexQuestions = new ArrayList<>();
        answerQuestions = new ArrayList<>();
        int counts = entries == null ? 0 : entries.size();
        final List<SubjectRecord> subjectRecords = queryModeRecords();
        final List<QuestionEntry> questionCollectEntries = queryCollectEntries();
        Logger.logDebug("questionCollectEntries===" + JSON.toJSONString(questionCollectEntries));
        for (int i = 0; i < counts; i++) {
            QuestionEntry entry = entries.get(i);
            final String questionId = entry.getQuestionid();

            AnwerIndexInfo indexBean = new AnwerIndexInfo();
            indexBean.setQuestionid(entry.getQuestionid());

            AnwerInfo answerBean = new AnwerInfo();
            if (!mode.equals("exam")) {
                // The records were queried once for the whole mode, so each lookup is a linear
                // scan of that list.
                SubjectRecord subjectRecord = findRecordById(subjectRecords, questionId);
                if (subjectRecord != null) {
                    answerBean.setIsRightOrError(subjectRecord.getIsRightOrError());
                    answerBean.setChooseABCD(subjectRecord.getChooseABCD());
                    answerBean.setA(subjectRecord.getA());
                    answerBean.setB(subjectRecord.getB());
                    answerBean.setC(subjectRecord.getC());
                    answerBean.setD(subjectRecord.getD());
                    if (subjectRecord.getIsRightOrError().equals("true")) {
                        indexBean.setState(1);
                        rightCount++;
                    } else if (subjectRecord.getIsRightOrError().equals("false")) {
                        indexBean.setState(2);
                        wrongCount++;
                    } else {
                        // A result string other than "true" or "false" shows as unanswered and
                        // adds to neither counter.
                        indexBean.setState(0);
                    }
                }
            }
            answerBean.setIs_favorite(0);
            QuestionEntry questionEntry = findEntryById(questionCollectEntries, questionId);
            if (questionEntry != null) {
                answerBean.setIs_favorite(1);
            }
            answerBean.setQuestionid(entry.getQuestionid());
            answerBean.setQuestion(entry.getQuestion());
            answerBean.setOptiontype(entry.getOptiontype());
            answerBean.setMediacontent(entry.getMediacontent());
            answerBean.setAnswer(entry.getAnswer());
            answerBean.setChapterid(entry.getChapterid());
            answerBean.setExplain(entry.getExplain());
            answerBean.setMediatype(entry.getMediatype());
            // Comma-separated strings become lists: "1,3" gives ["1","3"], which onSubmitClick
            // joins and compares against.
            String[] answer_arr = entry.getAnswer_arr().split(",");
            List<String> answerList = new ArrayList<>();
            for (int j = 0; j < answer_arr.length; j++) {
                answerList.add(answer_arr[j]);
            }
            answerBean.setAnswer_arr(answerList);
            String[] answers = entry.getAnswers().split(",");
            List<String> answerData = new ArrayList<>();
            for (int j = 0; j < answers.length; j++) {
                answerData.add(answers[j]);
            }
            answerBean.setAnswers(answerData);
            answerQuestions.add(answerBean);
            indexQuestions.add(indexBean);
        }
    }

    /**
     * Returns the first record with the id, or null; a null list counts as empty.
     */
    private SubjectRecord findRecordById(List<SubjectRecord> subjectRecords, String questionId) {
        int counts = subjectRecords == null ? 0 : subjectRecords.size();
        for (int i = 0; i < counts; i++) {
            if (subjectRecords.get(i).getQuestionid().equals(questionId)) {
                return subjectRecords.get(i);
            }
        }
        return null;
    }

    /**
     * Same lookup as findRecordById, over question entries.
     */
    private QuestionEntry findEntryById(List<QuestionEntry> questionEntries, String questionId) {
        int counts = questionEntries == null ? 0 : questionEntries.size();
        for (int i = 0; i < counts; i++) {
            if (questionEntries.get(i).getQuestionid().equals(questionId)) {
                return questionEntries.get(i);
            }
        }
        return null;
    }

    /**
     * Builds the RxJava chain: the LoadDataOnSubscribe source and the LoadDataMapper step run on
     * the io scheduler, and LoadDataSubscriber receives the result on the main thread. isNeedSave
     * goes to the source.
     */
    void loadData(final boolean isNeedSave) {
        Observable.create(new LoadDataOnSubscribe(this,isNeedSave))
                .subscribeOn(Schedulers.io()).map(new LoadDataMapper(this))
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadDataSubscriber(this));
    }



    /**
     * Gets the DAOs from the DBHelper singleton and restores a start index: from preferences in
     * sequence mode and from the chapter position row in chapter mode.
     */
    private void initDaos() {
        collectDao = DBHelper.getInstance().getCollectDao();
        errorDao = DBHelper.getInstance().getErrorDao();
        subjectRecordDao = DBHelper.getInstance().getSubjectRecordDao();
        currentIndex = 0;
        if (subjectType.equals("1")) {
            subjectDao = DBHelper.getInstance().getSubjectOneDao();
            if (mode.equals("sequence")) {
                // The key must match the one saveProgress writes for the same subject.
                currentIndex = StudentPrefs.getInt("key_app_anwer_sequence_one_position", 0);
            } else if (mode.equals("chapter")) {
                chapterPostionDao = DBHelper.getInstance().getChapterPostionDao();
                List<ChapterPostion> chapterPostions = chapterPostionDao.queryBuilder().where(ChapterPostionDao.Properties.Chapterid.eq(chapterId),
                        ChapterPostionDao.Properties.SubjectType.eq(1)).build().list();
                if(chapterPostions!=null && chapterPostions.size()>0){
                    currentIndex=chapterPostions.get(0).getRecord_position();
                }else{
                    // With no row yet for this chapter, one is created so saveProgress later has a
                    // row to update; the index stays 0.
                    ChapterPostion chapterPostion = new ChapterPostion(null, chapterId, 0, 1);
                    chapterPostionDao.insertOrReplace(chapterPostion);
                }
            }
        } else if (subjectType.equals("2")) {
            subjectDao = DBHelper.getInstance().getSubjectFourDao();
            if (mode.equals("sequence")) {
                currentIndex = StudentPrefs.getInt("key_app_anwer_sequence_four_position", 0);
            }else if (mode.equals("chapter")) {
                chapterPostionDao = DBHelper.getInstance().getChapterPostionDao();
                List<ChapterPostion> chapterPostions = chapterPostionDao.queryBuilder().where(ChapterPostionDao.Properties.Chapterid.eq(chapterId),
                        ChapterPostionDao.Properties.SubjectType.eq(2)).build().list();
                if(chapterPostions!=null&&chapterPostions.size()>0){
                    currentIndex=chapterPostions.get(0).getRecord_position();
                }else{
                    ChapterPostion chapterPostion = new ChapterPostion(null, chapterId, 0, 2);
                    chapterPostionDao.insertOrReplace(chapterPostion);
                }
            }
        }
        // Random, favorite and wrong-answer sessions always start unanswered, so all stored
        // records of the mode are deleted.
        if (mode.equals("random") || mode.equals("collect") || mode.equals("error")) {
            subjectRecordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // A saved index above 0 asks whether to resume; otherwise data loads at once with
        // isNeedSave false.
        if (currentIndex > 0) {
            showContinueDialog("\u662f\u5426\u7ee7\u7eed\u4e0a\u6b21\u505a\u9898\uff1f");
        } else {
            loadData(false);
        }
    }

    /**
     * Returns to the first question and clears saved state. Sequence mode resets the preference
     * and deletes every record of the mode. Chapter mode deletes only this chapter's records and
     * its position row.
     */
    final void resetProgress() {
        currentIndex = 0;
        if (mode.equals("sequence")) {
            if (subjectType.equals("1")) {
                StudentPrefs.putInt("key_app_anwer_sequence_one_position", 0);
            } else if (subjectType.equals("2")) {
                StudentPrefs.putInt("key_app_anwer_sequence_four_position", 0);
            }
            subjectRecordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode)).buildDelete().executeDeleteWithoutDetachingEntities();
        }else if(mode.equals("chapter")){
            chapterPostionDao = DBHelper.getInstance().getChapterPostionDao();
            subjectRecordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode), SubjectRecordDao.Properties.ChapterId.eq(chapterId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            DeleteQuery positionDeleteQuery=null;
            if (subjectType.equals("1")) {
                positionDeleteQuery = chapterPostionDao.queryBuilder().where(ChapterPostionDao.Properties.Chapterid.eq(chapterId), ChapterPostionDao.Properties.SubjectType.eq(1))
                        .buildDelete();
            } else if (subjectType.equals("2")) {
                positionDeleteQuery = chapterPostionDao.queryBuilder().where(ChapterPostionDao.Properties.Chapterid.eq(chapterId), ChapterPostionDao.Properties.SubjectType.eq(2))
                        .buildDelete();
            }
            // The delete query stays null when the subject type is neither "1" nor "2".
            if(positionDeleteQuery!=null){
                positionDeleteQuery.executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * Returns the entries for the mode, or null when no branch matches or the exam pool is empty.
     * Chapter mode filters by chapterId, and collect and error modes read the copied rows by their
     * subject tag.
     */
    public List<QuestionEntry> buildQuestionList() {
        List<QuestionEntry> questionEntries = null;
        if (mode.equals("sequence")) {
            questionEntries = subjectDao.queryBuilder().build().list();
        } else if (mode.equals("random")) {
            questionEntries = subjectDao.queryBuilder().build().list();
            // Shuffles the whole table in place, so every random session gets a new order.
            Collections.shuffle(questionEntries);
        } else if (mode.equals("chapter")) {
            if(this.subjectType.equals("1")){
                questionEntries = subjectDao.queryBuilder().where(SubjectOneDao.Properties.Chapterid.eq(chapterId)).build().list();
            }else if(this.subjectType.equals("2")){
                questionEntries = subjectDao.queryBuilder().where(SubjectFourDao.Properties.Chapterid.eq(chapterId)).build().list();
            }
        } else if(mode.equals("exam")){
            // Mock exam: each chapter contributes a weighted share per option type,
            // one leftover per chapter is kept to top up the totals at the end
            if(this.subjectType.equals("1")){
                // subjectDao is assigned again here so the exam branch reads its own subject's
                // table.
                subjectDao = DBHelper.getInstance().getSubjectOneDao();
                questionEntries = new ArrayList<>();
                List<QuestionEntry> reserves = new ArrayList<>();
                double[] ratio = {0.33, 0.32, 0.23, 0.12};
                int count1 = 0;
                int count2 = 0;
                // This local chapterId shadows the field and counts chapters upward from 1.
                int chapterId = 1;
                List<QuestionEntry> remain1 = new ArrayList<>();
                List<QuestionEntry> remain2 = new ArrayList<>();
                // Each pass handles one chapter; the loop ends at the first chapter with no
                // questions of either option type.
                while (true) {
                    List<QuestionEntry> chapterEntries1 = subjectDao.queryBuilder().where(SubjectOneDao.Properties.Chapterid.eq(chapterId + ""), SubjectOneDao.Properties.Optiontype.eq("0")).build().list();
                    List<QuestionEntry> chapterEntries2 = subjectDao.queryBuilder().where(SubjectOneDao.Properties.Chapterid.eq(chapterId + ""), SubjectOneDao.Properties.Optiontype.eq("1")).build().list();
                    // An empty first chapter returns null. Otherwise leftovers top up option type
                    // "0" to 40 entries and type "1" to 60, and type "1" entries follow all type
                    // "0" ones in the result.
                    if (chapterEntries1.size() + chapterEntries2.size() == 0) {
                        if (count1 == 0 && count2 == 0) {
                            return null;
                        } else {
                            Collections.shuffle(remain1);
                            Collections.shuffle(remain2);
                            for(int i=0;i<40-count1;i++){
                                QuestionEntry questionEntry = remain1.get(i);
                                questionEntries.add(questionEntry);
                            }
                            for(int i=0;i<60-count2;i++){
                                QuestionEntry questionEntry = remain2.get(i);
                                reserves.add(questionEntry);
                            }
                            questionEntries.addAll(reserves);
                            break;
                        }
                    }
                    Collections.shuffle(chapterEntries1);
                    Collections.shuffle(chapterEntries2);
                    int c1 = 0, c2 = 0;
                    // Targets for chapter 1 with ratio 0.33: 100*0.33*0.4 truncates to 13 and
                    // 100*0.33*0.6 to 19. Across the four ratios the targets sum to 38 and 58, so
                    // the top-up adds 2 of each when every chapter has enough questions.
                    double ratid = ratio[chapterId - 1];
                    c1 = (int) (100.0 * ratid * 0.4);
                    c2 = (int) (100.0 * ratid * 0.6);
                    int realc1, realc2;
                    realc1 = chapterEntries1.size() >= c1 ? c1 : chapterEntries1.size();
                    for (int i = 0; i < realc1; i++) {
                        questionEntries.add(chapterEntries1.get(i));
                    }
                    // The leftover is the shuffled entry right after those taken; a chapter with
                    // no more entries than its target adds none.
                    if (chapterEntries1.size() > realc1) {
                        remain1.add(chapterEntries1.get(realc1));
                    }

                    realc2 = chapterEntries2.size() >= c2 ? c2 : chapterEntries2.size();
                    for (int i = 0; i < realc2; i++) {
                        // Type "1" entries wait in reserves so they can be appended after all type
                        // "0" entries.
                        reserves.add(chapterEntries2.get(i));
                    }
                    if (chapterEntries2.size() > realc2) {
                        remain2.add(chapterEntries2.get(realc2));
                    }

                    count1 += realc1;
                    chapterId++;
                    count2 += realc2;
                }
            }

            if(this.subjectType.equals("2")){
                subjectDao = DBHelper.getInstance().getSubjectFourDao();
                questionEntries = new ArrayList<>();
                List<QuestionEntry> reserves = new ArrayList<>();
                List<QuestionEntry> reserves3 = new ArrayList<>();
                double[] ratio = {0.1, 0.24, 0.08, 0.12, 0.2, 0.12, 0.04};
                int count1 = 0;
                int count2 = 0;
                int count3 = 0;
                int chapterId = 1;
                List<QuestionEntry> remain1 = new ArrayList<>();
                List<QuestionEntry> remain2 = new ArrayList<>();
                List<QuestionEntry> remain3 = new ArrayList<>();
                while (true) {
                    List<QuestionEntry> chapterEntries1 = subjectDao.queryBuilder().where(SubjectFourDao.Properties.Chapterid.eq(chapterId + ""), SubjectFourDao.Properties.Optiontype.eq("0")).build().list();
                    List<QuestionEntry> chapterEntries2 = subjectDao.queryBuilder().where(SubjectFourDao.Properties.Chapterid.eq(chapterId + ""), SubjectFourDao.Properties.Optiontype.eq("1")).build().list();
                    List<QuestionEntry> chapterEntries3 = subjectDao.queryBuilder().where(SubjectFourDao.Properties.Chapterid.eq(chapterId + ""), SubjectFourDao.Properties.Optiontype.eq("2")).build().list();
                    // Ends like the subject "1" branch, topping up types "0", "1" and "2" to 22,
                    // 23 and 5 entries, in that order in the result.
                    if (chapterEntries1.size() + chapterEntries2.size() + chapterEntries3.size() == 0) {
                        if (count1 == 0 && count2 == 0 && count3 == 0) {
                            return null;
                        } else {
                            Collections.shuffle(remain1);
                            Collections.shuffle(remain2);
                            Collections.shuffle(remain3);
                            Logger.logDebug(count1 + ":" + count2 + ":" + count3);
                            Logger.logDebug("remain=" + remain1.size() + ":" + remain2.size() + ":" + remain3.size());
                            for (int i = 0; i < 22 - count1; i++) {
                                QuestionEntry questionEntry = remain1.get(i);
                                questionEntries.add(questionEntry);
                            }
                            for (int i = 0; i < 23 - count2; i++) {
                                QuestionEntry questionEntry = remain2.get(i);
                                reserves.add(questionEntry);
                            }
                            for (int i = 0; i < 5 - count3; i++) {
                                QuestionEntry questionEntry = remain3.get(i);
                                reserves3.add(questionEntry);
                            }
                            questionEntries.addAll(reserves);
                            questionEntries.addAll(reserves3);
                            break;
                        }
                    }
                    Collections.shuffle(chapterEntries1);
                    Collections.shuffle(chapterEntries2);
                    Collections.shuffle(chapterEntries3);
                    int c1 = 0, c2 = 0, c3 = 0;
                    double ratid = ratio[chapterId - 1];
                    // Targets use rounding, plus a base of 2 for types "0" and "1". Chapter 1 with
                    // 0.1 gives round(1.1)+2 = 3, round(1.15)+2 = 3 and round(0.25) = 0; chapter 2
                    // with 0.24 gives 5, 5 and 1.
                    c1 = (int) Math.round((50.0 * ratid * 0.22))+2;
                    // Only type "0" is capped by what is left of its total: with count1 already at
                    // 20 and a target of 5, the target drops to 2.
                    if (c1 > 22 - count1) {
                        c1 = 22 - count1;
                    }
                    c2 = (int) Math.round((50.0 * ratid * 0.23))+2;
                    c3 = (int) Math.round((50.0 * ratid * 0.05));
                    Logger.logDebug(c1+":"+c2+":"+c3);

                    int realc1, realc2,realc3;
                    realc1 = chapterEntries1.size() >= c1 ? c1 : chapterEntries1.size();
                    for (int i = 0; i < realc1; i++) {
                        questionEntries.add(chapterEntries1.get(i));
                    }
                    if (chapterEntries1.size() > realc1) {
                        remain1.add(chapterEntries1.get(realc1));
                    }

                    realc2 = chapterEntries2.size() >= c2 ? c2 : chapterEntries2.size();
                    for (int i = 0; i < realc2; i++) {
                        reserves.add(chapterEntries2.get(i));
                    }
                    if (chapterEntries2.size() > realc2) {
                        remain2.add(chapterEntries2.get(realc2));
                    }

                    // Type "2" has no base of 2, so chapters with a small ratio can contribute
                    // none of that type.
                    realc3 = chapterEntries3.size() >= c3 ? c3 : chapterEntries3.size();
                    for (int i = 0; i < realc3; i++) {
                        reserves3.add(chapterEntries3.get(i));
                    }
                    if (chapterEntries3.size() > realc3) {
                        remain3.add(chapterEntries3.get(realc3));
                    }

                    count1 += realc1;
                    chapterId++;
                    count2 += realc2;
                    count3 += realc3;
                }
            }
        } else if(mode.equals("collect")){
            // Rows reach the favorite and wrong-answer tables with their subject tag set at copy
            // time, which this filter depends on.
            if(this.subjectType.equals("1")){
                questionEntries = collectDao.queryBuilder().where(CollectDao.Properties.Is_OneOrFour.eq("1")).build().list();
            }else if(this.subjectType.equals("2")){
                questionEntries = collectDao.queryBuilder().where(CollectDao.Properties.Is_OneOrFour.eq("2")).build().list();
            }
        } else if(mode.equals("error")){
            if(this.subjectType.equals("1")){
                questionEntries = errorDao.queryBuilder().where(ErrorDao.Properties.Is_OneOrFour.eq("1")).build().list();
            }else if(this.subjectType.equals("2")){
                questionEntries = errorDao.queryBuilder().where(ErrorDao.Properties.Is_OneOrFour.eq("2")).build().list();
            }
        }
        return questionEntries;
    }


}
