/*
 * Runs a question session over a local greenDAO database, one question per pager page, for subject
 * "1" or "2" in one of six modes read from the fragment arguments. initViews chooses the tables
 * and the start position. loadData picks the questions, and bindQuestions turns them into the
 * parallel answerList and questionList that the pager and the number grid show. The answer
 * callbacks share currentIndex and the right and wrong counters, store a SubjectRecord per answer
 * and post a log line; failed posts are flagged and resent when the network returns. Exam mode
 * adds a countdown and a hand-in dialog.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.AnwerIndexInfo;
import com.meldetec.app.bean.AnwerInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.activity.SubActivity;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.dao.ChapterPostion;
import com.meldetec.app.dao.SubjectRecord;
import com.meldetec.app.greendao.dao.ChapterPostionDao;
import com.meldetec.app.greendao.dao.CollectDao;
import com.meldetec.app.greendao.dao.ErrorDao;
import com.meldetec.app.greendao.dao.SubjectFourDao;
import com.meldetec.app.greendao.dao.SubjectOneDao;
import com.meldetec.app.greendao.dao.SubjectRecordDao;
import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.greendao.entity.QuestionEntry;
import com.meldetec.app.ui.personal_center.CancelListener;
import com.meldetec.app.ui.widget.TabGroupView;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.answer.AnswerAdapter;
import app.answer.AnswerIndexAdapter;
import app.common.Logger;
import app.dialog.AlertDialog2;
import app.prefs.StudentPrefs;
import dialog.LoadingDialog;
import okhttp3.Call;

/**
 * Receives the adapter's single-choice, multi-choice and submit callbacks, so every answer made on
 * a page comes back through this class. answerList (page data) and questionList (grid cells) are
 * filled together and kept index for index. currentIndex is the one cursor that the answer,
 * favourite and navigation code all read, so it has to name the page on screen.
 */
public class AnwerFragment extends LoadNetFragment implements AnswerAdapter.OnChoiceClickListener, AnswerAdapter.OnMultiChoiceClickListener, AnswerAdapter.OnSubmitClickListener {
    private FrameLayout answerShowFrame;
    private LinearLayout showOneLayout, collectLayout, titleRightLayout, showWhiteLayout, examCommitLayout;
    SlidingUpPanelLayout slidingPanel;
    /**
     * Both come straight from the arguments. Every branch in the class compares them with equals
     * against "1"/"2" and the six mode names, and a value outside those sets matches no branch at
     * all.
     */
    String subType, mode;
    /**
     * Set once in onCreate from subType and mode, and written as the last field of every answer
     * log line.
     */
    private String modeCode;
    RecyclerViewPager viewPager;
    private String unusedText;
    /**
     * rightCount and wrongCount start from the stored results counted in bindQuestions and grow
     * with each new answer. questionCount is the length of questionList after binding or after a
     * removal; the page labels and the auto-advance bound use it.
     */
    int wrongCount, rightCount, questionCount;
    LoadingDialog loadingDialog;
    /**
     * currentPosition and previousPosition let selectQuestion redraw both the newly chosen grid
     * cell and the one chosen before it.
     */
    private int currentPosition;
    private int previousPosition;
    private boolean isLoading;
    private AnwerFragment.ConnectionChangeReceiver connectionReceiver;
    private static final String TAG = "AnwerFragment";
    //考试的定时器
    private CountDownTimer examTimer;
    private TextView rightNumText, errorNumText, titleCenterText;
    private TabGroupView modeSegmentedGroup;
    private LinearLayout restartLoadingLayout;
    /**
     * startTimeMillis is taken at the end of initViews, so the elapsed time in every log line
     * counts from the start of the session, not from when the question appeared. examStartTime is
     * stamped on each stored SubjectRecord as its time, which is how countRightRecords and
     * countWrongRecords pick out this session's answers.
     */
    private long startTimeMillis, examStartTime;
    /**
     * Grows by 1000 on each exam timer tick; SubmitExamListener formats it as the time used.
     */
    long recordTime;
    /**
     * Minutes read from the "exam_time" argument; the countdown lasts 60000 times this many
     * milliseconds.
     */
    private int examMinutes;
    /**
     * Set by saveAnswerRecord just before each log upload. The join-log result and failure
     * handlers flag or unflag the record of whichever question it names when they run.
     */
    private String lastQuestionId;
    private CollectDao collectDao;
    private ErrorDao errorDao;
    /**
     * Adapter for the overlay grid
     */
    AnswerIndexAdapter gridAdapter;
    /**
     * Adapter for the viewpager
     */
    AnswerAdapter answerCardAdapter;

    /**
     * The layout manager for the viewpager
     */
    LinearLayoutManager pagerLayoutManager;

    /**
     * One grid cell per question, in the same order as answerList. State 0 is unanswered, 1 is
     * right and 2 is wrong.
     */
    private List<AnwerIndexInfo> questionList = new ArrayList<>();
    TextView allQuestionText, collectText, bottomQuestionCount, examTimeText;
    private TextView preText, nextText;
    private TextView studyModeText;
    /**
     * Display modes handed to the adapter by the two mode radio buttons.
     */
    public static final int ANSWER_MODE = 111, DETAIL_MODE = 112;
    RecyclerView questionGrid;
    /**
     * Index of the page on screen. It is set from the saved position in initViews, then by page
     * changes, grid taps and removals.
     */
    int currentIndex = 0;
    //专项练习章节ID
    String chapterId;
    /**
     * Page data per question, holding the chosen options and the right/wrong verdict that the
     * answer callbacks read and write.
     */
    List<AnwerInfo> answerList = new ArrayList<>();
    /**
     * The subject table for subType, chosen in initViews. It is the question source in sequence,
     * random, chapter and exam modes, and the table whose favourite and error flags the click
     * handlers change.
     */
    private AbstractDao subjectDao;
    AbstractDao recordDao;
    /**
     * Only assigned in chapter mode, where initViews and onDestroy read and write this chapter's
     * saved position through it.
     */
    AbstractDao chapterPositionDao;
    ImageView collectIcon;

    /**
     * Takes no arguments; the caller sets the "type", "sub_type", "chapterid" and "exam_time"
     * arguments, which onCreate reads and later code calls equals on.
     */
    public static AnwerFragment newInstance() {
        return new AnwerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mode = arguments.getString("type");
            subType = arguments.getString("sub_type");
            chapterId = arguments.getString("chapterid");
            examMinutes = arguments.getInt("exam_time");
            // Maps the subject and mode to the code logged with each answer; for example, sub_type
            // "2" with type "chapter" gives "43". Collect and error get the same code for both
            // subjects, and any other mode leaves modeCode null.
            if (subType.equals("1")) {
                if (mode.equals("sequence"))
                    modeCode = "11";
                else if (mode.equals("random"))
                    modeCode = "12";
                else if (mode.equals("chapter"))
                    modeCode = "13";
                else if (mode.equals("exam"))
                    modeCode = "14";
                else if (mode.equals("collect"))
                    modeCode = "8082";
                else if (mode.equals("error"))
                    modeCode = "500";
            } else if (subType.equals("2")) {
                if (mode.equals("sequence"))
                    modeCode = "41";
                else if (mode.equals("random"))
                    modeCode = "42";
                else if (mode.equals("chapter"))
                    modeCode = "43";
                else if (mode.equals("exam"))
                    modeCode = "44";
                else if (mode.equals("collect"))
                    modeCode = "8082";
                else if (mode.equals("error"))
                    modeCode = "500";
            }
        }
    }

    /**
     * insertOrReplace returns the row id, which is only logged.
     */
    private void saveRecord(SubjectRecord subjectRecord) {
        long insert = recordDao.insertOrReplace(subjectRecord);
        Logger.logDebug("insert=" + insert);
    }

    /**
     * The flag marks a record whose log line still has to reach the server: true means pending,
     * false means sent. Only the first record found for the question in this mode is changed, and
     * nothing happens when none exists.
     */
    private void updateLogState(String questionId, boolean is_log_date) {
        SubjectRecord subjectRecord = findRecord(questionId);
        if (subjectRecord != null) {
            subjectRecord.getId();
            subjectRecord.setIs_log_date(is_log_date);
            recordDao.update(subjectRecord);
        }
    }

    /**
     * Each branch builds the same query on the current mode and the question id, and the first
     * matching row is returned, or null when there is none. bindQuestions uses it to restore
     * earlier answers, and updateLogState uses it to change the upload flag.
     */
    private SubjectRecord findRecord(String questionId) {
        Query queryResult = null;
        if (mode.equals("sequence")) {
            queryResult = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode), SubjectRecordDao.Properties.Questionid.eq(questionId)).build();
        } else if (mode.equals("random")) {
            queryResult = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode), SubjectRecordDao.Properties.Questionid.eq(questionId)).build();
        } else if (mode.equals("chapter")) {
            queryResult = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode), SubjectRecordDao.Properties.Questionid.eq(questionId)).build();
        } else if (mode.equals("exam")) {
            queryResult = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode), SubjectRecordDao.Properties.Questionid.eq(questionId)).build();
        } else if (mode.equals("collect")) {
            queryResult = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode), SubjectRecordDao.Properties.Questionid.eq(questionId)).build();
        } else if (mode.equals("error")) {
            queryResult = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode), SubjectRecordDao.Properties.Questionid.eq(questionId)).build();
        }
        List<SubjectRecord> list = queryResult.list();
        if (list != null && list.size() > 0)
            return list.get(0);
        return null;
    }

    /**
     * Returns this mode's records whose upload flag is set, for uploadOfflineLog to send and
     * clearLogState to unflag; a mode matching no branch yields an empty list.
     */
    private List<SubjectRecord> loadLoggedRecords() {
        Query queryResult = null;
        if (mode.equals("sequence")) {
            queryResult = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode), SubjectRecordDao.Properties.Is_log_date.eq(true)).build();
        } else if (mode.equals("random")) {
            queryResult = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode), SubjectRecordDao.Properties.Is_log_date.eq(true)).build();
        } else if (mode.equals("chapter")) {
            queryResult = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode), SubjectRecordDao.Properties.Is_log_date.eq(true)).build();
        } else if (mode.equals("exam")) {
            queryResult = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode), SubjectRecordDao.Properties.Is_log_date.eq(true)).build();
        } else if (mode.equals("collect")) {
            queryResult = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode), SubjectRecordDao.Properties.Is_log_date.eq(true)).build();
        } else if (mode.equals("error")) {
            queryResult = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode), SubjectRecordDao.Properties.Is_log_date.eq(true)).build();
        }
        if (queryResult == null)
            return new ArrayList<>();
        return queryResult.list();
    }

    /**
     * Request body for posting answer log lines. logData is either one line from saveAnswerRecord
     * or several lines joined with ";" by uploadOfflineLog.
     */
    private Map buildJoinLogParams(String logData) {
        Map map = new HashMap();
        map.put("action", "exam");
        map.put("method", "join_log");
        map.put("log_data", logData);

        return map;
    }

    /**
     * Body that asks the server to add the question to the favourites; onCollectResult handles the
     * reply.
     */
    private Map buildFavoriteJoinParams(String id) {
        Map map = new HashMap<>();
        map.put("questionid", id);
        map.put("action", "exam");
        map.put("method", "favorite");
        map.put("op", "join");

        return map;
    }

    /**
     * Same as the join body but with op "cancel". It is sent both when un-favouriting in normal
     * modes and when removing a question in collect mode.
     */
    private Map buildFavoriteCancelParams(String id) {
        Map map = new HashMap<>();
        map.put("questionid", id);
        map.put("action", "exam");
        map.put("method", "favorite");
        map.put("op", "cancel");

        return map;
    }

    /**
     * Body that asks the server to drop the question from the error list, sent when a question is
     * removed in error mode.
     */
    private Map buildDeleteErrorParams(String id) {
        Map map = new HashMap<>();
        map.put("questionid", id);
        map.put("action", "exam");
        map.put("method", "del_error");

        return map;
    }

    /**
     * Routes each reply by the tag it was posted with, so the tags here must match the strings
     * given to postRequestWithClass. A null response is ignored apart from clearing isLoading.
     */
    @Override
    protected void onResponse(String requestTag, Object response) {
        isLoading = false;
        if (response != null) {
            if (requestTag.equals("JoinLogQuestionTag")) {
                onJoinLogResult(response);
            } else if (requestTag.equals("JoinLogNoNetQuestionTag")) {
                onOfflineLogResult(response);
            } else if (requestTag.equals("deleteQuestionTag")) {
                onDeleteErrorResult(response);
            } else if (requestTag.equals("cancleCollectQuestionTag")) {
                onCancelCollectResult(response);
            } else if (requestTag.equals("collectQuestionTag")) {
                onCollectResult(response);
            }
        }
    }

    /**
     * Shows a toast only when the server reports success; on failure nothing is shown and the
     * local favourite change made in onClick stays.
     */
    private void onCollectResult(Object response) {
        if (response instanceof BaseBean) {
            BaseBean resp = (BaseBean) response;
            String message = resp.getMsg();
            if (resp.getSuccess().equals("true")) {
                Alert.toast("加入收藏成功");
            }
        }
    }

    /**
     * Toasts on success only; onClick has already cleared the local favourite whatever this reply
     * says.
     */
    private void onCancelCollectResult(Object response) {
        if (response instanceof BaseBean) {
            BaseBean resp = (BaseBean) response;
            String message = resp.getMsg();
            if (resp.getSuccess().equals("true")) {
                Alert.toast("移除收藏成功");
            }
        }
    }

    /**
     * Toasts on success only; onClick deleted the local error entry before the reply arrived.
     */
    private void onDeleteErrorResult(Object response) {
        if (response instanceof BaseBean) {
            BaseBean resp = (BaseBean) response;
            String message = resp.getMsg();
            if (resp.getSuccess().equals("true")) {
                Alert.toast("移除错题成功");
            }
        }
    }

    /**
     * Handles the batch sent by uploadOfflineLog. Success unflags every pending record of this
     * mode, since all of them were in the batch. Failure shows the server message and leaves them
     * flagged for the next network change.
     */
    private void onOfflineLogResult(Object response) {
        if (response instanceof BaseBean) {
            BaseBean resp = (BaseBean) response;
            String message = resp.getMsg();
            if (resp.getSuccess().equals("true")) {
                clearLogState();
            } else {
                Alert.toast(message);
            }
        }
    }

    /**
     * Looks each pending record up again by question id through updateLogState, so where one
     * question has several records it is the first match that gets unflagged.
     */
    public void clearLogState() {
        List<SubjectRecord> list = loadLoggedRecords();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                SubjectRecord subjectRecord = list.get(i);
                updateLogState(subjectRecord.getQuestionid(), false);
            }
        }
    }

    /**
     * Result of the single-line upload from saveAnswerRecord. Success clears the pending flag of
     * lastQuestionId's record; failure sets it, so uploadOfflineLog sends the line again later.
     */
    private void onJoinLogResult(Object response) {
        if (response instanceof BaseBean) {
            BaseBean resp = (BaseBean) response;
            String message = resp.getMsg();
            if (resp.getSuccess().equals("true")) {
                updateLogState(lastQuestionId, false);
            } else {
                Alert.toast(message);
                if (!TextUtils.isEmpty(lastQuestionId)) {
                    updateLogState(lastQuestionId, true);
                }
            }
        }
    }

    /**
     * Also dismisses the loading dialog. A failed single-line upload flags the record as pending.
     * A failed batch upload leaves the flags as they were, so the next connectivity broadcast
     * retries the batch.
     */
    @Override
    protected void onFailure(String requestTag, Call call, Exception e) {
        isLoading = false;
        loadingDialog.dismiss();
        if (requestTag.equals("JoinLogQuestionTag")) {
            if (!TextUtils.isEmpty(lastQuestionId)) {
                updateLogState(lastQuestionId, true);
            }
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anwer;
    }

    /**
     * Registered in initViews and unregistered in onDestroy, it reacts to each connectivity
     * broadcast. With neither mobile nor Wi-Fi connected it only shows a toast; otherwise it sends
     * the pending log lines.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A missing NetworkInfo for a type counts as not connected for that type.
            if ((mobileInfo == null || !mobileInfo.isConnected()) && (wifiInfo == null || !wifiInfo.isConnected())) {
                Alert.toast("您的网络不可用~");
            } else {
                uploadOfflineLog();
            }
        }
    }

    /**
     * Joins the log lines of every pending record into one request, and sends nothing when none
     * are pending. Example: pending lines "a" and "b" build ";a;b", and dropping the first
     * character sends "a;b".
     */
    public void uploadOfflineLog() {
        List<SubjectRecord> logList = loadLoggedRecords();
        if (logList != null && logList.size() > 0) {
            String totalLogoData = "";
            for (int i = 0; i < logList.size(); i++) {
                SubjectRecord subjectRecord = logList.get(i);
                totalLogoData = totalLogoData + ";" + subjectRecord.getLog_data();
            }
            totalLogoData = totalLogoData.substring(1);
            Logger.logDebug("totalLogoData=" + totalLogoData);
            postRequestWithClass("JoinLogNoNetQuestionTag", ApiConfig.getApiUrl(), buildJoinLogParams(totalLogoData), BaseBean.class);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sets up what loadData and bindQuestions rely on: the DAOs and currentIndex they read, the
     * loading dialog bindQuestions shows, and the adapters that receive the bound lists.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        ImageView backButton = (ImageView) findView(R.id.iv_title_left);
        backButton.setOnClickListener(new BackClickListener(this));
        // Session stamp stored on each record and later used to count this session's right and
        // wrong answers.
        examStartTime = System.currentTimeMillis();
        collectDao = DBHelper.getInstance().getCollectDao();
        errorDao = DBHelper.getInstance().getErrorDao();
        // The record, favourite and error tables are shared by both subjects; only subjectDao
        // differs by subType.
        recordDao = DBHelper.getInstance().getSubjectRecordDao();
        //初始化数据库对象
        if (subType.equals("1")) {
            subjectDao = DBHelper.getInstance().getSubjectOneDao();
            // Sequence mode resumes at the index that onDestroy saved in preferences, with a
            // separate key per subject.
            if (mode.equals("sequence"))
                currentIndex = StudentPrefs.getInt("key_app_anwer_sequence_one_position", 0);
            else if (mode.equals("random")) {
                currentIndex = 0;
                List<SubjectRecord> list = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode)).build().list();
                for (int i = 0; i < list.size(); i++) {
                    SubjectRecord subjectRecord = list.get(i);
                    recordDao.delete(subjectRecord);
                }
            } else if (mode.equals("chapter")) {
                // Chapter mode reads the saved index for this subject and chapter. When there is
                // no row yet, it inserts one with position 0 so that onDestroy's update finds a
                // row to change.
                chapterPositionDao = DBHelper.getInstance().getChapterPostionDao();
                List<ChapterPostion> chapterPostionList = chapterPositionDao.queryBuilder().where(ChapterPostionDao.Properties.SubjectType.eq(1), ChapterPostionDao.Properties.Chapterid.eq(chapterId)).build().list();
                if (chapterPostionList != null && chapterPostionList.size() > 0)
                    currentIndex = chapterPostionList.get(0).getRecord_position();
                else
                    chapterPositionDao.insertOrReplace(new ChapterPostion(null, chapterId, 0, 1));
            } else if (mode.equals("exam")) {
                // Exam mode starts at the first page and keeps no saved position; its records are
                // not deleted but told apart by examStartTime.
                currentIndex = 0;
            } else if (mode.equals("collect")) {
                // Collect mode, and error mode below it, also start at the first page and delete
                // this mode's old records, so every question is shown unanswered.
                currentIndex = 0;
                List<SubjectRecord> list = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode)).build().list();
                for (int i = 0; i < list.size(); i++) {
                    SubjectRecord subjectRecord = list.get(i);
                    recordDao.delete(subjectRecord);
                }
            } else if (mode.equals("error")) {
                currentIndex = 0;
                List<SubjectRecord> list = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode)).build().list();
                for (int i = 0; i < list.size(); i++) {
                    SubjectRecord subjectRecord = list.get(i);
                    recordDao.delete(subjectRecord);
                }
            }
        } else if (subType.equals("2")) {
            // Same choices as subject "1", with the subject-four table, the second preference key
            // and chapter rows of subject type 2.
            subjectDao = DBHelper.getInstance().getSubjectFourDao();
            if (mode.equals("sequence"))
                currentIndex = StudentPrefs.getInt("key_app_anwer_sequence_four_position", 0);
            else if (mode.equals("random")) {
                currentIndex = 0;
                List<SubjectRecord> list = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode)).build().list();
                for (int i = 0; i < list.size(); i++) {
                    SubjectRecord subjectRecord = list.get(i);
                    recordDao.delete(subjectRecord);
                }
            } else if (mode.equals("chapter")) {
                chapterPositionDao = DBHelper.getInstance().getChapterPostionDao();
                List<ChapterPostion> chapterPostionList = chapterPositionDao.queryBuilder().where(ChapterPostionDao.Properties.SubjectType.eq(2), ChapterPostionDao.Properties.Chapterid.eq(chapterId)).build().list();
                if (chapterPostionList != null && chapterPostionList.size() > 0)
                    currentIndex = chapterPostionList.get(0).getRecord_position();
                else
                    chapterPositionDao.insertOrReplace(new ChapterPostion(null, chapterId, 0, 2));
            } else if (mode.equals("exam")) {
                currentIndex = 0;
            } else if (mode.equals("collect")) {
                currentIndex = 0;
                List<SubjectRecord> list = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode)).build().list();
                for (int i = 0; i < list.size(); i++) {
                    SubjectRecord subjectRecord = list.get(i);
                    recordDao.delete(subjectRecord);
                }
            } else if (mode.equals("error")) {
                currentIndex = 0;
                List<SubjectRecord> list = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode)).build().list();
                for (int i = 0; i < list.size(); i++) {
                    SubjectRecord subjectRecord = list.get(i);
                    recordDao.delete(subjectRecord);
                }
            }
        }

        // Must exist before loadData, since bindQuestions shows and dismisses it and onFailure
        // dismisses it.
        loadingDialog = new LoadingDialog(getActivity()).builder();
        // Registered here once per view set-up; onDestroy unregisters it.
        registerNetReceiver();
        answerShowFrame = (FrameLayout) findView(R.id.fl_answer_is_show);
        restartLoadingLayout = (LinearLayout) findView(R.id.ll_restart_loading);
        // Hidden until loadData finds an empty result or a removal empties the list.
        restartLoadingLayout.setVisibility(View.GONE);
        examTimeText = (TextView) findView(R.id.tv_anwer_exam_time);
        allQuestionText = (TextView) findView(R.id.tv_anwer_all_question);
        collectText = (TextView) findView(R.id.tv_anwer_collect);
        nextText = (TextView) findView(R.id.tv_anwer_next);
        preText = (TextView) findView(R.id.tv_anwer_pre);
        studyModeText = (TextView) findView(R.id.tv_anwer_study_mode);
        titleRightLayout = (LinearLayout) findView(R.id.ll_title_right);
        showOneLayout = (LinearLayout) findView(R.id.ll_anwer_show_one);
        collectLayout = (LinearLayout) findView(R.id.ll_anwer_collect);
        collectIcon = (ImageView) findView(R.id.iv_anwer_collect);
        bottomQuestionCount = (TextView) findView(R.id.tv_anwer_all_question2);
        errorNumText = (TextView) findView(R.id.tv_anwer_error_num);
        rightNumText = (TextView) findView(R.id.tv_anwer_right_num);
        modeSegmentedGroup = (TabGroupView) findView(R.id.segmented);
        titleCenterText = (TextView) findView(R.id.tv_title_center);
        examCommitLayout = (LinearLayout) findView(R.id.ll_anwer_exam_commit);
        showWhiteLayout = (LinearLayout) findView(R.id.ll_anwer_show_white);
        RadioButton answerModeButton = (RadioButton) findView(R.id.rb_subject_answer_mode);
        RadioButton detailModeButton = (RadioButton) findView(R.id.rb_subject_detail_mode);

        //考试模式显示交卷按钮并开始计时
        if (mode.equals("exam")) {
            showWhiteLayout.setVisibility(View.GONE);
            examCommitLayout.setVisibility(View.VISIBLE);
            titleRightLayout.setVisibility(View.VISIBLE);
            modeSegmentedGroup.setVisibility(View.GONE);
            titleCenterText.setVisibility(View.VISIBLE);
            titleCenterText.setText("模拟考试");
            startExamTimer();
        } else {
            examCommitLayout.setVisibility(View.GONE);
            showWhiteLayout.setVisibility(View.VISIBLE);
            titleRightLayout.setVisibility(View.GONE);
            modeSegmentedGroup.setVisibility(View.VISIBLE);
            titleCenterText.setVisibility(View.GONE);
        }

        // All these views share the fragment's onClick, which dispatches by view id.
        answerModeButton.setOnClickListener(this);
        detailModeButton.setOnClickListener(this);
        showOneLayout.setOnClickListener(this);
        examCommitLayout.setOnClickListener(this);
        allQuestionText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);
        preText.setOnClickListener(this);
        studyModeText.setOnClickListener(this);

        // initSlidingPanel assigns slidingPanel before it builds FadeClickListener, which reads
        // it. The adapter listeners below need answerCardAdapter, which only exists after
        // initViewPager.
        initSlidingPanel();
        initQuestionGrid();
        initViewPager();
        if (answerCardAdapter != null) {
            answerCardAdapter.setSubmitListener(this);
            answerCardAdapter.setChoiceListener(this);
            answerCardAdapter.setMultiChoiceListener(this);
        }
        startTimeMillis = System.currentTimeMillis();
    }

    //开始考试倒计时
    void startExamTimer() {
        // Counts down examMinutes minutes in one-second steps; for 45 minutes that is 2,700,000
        // ms, each tick updating the label and recordTime.
        examTimer = new ExamCountDownTimer(this, 60000 * examMinutes, 1000L);
        examTimer.start();
    }

    /**
     * Formats a millisecond count as minutes and seconds: 125,000 ms gives hour 0, minute 2,
     * second 5 and so "02:05". Hours are worked out but left out of the result, so 3,725,000 ms (1
     * h 2 min 5 s) also shows "02:05". Anything from 360,000,000 ms (100 hours) upwards becomes
     * "00:00:00".
     */
    public String formatTime(long ms) {
        String result;
        if (ms >= 360000000L) {
            result = "00:00:00";
        } else {
            long hour = ms / 3600000L;
            String strHour = "0" + hour;
            strHour.substring(strHour.length() - 2, strHour.length());
            // Minutes within the hour, padded to two digits by keeping the last two characters of
            // "0" plus the number, for example "07" or "45".
            long minute = (ms - hour * 3600000L) / 60000L;
            String strMinute = "0" + minute;
            strMinute = strMinute.substring(strMinute.length() - 2, strMinute.length());
            // Seconds left after the hours and minutes, padded the same way when the result is
            // built.
            String strSecond = "0" + (ms - hour * 3600000L - minute * 60000L) / 1000L;
            //只显示分:秒
            result = strMinute + ":" + strSecond.substring(strSecond.length() - 2, strSecond.length());
        }
        return result;
    }

    /**
     * 是否继续上次的练习
     */
    public void showContinueDialog(String message, final List<QuestionEntry> result) {
        new AlertDialog2(getActivity()).create().setTitle("提示").setMessage(message)
                .setPositiveButton("确认", new ContinueConfirmListener(this, result))
                .setNegativeButton("取消", new ContinueCancelListener(this, result)).show();
    }

    /**
     * Converts the loaded entries into page data and grid cells, then hands both lists to the
     * adapters. Outside exam mode, each question's stored record, if any, restores the chosen
     * options and the verdict and adds to the right or wrong counter, so resuming a sequence or
     * chapter session shows earlier answers. The new items are appended to questionList and
     * answerList rather than replacing them.
     */
    void bindQuestions(List<QuestionEntry> result) {
        loadingDialog.show();
        List<AnwerIndexInfo> indexList = new ArrayList<>();
        List<AnwerInfo> answerList = new ArrayList<>();

        for (int i = 0; i < result.size(); i++) {
            QuestionEntry questionEntry = result.get(i);
            String questionid = questionEntry.getQuestionid();
            //将数据库的题转换成页面使用的数据
            AnwerIndexInfo indexData = new AnwerIndexInfo();
            indexData.setQuestionid(questionEntry.getQuestionid());

            //不是考试模式才去判断状态
            AnwerInfo answerData = new AnwerInfo();
            // Exam questions always start unanswered, since exam records are never looked up here.
            if (!mode.equals("exam")) {
                SubjectRecord subjectRecord = findRecord(questionid);
                if (subjectRecord != null) {
                    answerData.setIsRightOrError(subjectRecord.getIsRightOrError());
                    answerData.setChooseABCD(subjectRecord.getChooseABCD());
                    answerData.setA(subjectRecord.getA());
                    answerData.setB(subjectRecord.getB());
                    answerData.setC(subjectRecord.getC());
                    answerData.setD(subjectRecord.getD());
                    // Record verdicts are the strings "true" and "false"; anything else marks the
                    // cell unanswered without counting it.
                    if (subjectRecord.getIsRightOrError().equals("true")) {
                        indexData.setState(1);
                        rightCount++;
                    } else if (subjectRecord.getIsRightOrError().equals("false")) {
                        indexData.setState(2);
                        wrongCount++;
                    } else {
                        indexData.setState(0);
                    }
                }
            }
            // The counter labels are rewritten on every pass, so they end up showing the totals
            // for the whole list.
            errorNumText.setText(wrongCount + "");
            rightNumText.setText(rightCount + "");

            // An empty flag leaves is_favorite unset; "true" gives 1 and any other text gives 0.
            String is_favorite = questionEntry.getIs_favorite();
            if (!TextUtils.isEmpty(is_favorite)) {
                if (is_favorite.equals("true")) {
                    answerData.setIs_favorite(1);
                } else {
                    answerData.setIs_favorite(0);
                }
            }

            answerData.setQuestionid(questionEntry.getQuestionid());
            answerData.setQuestion(questionEntry.getQuestion());
            answerData.setOptiontype(questionEntry.getOptiontype());
            answerData.setMediacontent(questionEntry.getMediacontent());
            answerData.setAnswer(questionEntry.getAnswer());
            answerData.setChapterid(questionEntry.getChapterid());
            answerData.setExplain(questionEntry.getExplain());
            answerData.setMediatype(questionEntry.getMediatype());

            // answer_arr is a comma list of the right option numbers. For example, "1,3" becomes
            // ["1", "3"], which onSubmitClick joins back to "|1|3" to compare with the learner's
            // choice.
            String answerArr = questionEntry.getAnswer_arr();
            String[] answerStrArr = answerArr.split(",");
            List<String> answerArrList = new ArrayList<>();
            for (int j = 0; j < answerStrArr.length; j++) {
                String s = answerStrArr[j];
                answerArrList.add(s);
            }
            answerData.setAnswer_arr(answerArrList);

            // answers is split on commas the same way and stored as a list on the page data.
            String answers = questionEntry.getAnswers();
            String[] answersArr = answers.split(",");
            List<String> answersArrList = new ArrayList<>();
            for (int j = 0; j < answersArr.length; j++) {
                String s = answersArr[j];
                answersArrList.add(s);
            }
            answerData.setAnswers(answersArrList);

            answerList.add(answerData);
            indexList.add(indexData);
        }

        questionList.addAll(indexList);
        this.answerList.addAll(answerList);

        // The favourite button reflects the page at currentIndex, which must lie inside the list.
        // In error mode it always reads "移除错题" with the delete icon, because the button then
        // removes the question from the error list.
        if (this.answerList.size() > 0) {
            AnwerInfo dataBean = this.answerList.get(currentIndex);
            if (mode.equals("error")) {
                collectText.setText("移除错题");
                collectIcon.setImageResource(R.drawable.delete_icon_pic);
            } else {
                if (dataBean.getIs_favorite() == 1) {
                    collectText.setText("移除收藏");
                    collectIcon.setImageResource(R.drawable.collect_ok_icon);
                } else if (dataBean.getIs_favorite() == 0) {
                    collectText.setText("加入收藏");
                    collectIcon.setImageResource(R.drawable.collect_no_icon);
                }
            }
        }
        Logger.logDebug("题目数量=" + questionList.size());
        // The page labels start at "1/n" even when resuming; ContinueConfirmListener rewrites them
        // for the saved position afterwards.
        questionCount = questionList.size();
        if (questionCount != 0) {
            allQuestionText.setText("1/" + questionCount);
            bottomQuestionCount.setText("1/" + questionCount);
        }
        // Both adapters receive the fragment's whole lists, including any items bound earlier.
        if (gridAdapter != null)
            gridAdapter.setData(questionList);
        if (answerCardAdapter != null)
            answerCardAdapter.setAnswers(this.answerList);
        loadingDialog.dismiss();
    }

    /**
     * Collect and error modes read from collectDao and errorDao. All other modes read from the subject
     * table chosen in initViews.
     */
    @Override
    public void loadData() {
        List<QuestionEntry> resultList = null;
        // Sequence mode takes the whole subject table in its stored order. Random mode takes the
        // same rows and shuffles them, which is why initViews clears random-mode records.
        if (mode.equals("sequence")) {
            Query oneResult = subjectDao.queryBuilder().build();
            resultList = oneResult.list();
        } else if (mode.equals("random")) {
            Query oneResult = subjectDao.queryBuilder().build();
            resultList = oneResult.list();
            Collections.shuffle(resultList);
        } else if (mode.equals("chapter")) {
            // Chapter mode filters by chapterId, using the property class of the table chosen in
            // initViews.
            if (subType.equals("1")) {
                Query oneResult = subjectDao.queryBuilder().where(SubjectOneDao.Properties.Chapterid.eq(chapterId)).build();
                resultList = oneResult.list();
            } else if (subType.equals("2")) {
                Query oneResult = subjectDao.queryBuilder().where(SubjectFourDao.Properties.Chapterid.eq(chapterId)).build();
                resultList = oneResult.list();
            }
        } else if (mode.equals("exam")) {
            // Exam mode builds a fresh paper on each load and ignores any saved position. For
            // subject "1", questions of option type "0" and "1" are drawn per chapter by share,
            // then topped up from spare questions to 40 and 60, which gives a 100-question paper.
            currentIndex = 0;
            if (subType.equals("1")) {
                subjectDao = DBHelper.getInstance().getSubjectOneDao();
                resultList = new ArrayList<>();
                //选中的题型1的题
                List<QuestionEntry> hardResultList = new ArrayList<>();
                //章节占比的参数（规则）
                double[] rateArr = new double[]{0.33, 0.32, 0.23, 0.12};
                //各章节多出的题，用于补齐
                List<QuestionEntry> remainEasyList = new ArrayList<>();
                List<QuestionEntry> remainHardList = new ArrayList<>();
                //当前章节
                int easy = 1;
                // easyCount and hardCount are the questions taken so far of option type "0" and
                // "1"; the chapter id starts at 1 and counts up.
                int easyCount = 0;
                int hardCount = 0;
                // Walks chapter ids 1, 2, 3 and on, and stops at the first id with no questions of
                // either type; rateArr holds four shares, one per chapter.
                while (true) {
                    List<QuestionEntry> easyList = subjectDao.queryBuilder().where(SubjectOneDao.Properties.Chapterid.eq(easy + ""), SubjectOneDao.Properties.Optiontype.eq("0")).build().list();
                    List<QuestionEntry> hardList = subjectDao.queryBuilder().where(SubjectOneDao.Properties.Chapterid.eq(easy + ""), SubjectOneDao.Properties.Optiontype.eq("1")).build().list();
                    //没有更多章节时从多出的题里补齐40道和60道
                    if (easyList.size() + hardList.size() == 0) {
                        // With no questions at all, the method returns before binding, leaving the
                        // page empty and the restart layout as it was.
                        if (easyCount == 0 && hardCount == 0) {
                            return;
                        }
                        // Each chapter leaves at most one spare per type (the element just past
                        // its quota), and the top-up draws from these shuffled spares. With four
                        // full chapters the quotas come to 13+12+9+4 = 38 and 19+19+13+7 = 58, so
                        // 2 of each type are added here.
                        Collections.shuffle(remainEasyList);
                        Collections.shuffle(remainHardList);
                        for (int i = 0; i < 40 - easyCount; i++) {
                            resultList.add(remainEasyList.get(i));
                        }
                        for (int i = 0; i < 60 - hardCount; i++) {
                            hardResultList.add(remainHardList.get(i));
                        }
                        // Option type "1" questions go after all the type "0" ones, so the paper
                        // is ordered by type, not by chapter.
                        resultList.addAll(hardResultList);
                        break;
                    }
                    // Shuffling before taking the first easyRate elements picks a random subset of
                    // the chapter.
                    Collections.shuffle(easyList);
                    Collections.shuffle(hardList);
                    // The quota per chapter is 100 questions times the chapter's share, split 40%
                    // and 60% and truncated. Chapter 1 with 0.33 gives 13.2, so 13 of type "0",
                    // and 19.8, so 19 of type "1".
                    double rate = rateArr[easy - 1];
                    int easyRate = (int) (100 * rate * 0.4);
                    int hardRate = (int) (100 * rate * 0.6);
                    // A chapter with fewer questions than its quota gives all it has, and the
                    // top-up after the loop makes up the difference.
                    if (easyList.size() < easyRate) {
                        easyRate = easyList.size();
                    }
                    //按占比添加
                    for (int i = 0; i < easyRate; i++) {
                        resultList.add(easyList.get(i));
                    }
                    //多出的题
                    if (easyList.size() > easyRate)
                        remainEasyList.add(easyList.get(easyRate));

                    if (hardList.size() < hardRate) {
                        hardRate = hardList.size();
                    }
                    //按占比添加
                    for (int i = 0; i < hardRate; i++) {
                        hardResultList.add(hardList.get(i));
                    }
                    //多出的题
                    if (hardList.size() > hardRate)
                        remainHardList.add(hardList.get(hardRate));
                    // The counts grow by what was actually taken, so the top-up needs 40 minus
                    // easyCount and 60 minus hardCount more.
                    easyCount += easyRate;
                    easy++;
                    hardCount += hardRate;
                }
            }
            if (subType.equals("2")) {
                // Subject "2" draws three option types, "0", "1" and "2", from seven chapter
                // shares, aiming for 22, 23 and 5 questions, a 50-question paper.
                subjectDao = DBHelper.getInstance().getSubjectFourDao();
                resultList = new ArrayList<>();
                List<QuestionEntry> resultListB = new ArrayList<>();
                List<QuestionEntry> resultListC = new ArrayList<>();
                int easyCount = 0;
                double[] rateArr = new double[]{0.1, 0.24, 0.08, 0.12, 0.20, 0.12, 0.04};
                List<QuestionEntry> remainEasyList = new ArrayList<>();
                List<QuestionEntry> remainEasyListB = new ArrayList<>();
                List<QuestionEntry> remainEasyListC = new ArrayList<>();
                //当前章节
                int easy = 1;
                int easyCountB = 0;
                int easyCountC = 0;
                // Same chapter walk as for subject "1", over option types "0", "1" and "2",
                // stopping at the first chapter id with none of the three.
                while (true) {
                    List<QuestionEntry> easyList = subjectDao.queryBuilder().where(SubjectFourDao.Properties.Chapterid.eq(easy + ""), SubjectFourDao.Properties.Optiontype.eq("0")).build().list();
                    List<QuestionEntry> easyListB = subjectDao.queryBuilder().where(SubjectFourDao.Properties.Chapterid.eq(easy + ""), SubjectFourDao.Properties.Optiontype.eq("1")).build().list();
                    List<QuestionEntry> easyListC = subjectDao.queryBuilder().where(SubjectFourDao.Properties.Chapterid.eq(easy + ""), SubjectFourDao.Properties.Optiontype.eq("2")).build().list();

                    //没有更多章节时从多出的题里补齐22、23、5道
                    if (easyList.size() + easyListB.size() + easyListC.size() == 0) {
                        // With no questions at all, it returns without binding.
                        if (easyCount == 0 && easyCountB == 0 && easyCountC == 0) {
                            return;
                        }
                        Collections.shuffle(remainEasyList);
                        Collections.shuffle(remainEasyListB);
                        Collections.shuffle(remainEasyListC);
                        Logger.logDebug(easyCount + ":" + easyCountB + ":" + easyCountC);
                        Logger.logDebug("remain=" + remainEasyList.size() + ":" + remainEasyListB.size() + ":" + remainEasyListC.size());
                        // Tops up to 22, 23 and 5 from the one-per-chapter spares, then appends
                        // the type "1" and type "2" questions after the type "0" ones.
                        for (int i = 0; i < 22 - easyCount; i++) {
                            resultList.add(remainEasyList.get(i));
                        }
                        for (int i = 0; i < 23 - easyCountB; i++) {
                            resultListB.add(remainEasyListB.get(i));
                        }
                        for (int i = 0; i < 5 - easyCountC; i++) {
                            resultListC.add(remainEasyListC.get(i));
                        }
                        resultList.addAll(resultListB);
                        resultList.addAll(resultListC);
                        break;
                    }
                    Collections.shuffle(easyList);
                    Collections.shuffle(easyListB);
                    Collections.shuffle(easyListC);

                    // Chapter 2 gives 50*0.24*0.22 = 2.64 → 3, plus 2 = 5. Chapter 7 gives
                    // 50*0.04*0.22 = 0.44 → 0, plus 2 = 2, limited to what is left of the 22.
                    int easyRate = (int) Math.round((50 * rateArr[easy - 1] * 0.22)) + 2;
                    // Only the type "0" quota is capped at what remains of 22. The type "1" and
                    // "2" quotas below are not capped, and only shrink to what the chapter has.
                    if (easyRate > 22 - easyCount)
                        easyRate = 22 - easyCount;
                    // Chapter 1, with share 0.1, gives 50×0.1×0.23 = 1.15, rounded to 1, plus 2 =
                    // 3 for type "1", and 50×0.1×0.05 = 0.25, rounded to 0, for type "2". Chapter
                    // 2, with 0.24, gives 2.76, rounded to 3, plus 2 = 5, and 0.6, rounded to 1.
                    int easyRateB = (int) Math.round((50 * rateArr[easy - 1] * 0.23)) + 2;
                    int easyRateC = (int) Math.round((50 * rateArr[easy - 1] * 0.05));
                    Logger.logDebug(easyRate + ":" + easyRateB + ":" + easyRateC);
                    // As with subject "1", a short chapter gives all it has.
                    if (easyList.size() < easyRate) {
                        easyRate = easyList.size();
                    }
                    //按占比添加
                    for (int i = 0; i < easyRate; i++) {
                        resultList.add(easyList.get(i));
                    }
                    //多出的题
                    if (easyList.size() > easyRate)
                        remainEasyList.add(easyList.get(easyRate));

                    if (easyListB.size() < easyRateB) {
                        easyRateB = easyListB.size();
                    }
                    //按占比添加
                    for (int i = 0; i < easyRateB; i++) {
                        resultListB.add(easyListB.get(i));
                    }
                    //多出的题
                    if (easyListB.size() > easyRateB)
                        remainEasyListB.add(easyListB.get(easyRateB));

                    if (easyListC.size() < easyRateC) {
                        easyRateC = easyListC.size();
                    }
                    //按占比添加
                    for (int i = 0; i < easyRateC; i++) {
                        resultListC.add(easyListC.get(i));
                    }
                    //多出的题
                    if (easyListC.size() > easyRateC)
                        remainEasyListC.add(easyListC.get(easyRateC));
                    // The counts actually taken set the top-up sizes after the loop.
                    easyCount += easyRate;
                    easyCountB += easyRateB;
                    easy++;
                    easyCountC += easyRateC;
                }
            }
        } else if (mode.equals("collect")) {
            if (subType.equals("1")) {
                // Collect mode lists the copies stored in collectDao for this subject with the
                // favourite flag "true", not the subject table rows.
                Query oneResult = collectDao.queryBuilder().where(CollectDao.Properties.Is_OneOrFour.eq("1"), CollectDao.Properties.Is_favorite.eq("true")).build();
                resultList = oneResult.list();
            } else if (subType.equals("2")) {
                Query oneResult = collectDao.queryBuilder().where(CollectDao.Properties.Is_OneOrFour.eq("2"), CollectDao.Properties.Is_favorite.eq("true")).build();
                resultList = oneResult.list();
            }
        } else if (mode.equals("error")) {
            if (subType.equals("1")) {
                // Error mode lists the copies that the answer callbacks stored in errorDao with
                // Is_error "true".
                Query oneResult = errorDao.queryBuilder().where(ErrorDao.Properties.Is_OneOrFour.eq("1"), ErrorDao.Properties.Is_error.eq("true")).build();
                resultList = oneResult.list();
            } else if (subType.equals("2")) {
                Query oneResult = errorDao.queryBuilder().where(ErrorDao.Properties.Is_OneOrFour.eq("2"), ErrorDao.Properties.Is_error.eq("true")).build();
                resultList = oneResult.list();
            }
        }
        // resultList stays null for a mode or subject that matches no branch, and then nothing is
        // bound. An empty result shows the restart layout but is still bound, which leaves both
        // lists empty.
        if (resultList != null) {
            if (resultList.size() > 0) {
                restartLoadingLayout.setVisibility(View.GONE);
            } else {
                restartLoadingLayout.setVisibility(View.VISIBLE);
            }

            // A saved position above 0 (sequence or chapter) asks whether to resume before
            // binding; every other case binds at once from the first page.
            if (currentIndex > 0) {
                showContinueDialog("是否继续上次做题？", resultList);
            } else {
                bindQuestions(resultList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Hand-in: subject "1" scores one point per right answer and subject "2" two, so 45
            // right in subject "2" gives 90. Below 90 the message says fail, and 90 or more says
            // pass; either way showSubmitDialog offers to hand in or go on.
            case R.id.ll_anwer_exam_commit://交卷
                int score = 0;
                if (subType.equals("1")) {
                    score = rightCount;
                } else if (subType.equals("2")) {
                    score = rightCount * 2;
                }
                if (score < 90) {
                    showSubmitDialog("您已经回答了" + (wrongCount + rightCount) + "题，考试得分" + score + "分，成绩不合格，是否继续答题？", score);
                } else {
                    showSubmitDialog("您已经回答了" + (wrongCount + rightCount) + "题，考试得分" + score + "分，成绩合格，是否继续答题？", score);
                }
                break;
            // Switches the adapter's display mode and redraws the current page and its neighbours
            // on both sides, which the pager may already have laid out, so a swipe shows them in
            // the new mode.
            case R.id.rb_subject_answer_mode:
                answerCardAdapter.setDisplayMode(ANSWER_MODE);
                answerCardAdapter.notifyItemChanged(currentIndex);
                if (currentIndex < questionCount - 1) {
                    answerCardAdapter.notifyItemChanged(currentIndex + 1);
                }
                if (currentIndex > 0) {
                    answerCardAdapter.notifyItemChanged(currentIndex - 1);
                }
                break;
            case R.id.rb_subject_detail_mode:
                answerCardAdapter.setDisplayMode(DETAIL_MODE);
                answerCardAdapter.notifyItemChanged(currentIndex);
                if (currentIndex < questionCount - 1) {
                    answerCardAdapter.notifyItemChanged(currentIndex + 1);
                }
                if (currentIndex > 0) {
                    answerCardAdapter.notifyItemChanged(currentIndex - 1);
                }
                break;
            // Moves the pager one page back or on; PageSelectedListener then updates currentIndex
            // and the labels.
            case R.id.tv_anwer_pre:
                viewPager.smoothScrollToPosition(currentIndex - 1);
                break;
            case R.id.tv_anwer_next:
                viewPager.smoothScrollToPosition(currentIndex + 1);
                break;
            // Refreshes the counter labels, then opens or closes the number grid.
            case R.id.tv_anwer_all_question:
                errorNumText.setText(wrongCount + "");
                rightNumText.setText(rightCount + "");
                togglePanel();
                break;
            case R.id.ll_anwer_collect:
                if (questionList.size() == 0)
                    return;
                //收藏、取消收藏或移除错题
                String mQuestionid = questionList.get(currentIndex).getQuestionid();
                // The button's own label is its state. bindQuestions and PageSelectedListener set
                // it from the page's favourite flag, and the branches below choose what to do by
                // comparing it with the same strings.
                String mOptionval = collectText.getText().toString();
                Query result = null;
                // Looks up the current question in the subject table; if subType matches neither
                // value, result stays null and the click does nothing.
                if (subType.equals("1")) {
                    result = subjectDao.queryBuilder().where(SubjectOneDao.Properties.Questionid.eq(mQuestionid)).build();
                } else if (subType.equals("2")) {
                    result = subjectDao.queryBuilder().where(SubjectFourDao.Properties.Questionid.eq(mQuestionid)).build();
                }
                if (result != null) {
                    // In collect and error modes the current question leaves the session. Its flag
                    // is cleared in the subject table, the server is told, both lists lose the
                    // same index, and the local copy in collectDao or errorDao is deleted.
                    if (mode.equals("collect")) {
                        if (result.list().size() > 0) {
                            QuestionEntry questionEntry = (QuestionEntry) result.list().get(0);
                            questionEntry.setIs_favorite("false");
                            subjectDao.update(questionEntry);
                            postRequestWithClass("cancleCollectQuestionTag", ApiConfig.getApiUrl(), buildFavoriteCancelParams(mQuestionid), BaseBean.class);

                            // Removing the last remaining question shows the restart layout.
                            if (questionList.size() == 1)
                                restartLoadingLayout.setVisibility(View.VISIBLE);
                            else
                                restartLoadingLayout.setVisibility(View.GONE);
                            answerList.remove(currentIndex);
                            answerCardAdapter.notifyDataSetChanged();

                            questionList.remove(currentIndex);
                            gridAdapter.notifyDataSetChanged();
                            questionCount = questionList.size();
                            // After the removal, the index is clamped to the new end. With 5
                            // questions and index 4, the list shrinks to 4, the index becomes 3,
                            // and the label reads "4/4".
                            if (currentIndex <= 0)
                                currentIndex = 0;
                            if (currentIndex > questionList.size() - 1)
                                currentIndex = questionList.size() - 1;
                            // scrollToPosition jumps without animation, and the labels are written
                            // here directly.
                            viewPager.scrollToPosition(currentIndex);
                            allQuestionText.setText((currentIndex + 1) + "/" + questionCount);
                            bottomQuestionCount.setText((currentIndex + 1) + "/" + questionCount);

                            //移除数据库的收藏
                            List<QuestionEntry> collectList = collectDao.queryBuilder().where(CollectDao.Properties.Questionid.eq(mQuestionid), CollectDao.Properties.Is_favorite.eq("true")).build().list();
                            // Only the first stored collect copy of the question with the
                            // favourite flag set is deleted.
                            if (collectList.size() > 0) {
                                QuestionEntry collectEntry = collectList.get(0);
                                collectDao.delete(collectEntry);
                            }
                        }
                        break;
                    }

                    if (mode.equals("error")) {
                        if (result.list().size() > 0) {
                            QuestionEntry questionEntry = (QuestionEntry) result.list().get(0);
                            questionEntry.setIs_error("false");
                            subjectDao.update(questionEntry);
                            postRequestWithClass("deleteQuestionTag", ApiConfig.getApiUrl(), buildDeleteErrorParams(mQuestionid), BaseBean.class);

                            if (questionList.size() == 1)
                                restartLoadingLayout.setVisibility(View.VISIBLE);
                            else
                                restartLoadingLayout.setVisibility(View.GONE);
                            answerList.remove(currentIndex);
                            answerCardAdapter.notifyDataSetChanged();

                            questionList.remove(currentIndex);
                            gridAdapter.notifyDataSetChanged();
                            questionCount = questionList.size();
                            if (currentIndex <= 0)
                                currentIndex = 0;
                            if (currentIndex > questionList.size() - 1)
                                currentIndex = questionList.size() - 1;
                            viewPager.scrollToPosition(currentIndex);
                            allQuestionText.setText((currentIndex + 1) + "/" + questionCount);
                            bottomQuestionCount.setText((currentIndex + 1) + "/" + questionCount);

                            //移除数据库的错题
                            List<QuestionEntry> collectList = errorDao.queryBuilder().where(ErrorDao.Properties.Questionid.eq(mQuestionid), ErrorDao.Properties.Is_error.eq("true")).build().list();
                            // Only the first stored error copy of the question with Is_error
                            // "true" is deleted.
                            if (collectList.size() > 0) {
                                QuestionEntry collectEntry = collectList.get(0);
                                errorDao.delete(collectEntry);
                            }
                        }
                        break;
                    }

                    // Normal modes: "加入收藏" adds the favourite and flips the label, and "移除收藏"
                    // removes it. The page's is_favorite is changed too, so PageSelectedListener
                    // shows the right label when the learner swipes back.
                    if (mOptionval.equals("加入收藏")) {
                        collectText.setText("移除收藏");
                        collectIcon.setImageResource(R.drawable.collect_ok_icon);
                        answerList.get(currentIndex).setIs_favorite(1);
                        // Takes the first matching entry from the subject table and stores it in
                        // collectDao, tagged with its subject so collect mode can filter by
                        // Is_OneOrFour.
                        QuestionEntry questionEntry = (QuestionEntry) result.list().get(0);
                        questionEntry.setIs_favorite("true");
                        if (subType.equals("1"))
                            questionEntry.setIs_OneOrFour("1");
                        else if (subType.equals("2"))
                            questionEntry.setIs_OneOrFour("2");
                        // The local toast appears right away; onCollectResult shows its own toast
                        // when the server confirms.
                        postRequestWithClass("collectQuestionTag", ApiConfig.getApiUrl(), buildFavoriteJoinParams(mQuestionid), BaseBean.class);
                        collectDao.insertOrReplace(questionEntry);
                        Alert.toast("加入收藏成功");
                    } else if (mOptionval.equals("移除收藏")) {
                        collectText.setText("加入收藏");
                        collectIcon.setImageResource(R.drawable.collect_no_icon);
                        answerList.get(currentIndex).setIs_favorite(0);
                        // The cancel request is posted first, then the first stored collect copy
                        // of this question, if any, is deleted.
                        postRequestWithClass("cancleCollectQuestionTag", ApiConfig.getApiUrl(), buildFavoriteCancelParams(mQuestionid), AnwerInfo.class);
                        //移除收藏
                        List<QuestionEntry> collectList = collectDao.queryBuilder().where(CollectDao.Properties.Questionid.eq(mQuestionid), CollectDao.Properties.Is_favorite.eq("true")).build().list();
                        if (collectList.size() > 0) {
                            QuestionEntry backupEntry = collectList.get(0);
                            collectDao.delete(backupEntry);
                        }
                        Alert.toast("移除收藏成功");
                    }
                }
                break;
            case R.id.rl_anwer_show_two:
                togglePanel();
                break;
        }
    }

    @Override
    public void onChoiceClick(final int answer, final AnswerAdapter.AnswerViewHolder holder) {
        final AnwerInfo dataBean = answerList.get(currentIndex);
        if (TextUtils.isEmpty(dataBean.getIsRightOrError())) {//没做过
            String Answer = dataBean.getAnswer();
            // The stored answer is 1-based: "2" becomes 1 and so matches a tap on the second
            // option.
            final int trueAnswer = Integer.parseInt(Answer) - 1;
            // Only the first two options are marked in the A and B fields; every tap is kept,
            // 1-based, in chooseABCD.
            if (answer == 0) {
                dataBean.setA(1);
            } else if (answer == 1) {
                dataBean.setB(1);
            }
            String mQuestionid = dataBean.getQuestionid();
            // Milliseconds since the session began, logged as the answer time.
            long back = System.currentTimeMillis() - startTimeMillis;
            dataBean.setChooseABCD(answer + 1);

            final AnwerIndexInfo indexData = questionList.get(currentIndex);
            //正确
            String goodLog;
            // A right answer bumps the counter, marks the grid cell right and always moves on
            // after half a second. A wrong one marks the cell wrong and moves on only in exam
            // mode; otherwise the page stays.
            if (trueAnswer == answer) {
                rightCount++;
                dataBean.setIsRightOrError("true");
                indexData.setState(1);
                gridAdapter.notifyItemChanged(currentIndex);
                // The log line fields are question id, 1 or 0 for right or wrong, the chosen
                // option, elapsed ms, session start and modeCode; for example
                // "q1,1,2,5300,start,11".
                goodLog = mQuestionid + "," + 1 + "," + (answer + 1) + "," + back + "," + startTimeMillis + "," + modeCode;
                Logger.logDebug(goodLog);
                saveAnswerRecord(goodLog);
                new Handler().postDelayed(new SingleRightDelayTask(this), 500L);
            } else {//错误
                wrongCount++;
                dataBean.setIsRightOrError("false");
                indexData.setState(2);
                gridAdapter.notifyItemChanged(currentIndex);
                goodLog = mQuestionid + "," + 0 + "," + (answer + 1) + "," + back + "," + startTimeMillis + "," + modeCode;
                Logger.logDebug(goodLog);
                saveAnswerRecord(goodLog);
                if (mode.equals("exam")) {
                    new Handler().postDelayed(new SingleWrongDelayTask(this), 500L);
                }
                //存入错题
                if (subType.equals("1")) {
                    // Wrong answers are copied to errorDao with Is_error "true" so error
                    // mode can list them. The question must exist in the subject table for get(0).
                    List<QuestionEntry> result = subjectDao.queryBuilder().where(SubjectOneDao.Properties.Questionid.eq(mQuestionid)).build().list();
                    QuestionEntry questionEntry = result.get(0);
                    questionEntry.setIs_error("true");
                    questionEntry.setIs_OneOrFour("1");
                    errorDao.insertOrReplace(questionEntry);
                } else if (subType.equals("2")) {
                    List<QuestionEntry> result = subjectDao.queryBuilder().where(SubjectFourDao.Properties.Questionid.eq(mQuestionid)).build().list();
                    QuestionEntry questionEntry = result.get(0);
                    questionEntry.setIs_error("true");
                    questionEntry.setIs_OneOrFour("2");
                    errorDao.insertOrReplace(questionEntry);
                }
            }
            // In an exam the dialog appears when the wrong count becomes exactly 11 for subject
            // "1" (at most 89 of 100 left) or 6 for subject "2" (at most 44×2 = 88). The == test
            // shows it only once, and the learner may go on answering.
            if (mode.equals("exam")) {
                if (subType.equals("1")) {//科目1
                    if (wrongCount == 11) {
                        showSubmitDialog("您已经答错了" + wrongCount + "题，考试得分" + rightCount + "分，成绩不合格，是否继续答题？", rightCount);
                    }
                } else if (subType.equals("2")) {//科目4
                    if (wrongCount == 6) {
                        int rightScore = rightCount * 2;
                        showSubmitDialog("您已经答错了" + wrongCount + "题，考试得分" + rightScore + "分，成绩不合格，是否继续答题？", rightScore);
                    }
                }
            }
            // Gives the adapter the same answerList again and redraws this page so it shows the
            // verdict.
            answerCardAdapter.setAnswers(answerList);
            answerCardAdapter.notifyItemChanged(currentIndex);
            errorNumText.setText(wrongCount + "");
            rightNumText.setText(rightCount + "");
        }
    }

    @Override
    public void onMultiChoiceClick(int optionIndex, AnswerAdapter.AnswerViewHolder holder, TextView textView, TextView detailTextView) {
        final AnwerInfo dataBean = answerList.get(currentIndex);
        if (TextUtils.isEmpty(dataBean.getIsRightOrError())) {
            if (optionIndex == 0) {
                if (dataBean.getA() == 0) {
                    dataBean.setA(1);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.mipmap.choose_pic12);
                } else if (dataBean.getA() == 1) {
                    dataBean.setA(0);
                    textView.setTextColor(getResources().getColor(R.color.black));
                    textView.setBackgroundResource(R.mipmap.default_choose_icon);
                }
            } else if (optionIndex == 1) {
                if (dataBean.getB() == 0) {
                    dataBean.setB(1);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.mipmap.choose_pic12);
                } else if (dataBean.getB() == 1) {
                    dataBean.setB(0);
                    textView.setTextColor(getResources().getColor(R.color.black));
                    textView.setBackgroundResource(R.mipmap.default_choose_icon);
                }
            } else if (optionIndex == 2) {
                if (dataBean.getC() == 0) {
                    dataBean.setC(1);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.mipmap.choose_pic12);
                } else if (dataBean.getC() == 1) {
                    dataBean.setC(0);
                    textView.setTextColor(getResources().getColor(R.color.black));
                    textView.setBackgroundResource(R.mipmap.default_choose_icon);
                }
            } else if (optionIndex == 3) {
                if (dataBean.getD() == 0) {
                    dataBean.setD(1);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.mipmap.choose_pic12);
                } else if (dataBean.getD() == 1) {
                    dataBean.setD(0);
                    textView.setTextColor(getResources().getColor(R.color.black));
                    textView.setBackgroundResource(R.mipmap.default_choose_icon);
                }
            }

            int a = dataBean.getA();
            int b = dataBean.getB();
            int c = dataBean.getC();
            int d = dataBean.getD();

            // Counts the chosen options in A-to-D order.
            List<String> chooseAnswer = new ArrayList<String>();
            String chooseString = "";
            if (a == 1) {
                chooseString = chooseString + "|" + 1;
                chooseAnswer.add("1");
            }
            if (b == 1) {
                chooseString = chooseString + "|" + 2;
                chooseAnswer.add("2");
            }
            if (c == 1) {
                chooseString = chooseString + "|" + 3;
                chooseAnswer.add("3");
            }
            if (d == 1) {
                chooseString = chooseString + "|" + 4;
                chooseAnswer.add("4");
            }

            //至少选两项才能提交
            if (chooseAnswer.size() >= 2) {
                holder.submitButton.setBackgroundResource(R.drawable.bt_bg_select);
                holder.submitButton.setTextColor(getResources().getColor(R.color.white));
                holder.submitButton.setEnabled(true);
                holder.submitButton.setFocusable(true);
                holder.submitButton.setClickable(true);
            }
            if (chooseAnswer.size() < 2) {
                holder.submitButton.setBackgroundResource(R.drawable.bt_bg_select_no);
                holder.submitButton.setTextColor(getResources().getColor(R.color.white));
                holder.submitButton.setEnabled(false);
                holder.submitButton.setFocusable(false);
                holder.submitButton.setClickable(false);
            }
        }

    }

    @Override
    public void onSubmitClick(View v, AnswerAdapter.AnswerViewHolder holder) {
        String mQuestionid;
        long back;
        final AnwerInfo dataBean = answerList.get(currentIndex);
        List<String> multiAnswer = dataBean.getAnswer_arr();
        final AnwerIndexInfo indexData = questionList.get(currentIndex);
        // a to d are read before any field is rewritten, so the marking below follows the
        // learner's choice even after fields change to 2 or 3.
        int a = dataBean.getA();
        int b = dataBean.getB();
        int c = dataBean.getC();
        int d = dataBean.getD();

        List<String> chooseAnswer = new ArrayList<String>();
        String chooseString = "";
        if (a == 1) {
            chooseString = chooseString + "|" + 1;
            chooseAnswer.add("1");
        }
        if (b == 1) {
            chooseString = chooseString + "|" + 2;
            chooseAnswer.add("2");
        }
        if (c == 1) {
            chooseString = chooseString + "|" + 3;
            chooseAnswer.add("3");
        }
        if (d == 1) {
            chooseString = chooseString + "|" + 4;
            chooseAnswer.add("4");
        }


        // With fewer than two choices it only shows a toast and leaves the page open.
        if (chooseAnswer.size() == 0) {
            Alert.toast("您还没有选择选项~");
            return;
        } else if (chooseAnswer.size() == 1) {
            Alert.toast("至少选择两个选项~");
            return;
        }

        //漏选的正确项
        if (a == 0 && containsAnswer(multiAnswer, "1")) {
            // After grading, 3 marks a right option the learner left out and 2 marks a right
            // option that was chosen. A chosen wrong option keeps 1, so the adapter can tell all
            // three apart.
            dataBean.setA(3);
        }
        if (b == 0 && containsAnswer(multiAnswer, "2")) {
            dataBean.setB(3);
        }
        if (c == 0 && containsAnswer(multiAnswer, "3")) {
            dataBean.setC(3);
        }
        if (d == 0 && containsAnswer(multiAnswer, "4")) {
            dataBean.setD(3);
        }

        //选中的正确项
        if (a == 1 && containsAnswer(multiAnswer, "1")) {
            dataBean.setA(2);
        }
        if (b == 1 && containsAnswer(multiAnswer, "2")) {
            dataBean.setB(2);
        }
        if (c == 1 && containsAnswer(multiAnswer, "3")) {
            dataBean.setC(2);
        }
        if (d == 1 && containsAnswer(multiAnswer, "4")) {
            dataBean.setD(2);
        }

        // Builds "|1|3" from ["1", "3"], in list order.
        String trueAnswerString = "";
        for (int i = 0; i < multiAnswer.size(); i++) {
            trueAnswerString = trueAnswerString + "|" + multiAnswer.get(i);
        }

        String goodLog;
        mQuestionid = dataBean.getQuestionid();
        back = System.currentTimeMillis() - startTimeMillis;
        // This holds whenever two or more options are chosen, since each adds two characters.
        if (chooseString.length() > 1) {
            if (chooseString.equals(trueAnswerString)) {
                rightCount++;
                // markRecordRight sets the verdict to "true" before saveAnswerRecord copies it
                // into the record.
                markRecordRight(dataBean);
                indexData.setState(1);
                gridAdapter.notifyItemChanged(currentIndex);
                goodLog = mQuestionid + "," + 1 + "," + chooseString.substring(1) + "," + back + "," + startTimeMillis + "," + modeCode;
                Logger.logDebug(goodLog);
                saveAnswerRecord(goodLog);

                // A right multi-choice answer moves on after half a second in every mode; a wrong
                // one moves on only in an exam.
                new Handler().postDelayed(new MultiRightDelayTask(this), 500L);
            } else {
                wrongCount++;
                // Set before saveAnswerRecord, which stores the verdict it finds on the page.
                dataBean.setIsRightOrError("false");
                indexData.setState(2);
                gridAdapter.notifyItemChanged(currentIndex);
                goodLog = mQuestionid + "," + 0 + "," + chooseString.substring(1) + "," + back + "," + startTimeMillis + "," + modeCode;
                Logger.logDebug(goodLog);
                saveAnswerRecord(goodLog);

                if (mode.equals("exam")) {
                    new Handler().postDelayed(new MultiWrongDelayTask(this), 500L);
                }
            }

            // Same exam thresholds as for single choice: exactly 11 wrong for subject "1" or 6 for
            // subject "2" opens the dialog once.
            if (mode.equals("exam")) {
                if (subType.equals("1")) {
                    if (wrongCount == 11) {
                        showSubmitDialog("您已经答错了" + wrongCount + "题，考试得分" + rightCount + "分，成绩不合格，是否继续答题？", rightCount);
                    }
                } else if (subType.equals("2")) {
                    if (wrongCount == 6) {
                        int rightScore = rightCount * 2;
                        showSubmitDialog("您已经答错了" + wrongCount + "题，考试得分" + rightScore + "分，成绩不合格，是否继续答题？", rightScore);
                    }
                }
            }

            //答错时存入错题
            if (!chooseString.equals(trueAnswerString)) {
                // A wrong multi-choice answer is copied to errorDao as in onChoiceClick, so the
                // question must be in the subject table.
                if (subType.equals("1")) {
                    List<QuestionEntry> result = subjectDao.queryBuilder().where(SubjectOneDao.Properties.Questionid.eq(mQuestionid)).build().list();
                    QuestionEntry questionEntry = result.get(0);
                    questionEntry.setIs_error("true");
                    questionEntry.setIs_OneOrFour("1");
                    errorDao.insertOrReplace(questionEntry);
                } else if (subType.equals("2")) {
                    List<QuestionEntry> result = subjectDao.queryBuilder().where(SubjectFourDao.Properties.Questionid.eq(mQuestionid)).build().list();
                    QuestionEntry questionEntry = result.get(0);
                    questionEntry.setIs_error("true");
                    questionEntry.setIs_OneOrFour("2");
                    errorDao.insertOrReplace(questionEntry);
                }
            }
            // Redraws the page so it shows the 2/3 marks and the verdict.
            answerCardAdapter.setAnswers(answerList);
            answerCardAdapter.notifyItemChanged(currentIndex);
        }
        errorNumText.setText(wrongCount + "");
        rightNumText.setText(rightCount + "");
    }

    /**
     * Stores the page's current verdict and choices as a new record with the upload flag false,
     * then posts the log line at once. lastQuestionId is set first so the reply handlers know
     * which record to flag.
     */
    private void saveAnswerRecord(String goodLog) {
        AnwerInfo dataBean = answerList.get(currentIndex);
        String questionId = dataBean.getQuestionid();
        lastQuestionId = questionId;
        String isIsRightOrError = dataBean.getIsRightOrError();
        int chooseABCD = dataBean.getChooseABCD();
        int a = dataBean.getA();
        int b = dataBean.getB();
        int c = dataBean.getC();
        int d = dataBean.getD();
        // An empty chapter id is stored as "" instead of null.
        if (TextUtils.isEmpty(chapterId)) {
            chapterId = "";
        }
        //保存记录
        saveRecord(new SubjectRecord(null, questionId, isIsRightOrError, chooseABCD, a, b, c, d, goodLog, false, examStartTime, mode, chapterId));
        //上传日志
        postRequestWithClass("JoinLogQuestionTag", ApiConfig.getApiUrl(), buildJoinLogParams(goodLog), BaseBean.class);
    }

    /**
     * Also schedules RightRecordDelayTask to redraw the page after half a second.
     */
    private void markRecordRight(AnwerInfo dataBean) {
        dataBean.setIsRightOrError("true");
        new Handler().postDelayed(new RightRecordDelayTask(this), 500L);
    }

    /**
     * Linear search by string equality; an empty answer list gives false.
     */
    private boolean containsAnswer(List<String> multiAnswer, String option) {
        boolean isContainsDuoAnswer = false;
        for (int i = 0; i < multiAnswer.size(); i++) {
            if (option.equals(multiAnswer.get(i))) {
                isContainsDuoAnswer = true;
                break;
            }
        }
        return isContainsDuoAnswer;
    }

    /**
     * The receiver is kept in a field so unregisterNetReceiver can remove it; it listens for the
     * connectivity-change action.
     */
    private void registerNetReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(connectionReceiver, filter);
    }

    /**
     * Skipped when registration never ran.
     */
    private void unregisterNetReceiver() {
        if (connectionReceiver != null)
            getActivity().unregisterReceiver(connectionReceiver);
    }

    /**
     * 初始化Grid
     */
    private void initQuestionGrid() {
        // Six question numbers per row.
        questionGrid = (RecyclerView) findView(R.id.list);
        final GridLayoutManager pagerLayoutManager = new GridLayoutManager(getActivity(), 6);
        gridAdapter = new AnswerIndexAdapter(getActivity());
        questionGrid.setLayoutManager(pagerLayoutManager);
        questionGrid.setAdapter(gridAdapter);
        // A tap on a number goes through GridItemClickListener to selectQuestion.
        gridAdapter.setOnItemClickListener(new GridItemClickListener(this));
    }

    /**
     * Closes the panel when it is expanded or anchored, and opens it fully in every other state,
     * including collapsed and hidden.
     */
    final void togglePanel() {
        if (slidingPanel != null &&
                (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                        slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    /**
     * Used in exam mode by the back view, the back key and the timer's end. With the grid panel
     * open, a call only closes it. Otherwise it scores the answers so far (subject "2" counts two
     * per right answer) and asks whether to hand in.
     */
    final void confirmSubmitExam() {
        if (slidingPanel != null &&
                (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                        slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            int score = 0;
            if (subType.equals("1")) {
                score = rightCount;
            } else if (subType.equals("2")) {
                score = rightCount * 2;
            }
            if (score < 90) {
                showSubmitDialog("您已经回答了" + (wrongCount + rightCount) + "题，考试得分" + score + "分，成绩不合格，是否交卷？", score);
            } else {
                showSubmitDialog("您已经回答了" + (wrongCount + rightCount) + "题，考试得分" + score + "分，成绩合格，是否交卷？", score);
            }
        }
    }

    /**
     * The hand-in button goes to SubmitExamListener with the score; the other button leaves the
     * dialog so answering can go on.
     */
    private void showSubmitDialog(String content, final int score) {
        new AlertDialog2(getActivity()).create().setTitle("提示").setMessage(content)
                .setPositiveButton("交卷", new SubmitExamListener(this, score))
                .setNegativeButton("继续答题", new ContinueAnswerListener(this)).show();
    }

    /**
     * Outside exams, back first closes an open panel. It then shows a summary counted from
     * database records stamped with examStartTime, so it covers only answers stored in this
     * session, not the counters restored from earlier ones.
     */
    final void showExamSummary() {
        if (slidingPanel != null &&
                (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                        slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            int rightCount = countRightRecords();
            int wrongCount = countWrongRecords();
            showMessageDialog("您本次做了" + (rightCount + wrongCount) + "题，做对" + rightCount + "题，做错" + wrongCount + "题~");
        }
    }

    /**
     * Counts rows stamped with this session's start and the verdict "true"; the result is 0 when
     * there are none.
     */
    private int countRightRecords() {
        List<SubjectRecord> rightList = recordDao.queryBuilder().where(SubjectRecordDao.Properties.Time.eq(examStartTime), SubjectRecordDao.Properties.IsRightOrError.eq("true")).build().list();
        Logger.logDebug("queryCurrentRightCount=" + rightList.size());
        if (rightList != null && rightList.size() > 0) {
            return rightList.size();
        }
        return 0;
    }

    private int countWrongRecords() {
        List<SubjectRecord> wrongList = recordDao.queryBuilder().where(SubjectRecordDao.Properties.Time.eq(examStartTime), SubjectRecordDao.Properties.IsRightOrError.eq("false")).build().list();
        Logger.logDebug("queryCurrentRightCount=" + wrongList.size());
        if (wrongList != null && wrongList.size() > 0) {
            return wrongList.size();
        }
        return 0;
    }

    /**
     * 选择跳转的题目
     *
     * @param h        题号格子
     * @param position 题目位置
     */
    void selectQuestion(AnswerIndexAdapter.AnswerIndexHolder h, int position) {
        // Both fields take the tapped index: currentIndex so the answer callbacks act on the new
        // page, and currentPosition for the grid highlight.
        currentPosition = position;
        currentIndex = position;
        Log.i("点击了==>", "" + position);
        //设置标题的题号
        allQuestionText.setText((position + 1) + "/" + questionCount);
        bottomQuestionCount.setText((position + 1) + "/" + questionCount);
        // The panel is closed first so the chosen page is visible.
        if (slidingPanel != null &&
                (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                        slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED))
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        viewPager.scrollToPosition(position);
        // Redraws the newly selected cell and the one selected before it, then remembers this one
        // for the next tap.
        gridAdapter.setSelectedIndex(currentPosition);
        gridAdapter.notifyItemChanged(currentPosition);
        gridAdapter.notifyItemChanged(previousPosition);
        previousPosition = currentPosition;
    }

    /**
     * 初始化滑动控件
     */
    private void initSlidingPanel() {
        slidingPanel = (SlidingUpPanelLayout) findView(R.id.sliding_layout);
        LinearLayout dragView = (LinearLayout) findView(R.id.dragView);
        //获取屏幕的高
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Screen height in pixels from the default display; the drag view takes 80% of it, 1536 px
        // on a 1920 px screen.
        int height = wm.getDefaultDisplay().getHeight();
        //面板高度为屏幕高的0.8
        dragView.setLayoutParams(new SlidingUpPanelLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.8)));
        slidingPanel.addPanelSlideListener(new PanelSlideListener(this));
        // FadeClickListener reads slidingPanel when it is constructed, so it has to come after the
        // assignment above.
        slidingPanel.setFadeOnClickListener(new FadeClickListener(this));
    }

    /**
     * 初始化审题页面
     */
    protected void initViewPager() {
        // A horizontal RecyclerViewPager with single-page flings, so each fling moves one
        // question.
        viewPager = (RecyclerViewPager) findView(R.id.viewpager);
        pagerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(pagerLayoutManager);
        viewPager.setSinglePageFling(true);

        // The adapter receives the mode here; its answers arrive later from bindQuestions.
        answerCardAdapter = new AnswerAdapter(getActivity(), mode);
        viewPager.setAdapter(answerCardAdapter);
        viewPager.setHasFixedSize(true);
        viewPager.setLongClickable(true);

        // PageSelectedListener keeps currentIndex and the labels in step with swipes; the scroll
        // listener only logs.
        viewPager.addOnScrollListener(new PagerScrollListener(this));
        viewPager.addOnPageChangedListener(new PageSelectedListener(this));
    }

    /**
     * Summary dialog for non-exam sessions: confirm finishes the activity, and cancel stays on the
     * page.
     */
    public void showMessageDialog(String message) {
        new AlertDialog2(getActivity()).create().setTitle("提示").setMessage(message)
                .setPositiveButton("确认", new SummaryConfirmListener(this))
                .setNegativeButton("取消", new SummaryCancelListener(this)).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof SubActivity) {
            SubActivity activity = (SubActivity) getActivity();
            activity.setInterceptBack(true);
            activity.setOnBackPressedListener(new BackPressedListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered first, so no connectivity broadcast reaches the fragment while it is torn
        // down.
        unregisterNetReceiver();
        if (subType.equals("1")) {
            if (mode.equals("sequence"))
                StudentPrefs.putInt("key_app_anwer_sequence_one_position", currentIndex);
            else if (mode.equals("random")) {
                List<SubjectRecord> list = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode)).build().list();
                for (int i = 0; i < list.size(); i++) {
                    SubjectRecord subjectRecord = list.get(i);
                    recordDao.delete(subjectRecord);
                }
            } else if (mode.equals("chapter")) {
                // chapterPositionDao was assigned in initViews' chapter branch, and the row
                // inserted there is the one updated here.
                List<ChapterPostion> postionList = chapterPositionDao.queryBuilder().where(ChapterPostionDao.Properties.SubjectType.eq(1), ChapterPostionDao.Properties.Chapterid.eq(chapterId)).build().list();
                if (postionList != null && postionList.size() > 0) {
                    ChapterPostion chapterPostion = postionList.get(0);
                    chapterPostion.setRecord_position(currentIndex);
                    chapterPositionDao.update(chapterPostion);
                    Logger.logDebug("chapterPostion=" + chapterPostion);
                }
            } else if (mode.equals("exam")) {
                if (examTimer != null)
                    examTimer.cancel();
            }
        } else if (subType.equals("2")) {
            if (mode.equals("sequence"))
                StudentPrefs.putInt("key_app_anwer_sequence_four_position", currentIndex);
            else if (mode.equals("random")) {
                List<SubjectRecord> list = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode)).build().list();
                for (int i = 0; i < list.size(); i++) {
                    SubjectRecord subjectRecord = list.get(i);
                    recordDao.delete(subjectRecord);
                }
            } else if (mode.equals("chapter")) {
                List<ChapterPostion> postionList = chapterPositionDao.queryBuilder().where(ChapterPostionDao.Properties.SubjectType.eq(2), ChapterPostionDao.Properties.Chapterid.eq(chapterId)).build().list();
                if (postionList != null && postionList.size() > 0) {
                    ChapterPostion chapterPostion = postionList.get(0);
                    chapterPostion.setRecord_position(currentIndex);
                    chapterPositionDao.update(chapterPostion);
                    Logger.logDebug("chapterPostion=" + chapterPostion);
                }
            } else if (mode.equals("exam")) {
                if (examTimer != null)
                    examTimer.cancel();
            } else if (mode.equals("collect")) {
                List<SubjectRecord> list = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode)).build().list();
                for (int i = 0; i < list.size(); i++) {
                    SubjectRecord subjectRecord = list.get(i);
                    recordDao.delete(subjectRecord);
                }
            } else if (mode.equals("error")) {
                List<SubjectRecord> list = recordDao.queryBuilder().where(SubjectRecordDao.Properties.ModeType.eq(mode)).build().list();
                for (int i = 0; i < list.size(); i++) {
                    SubjectRecord subjectRecord = list.get(i);
                    recordDao.delete(subjectRecord);
                }
            }
        }
    }

    /**
     * The title's back view: as the back key (BackPressedListener), in an exam it asks to hand in
     * the paper, else it shows what was done in this session.
     */
    static class BackClickListener implements View.OnClickListener {

        private final AnwerFragment fragment;

        BackClickListener(AnwerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Written as "exam".equals(...), so a null mode takes the summary branch.
            if ("exam".equals(fragment.mode)) {
                fragment.confirmSubmitExam();
            } else {
                fragment.showExamSummary();
            }
        }
    }

    /**
     * AnwerFragment's exam clock: shows the time left each second and counts the time used; at the
     * end it asks to hand in the paper.
     */
    static class ExamCountDownTimer extends CountDownTimer {

        private final AnwerFragment fragment;

        ExamCountDownTimer(AnwerFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.fragment = fragment;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Adds one second per tick, so recordTime roughly tracks the time used so far.
            fragment.recordTime += 1000;
            fragment.examTimeText.setText(fragment.formatTime(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            fragment.examTimeText.setText("00:00");
            // At zero it shows "00:00" and asks to hand in; if the grid panel is open at that
            // moment, the call only closes the panel.
            fragment.confirmSubmitExam();
        }
    }

    /**
     * "Continue where you stopped": shows the questions and goes to the saved position.
     */
    static class ContinueConfirmListener implements View.OnClickListener {

        private final AnwerFragment fragment;
        private final List<QuestionEntry> result;

        ContinueConfirmListener(AnwerFragment fragment, List<QuestionEntry> result) {
            this.fragment = fragment;
            this.result = result;
        }

        @Override
        public void onClick(View v) {
            // bindQuestions runs first so questionCount is known; the saved index is then applied
            // only when it is below questionCount.
            fragment.bindQuestions(result);
            if (fragment.currentIndex < fragment.questionCount) {
                fragment.viewPager.scrollToPosition(fragment.currentIndex);
                fragment.allQuestionText.setText((fragment.currentIndex + 1) + "/" + fragment.questionCount);
                fragment.bottomQuestionCount.setText((fragment.currentIndex + 1) + "/" + fragment.questionCount);
            }
        }
    }

    /**
     * "Don't continue": shows the questions from the first one.
     */
    static class ContinueCancelListener implements View.OnClickListener {

        private final AnwerFragment fragment;
        private final List<QuestionEntry> result;

        ContinueCancelListener(AnwerFragment fragment, List<QuestionEntry> result) {
            this.fragment = fragment;
            this.result = result;
        }

        @Override
        public void onClick(View v) {
            // Resetting before bindQuestions makes it read the first page's favourite state.
            fragment.currentIndex = 0;
            fragment.bindQuestions(result);
        }
    }

    /**
     * Half a second after an answer: on to the next question, if there is one.
     */
    static class SingleRightDelayTask implements Runnable {

        private final AnwerFragment fragment;

        SingleRightDelayTask(AnwerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Reads currentIndex when it runs, half a second after it was posted, so it moves on
            // from whatever page is current then; on the last page it does nothing.
            if (fragment.currentIndex < fragment.questionCount - 1) {
                fragment.viewPager.smoothScrollToPosition(fragment.currentIndex + 1);
            }
        }
    }

    /**
     * The same as SingleRightDelayTask, under the name its caller uses.
     */
    static class SingleWrongDelayTask extends SingleRightDelayTask {

        SingleWrongDelayTask(AnwerFragment fragment) {
            super(fragment);
        }
    }

    /**
     * The same as SingleRightDelayTask, under the name its caller uses.
     */
    static class MultiRightDelayTask extends SingleRightDelayTask {

        MultiRightDelayTask(AnwerFragment fragment) {
            super(fragment);
        }
    }

    /**
     * The same as SingleRightDelayTask, under the name its caller uses.
     */
    static class MultiWrongDelayTask extends SingleRightDelayTask {

        MultiWrongDelayTask(AnwerFragment fragment) {
            super(fragment);
        }
    }

    /**
     * Half a second after a right multiple-choice answer: the page shows its verdict.
     */
    static class RightRecordDelayTask implements Runnable {

        private final AnwerFragment fragment;

        RightRecordDelayTask(AnwerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Skips the redraw when currentIndex no longer points into answerList.
            if (fragment.currentIndex < fragment.answerList.size()) {
                fragment.answerCardAdapter.notifyItemChanged(fragment.currentIndex);
            }
        }
    }

    /**
     * A number in the question grid: goes to that question.
     */
    static class GridItemClickListener implements AnswerIndexAdapter.OnAnswerItemClickListener {

        private final AnwerFragment fragment;

        GridItemClickListener(AnwerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AnswerIndexAdapter.AnswerIndexHolder holder, int position) {
            fragment.selectQuestion(holder, position);
        }
    }

    /**
     * AnwerFragment's question-grid panel.
     */
    static class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

        private final AnwerFragment fragment;

        PanelSlideListener(AnwerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            // Only logs state changes; togglePanel and the callers that collapse the panel do the
            // opening and closing.
            Logger.logDebug("panel " + previousState + " -> " + newState + " at question " + fragment.currentIndex);
        }
    }

    /**
     * A tap on the shade over the questions closes the grid panel.
     */
    static class FadeClickListener extends CollapsePanelClickListener {

        FadeClickListener(AnwerFragment fragment) {
            super(fragment.slidingPanel);
        }
    }

    /**
     * AnwerFragment's question pager scrolling.
     */
    static class PagerScrollListener extends RecyclerView.OnScrollListener {

        private final AnwerFragment fragment;

        PagerScrollListener(AnwerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Logs only; PageSelectedListener handles the page changes.
            Logger.logDebug("pager scroll state " + newState + " at question " + fragment.currentIndex);
        }
    }

    /**
     * A new question in the pager: its number in the title and panel, the grid scrolled to it, and
     * the favourite button showing its state (in error mode the button stays "移除错题").
     */
    static class PageSelectedListener implements RecyclerViewPager.OnPageChangedListener {

        private final AnwerFragment fragment;

        PageSelectedListener(AnwerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void OnPageChanged(int oldPosition, int newPosition) {
            // Positions outside answerList are ignored, so here currentIndex is only ever set to a
            // real page.
            if (newPosition < 0 || newPosition >= fragment.answerList.size()) {
                return;
            }
            // From here on the answer callbacks, the favourite button and auto-advance act on the
            // new page.
            fragment.currentIndex = newPosition;
            fragment.allQuestionText.setText((newPosition + 1) + "/" + fragment.questionCount);
            fragment.bottomQuestionCount.setText((newPosition + 1) + "/" + fragment.questionCount);
            // Keeps the current number visible in the grid.
            fragment.questionGrid.scrollToPosition(newPosition);
            if (!"error".equals(fragment.mode)) {
                if (fragment.answerList.get(newPosition).getIs_favorite() == 1) {
                    fragment.collectText.setText("移除收藏");
                    fragment.collectIcon.setImageResource(R.drawable.collect_ok_icon);
                } else {
                    fragment.collectText.setText("加入收藏");
                    fragment.collectIcon.setImageResource(R.drawable.collect_no_icon);
                }
            }
        }
    }

    /**
     * "Hand in": keeps the mock score of the subject and shows the result screen with the score and
     * the time used (as the older mock exam does).
     */
    static class SubmitExamListener extends SubmitConfirmListener {

        private final AnwerFragment fragment;

        SubmitExamListener(AnwerFragment fragment, int score) {
            // The base class receives the subject and the score; this subclass only supplies the
            // time used.
            super(fragment, fragment.subType, score);
            this.fragment = fragment;
        }

        @Override
        String usedTime() {
            // The time used is recordTime through formatTime, so 754 ticks (754,000 ms) show as
            // "12:34".
            return fragment.formatTime(fragment.recordTime);
        }
    }

    /**
     * The dialog's "stay" button: the dialog closes and the learner goes on answering.
     */
    static class ContinueAnswerListener extends CancelListener {

        ContinueAnswerListener(AnwerFragment fragment) {
            super(fragment);
        }
    }

    /**
     * The practice summary's confirm: leaves the page.
     */
    static class SummaryConfirmListener implements View.OnClickListener {

        private final AnwerFragment fragment;

        SummaryConfirmListener(AnwerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // getActivity() is null once the fragment is detached, and then nothing happens.
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }
    }

    /**
     * The dialog's "stay" button: the dialog closes and the learner goes on answering.
     */
    static class SummaryCancelListener extends CancelListener {

        SummaryCancelListener(AnwerFragment fragment) {
            super(fragment);
        }
    }

    /**
     * Back on AnwerFragment (SubActivity's back interception): in an exam it asks to hand in the
     * paper, else it shows what was done in this session; either closes the open grid panel first.
     */
    static class BackPressedListener implements SubActivity.OnBackPressedListener {

        private final AnwerFragment fragment;

        BackPressedListener(AnwerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onBackPressed() {
            if ("exam".equals(fragment.mode)) {
                fragment.confirmSubmitExam();
            } else {
                fragment.showExamSummary();
            }
        }
    }
}
