/*
 * Runs a driving-theory question session: it loads questions from the local database on a
 * background thread, merges in stored answer records and favorites, and shows them in a horizontal
 * pager with a six-column index grid inside a sliding panel. Single- and multi-choice answers
 * update the parallel answerInfos and indexInfos lists and the right and wrong counters, save a
 * SubjectRecord row, and add wrong questions to the error book. Mock-exam mode adds a countdown
 * and hand-in scoring through ExamSubmitListener. Calls run in this order: setArguments, then
 * onInit, which calls bindViews and then loadData. Server replies from ApiRequest come back
 * through handleMessage.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.util.JsonUtil;
import app.util.LogUtil;
import app.util.NumberParser;

import app.common.DialogHelper;
import app.common.TimeFormatter;

import app.mvp.BasePresenter;
import app.answer.AnswerAdapter;
import app.answer.AnswerIndexAdapter;
import app.dialog.AnswerTipDialog;
import app.dialog.CustomDialog;
import app.dialog.ShareDialog;
import app.prefs.StudentPrefs;
import app.net.ApiRequest;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import parser.ResponseParser;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.CoreApplication;
import com.core.http.ReqResult;
import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.base.ui.UIBaseFragment2;
import com.meldetec.app.bean.AnswerLog;
import com.meldetec.app.bean.AnwerIndexInfo;
import com.meldetec.app.bean.AnwerInfo;
import com.meldetec.app.bean.QrcodeUrlBean;
import com.meldetec.app.core.AccountPrefs;
import com.meldetec.app.greendao.dao.ChapterPostionDao;
import com.meldetec.app.greendao.dao.CollectDao;
import com.meldetec.app.greendao.dao.ErrorDao;
import com.meldetec.app.greendao.dao.SubjectFourDao;
import com.meldetec.app.greendao.dao.SubjectOneDao;
import com.meldetec.app.greendao.dao.SubjectRecordDao;
import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.dao.ChapterPostion;
import com.meldetec.app.greendao.entity.QuestionEntry;
import com.meldetec.app.dao.SubjectRecord;
import com.meldetec.app.track.TrackFavoriteQuestion;
import com.meldetec.app.track.TrackUtil;
import com.meldetec.app.ui.exercise.ActivityExerciseFinish;
import com.meldetec.app.ui.exercise.PageItemAnimator;
import com.meldetec.app.ui.widget.TabGroupView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for the pager adapter's choice, multi-choice, submit and feedback events
 * and for the share dialog's four targets, so every answer and share action comes back into this
 * class and its shared fields.
 */
public class AnswerFragment extends UIBaseFragment2<AnswerPresenter> implements View.OnClickListener, AnswerAdapter.OnChoiceClickListener, AnswerAdapter.OnFeedbackClickListener,
        AnswerAdapter.OnMultiChoiceClickListener, AnswerAdapter.OnSubmitClickListener, ShareDialog.ShareOptionListener {

    public SlidingUpPanelLayout slidingPanel;
    private LinearLayout settingLayout;
    private RelativeLayout headTitleLayout;
    private FrameLayout answerShowLayout;
    private LinearLayout restartLoadingLayout;
    private TextView examTimeText;
    private LinearLayout titleRightLayout; // 标题右边控件
    private LinearLayout collectLayout;// 收藏
    private ImageView collectIcon;
    private TextView titleCenterText;// 模拟考试
    private TextView progressText;// 做题进度
    private TextView wrongNumText;// 错题
    private TextView rightNumText;// 对题
    private TextView tvContent;
    private TabGroupView tabGroup;
    private RecyclerViewPager pager;
    private AnswerAdapter answerAdapter;
    private AnswerIndexAdapter indexAdapter;
    private RecyclerView indexRecycler;
    private LinearLayoutManager pagerLayoutManager;
    private LinearLayout examCommitLayout;// 交卷

    /**
     * Read only when a new favorite is tracked, where TrackUtil turns it into the subject name
     * sent with the event.
     */
    public String sourceFragment;

    /**
     * Compared against "1" and "2" everywhere; for "2" the score is doubled. In chapter mode it
     * goes through Integer.parseInt, so there it must be numeric.
     */
    public String subjectType;// 科目类型
    private String chapterId; // 章节id
    /**
     * Mode string such as "sequence", "random", "chapter", "exam", "easy_error", "error" or
     * "collect". Most methods call equals on it directly, so it must be set before onInit runs.
     */
    private String practiceType; // 刷题类型
    /**
     * Set by resolveAnswerCode and appended as the last field of every record line. It stays null
     * when practiceType or subjectType is empty, or when the pair matches no branch.
     */
    private String answerCode;// 刷题code
    /**
     * Length of the mock-exam countdown; 0 when neither the arguments nor the saved state supply
     * it.
     */
    private int examMinutes;//模拟考试的时间

    private final String tag = "AnswerFragment";

    /**
     * Kept equal to indexInfos.size() by refreshUi and removeCurrentItem; used for the "n/total"
     * progress text and for the last-question checks.
     */
    private int questionCount;

    /**
     * Rebuilt from stored records on each load and raised by one per answer. Exam scores are
     * derived from rightCount.
     */
    public int rightCount;
    public int wrongCount;

    /**
     * Index of the page on screen. Pager callbacks, the index grid and every answer handler read
     * answerInfos.get(currentPosition), so it must point at a valid entry whenever they run.
     */
    private int currentPosition;
    /**
     * Previous index, kept so that its grid cell can be redrawn without the highlight.
     */
    private int lastPosition;

    /**
     * Parallel to answerInfos: entry i of each list describes the same question, so lookups and
     * removals must use the same index in both.
     */
    private List<AnwerIndexInfo> indexInfos;
    private List<AnwerInfo> answerInfos;

    /**
     * Tab 0 sets adapter display mode 111 and tab 1 sets 112 in the tab listener below;
     * showAnswerReview also forces 112.
     */
    private String[] tabTitles = new String[]{"答题模式", "详解模式"};

    /**
     * submitExam does nothing at all while this is null.
     */
    private ExamSubmitListener resultListener;


    /**
     * Receives the computed score rather than the raw right count (doubled for subject "2"), the
     * subject type, and the elapsed exam time formatted by TimeFormatter.
     */
    public interface ExamSubmitListener {
        void onExamSubmit(int rightQuestNum, String subjectType, String examTime);
    }

    public void setResultListener(ExamSubmitListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public void setSourceFragment(String sourceFragment) {
        this.sourceFragment = sourceFragment;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Each key is copied only when present, so a bundle missing a key keeps the field's
        // earlier value; onCreate may then overwrite these from saved state.
        if (bundle.containsKey("intent_params_type")) {
            practiceType = bundle.getString("intent_params_type");
        }
        if (bundle.containsKey("intent_params_sub_type")) {
            subjectType = bundle.getString("intent_params_sub_type");
        }
        if (bundle.containsKey("intent_params_chapterid")) {
            chapterId = bundle.getString("intent_params_chapterid");
        }
        if (bundle.containsKey("intent_params_exam_time")) {
            examMinutes = bundle.getInt("intent_params_exam_time", 0);
        }
        if (bundle.containsKey("intent_params_from_fragment")) {
            sourceFragment = bundle.getString("intent_params_from_fragment");
        }
    }

    @Override
    public BasePresenter<Fragment> createPresenter() {
        return new AnswerPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, saved values override the arguments. sourceFragment is not among the
        // saved keys and keeps whatever setArguments gave it.
        if (savedInstanceState != null) {
            practiceType = savedInstanceState.getString("intent_params_type");
            subjectType = savedInstanceState.getString("intent_params_sub_type");
            chapterId = savedInstanceState.getString("intent_params_chapterid");
            examMinutes = savedInstanceState.getInt("intent_params_exam_time", 0);
        }
    }

    @Override
    protected void onInit() {
        // The layout is set before super.onInit() runs. Views are bound before loadData,
        // because refreshUi uses the views and adapters created in bindViews.
        setContentLayout(R.layout.fragment_anwer);
        super.onInit();
        bindViews();
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same four keys that setArguments and onCreate read, so a recreated fragment
        // resumes in the same mode and chapter.
        outState.putString("intent_params_type", practiceType);
        outState.putString("intent_params_sub_type", subjectType);
        outState.putString("intent_params_chapterid", chapterId);
        outState.putInt("intent_params_exam_time", examMinutes);
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds views and click handlers, sets up the header for exam or practice mode, then builds
     * the panel, grid, pager and gesture. initGesture must follow initPager because it attaches
     * its touch listener to pager.
     */
    public void bindViews() {

        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        ImageView ivTitBack = findViewById(R.id.iv_title_left);
        answerShowLayout = findViewById(R.id.fl_answer_is_show);
        restartLoadingLayout = findViewById(R.id.ll_restart_loading);
        restartLoadingLayout.setVisibility(View.GONE);
        examTimeText = findViewById(R.id.tv_anwer_exam_time);
        titleRightLayout = findViewById(R.id.ll_title_right);
        collectLayout = findViewById(R.id.ll_anwer_collect);
        settingLayout = findViewById(R.id.ll_anwer_setting);
        collectIcon = findViewById(R.id.iv_anwer_collect);
        progressText = findViewById(R.id.tv_anwer_all_question2);
        wrongNumText = findViewById(R.id.tv_anwer_error_num);
        rightNumText = findViewById(R.id.tv_anwer_right_num);
        tvContent = findViewById(R.id.tv_content);// 收藏文字
        tabGroup = findViewById(R.id.segmented);
        titleCenterText = findViewById(R.id.tv_title_center);// 模拟考试
        examCommitLayout = findViewById(R.id.ll_anwer_exam_commit);// 交卷
        headTitleLayout = findViewById(R.id.rl_head_title);

        collectLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        ivTitBack.setOnClickListener(this);
        examCommitLayout.setOnClickListener(this);

        tabGroup.setData(tabTitles);
        tabGroup.setOnClickTabPositionListener(new TabGroupView.OnTabPositionClickListener() {
            @Override
            public void onTabClick(int position) {
                switch (position) {
                    case 0:
                        // Switching modes redraws the current page and up to two neighbours on
                        // each side, so pages already built beside the visible one show the new
                        // mode as well.
                        answerAdapter.setDisplayMode(111);
                        answerAdapter.notifyItemChanged(currentPosition);
                        notifyNeighbors();
                        break;
                    case 1:
                        answerAdapter.setDisplayMode(112);
                        answerAdapter.notifyItemChanged(currentPosition);
                        notifyNeighbors();
                        break;
                }
            }
        });

        // Exam mode shows the hand-in button and clock, hides the mode tabs and favorite control,
        // and starts the countdown at once. Every other mode does the reverse and has no timer.
        if ("exam".equals(practiceType)) {
            examCommitLayout.setVisibility(View.VISIBLE);// 显示交卷
            titleRightLayout.setVisibility(View.VISIBLE);// 显示标题
            tabGroup.setVisibility(View.GONE);// 模式选择
            titleCenterText.setVisibility(View.VISIBLE);// 标题
            collectIcon.setVisibility(View.GONE);// 默认收藏按钮隐藏
            tvContent.setVisibility(View.GONE);// 收藏文字
            titleCenterText.setText("模拟考试");// 标题文字
            startExamTimer();
        } else {
            examCommitLayout.setVisibility(View.GONE); // 隐藏交卷按钮
            titleRightLayout.setVisibility(View.GONE);// 隐藏标题
            tabGroup.setVisibility(View.VISIBLE);// 显示切换模式
            titleCenterText.setVisibility(View.GONE);// 隐藏标题
            collectIcon.setVisibility(View.VISIBLE);// 显示收藏
            tvContent.setVisibility(View.VISIBLE);// 显示收藏文字
        }

        //初始化底部弹出layout
        initSlidingPanel();

        // 初始化索引列表
        initIndexList();

        // 初始化viewpager
        initPager();

        // 手势滑动
        initGesture();

        // 提交之前保存的答题日志
        restoreAnswerLog();

        //开始记录做题时间
        startDate = new Date();
    }

    /**
     * A new dialog is created on every showSettingDialog call.
     */
    private CustomDialog settingDialog;
    public Date startDate;
    public boolean skipResume = false;// 选择了继续上次做题
    /**
     * True when loadQuestions was asked to restart. uploadAnswerLog also forces it true for exam
     * and random, and it decides the is_add value "1" or "2".
     */
    private boolean recordLog;
    /**
     * Session start stamped into every saved record. handleExit and uploadAnswerLog count only the
     * records with this stamp, so each load starts a fresh count.
     */
    private long startTimeMillis;
    /**
     * Reset on each page change, so answer time runs from when the question appeared: reset at
     * 10,000 ms and answered at 15,300 ms gives 5,300 ms.
     */
    private long pageStartMillis;
    /**
     * Advanced by 1000 on each timer tick instead of being read from the clock, so it counts ticks
     * received.
     */
    private long examElapsedMillis; // 模拟考试经过的毫秒数

    private GestureDetector gestureDetector;

    private void initGesture() {
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
            public boolean onDown(MotionEvent event) {
                return false;
            }

            public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
                // 只在最后一页生效(左滑)
                if (isLastPage() && practiceType != null && !practiceType.equals("exam")) {
                    if ((velocityX < 0.0F) && (Math.abs(velocityX) > 200.0F)) {
                        Intent intent = new Intent(getActivity(), ActivityExerciseFinish.class);
                        intent.putExtra("sub_type", subjectType);
                        intent.putExtra("type", practiceType);
                        startActivityForResult(intent, 100);
                        getActivity().overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                    }
                }
                // Returning false leaves the fling unconsumed, so the pager still performs its own
                // scroll.
                return false;
            }

            public void onLongPress(MotionEvent event) {
            }

            public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
                return false;
            }

            public void onShowPress(MotionEvent event) {
            }

            public boolean onSingleTapUp(MotionEvent event) {
                return false;
            }
        });
        // The touch listener passes on what the detector reports, and all the callbacks above
        // return false.
        this.pager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                return AnswerFragment.this.gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * 是否是最后一页的位置
     */
    public boolean isLastPage() {
        // Null means nothing has been loaded yet, so no page counts as the last one.
        if (answerInfos != null) {
            // 最后一页
            return currentPosition == answerInfos.size() - 1;
        } else {
            return false;
        }
    }

    private CountDownTimer examTimer;

    void startExamTimer() {

        // Duration in milliseconds computed in int arithmetic, with a tick every second; for
        // example, 45 minutes gives 45*60*1000 = 2,700,000.
        examTimer = new CountDownTimer(examMinutes * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                examElapsedMillis += 1000;
                String str_time = "" + TimeFormatter.formatDuration(millisUntilFinished);
                examTimeText.setText(str_time);
                // Whole minutes remaining, truncated: 179,999 ms gives 2, so the text turns orange
                // and the icon changes once under 180,000 ms remain. It is applied again on every
                // later tick.
                int minute = (int) (millisUntilFinished / (60 * 1000));
                if (minute < 3) {
                    //修改时间变色
                    examTimeText.setTextColor(getResources().getColor(R.color.orange_fa5800));
                    Drawable drawable = getResources().getDrawable(R.mipmap.anwer_exam_time_ok);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    examTimeText.setCompoundDrawables(null, drawable, null, null);
                }
            }

            @Override
            public void onFinish() {
                // Disables the clock, shows 00:00 in black with the other icon, and then hands in
                // automatically.
                examTimeText.setEnabled(false);
                examTimeText.setText("00:00");
                examTimeText.setTextColor(getResources().getColor(R.color.black));
                Drawable drawable = getResources().getDrawable(R.mipmap.anwer_exam_time_no);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                examTimeText.setCompoundDrawables(null, drawable, null, null);
                // Time is up: the paper is handed in with the score so far.
                submitExam("2".equals(subjectType) ? rightCount * 2 : rightCount);
            }
        };
        examTimer.start();
    }

    // 设置解析面板
    private void initSlidingPanel() {
        slidingPanel = findViewById(R.id.sliding_layout);
        LinearLayout dragView = findViewById(R.id.dragView);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The drag view is 80% of the display height; a 1920-pixel display gives 1536.
        double height = 0.8 * wm.getDefaultDisplay().getHeight();
        SlidingUpPanelLayout.LayoutParams p = new SlidingUpPanelLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
        dragView.setLayoutParams(p);
        // Tapping the dimmed area outside the panel collapses it.
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

            }
        });
    }

    // 索引列表
    private void initIndexList() {
        indexRecycler = findViewById(R.id.list);
        // Six question cells per row; tapping a cell jumps there through selectIndexItem.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 6);
        indexAdapter = new AnswerIndexAdapter(getActivity());
        indexRecycler.setLayoutManager(manager);
        indexRecycler.setAdapter(indexAdapter);

        // 索引列表条目点击
        indexAdapter.setOnItemClickListener(new AnswerIndexAdapter.OnAnswerItemClickListener() {
            @Override
            public void onItemClick(AnswerIndexAdapter.AnswerIndexHolder holder, int position) {
                selectIndexItem(holder, position);
            }
        });
    }

    protected void initPager() {
        pager = findViewById(R.id.viewpager);
        // Horizontal pages with single-page fling turned on, so each question fills one page.
        pagerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        pager.setLayoutManager(pagerLayoutManager);
        pager.setSinglePageFling(true);

        // The adapter is given practiceType and routes answers back through the four listeners set
        // here. OnPageChanged then keeps the positions, grid, progress and favorite icon in step
        // with the visible page.
        answerAdapter = new AnswerAdapter(getActivity(), practiceType);
        answerAdapter.setSubmitListener(this);
        answerAdapter.setChoiceListener(this);
        answerAdapter.setFeedbackListener(this);
        answerAdapter.setMultiChoiceListener(this);
        pager.setAdapter(answerAdapter);
        pager.setHasFixedSize(true);
        pager.setLongClickable(true);
        pager.setItemAnimator(new PageItemAnimator());
        pager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {

            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {// 选页
                LogUtil.logInfo("OnPageChanged===oldPosition: " + oldPosition + ",newPosition: " + newPosition);

                // Both positions change before anything else, so the grid refresh and saveProgress
                // below see the new page.
                lastPosition = currentPosition;
                currentPosition = newPosition;

                // 播放视频
                if (answerInfos == null || newPosition >= answerInfos.size()) {
                    return;
                }
                AnwerInfo model = answerInfos.get(newPosition);
                String mediaType = model.getMediatype();
                String content = model.getMediacontent();
                // Media type "2" with content autostarts the VideoView that the adapter tagged
                // "videoview" plus the position; if no view with that tag is found, nothing plays.
                if (mediaType.equals("2") && !TextUtils.isEmpty(content)) {
                    VideoView videoView = pager.findViewWithTag("videoview" + newPosition);
                    if (videoView != null) {
                        if (!videoView.isPlaying()) {
                            videoView.start();
                        }
                    }
                }

                // Both the new and the old grid cells are redrawn so that the highlight moves.
                indexRecycler.scrollToPosition(currentPosition);
                indexAdapter.setSelectedIndex(currentPosition);
                indexAdapter.notifyItemChanged(currentPosition);
                indexAdapter.notifyItemChanged(lastPosition);

                // 数目进度
                progressText.setText((newPosition + 1) + "/" + questionCount);

                // In the error and collect lists this button removes the question, so its icon and
                // label stay fixed. Elsewhere they follow is_favorite, and any value other than 0
                // or 1 leaves them as they were.
                if (practiceType.equals("error") || practiceType.equals("collect")) {// 错题收藏，移除的按钮
                    collectIcon.setImageResource(R.drawable.delete_icon_pic);
                    tvContent.setText("移除");
                }else{
                    // 根据(1：收藏；0:未收藏)，收藏按钮切换
                    if (model.getIs_favorite() == 1) {
                        collectIcon.setImageResource(R.drawable.collect_ok_icon);
                        tvContent.setText("已收藏");
                    } else if (model.getIs_favorite() == 0) {
                        collectIcon.setImageResource(R.drawable.collect_no_icon);
                        tvContent.setText("收藏");
                    }
                }
                // 保存进度
                saveProgress();
                // Restarts the per-question clock that onChoiceClick and onSubmitClick subtract
                // from.
                pageStartMillis = System.currentTimeMillis();
            }
        });
    }

    // 开始请求逻辑
    public void loadData() {
        // answerCode is resolved first because every record saved later embeds it.
        resolveAnswerCode();
        checkResume();
    }

    // 以详解模式展示给定的答题列表
    public void showAnswerReview(List<AnwerInfo> list) {
        // Replaces the data with the given list and shows it in detail mode from page 0. In exam
        // mode the hand-in button gives way to the favorite control, and the header is hidden.
        if (practiceType.equals("exam")) {
            examCommitLayout.setVisibility(View.GONE);
            collectIcon.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
        }
        currentPosition = 0;
        lastPosition = 0;
        // Counters are zeroed first because buildIndexList adds to them while rebuilding the cell
        // states.
        rightCount = 0;
        wrongCount = 0;
        answerInfos = list;
        indexInfos = buildIndexList(answerInfos);
        headTitleLayout.setVisibility(View.GONE);
        answerAdapter.setDisplayMode(112);
        refreshUi(answerInfos);
    }

    private void resolveAnswerCode() {
        if (TextUtils.isEmpty(practiceType) || TextUtils.isEmpty(subjectType)) {
            return;
        }
        // Collect and error ignore the subject. Otherwise the mode and subject pick the code; for
        // example, "chapter" with subject "2" gives "43".
        if ("collect".equals(practiceType)) {
            answerCode = "8023";// 我的收藏
        } else if ("error".equals(practiceType)) {
            answerCode = "500";// 我的错题
        } else if (subjectType.equals("1")) {
            if (practiceType.equals("sequence")) {// 顺序
                answerCode = "11";// 科一顺序
            } else if (practiceType.equals("random")) {// 随机
                answerCode = "12";// 科一随机
            } else if (practiceType.equals("chapter")) {// 章节
                answerCode = "13";// 科一章节
            } else if (practiceType.equals("exam")) {// 模拟考试
                answerCode = "14";// 科一模拟考试
            } else if (practiceType.equals("easy_error")) {// 易错题
                answerCode = "15";// 科一易错题
            }
        } else if (subjectType.equals("2")) {
            if (practiceType.equals("sequence")) {// 顺序
                answerCode = "41";// 科四顺序
            } else if (practiceType.equals("random")) {// 随机
                answerCode = "42";// 科四随机
            } else if (practiceType.equals("chapter")) {// 章节
                answerCode = "43";// 科四章节
            } else if (practiceType.equals("exam")) {// 模拟考试
                answerCode = "44";// 科四模拟考试
            } else if (practiceType.equals("easy_error")) {// 易错题
                answerCode = "45";// 科四易错题
            }
        }
    }

    // 检查第一步：是否恢复上次位置
    private void checkResume() {
        // Loads the stored progress into currentPosition. A value above 0 asks whether to
        // continue; easy-error mode first fetches question ids from the server; every other case
        // loads directly.
        restorePosition();
        if (currentPosition > 0) {
            showContinueDialog("是否继续上次做题？");
        } else if ("easy_error".equals(practiceType)) {
            requestErrorList();
        } else {
            loadQuestions(false, null);
        }
    }

    //请求易错题的id列表
    private void requestErrorList() {
        showLoading(true);
        // The id list arrives later in handleMessage case 1154, which then calls loadQuestions
        // with it as the filter.
        ApiRequest.getInstance().getEasyErrorList(getContext(), subjectType, "1", "2");
    }

    // 检查第二步：开启Task线程在子线程中操作
    private void loadQuestions(final boolean record, final List<String> filterCodes) {
        this.recordLog = record;
        Observable
                .create(new Observable.OnSubscribe<List<AnwerInfo>>() {
                    @Override
                    public void call(Subscriber<? super List<AnwerInfo>> subscriber) {
                        DBHelper.getInstance().upDateDB();// 升级数据库
                        List<QuestionEntry> dataList = ExamQuestionLoader.queryQuestions(subjectType, practiceType, chapterId, filterCodes);
                        // Clearing happens before buildAnswerList, which reads the records, so a
                        // restart yields lists with no answered marks.
                        clearSavedPosition(record); // 重置位置
                        clearRecords(record); // 清除记录
                        if (dataList != null && dataList.size() > 0) // 转换为答题数据
                            buildAnswerList(dataList);
                        // Emits the answerInfos field itself. If the query returned nothing,
                        // buildAnswerList is skipped and whatever answerInfos held (null on a
                        // first load) reaches refreshUi, which shows the empty layout.
                        subscriber.onNext(answerInfos); // 发结果（子线程）
                        subscriber.onCompleted();
                    }

                }).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(true); // 主线程
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AnwerInfo>>() {
                    @Override
                    public void onNext(List<AnwerInfo> list) {// 接收
                        handleLoaded(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only hides the indicator while the fragment is still attached;
                        // nothing is retried.
                        if (getActivity() != null) {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    public void handleLoaded(List<AnwerInfo> list) {
                        if (getActivity() != null) {
                            dismissLoading();
                        }
                        refreshUi(list); // 刷新即可
                    }
                });
    }

    /**
     * 本地拿到的数据和顺序，显示
     */
    private void refreshUi(List<AnwerInfo> list) {
        // An empty or null list shows the restart layout and clears both adapters. Otherwise the
        // pager and grid are shown, the counters and favorite icon are set, and the pager jumps to
        // currentPosition. Pending logs are uploaded in both cases.
        if (practiceType.equals("error") || practiceType.equals("collect")) {
            collectIcon.setImageResource(R.drawable.delete_icon_pic);
            tvContent.setText("移除");
        }
        settingLayout.setVisibility(View.GONE);// 默认隐藏设置
        if (list == null || list.size() == 0) {
            restartLoadingLayout.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
            indexRecycler.setVisibility(View.GONE);
            indexAdapter.setData((List<AnwerIndexInfo>) null);
            answerAdapter.setAnswers((List<AnwerInfo>) null);
            progressText.setText("0/0");
        } else {

            restartLoadingLayout.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            indexRecycler.setVisibility(View.VISIBLE);

            wrongNumText.setText("" + wrongCount); // main thread
            rightNumText.setText("" + rightCount);

            if (answerInfos != null && answerInfos.size() > 0) {
                // A stored position past the new list falls back to 0; for example, 120 in a
                // 100-question list.
                if (currentPosition >= answerInfos.size()) {
                    currentPosition = 0;
                }
                AnwerInfo answerBean = answerInfos.get(currentPosition);
                if (!practiceType.equals("error") && !practiceType.equals("collect")) {
                    if (answerBean.getIs_favorite() == 1) {
                        collectIcon.setImageResource(R.drawable.collect_ok_icon);
                        tvContent.setText("已收藏");
                    } else if (answerBean.getIs_favorite() == 0) {
                        collectIcon.setImageResource(R.drawable.collect_no_icon);
                        tvContent.setText("收藏");
                    }
                }
            }

            LogUtil.logInfo("题目数量=" + indexInfos.size());
            // indexInfos is built together with answerInfos (by buildAnswerList or
            // showAnswerReview), so its size is the question count.
            questionCount = indexInfos.size();
            if (questionCount != 0) {
                progressText.setText("1/" + questionCount);
            }
            indexAdapter.setSelectedIndex(currentPosition);
            indexAdapter.setData(indexInfos);

            // Both clocks restart here, so each load begins a new session for the exit statistics
            // and the answer log.
            startTimeMillis = pageStartMillis = System.currentTimeMillis();

            answerAdapter.setAnswers(answerInfos);
            // Jumps without animation to the resumed position and keeps the index panel collapsed.
            pager.scrollToPosition(currentPosition);
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        }
        // 上传记录
        uploadLogs();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        switch (v.getId()) {

            case R.id.iv_title_left:// 左侧返回
                handleBack();// 点击返回键的判断
                break;

            case R.id.ll_anwer_collect:// 收藏

                // In the collect list this removes the favorite from the database, the adapter and
                // the server. In the error list it removes the error-book entry the same way. In
                // every other mode it toggles the favorite.
                if (indexInfos == null || indexInfos.size() == 0) {
                    return;
                }
                AnwerInfo answer = answerInfos.get(currentPosition);
                String key = answer.getQuestionid();
                if (practiceType.equals("collect")) {
                    CollectDao.deleteById(key);// 删除数据库
                    removeCurrentItem();// 移除（Adapter）
                    ApiRequest.getInstance().sendRequest(getActivity(), ApiRequest.getInstance().cancelFavorite(key));

                } else if (practiceType.equals("error")) {
                    ErrorDao.deleteById(key);// 删除数据库
                    removeCurrentItem();// 移除（Adapter）
                    ApiRequest.getInstance().sendRequest(getActivity(), ApiRequest.getInstance().deleteError(key));
                } else {
                    // A favorite is added only when the question is found in the table for the
                    // current subject; if it is not, the icon and state are left unchanged.
                    if (answer.getIs_favorite() == 0) {
                        QuestionEntry entry = null;
                        if (subjectType.equals("1")) {
                            entry = SubjectOneDao.querySingleById(key);
                        } else if (subjectType.equals("2")) {
                            entry = SubjectFourDao.querySingleById(key);
                        }
                        if (entry != null) {

                            collectIcon.setImageResource(R.drawable.collect_ok_icon);
                            tvContent.setText("已收藏");
                            answerInfos.get(currentPosition).setIs_favorite(1);

                            if (subjectType.equals("1")) {
                                entry.setIs_OneOrFour("1");
                            } else if (subjectType.equals("2")) {
                                entry.setIs_OneOrFour("2");
                            }

                            // The tracking event carries the question id and the subject name
                            // derived from sourceFragment.
                            final String subjectString = TrackUtil.getSubjectContentForType(TrackUtil.getSubjectTypeForFromFragment(this.sourceFragment));
                            TrackFavoriteQuestion.track(new TrackFavoriteQuestion.Builder().question_id(key).subject(subjectString).build());

                            CollectDao.insertData(entry);// 插入数据库
                            ApiRequest.getInstance().sendRequest(getActivity(), ApiRequest.getInstance().addFavorite(key));
                        }
                    } else if (answer.getIs_favorite() == 1) {
                        collectIcon.setImageResource(R.drawable.collect_no_icon);
                        tvContent.setText("收藏");
                        answerInfos.get(currentPosition).setIs_favorite(0);
                        CollectDao.deleteById(key);// 数据库移除
                        ApiRequest.getInstance().sendRequest(getActivity(), ApiRequest.getInstance().cancelFavorite(key));

                    }
                }
                break;
            case R.id.ll_anwer_setting:// 设置
                showSettingDialog();
                break;
            case R.id.ll_anwer_exam_commit:// 交卷
                // Subject "1" scores rightCount, "2" scores rightCount*2, and anything else scores
                // 0. Below 90 the message says fail: subject "2" with 44 right scores 88 and
                // fails, while 45 right scores 90 and passes. Either dialog lets the user hand in
                // with that score or keep going.
                int realScore = 0; // 考试得分
                if (subjectType.equals("1")) {
                    realScore = rightCount;
                } else if (subjectType.equals("2")) {
                    realScore = rightCount * 2;
                }
                if (realScore < 90) {
                    showSubmitDialog("您已经回答了" + (wrongCount + rightCount) + "题，考试得分" + realScore + "分，成绩不合格，是否继续答题？", realScore);
                } else {
                    showSubmitDialog("您已经回答了" + (wrongCount + rightCount) + "题，考试得分" + realScore + "分，成绩合格，是否继续答题？", realScore);
                }
                break;
        }
    }

    private void showSettingDialog() {
        settingDialog = new CustomDialog(getActivity());
        settingDialog.setContentView(R.layout.ppw_setting_answer);
        View contentView = settingDialog.getContentView();
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.set_recyclerview);
        RelativeLayout rl_close = (RelativeLayout) contentView.findViewById(R.id.rl_close);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        final List<String> data = new ArrayList<>();
        // Nine entries "1" to "9", so the never-remove entry lands at index 9 and is the last.
        for (int i = 1; i < 10; i++) {
            data.add(i + "");
        }
        data.add("永不移除");
        final AnswerSettingAdapter adapter = new AnswerSettingAdapter(data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position p among the numbers stores p+1 right answers; the last entry stores
                // Integer.MAX_VALUE as its marker. The dialog closes after any pick.
                if (position == data.size() - 1) {
                    StudentPrefs.putInt("key_error_answer_right_time", Integer.MAX_VALUE);
                } else {
                    StudentPrefs.putInt("key_error_answer_right_time", position + 1);
                }
                if (settingDialog != null) {
                    settingDialog.dismiss();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        rl_close.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (settingDialog != null) {

                        settingDialog.dismiss();

                }
            }
        });
        // The stored choice is highlighted and scrolled into view before the dialog appears.
        if (!settingDialog.isShowing()) {
            restoreSettingSelection(recyclerView, data, adapter);
            settingDialog.show();
        } else {
            settingDialog.dismiss();
        }
    }

    private void restoreSettingSelection(RecyclerView recyclerView, List<String> data, AnswerSettingAdapter adapter) {
        // Reverses the mapping used on pick: MAX_VALUE selects the last entry, and a stored 3
        // selects position 2. With nothing stored, the default is MAX_VALUE.
        int selectTimes = StudentPrefs.getInt("key_error_answer_right_time", Integer.MAX_VALUE);
        if (selectTimes == Integer.MAX_VALUE) {
            adapter.setSelectedPosition(data.size() - 1);
            recyclerView.smoothScrollToPosition(data.size() - 1);
        } else {
            adapter.setSelectedPosition(selectTimes - 1);
            recyclerView.smoothScrollToPosition(selectTimes - 1);
        }
        adapter.notifyDataSetChanged();
    }

    // 单选的点击事件
    @Override
    public void onChoiceClick(int clickPosition, AnswerAdapter.AnswerViewHolder holder) {
        // Returns early when there is no data or the question already has a result. It then grades
        // the pick, updates the counters, the record and the error book, redraws the page, and
        // advances or prompts.
        LogUtil.logInfo("curPosition==" + currentPosition + ",clickPosition == " + clickPosition);
        if (answerInfos == null || currentPosition > answerInfos.size() - 1) {
            return;
        }
        if (isCurrentAnswered()) { // 已经回答过
            return;
        }
        AnwerInfo anwer = answerInfos.get(currentPosition);
        // The stored answer is one-based: "3" gives 2, which matches a click on the third option
        // (clickPosition 2). An unparseable answer gives 0-1 = -1, which no click equals, so it is
        // graded wrong.
        int curPosition = NumberParser.parseIntOrDefault(anwer.getAnswer(), 0) - 1;
        String questionid = anwer.getQuestionid();
        long answerTime = System.currentTimeMillis() - pageStartMillis;
        anwer.setChooseABCD(clickPosition + 1);

        AnwerIndexInfo indexAnser = indexInfos.get(currentPosition);
        // 答对
        boolean isRight = curPosition == clickPosition;
        if (isRight) {
            rightCount++;
            anwer.setIsRightOrError("true");
            indexAnser.setState(1);
            // Record line format: question id, 1 for right or 0 for wrong, the one-based choice,
            // the answer time, the session start and answerCode. For example, question 88 answered
            // with option 3 in 5,300 ms begins "88,1,3,5300,".
            String recordLog = questionid + "," + 1 + "," + (clickPosition + 1) + "," + answerTime + "," + startTimeMillis + ',' + answerCode;
            LogUtil.logInfo(recordLog);
            // saveRecord must run while currentPosition still points at this question, which is
            // why it comes before any scrolling.
            saveRecord(recordLog); // 保存记录
            // 错题自动移除
            removeAutoClearedError(questionid);
        } else { // 答错
            wrongCount++;
            anwer.setIsRightOrError("false");
            indexAnser.setState(2);
            String recordLog = questionid + "," + 0 + "," + (clickPosition + 1) + "," + answerTime + "," + startTimeMillis + ',' + answerCode;
            LogUtil.logInfo(recordLog);
            saveRecord(recordLog);

            // A wrong answer copies the question from the current subject's table into the error
            // book, tagged with the subject, unless it is already there. If the lookup finds
            // nothing, this step is skipped.
            QuestionEntry question = null;
            if (subjectType.equals("1")) {
                question = SubjectOneDao.querySingleById(questionid);
                if (question != null) {
                    question.setIs_OneOrFour("1");
                }
            } else if (subjectType.equals("2")) {
                question = SubjectFourDao.querySingleById(questionid);
                if (question != null) {
                    question.setIs_OneOrFour("2");
                }
            }

            if (question != null && ErrorDao.queryById(question.getQuestionid()) == null) {
                ErrorDao.insertData(question);
            }

        }
        // Redraws the page from the updated answer so the result state shows.
        answerAdapter.bindAnswer(holder, currentPosition, false);
        wrongNumText.setText("" + wrongCount);
        rightNumText.setText("" + rightCount);

        // 若错误数目达到
        if (currentPosition < questionCount - 1) {
            if (isRight) {
                scrollToNext();
            } else { // 模拟考试不能错多少题
                if (practiceType.equals("exam")) {
                    if (subjectType.equals("1")) { // 在答错的那一刻做出提示
                        if (wrongCount == 11) {
                            showSubmitDialog("您已经答错了" + wrongCount + "题，考试得分" + rightCount + "分，成绩不合格，是否继续答题？", rightCount);
                        } else {
                            scrollToNext();
                        }
                    } else if (subjectType.equals("2")) { // 在答错的那一刻做出提示
                        if (wrongCount == 6) {
                            showSubmitDialog("您已经答错了" + wrongCount + "题，考试得分" + rightCount * 2 + "分，成绩不合格，是否继续答题？", rightCount * 2);
                        } else {
                            scrollToNext();
                        }
                    }
                }
            }
        }
        // Handles the last question: hand-in for exams, the finish screen for other modes.
        resetPosition(isRight); // 最后一题的处理

    }

    private void removeAutoClearedError(String questionid) {
        // Acts only in error-book mode with the auto-clear preference on (off by default); a right
        // answer then deletes the question from the error book.
        if (practiceType.equals("error")) {
            boolean isAutoClear = StudentPrefs.getBoolean("key_error_auto_clear", false);
            if (isAutoClear) {
                ErrorDao.deleteById(questionid);
            }
        }
    }

    private void markSelected(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setBackgroundResource(R.mipmap.choose_pic12);
    }

    private void markUnselected(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setBackgroundResource(R.mipmap.default_choose_icon);
    }

    @Override
    public void onMultiChoiceClick(int clickPosition, AnswerAdapter.AnswerViewHolder holder, TextView choice1, TextView choice2) {
        if (isCurrentAnswered()) { // 已经回答过
            return;
        }
        AnwerInfo answser = answerInfos.get(currentPosition);
        if (clickPosition == 0) {
            if (answser.getA() == 0) {
                answser.setA(1);
                markSelected(choice1);
            } else if (answser.getA() == 1) {
                answser.setA(0);
                markUnselected(choice1);
            }
        } else if (clickPosition == 1) {
            if (answser.getB() == 0) {
                answser.setB(1);
                markSelected(choice1);
            } else if (answser.getB() == 1) {
                answser.setB(0);
                markUnselected(choice1);
            }
        } else if (clickPosition == 2) {
            if (answser.getC() == 0) {
                answser.setC(1);
                markSelected(choice1);
            } else if (answser.getC() == 1) {
                answser.setC(0);
                markUnselected(choice1);
            }
        } else if (clickPosition == 3) {
            if (answser.getD() == 0) {
                answser.setD(1);
                markSelected(choice1);
            } else if (answser.getD() == 1) {
                answser.setD(0);
                markUnselected(choice1);
            }
        }

        List<String> mChoice = new ArrayList<>();
        if (answser.getA() == 1) {
            mChoice.add("1");
        }
        if (answser.getB() == 1) {
            mChoice.add("2");
        }
        if (answser.getC() == 1) {
            mChoice.add("3");
        }
        if (answser.getD() == 1) {
            mChoice.add("4");
        }

        if (mChoice.size() >= 2) {
            holder.submitButton.setBackgroundResource(R.drawable.bt_bg_select);
            holder.submitButton.setTextColor(getResources().getColor(R.color.white));
            holder.submitButton.setEnabled(true);
            holder.submitButton.setClickable(true);
        }
        if (mChoice.size() < 2) {
            holder.submitButton.setBackgroundResource(R.drawable.bt_bg_select_no);
            holder.submitButton.setTextColor(getResources().getColor(R.color.white));
            holder.submitButton.setEnabled(false);
            holder.submitButton.setClickable(false);
        }
    }

    // 多选的提交(提交答案）
    @Override
    public void onSubmitClick(View v, AnswerAdapter.AnswerViewHolder holder) {
        // Builds the pick string in A-to-D order, and rejects zero or one pick with a toast before
        // grading anything.
        AnwerInfo questionBean = answerInfos.get(currentPosition);
        List<String> answerArr = questionBean.getAnswer_arr();
        AnwerIndexInfo indexBean = indexInfos.get(currentPosition);

        AccountPrefs.setTotalQuestionNumber(AccountPrefs.getTotalQuestionNumber() + 1);

        int a = questionBean.getA();
        int b = questionBean.getB();
        int c = questionBean.getC();
        int d = questionBean.getD();
        List<String> choice = new ArrayList<>();
        String chooseABCD = "";
        String chooseABCDTrue = "";
        if (a == 1) {
            chooseABCD = chooseABCD + "|1";
            choice.add("1");
        }
        if (b == 1) {
            chooseABCD = chooseABCD + "|2";
            choice.add("2");
        }
        if (c == 1) {
            chooseABCD = chooseABCD + "|3";
            choice.add("3");
        }
        if (d == 1) {
            chooseABCD = chooseABCD + "|4";
            choice.add("4");
        }

        if (choice.size() == 0) {
            showToast("您还没有选择选项~");
            return;
        }
        if (choice.size() == 1) {
            showToast("至少选择两个选项~");
            return;
        }

        // 设置正确选项
        if (a == 0 && containsAnswer(answerArr, "1")) {
            questionBean.setA(3);
        }
        if (b == 0 && containsAnswer(answerArr, "2")) {
            questionBean.setB(3);
        }
        if (c == 0 && containsAnswer(answerArr, "3")) {
            questionBean.setC(3);
        }
        if (d == 0 && containsAnswer(answerArr, "4")) {
            questionBean.setD(3);
        }

        if (a == 1 && containsAnswer(answerArr, "1")) {
            questionBean.setA(2);
        }
        if (b == 1 && containsAnswer(answerArr, "2")) {
            questionBean.setB(2);
        }
        if (c == 1 && containsAnswer(answerArr, "3")) {
            questionBean.setC(2);
        }
        if (d == 1 && containsAnswer(answerArr, "4")) {
            questionBean.setD(2);
        }

        // The correct string follows the stored answer_arr order, and the answer is right only
        // when both strings are equal. answer_arr ["1","3"] with picks A and C gives "|1|3" on
        // both sides; picking A, C and D gives "|1|3|4", which is wrong.
        for (int i = 0; i < answerArr.size(); i++) {
            chooseABCDTrue = chooseABCDTrue + "|" + answerArr.get(i);
        }
        String questionid = questionBean.getQuestionid();
        long answerTime = System.currentTimeMillis() - pageStartMillis;
        if (chooseABCD.equals(chooseABCDTrue)) {// 回答正确
            rightCount++;
            questionBean.setIsRightOrError("true");
            indexBean.setState(1);
            indexAdapter.notifyItemChanged(currentPosition);

            // substring(1) drops the leading bar, so the record stores "1|3". At least two picks
            // are guaranteed here, so the string is never empty.
            String recordLog = questionid + "," + 1 + "," + chooseABCD.substring(1) + "," + answerTime + "," + startTimeMillis + ',' + answerCode;
            LogUtil.logInfo(recordLog);
            saveRecord(recordLog);
            removeAutoClearedError(questionid);

        } else { // 回答错误
            wrongCount++;
            questionBean.setIsRightOrError("false");
            indexBean.setState(2);
            indexAdapter.notifyItemChanged(currentPosition);

            String recordLog = questionid + "," + 0 + "," + chooseABCD.substring(1) + "," + answerTime + "," + startTimeMillis + ',' + answerCode;
            LogUtil.logInfo(recordLog);
            saveRecord(recordLog);

            QuestionEntry question = null;
            if (subjectType.equals("1")) {
                question = SubjectOneDao.querySingleById(questionid);
                if (question != null) {
                    question.setIs_OneOrFour("1");
                }
            } else if (subjectType.equals("2")) {
                question = SubjectFourDao.querySingleById(questionid);
                if (question != null) {
                    question.setIs_OneOrFour("2");
                }
            }

            if (question != null && ErrorDao.queryById(question.getQuestionid()) == null) {
                ErrorDao.insertData(question);
            }
        }

        answerAdapter.bindAnswer(holder, currentPosition, false);

        wrongNumText.setText("" + wrongCount);
        rightNumText.setText("" + rightCount);

        // 若错误数目达到
        if (currentPosition < questionCount - 1) {
            if (chooseABCD.equals(chooseABCDTrue)) {
                scrollToNext();
            } else { // 模拟考试不能错多少题
                if (practiceType.equals("exam")) {
                    if (subjectType.equals("1")) { // 在答错的那一刻做出提示
                        if (wrongCount == 11) {
                            showSubmitDialog("您已经答错了" + wrongCount + "题，考试得分" + rightCount + "分，成绩不合格，是否继续答题？", rightCount);
                        } else {
                            scrollToNext();
                        }
                    } else if (subjectType.equals("2")) { // 在答错的那一刻做出提示
                        if (wrongCount == 6) {
                            showSubmitDialog("您已经答错了" + wrongCount + "题，考试得分" + rightCount * 2 + "分，成绩不合格，是否继续答题？", rightCount * 2);
                        } else {
                            scrollToNext();
                        }
                    }
                }
            }
        }
        resetPosition(chooseABCD.equals(chooseABCDTrue));
    }

    // 选中某一个索引
    private void selectIndexItem(AnswerIndexAdapter.AnswerIndexHolder holder, int position) {
        // Positions are updated first so the highlight moves. An open panel is collapsed before
        // the pager jumps without animation.
        lastPosition = currentPosition;
        currentPosition = position;
        LogUtil.logInfo("点击了==>" + position);

        // 数目进度
        progressText.setText((position + 1) + "/" + questionCount);

        if (this.slidingPanel != null && (this.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || this.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        pager.scrollToPosition(position);

        indexAdapter.setSelectedIndex(currentPosition);
        indexAdapter.notifyItemChanged(currentPosition);
        indexAdapter.notifyItemChanged(lastPosition);
    }

    // 点击回退逻辑(点击返回判断逻辑)
    public void handleBack() {
        // Exam mode asks the presenter to confirm the hand-in; other modes go through handleExit.
        if (practiceType.equals("exam")) {
            getPresenter().confirmSubmit();
        } else {
            handleExit();
        }
    }

    public int getSavedRightCount() {
        // Both getters return presenter values, not this fragment's counters.
        return getPresenter().getAnsweredCount();
    }

    public int getSavedWrongCount() {
        return getPresenter().getScore();
    }

    // 是否需要跳转到之前的位置？
    public void showContinueDialog(String message) {
        // Confirm keeps the records and the stored position (loadQuestions(false)). Cancel
        // restarts, which clears this mode's records and the stored position
        // (loadQuestions(true)).
        DialogHelper.showDialog(getActivity(), "提示", message, "确认", "取消",
                new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // 若跳转上次（不清理缓存）
                        skipResume = true;
                        loadQuestions(false, null); // 再调一次

                    }
                },
                new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // 若重新开始（数据库和位置都“清空”）;
                        loadQuestions(true, null);
                    }
                });
    }

    private void saveRecord(String recordLog) {
        // Reads the current answer after the handler has updated it, so the row stores its result,
        // chosen option and A to D flags with the log line, session start, mode and chapter id.
        // chapterId becomes an empty string when missing.
        AnwerInfo current = answerInfos.get(currentPosition);
        String questionid = current.getQuestionid();
        String isRightOrError = current.getIsRightOrError();
        int chooseABCD = current.getChooseABCD();
        int a = current.getA();
        int b = current.getB();
        int c = current.getC();
        int d = current.getD();
        if (TextUtils.isEmpty(chapterId)) {
            chapterId = "";
        }

        SubjectRecordDao.insertData(new SubjectRecord(null, questionid, isRightOrError, chooseABCD, a, b, c, d, recordLog, true, startTimeMillis, practiceType, chapterId));
    }

    // 保存进度(顺序/章节)
    private void saveProgress() {
        // Only sequence and chapter progress is kept: sequence per subject in preferences, chapter
        // in ChapterPostionDao by subject and chapter. Other modes start from 0.
        if (practiceType.equals("sequence")) {
            if (subjectType.equals("1")) {
                StudentPrefs.putInt("key_app_anwer_sequence_one_position", currentPosition);
            } else if (subjectType.equals("2")) {
                StudentPrefs.putInt("key_app_anwer_sequence_four_position", currentPosition);
            }
        } else if (practiceType.equals("chapter")) {
            ChapterPostionDao.updateData(subjectType, chapterId, currentPosition);
        }
    }

    // 设置合理位置
    private void clampPosition() {

        // Clamps into the list. For an empty list the position first becomes 0 and then size-1,
        // ending at -1.
        if (currentPosition <= 0) {
            currentPosition = 0;
        }

        if (currentPosition > indexInfos.size() - 1) {
            currentPosition = indexInfos.size() - 1;
        }
    }

    // 提示Layout的显隐
    private void updateRestartVisibility() {
        if (answerInfos.size() <= 0) {
            restartLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            restartLoadingLayout.setVisibility(View.GONE);
        }
    }

    // 移除当前项
    private void removeCurrentItem() {
        // Removes from both parallel lists at the same index. With 5 items, removing index 4
        // leaves size 4 and a clamp to 3, shown as "4/4". Removing the only item leaves -1, shows
        // "0/0" and the restart layout.
        answerInfos.remove(currentPosition);
        answerAdapter.notifyDataSetChanged();// 通知刷新
        indexInfos.remove(currentPosition);
        indexAdapter.notifyDataSetChanged();
        updateRestartVisibility();
        questionCount = indexInfos.size();
        clampPosition();
        pager.scrollToPosition(currentPosition);

        progressText.setText((currentPosition + 1) + "/" + questionCount);

    }

    private void notifyNeighbors() {
        // Redraws up to two pages each side within bounds: with 10 questions at position 8, page 9
        // is redrawn but not 10; at position 1, page 0 is redrawn but not -1.
        if (currentPosition < questionCount - 1) {
            answerAdapter.notifyItemChanged(currentPosition + 1);
        }
        if (currentPosition + 1 < questionCount - 1) {
            answerAdapter.notifyItemChanged(currentPosition + 2);
        }
        if (currentPosition > 0) {
            answerAdapter.notifyItemChanged(currentPosition - 1);
        }
        if (currentPosition - 1 > 0) {
            answerAdapter.notifyItemChanged(currentPosition - 2);
        }
    }

    private void requestQuestionDetail(String questionId) {
        // Shows loading and sends the question id for the feedback button; the server reply comes
        // back through handleMessage.
        showLoading(true);
        ApiRequest.getInstance().addErrorSubject(getActivity(), questionId);
    }

    // 滚动到下一个
    private void scrollToNext() {
        // The 300 ms delay lets the redrawn result show first. currentPosition is read when the
        // runnable runs, not when it is posted.
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.smoothScrollToPosition(currentPosition + 1);
            }
        }, 300);
    }

    // 答完最后一题后交卷或进入完成页
    private void resetPosition(boolean isAnwerRight) {
        // 模拟考试和其他页面产生的行为
        if (practiceType.equals("exam")) {
            // 最后一页
            if (currentPosition == questionCount - 1) {
                int realScore = 0;// 成绩
                if (subjectType.equals("1")) {
                    realScore = rightCount;// 科一
                    StudentPrefs.putString("key_subject_one_mock_score", "" + realScore);
                } else if (subjectType.equals("2")) {
                    realScore = rightCount * 2; // 科四
                    StudentPrefs.putString("key_subject_four_mock_score", "" + realScore);
                }
                final int finalScore = realScore;
                pager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitExam(finalScore);
                    }
                }, 300);
            }
        } else {
            // 最后一页
            if (currentPosition == questionCount - 1 && isAnwerRight) {
                pager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), ActivityExerciseFinish.class);
                        intent.putExtra("sub_type", subjectType);
                        intent.putExtra("type", practiceType);
                        startActivityForResult(intent, 100);
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the finish screen (request 100) also finishes the host activity with
        // OK; any other result is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    // 是否包含答案
    private boolean containsAnswer(List<String> answerArr, String val) {
        // Exact string match against each entry; an empty list gives false.
        for (int i = 0; i < answerArr.size(); i++) {
            if (val.equals(answerArr.get(i))) {
                return true;
            }
        }
        return false;
    }

    // 是否交卷
    public void showSubmitDialog(String message, final int score) {
        // Hand-in submits the given score. Continue moves to the next page only if the current
        // question is answered and is not the last one.
        DialogHelper.showDialog(getActivity(), "提示", message, "交卷", "继续答题",
                new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        submitExam(score);
                    }
                },
                new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        if (currentPosition < questionCount - 1 && isCurrentAnswered()) {
                            pager.smoothScrollToPosition(currentPosition + 1);// 下一项
                        }
                    }
                });
    }

    // 点击选项后，判断一下当前题是否答过
    private boolean isCurrentAnswered() {
        // A question counts as answered once its result string is set ("true" or "false"), whether
        // by answering now or by restoring from stored records.
        AnwerInfo current = answerInfos.get(currentPosition);
        String isRightOrError = current.getIsRightOrError();
        return !TextUtils.isEmpty(isRightOrError);
    }

    // 交卷接口
    private void submitExam(int score) {
        // With no listener set, none of these steps run. Otherwise the score is stored per
        // subject, the answer log is uploaded, and the elapsed tick time goes to the listener.
        if (resultListener != null) {
            // A paper handed in is done: the clock stops, so time running out later hands in nothing.
            if (examTimer != null) {
                examTimer.cancel();
            }
            if (subjectType.equals("1")) {
                StudentPrefs.putString("key_subject_one_mock_score", "" + score);// 每项得分
            } else if (subjectType.equals("2")) {
                StudentPrefs.putString("key_subject_four_mock_score", "" + score);
            }

            // 上传记录
            uploadAnswerLog();
            String examTime = TimeFormatter.formatDuration(examElapsedMillis);
            resultListener.onExamSubmit(score, subjectType, examTime); // 回调给main
        }
    }

    // 退出练习时的处理
    private void handleExit() {
        // A first back press with the panel open only collapses it. Otherwise only the records
        // stamped with this session's startTimeMillis are counted.
        if (this.slidingPanel != null && (this.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || this.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return;
        }
        int totalRight = SubjectRecordDao.queryAnswerRightCount(startTimeMillis);// 仅对
        int totalWrong = SubjectRecordDao.queryAnswerErrorCount(startTimeMillis);// 仅错
        int totalCount = totalRight + totalWrong;// 总数
        if (totalCount > 0) { // 答过题时
            // Sequence mode shows a summary, tracks the count, and offers sharing before
            // finishing. Other modes show a plain confirmation. With nothing answered, the
            // activity finishes at once.
            if (practiceType != null && practiceType.equals("sequence")) {

                final AnswerTipDialog tipDialog = new AnswerTipDialog(getActivity()).create();

                tipDialog.setContent("本次答题共答" + totalCount + "题", totalRight + "题", totalWrong + "题");

                getPresenter().trackPractice(totalCount);

                tipDialog.setConfirmListener(new AnswerTipDialog.OnTipConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Picking a share target goes through the four share callbacks below;
                        // cancelling the dialog finishes the activity.
                        final ShareDialog shareDialog = new ShareDialog(getActivity(), AnswerFragment.this, "");
                        shareDialog.show();
                        shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                LogUtil.logInfo("onCancel==");
                                getActivity().finish(); // 结束
                            }
                        });
                    }
                });
                tipDialog.setCloseListener(new AnswerTipDialog.OnTipCloseListener() {
                    @Override
                    public void onClose() {
                        getActivity().finish(); // 结束
                    }
                });
                tipDialog.show();
            } else {
                showExitDialog("您本次做了" + totalCount + "题，做对" + totalRight + "题，做错" + totalWrong + "题~");
            }

        } else {
            getActivity().finish();
        }
    }

    // 退出练习Dialog
    public void showExitDialog(String message) {
        // The cancel button gets no listener, so it only closes the dialog.
        DialogHelper.showDialog(getActivity(), "提示", message, "确认", "取消", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                getActivity().finish();// 退出页面
            }
        }, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and onFinish from touching views or handing in after the
        // fragment is destroyed.
        if (examTimer != null) {
            examTimer.cancel();
            examTimer = null;
        }
    }

    /**
     * Runs on the IO thread inside loadQuestions. It resets the counters and replaces both list
     * fields, so these shared fields change off the main thread before refreshUi reads them.
     */
    private void buildAnswerList(List<QuestionEntry> list) {

        wrongCount = 0;
        rightCount = 0;
        indexInfos = new ArrayList<>();
        answerInfos = new ArrayList<>();

        int dataSize = list == null ? 0 : list.size();
        // Only this mode's records are read; each question then takes the first record with its id
        // and restores the result, chosen option, flags and counters.
        List<SubjectRecord> records = SubjectRecordDao.queryAllAnswerData(practiceType);
        List<QuestionEntry> collectData = CollectDao.queryAllCollectData();

        for (int i = 0; i < dataSize; i++) {
            QuestionEntry origin = list.get(i);
            String questionid = origin.getQuestionid();

            // 设置题目Index
            AnwerIndexInfo indexInfo = new AnwerIndexInfo();
            indexInfo.setQuestionid(origin.getQuestionid());

            // 设置答案对错
            AnwerInfo anwerInfo = new AnwerInfo();
            SubjectRecord record = findRecord(records, questionid);
            if (record != null) {
                // 0.已做
                anwerInfo.setIsRightOrError(record.getIsRightOrError());
                anwerInfo.setChooseABCD(record.getChooseABCD());
                anwerInfo.setA(record.getA());
                anwerInfo.setB(record.getB());
                anwerInfo.setC(record.getC());
                anwerInfo.setD(record.getD());

                // 1.对
                if ("true".equals(record.getIsRightOrError())) {
                    indexInfo.setState(1);
                    rightCount++;
                }
                // 2.错
                else if ("false".equals(record.getIsRightOrError())) {
                    indexInfo.setState(2);
                    wrongCount++;
                }
                // 3.默认未做
                else {
                    indexInfo.setState(0);
                }
            }

            // 设置收藏
            anwerInfo.setIs_favorite(0);
            if (findCollected(collectData, questionid) != null) {
                anwerInfo.setIs_favorite(1);
            }

            // 复制数据
            anwerInfo.setQuestionid(origin.getQuestionid());
            anwerInfo.setQuestion(origin.getQuestion());
            anwerInfo.setOptiontype(origin.getOptiontype());
            anwerInfo.setMediacontent(origin.getMediacontent());
            anwerInfo.setAnswer(origin.getAnswer());
            anwerInfo.setChapterid(origin.getChapterid());
            anwerInfo.setExplain(origin.getExplain());
            anwerInfo.setMediatype(origin.getMediatype());
            // 复制答案数据
            String[] arr = origin.getAnswer_arr().split(",");
            List<String> answer_arr = new ArrayList<>();
            for (int j = 0; j < arr.length; j++) {
                answer_arr.add(arr[j]);
            }
            anwerInfo.setAnswer_arr(answer_arr);

            // 复制选项数据
            String[] arr2 = origin.getAnswers().split(",");
            List<String> answers = new ArrayList<>();
            for (int k = 0; k < arr2.length; k++) {
                answers.add(arr2[k]);
            }
            anwerInfo.setAnswers(answers);

            answerInfos.add(anwerInfo);
            indexInfos.add(indexInfo);
        }
    }

    // 清除本地答题记录
    private void clearRecords(boolean force) {
        // These modes lose their records on every load; sequence and chapter keep them unless
        // force is set, and chapter then deletes only the current chapter's records.
        if (practiceType.equals("random") || practiceType.equals("collect") || practiceType.equals("error") || practiceType.equals("exam") || practiceType.equals("easy_error")) { // 会重置
            SubjectRecordDao.deleteDataByType(practiceType);
        }
        if (force) {
            if (practiceType.equals("sequence")) {
                SubjectRecordDao.deleteDataByType(practiceType);
            } else if (practiceType.equals("chapter")) {
                SubjectRecordDao.deleteDataByTypeChapterId(practiceType, chapterId);
            }
        }
    }

    // 根据答题结果生成索引列表
    private List<AnwerIndexInfo> buildIndexList(List<AnwerInfo> list) {

        // Adds to rightCount and wrongCount without resetting them, so callers zero them first, as
        // showAnswerReview does.
        List<AnwerIndexInfo> results = new ArrayList<>();
        int dataSize = list == null ? 0 : list.size();
        for (int i = 0; i < dataSize; i++) {
            AnwerInfo origin = list.get(i);

            // 设置题目Index
            AnwerIndexInfo indexInfo = new AnwerIndexInfo();
            indexInfo.setQuestionid(origin.getQuestionid());
            // 1.对
            if ("true".equals(origin.getIsRightOrError())) {
                indexInfo.setState(1);
                rightCount++;
            }
            // 2.错
            else if ("false".equals(origin.getIsRightOrError())) {
                indexInfo.setState(2);
                wrongCount++;
            }
            // 3.默认未做
            else {
                indexInfo.setState(0);
            }

            results.add(indexInfo);
        }
        return results;
    }

    private SubjectRecord findRecord(List<SubjectRecord> data, String questionid) {
        // Linear search returning the first match; a null list gives null.
        int dataSize = data == null ? 0 : data.size();
        for (int i = 0; i < dataSize; i++) {
            if (data.get(i).getQuestionid().equals(questionid)) {
                return data.get(i);
            }
        }
        return null;
    }

    private QuestionEntry findCollected(List<QuestionEntry> data, String questionid) {
        int dataSize = data == null ? 0 : data.size();
        for (int i = 0; i < dataSize; i++) {
            if (data.get(i).getQuestionid().equals(questionid)) {
                return data.get(i);
            }
        }
        return null;
    }

    private void restorePosition() {
        // Non-sequence, non-chapter modes always start at 0. A chapter with no stored row (-1)
        // gets a new row at position 0.
        currentPosition = 0;
        if (practiceType.equals("sequence")) {
            if (subjectType.equals("1")) {
                currentPosition = StudentPrefs.getInt("key_app_anwer_sequence_one_position", 0);
            } else if (subjectType.equals("2")) {
                currentPosition = StudentPrefs.getInt("key_app_anwer_sequence_four_position", 0);
            }
        } else if (practiceType.equals("chapter")) {
            int position = ChapterPostionDao.getPosition(chapterId, Integer.parseInt(subjectType));
            if (position != -1) {
                currentPosition = position;
            } else {
                ChapterPostionDao.insertData(new ChapterPostion(null, chapterId, 0, Integer.parseInt(subjectType)));
            }
        }
    }

    // 重新开始时清除保存的进度
    private void clearSavedPosition(boolean isCompleted) {
        // Only on restart: resets the field and the stored sequence or chapter progress to 0, so a
        // later resume starts from the top.
        if (isCompleted) {
            currentPosition = 0;
            if (practiceType.equals("sequence")) {
                if (subjectType.equals("1")) {
                    StudentPrefs.putInt("key_app_anwer_sequence_one_position", 0);
                } else if (subjectType.equals("2")) {
                    StudentPrefs.putInt("key_app_anwer_sequence_four_position", 0);
                }
            } else if (practiceType.equals("chapter")) {
                ChapterPostionDao.updateData(subjectType, chapterId, 0);
            }
        }
    }

    /**
     * 静默提交答案集合
     **/

    public void uploadLogs() {
        LogUtil.logInfo("uploadLogData");
        Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {

                        if (TextUtils.isEmpty(QXCApplication.getInstance().getAccount().token)) {
                            return;
                        }
                        String totalLogoData1 = "";
                        List<SubjectRecord> logoDatas = SubjectRecordDao.queryIsLogData(practiceType);
                        if (logoDatas != null && logoDatas.size() > 0) {
                            for (int i = 0; i < logoDatas.size(); i++) {
                                totalLogoData1 = totalLogoData1 + ";" + logoDatas.get(i).getLog_data();
                            }
                            totalLogoData1 = totalLogoData1.substring(1);
                            LogUtil.logInfo("totalLogoData=" + totalLogoData1);
                        }
                        subscriber.onNext(totalLogoData1); // 发结果（子线程）

                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())  // 后台线程
                .observeOn(AndroidSchedulers.mainThread())       // 主线程
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String totalLogoData) {// 接收
                        uploadLogData(totalLogoData);
                    }

                    public void onCompleted() {
                    }

                    public void onError(Throwable e) {

                    }

                    public void uploadLogData(String totalLogoData) {
                        if (!TextUtils.isEmpty(totalLogoData)) {
                            showLoading(true);
                            ApiRequest.getInstance().joinLog(getActivity(), totalLogoData);
                        }
                    }

                });
    }

    public List<AnwerInfo> getAnswerInfos() {
        // Returns the live list the fragment mutates.
        return answerInfos;
    }

    @Override
    public void onFeedbackClick(int position) {
        // Guards against stale positions from the adapter.
        if (answerInfos == null || position >= answerInfos.size()) {
            return;
        }
        AnwerInfo answerInfo = answerInfos.get(position);
        requestQuestionDetail(answerInfo.getQuestionid());
    }

    private void sendFeedback(int shareType) {
        // The share callbacks below pass 1 to 4 for WeChat, WeChat Moments, QQ and QQ Zone.
        getPresenter().openResultPage(shareType);
    }

    @Override
    public void onWechatShare() {
        sendFeedback(1);
    }

    @Override
    public void onWechatMomentsShare() {
        sendFeedback(2);
    }

    @Override
    public void onQqShare() {
        sendFeedback(3);
    }

    @Override
    public void onQqZoneShare() {
        sendFeedback(4);
    }

    /**
     * Needs a token and a mode. Only sequence, chapter, random and exam produce a log.
     */
    private void uploadAnswerLog() {
        if (TextUtils.isEmpty(QXCApplication.getInstance().getAccount().token)) {
            return;
        }
        if (TextUtils.isEmpty(practiceType)) {
            return;
        }
        if (practiceType.equals("sequence") || practiceType.equals("chapter") || practiceType.equals("random") || practiceType.equals("exam")) {
            AnswerLog log = new AnswerLog();
            // Type "2" is sequence, "3" is chapter (with the chapter id), "4" is random, and exam
            // keeps "1" with a score: rightCount for subject "1", doubled for "2", 0 otherwise.
            String type = "1";
            if (practiceType.equals("sequence")) {
                type = "2";
            } else if (practiceType.equals("chapter")) {
                type = "3";
                log.setChapter_id(chapterId);
            } else if (practiceType.equals("random")) {
                type = "4";
            } else {
                if (subjectType.equals("1")) {
                    log.setScore("" + rightCount);
                } else if (subjectType.equals("2")) {
                    log.setScore("" + rightCount * 2);
                } else {
                    log.setScore("" + 0);
                }
            }
            log.setType(type);

            // question_num counts answers made this session; all_question_num is the list size, 0
            // when nothing is loaded.
            int total = SubjectRecordDao.queryAnswerRightCount(startTimeMillis) + SubjectRecordDao.queryAnswerErrorCount(startTimeMillis);
            log.setQuestion_num("" + total);
            log.setAll_question_num((answerInfos != null ? answerInfos.size() : 0) + "");

            if (practiceType.equals("exam") || practiceType.equals("random")) {
                recordLog = true;
            }
            // Exam and random always log. Other modes skip when not restarted and nothing was
            // answered this session.
            if (!recordLog && total <= 0) {
                return;
            }
            if (recordLog) {
                log.setIs_add("1");
            } else {
                log.setIs_add("2");
            }

            // Subject "1" is sent as id "1" and subject "2" as id "4".
            if (subjectType.equals("1")) {
                log.setSubject_id("1");
            } else if (subjectType.equals("2")) {
                log.setSubject_id("4");
            }

            // The JSON copy is saved first. handleMessage case 1166 replaces it with an empty
            // string on success, and restoreAnswerLog skips empty copies, so only logs without a
            // confirmed success are resubmitted at the next bindViews.
            sendLog(JsonUtil.toJson(log));
            getPresenter().submitAnswerLog(log);
        }
    }

    private void restoreAnswerLog() {
        // Resubmits any copy saved earlier for this subject and mode.
        String json = loadLogJson();
        if (!TextUtils.isEmpty(json)) {
            AnswerLog log = JsonUtil.fromJson(json, AnswerLog.class);
            LogUtil.logInfo("uploadlog=====initFinished");
            getPresenter().submitAnswerLog(log);
        }
    }

    public void sendLog(String answerLog) {
        getPresenter().saveAnswerLog(subjectType, practiceType, answerLog);
    }

    private String loadLogJson() {
        return getPresenter().loadAnswerLog(subjectType, practiceType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.logInfo("uploadlog=====onDestroyView");
        // Non-exam modes upload when the view goes away; the exam log is uploaded in submitExam
        // instead.
        if (practiceType != null && !practiceType.equals("exam")) {
            uploadAnswerLog();
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {

        // Replies from ApiRequest calls arrive here by msg.what. Each handled case dismisses the
        // loading indicator and parses the reply before acting on success.
        switch (msg.what) {

            case 1166: { // 上传LOG
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj);
                boolean success = checkResult(result);
                if (success) {
                    sendLog("");
                }
                return true;
            }

            case 1164: { // 上传答题记录
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj);
                boolean success = checkResult(result);
                if (success) {
                    // Marks this mode's local records as uploaded.
                    SubjectRecordDao.updateAllLocalRecordSuccess(practiceType);
                }
                return true;
            }

            case 1162: {
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj);
                boolean success = checkResult(result);
                if (success) {
                    showToast("已收到您的报错请求，我们会尽快核实，非常感谢！");
                }
                return true;
            }

            case 1154://易错题的id列表
                dismissLoading();
                ReqResult EasyErrorResult = ResponseParser.parseList(msg.obj, String.class);
                boolean EasyErrorResulSuccess = checkResult(EasyErrorResult);
                // The server's id list becomes the filter for loadQuestions. On failure nothing is
                // loaded and the indicator is simply dismissed.
                if (EasyErrorResulSuccess) {
                    loadQuestions(false, EasyErrorResult.getResultList());
                }
                return true;

            // 成绩分享第一步(拿到结果页二维码图片下载)
            case 1168:
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj, QrcodeUrlBean.class);
                boolean handled = checkResult(result);
                if (handled) {
                    QrcodeUrlBean info = (QrcodeUrlBean) result.getData();
                    String url = info.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        showLoading(true);

                        // Loads the URL as a 250x250 center-cropped bitmap and hands it with
                        // msg.arg1 to the presenter's share. msg is final so that the callback can
                        // still read arg1 when the image arrives.
                        Glide.with(CoreApplication.getInstance()).load(url).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>(250, 250) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                getPresenter().shareResultImage(AnswerFragment.this, msg.arg1, bitmap);
                            }
                        });
                    }
                }
                return true;

            default:
                return super.handleMessage(msg);
        }
    }

}
