/*
 * Runs a timed practice exam over questions read from a local greenDAO table. loadData turns each
 * stored QuestionEntry into a matching pair of entries: one in indexList, which feeds a six-column
 * grid inside a sliding-up panel, and one in answerList, which feeds a horizontal question pager.
 * AnswerAdapter callbacks grade the question at currentIndex, update the right and wrong tallies
 * and the grid state, and post a comma-separated answer record to the server through
 * submitJoinLog. joinLogPending marks that request as outstanding. Scores are rightCount for sub
 * type "1" and twice rightCount for "2". loadData writes into views and adapters created by
 * initViews, and the countdown timer started there is cancelled in onDestroy.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.answer.AnswerAdapter;
import app.answer.AnswerIndexAdapter;
import app.common.Logger;
import app.dialog.AlertDialog2;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.bean.AnwerIndexInfo;
import com.meldetec.app.bean.AnwerInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.greendao.dao.SubjectFourDao;
import com.meldetec.app.greendao.dao.SubjectOneDao;
import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.greendao.entity.QuestionEntry;
import com.meldetec.app.ui.activity.SubActivity;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import dialog.LoadingDialog;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements the three AnswerAdapter callbacks, for single-choice taps, multi-choice toggles and
 * multi-choice submission; initViews attaches them to the adapter once initViewPager has created
 * it.
 */
public class ExamAnswerFragment extends LoadNetFragment implements AnswerAdapter.OnChoiceClickListener,
                                                         AnswerAdapter.OnMultiChoiceClickListener,
                                                         AnswerAdapter.OnSubmitClickListener {
    private static final String TAG = "AnwerFragment";

    private LoadingDialog progressDialog;
    RecyclerViewPager viewPager;
    AnswerIndexAdapter gridAdapter;
    AnswerAdapter viewPagerAdapter;
    RecyclerView gridList;
    LinearLayoutManager pagerLayoutManager;
    TextView allQuestionText, collectText, examTimeText;
    private TextView errorText, commitText;
    private LinearLayout showOneLayout;
    private RelativeLayout showTwoLayout;
    TextView allQuestionTextTwo;
    private TextView errorNumText, rightNumText;
    ImageView collectImage;
    SlidingUpPanelLayout slidingLayout;

    /**
     * Parallel to answerList: entry i of each describes the same question, and both are read at
     * currentIndex, so they must be filled together and in the same order, as loadData does.
     */
    private List<AnwerIndexInfo> indexList = new ArrayList<>();
    String subType;
    private String type;
    /**
     * Tallies of graded answers, from which the scores, the pass or fail text and the wrong-answer
     * prompts are all derived.
     */
    private int wrongCount, rightCount;
    /**
     * Last field of every answer record; onCreate sets "14" for sub type "1" and "44" for sub type
     * "2", and any other value keeps "14".
     */
    private String logType = "14";

    private CountDownTimer examTimer;
    /**
     * Exam length in minutes from the "exam_time" argument; a missing argument reads as 0, which
     * gives a zero-length timer.
     */
    private int examMinutes;
    private int defaultCount = 10;

    int count;

    private long startTime;
    /**
     * Position of the question on screen, used to pick the entries from indexList and answerList
     * in every click and answer callback.
     */
    int currentIndex = 0;
    /**
     * True from submitJoinLog until onResponse or onFailure; while it is set, the favourite toggle
     * in onClick does nothing.
     */
    private boolean joinLogPending;
    /**
     * Chosen in loadData from the sub type and reused by the favourite toggle for its query and
     * its update.
     */
    private AbstractDao subjectDao;
    int totalQuestions;
    long elapsedTime;
    List<AnwerInfo> answerList = new ArrayList<>();
    int maxCount;

    public static ExamAnswerFragment newInstance() {

        return new ExamAnswerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // subType is later compared with equals in loadData and onClick without a null check, so
        // the "sub_type" argument is expected to be present.
        Bundle bundle = getArguments();
        if (bundle != null) {
            subType = bundle.getString("sub_type");
            type = bundle.getString("type");
            examMinutes = bundle.getInt("exam_time");
            if (subType.equals("1")) {
                logType = "14";
            } else if (subType.equals("2")) {
                logType = "44";
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_exam_anwer;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitleRight(getResources().getString(R.string.exam), 1).setOnClickListener(new TitleRightClickListener(this));
        // Duration is examMinutes converted to milliseconds with a one-second tick; for example,
        // 45 minutes gives 2,700,000 ms.
        examTimer = new ExamCountDownTimer(this, 60*1000 * examMinutes, 1000);
        examTimer.start();

        progressDialog = new LoadingDialog(getActivity()).builder();
        allQuestionText = (TextView) findView(R.id.tv_anwer_all_question);
        collectText = (TextView) findView(R.id.tv_anwer_collect);//加入收藏
        examTimeText = (TextView) findView(R.id.tv_anwer_exam_time);//考试时间
        errorText = (TextView) findView(R.id.tv_anwer_exam_error);//已错 0 题
        commitText = (TextView) findView(R.id.tv_anwer_exam_commit);
        showOneLayout = (LinearLayout) findView(R.id.ll_anwer_show_one);
        showTwoLayout = (RelativeLayout) findView(R.id.rl_anwer_show_two);
        collectImage = (ImageView) findView(R.id.iv_anwer_collect);
        allQuestionTextTwo = (TextView) findView(R.id.tv_anwer_all_question2);
        errorNumText = (TextView) findView(R.id.tv_anwer_error_num);
        rightNumText = (TextView) findView(R.id.tv_anwer_right_num);

        showOneLayout.setOnClickListener(this);
        showTwoLayout.setOnClickListener(this);
        allQuestionText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        examTimeText.setOnClickListener(this);
        errorText.setOnClickListener(this);
        commitText.setOnClickListener(this);


        initSlidingPanel();
        initGridList();
        initViewPager();
        // Routes the adapter's option taps and submit button back to this fragment's handlers.
        if (viewPagerAdapter != null) {
            viewPagerAdapter.setSubmitListener((AnswerAdapter.OnSubmitClickListener) this);
            viewPagerAdapter.setChoiceListener((AnswerAdapter.OnChoiceClickListener) this);
            viewPagerAdapter.setMultiChoiceListener((AnswerAdapter.OnMultiChoiceClickListener) this);
        }
        // Reference point for the elapsed-time field of every answer record, which also carries
        // this value as its start-time field.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void loadData() {
        List<QuestionEntry> list = null;
        //查询出要做的科目数据
        if (subType.equals("1")) {
            // Sub type "1" loads every row of the subject-one table, and sub type "2" loads only
            // subject-four rows whose Optiontype equals "0"; any other value leaves list null, so
            // nothing is shown.
            subjectDao = DBHelper.getInstance().getSubjectOneDao();
            list = subjectDao.queryBuilder().build().list();
        } else if (subType.equals("2")) {
            subjectDao = DBHelper.getInstance().getSubjectFourDao();
            list = subjectDao.queryBuilder().where(SubjectFourDao.Properties.Optiontype.eq("0")).build().list();
        }
        if (list != null) {
            Alert.toast(""+list.size());
            List<AnwerIndexInfo> indexInfos = new ArrayList<>();
            List<AnwerInfo> dataBeens = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                QuestionEntry question = list.get(i);
                question.getQuestionid();

                AnwerIndexInfo indexInfo = new AnwerIndexInfo();
                indexInfo.setQuestionid(question.getQuestionid());

                AnwerInfo beans = new AnwerInfo();
                // Only a non-empty flag is mapped: "true" becomes 1 and any other text becomes 0,
                // while an empty or null flag leaves the model's default.
                String is_favorite = question.getIs_favorite();
                //没收藏是0   收藏是1
                if (!TextUtils.isEmpty(is_favorite)) {
                    if (is_favorite.equals("true")) {
                        beans.setIs_favorite(1);
                    } else {
                        beans.setIs_favorite(0);
                    }
                }

                //保存答案数据
                beans.setQuestionid(question.getQuestionid());
                beans.setQuestion(question.getQuestion());
                beans.setOptiontype(question.getOptiontype());
                beans.setMediacontent(question.getMediacontent());
                beans.setAnswer(question.getAnswer());
                beans.setChapterid(question.getChapterid());
                beans.setExplain(question.getExplain());
                beans.setMediatype(question.getMediatype());

                // Both comma-separated fields are split into lists, so "1,3" becomes ["1", "3"];
                // onSubmitClick later compares answer_arr in this stored order.
                String arr = question.getAnswer_arr();
                String[] answerArr = arr.split(",");
                List<String> arrList = new ArrayList<>();
                for (int j = 0; j < answerArr.length; j++) {
                    arrList.add(answerArr[j]);
                }
                beans.setAnswer_arr(arrList);

                String answers = question.getAnswers();
                String[] answersArr = answers.split(",");
                List<String> list1 = new ArrayList<>();
                for (int j = 0; j < answersArr.length; j++) {
                    list1.add(answersArr[j]);
                }
                beans.setAnswers(list1);


                dataBeens.add(beans);

                indexInfos.add(indexInfo);
            }

            indexList.addAll(indexInfos);
            answerList.addAll(dataBeens);
            Logger.logDebug("题目数量="+indexList.size());
            // The counters start at "1/N" for the first question; with no questions the labels are
            // left untouched.
            totalQuestions = indexList.size();
            if (totalQuestions != 0) {
                allQuestionText.setText("1/" + totalQuestions);
                allQuestionTextTwo.setText("1/" + totalQuestions);
            }

            if (gridAdapter != null) {
                gridAdapter.setData(indexList);
            }
            if (viewPagerAdapter != null) {
                viewPagerAdapter.setAnswers(answerList);
            }
        }
    }

    /**
     * 模拟考试参数
     */
    private Map buildJoinLogParams(String answerInfo) {
        // Request body for the join_log call, with the raw answer record sent as log_data.
        Map params = new HashMap();
        params.put("action", "exam");
        params.put("method", "join_log");
        params.put("log_data", answerInfo);//传入的答题记录
        return params;
    }

    @Override
    protected void onResponse(String tag, Object obj) {
        // Any response, for any tag, ends the pending state, so the favourite toggle works again.
        joinLogPending = false;
        if (obj != null) {
            if (tag.equals("JoinLogQuestionTag")) {
                handleJoinLogResult(obj);
            }
        }
    }

    private void submitJoinLog(String answerInfo) {
        joinLogPending = true;
        postRequestWithClass("JoinLogQuestionTag", ApiConfig.getApiUrl(),
                buildJoinLogParams(answerInfo),
                BaseBean.class);
    }

    private void handleJoinLogResult(Object o) {
        if (o instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) o;
            String msg = baseInfo.getMsg();
            // Only failures are reported: the server message is shown when success is anything
            // other than "true".
            if (!baseInfo.getSuccess().equals("true")) {
                Alert.toast(msg);
            }
        }
    }

    /**
     * 获取数据失败之后弹出的回调函数
     */
    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        joinLogPending = false;
        // A failed request also clears the pending state and closes the loading dialog.
        progressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        examTimer.cancel();//销毁定时器
    }

    private void initGridList() {
        gridList = (RecyclerView) findView(R.id.list);
        // Six question numbers per row in the index grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
        gridAdapter = new AnswerIndexAdapter(getActivity());
        gridList.setLayoutManager(layoutManager);
        gridList.setAdapter(gridAdapter);

        gridAdapter.setOnItemClickListener(new GridItemClickListener(this));
    }

    /**
     * Closes the panel when it is expanded or anchored, and opens it fully in any other state.
     */
    final void togglePanel() {
        if (slidingLayout != null && (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    private void initSlidingPanel() {
        slidingLayout = (SlidingUpPanelLayout) findView(R.id.sliding_layout);
        LinearLayout dragView = (LinearLayout) findView(R.id.dragView);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int height = windowManager.getDefaultDisplay().getHeight();
        // The panel fills the width; its height is 80% of the display height, so a 1920-pixel
        // screen gives 1536.
        dragView.setLayoutParams(new SlidingUpPanelLayout.LayoutParams(SlidingUpPanelLayout.LayoutParams.MATCH_PARENT, (int) (height * 0.8)));

        slidingLayout.addPanelSlideListener(new VerificationCountDownTimer(this));

        slidingLayout.setFadeOnClickListener(new CollapsePanelClickListener(this));
    }

    protected void initViewPager() {
        viewPager = (RecyclerViewPager) findView(R.id.viewpager);

        // Horizontal pager with one question per page; single-page fling is switched on, so a
        // fling moves by one page.
        pagerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(pagerLayoutManager);
        viewPager.setSinglePageFling(true);

        // The type argument from onCreate goes to the adapter; the answers themselves arrive later
        // through setAnswers.
        viewPagerAdapter = new AnswerAdapter(getActivity(), type);

        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setHasFixedSize(true);
        viewPager.setLongClickable(true);

        viewPager.addOnScrollListener(new PagerScrollListener(this));

        viewPager.addOnPageChangedListener(new PageSelectedListener(this));
    }

    public String formatTime(long millisecond){
        String hms = "00:00:00";
        // Durations of 100 hours or more return the fixed string "00:00:00" instead of the
        // minutes-and-seconds form.
        if (millisecond >= 100*60*60*1000) return hms;
        // Each part is zero-padded and cut to its last two digits, but only minutes and seconds
        // are returned: 125,000 ms gives h=0, min=2, s=5 and so "02:05", and 3,725,000 ms gives
        // h=1 and also "02:05".
        long h = millisecond/(3600*1000);
        String h0 = h < 10 ? "0" + h : "" + h;
        h0 = h0.substring(h0.length() - 2, h0.length());

        long min = (millisecond - (h*3600*1000))/(60*1000);
        String m = min < 10 ? "0" + min : "" + min;
        m = m.substring(m.length() - 2, m.length());

        long s = (millisecond - (h*3600*1000) - (min*60*1000))/1000;
        String s0 = s < 10 ? "0" + s : "" + s;
        s0 = s0.substring(s0.length() - 2, s0.length());

        return m+":"+s0;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the counter, favourite, submit and middle-area ids have cases; the other registered
        // views fall through to default after the base class has handled the click.
        switch (v.getId()) {
            case R.id.tv_anwer_all_question:
                // Refreshes the right and wrong tallies in the panel header before opening or
                // closing the panel.
                errorNumText.setText(""+wrongCount);
                rightNumText.setText(""+rightCount);
                togglePanel();
                break;
            case R.id.tv_anwer_collect:
                //加入收藏/移除收藏
                if (!joinLogPending) {
                    String questionId = indexList.get(currentIndex).getQuestionid();
                    String textName = collectText.getText().toString();
                    Query result = null;
                    if (subType.equals("1")) {
                        result = subjectDao.queryBuilder().where(SubjectOneDao.Properties.Questionid.eq(questionId)).build();
                    } else if (subType.equals("2")) {
                        result = subjectDao.queryBuilder().where(SubjectFourDao.Properties.Questionid.eq(questionId)).build();
                    }
                    QuestionEntry entry = null;
                    if (result != null) {
                        if (textName.equals("加入收藏")) {
                            collectText.setText("移除收藏");//文字改变  显示和隐藏的图标改变
                            Drawable image = getResources().getDrawable(R.mipmap.anwer_collect_ok);
                            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                            collectText.setCompoundDrawables(null, image, null, null);
                            collectImage.setImageResource(R.mipmap.anwer_collect_ok);//收藏图标改变
                            //界面和本地数据上修改为收藏状态
                            answerList.get(currentIndex).setIs_favorite(1);
                            //数据库更新
                            entry = (QuestionEntry) result.list().get(0);
                            entry.setIs_favorite("true");
                            subjectDao.update(entry);
                            Alert.toast("加入收藏成功");
                        } else if (textName.equals("移除收藏")) {
                            collectText.setText("加入收藏");//文字改变  显示和隐藏的图标改变
                            Drawable image = getResources().getDrawable(R.mipmap.anwer_collect_no);
                            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                            collectText.setCompoundDrawables(null, image, null, null);
                            collectImage.setImageResource(R.mipmap.anwer_collect_no);//收藏图标改变
                            //界面和本地数据上修改为未收藏状态
                            answerList.get(currentIndex).setIs_favorite(0);
                            //数据库更新
                            entry = (QuestionEntry) result.list().get(0);
                            entry.setIs_favorite("false");
                            subjectDao.update(entry);
                            Alert.toast("移除收藏成功");
                        }
                    }
                }
                break;
            case R.id.tv_anwer_exam_commit:
                // One point per right answer for sub type "1" and two for sub type "2", with 90
                // separating pass from fail; for example, 46 right answers under sub type "2" give
                // 92 and the passing message.
                int exam_result = 0;
                if (subType.equals("1")) {
                    exam_result = rightCount;
                } else if (subType.equals("2")) {
                    exam_result = 2 * rightCount;
                }
                // No dialog is shown once 100 or more questions have been answered.
                if(wrongCount+rightCount < 100) {
                    if (exam_result < 90) {
                        showSubmitDialog("您已经回答了" + (wrongCount+rightCount) + "题，考试得分" + exam_result + "分，成绩不合格，是否继续答题？", exam_result);
                    } else {
                        showSubmitDialog("您已经回答了" + (wrongCount+rightCount) + "题，考试得分" + exam_result + "分，成绩合格，是否继续答题？", exam_result);
                    }
                }
                break;
            case R.id.rl_anwer_show_two:
                //中部点击展开和关闭bottom_panel
                togglePanel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChoiceClick(int position, AnswerAdapter.AnswerViewHolder holder) {
        // Grades a single-choice tap only while the question has no result string, so later taps
        // on an answered question are ignored and each question counts once.
        AnwerInfo model = answerList.get(currentIndex);
        //只有第一次答题
        if (TextUtils.isEmpty(model.getIsRightOrError())) {
            // The stored answer is 1-based and the position 0-based, so answer "2" gives index 1,
            // which matches a tap on the second option.
            int index = Integer.parseInt(model.getAnswer()) - 1;
            // Only the first two positions set the A or B flag; higher positions are still graded
            // but leave every flag unchanged.
            if (position == 0) {
                model.setA(1);
            } else if (position == 1) {
                model.setB(1);
            }
            String questionId = model.getQuestionid();
            //答题记录: 题号,是否正确,所选项,耗时,开始时间,类型
            //做题耗时
            long sem = System.currentTimeMillis() - startTime;
            AnwerIndexInfo indexModel = indexList.get(currentIndex);
            if (index == position) {
                rightCount++;
                model.setIsRightOrError("true");
                indexModel.setState(1);
                gridAdapter.notifyItemChanged(currentIndex);
                // Record fields are the question id, 1 or 0 for right or wrong, the chosen option
                // counted from 1, elapsed ms, start time and log type; for example,
                // "123,1,2,5400,1000,14".
                String answerInfo = questionId + ",1," + (position+1) + "," + sem +","+startTime+","+logType;
                Logger.logDebug(answerInfo);
                //提交数据
                submitJoinLog(answerInfo);
                // The follow-up step runs 500 ms later through a posted task, and right and wrong
                // answers use different task classes.
                new Handler().postDelayed(new SingleRightDelayTask(this),500);
            } else {
                wrongCount++;
                model.setIsRightOrError("false");
                new Handler().postDelayed(new SingleWrongDelayTask(this),500);
                indexModel.setState(2);
                gridAdapter.notifyItemChanged(currentIndex);
                String answerInfo = questionId + ",0," + (position+1) + "," + sem +","+startTime+","+logType;
                Logger.logDebug(answerInfo);
                //提交数据
                submitJoinLog(answerInfo);
            }
            errorText.setText("已错"+wrongCount+"题");

            // The fail prompt fires only when the wrong count equals 11 for sub type "1" or 6 for
            // sub type "2", so it appears at that threshold and not on every later mistake.
            if (subType.equals("1")) {
                if (wrongCount == 11) {
                    showSubmitDialog("您已经答错了" + wrongCount + "题，考试得分" + rightCount + "分，成绩不合格，是否继续答题？", rightCount);
                }
            } else if (subType.equals("2")) {
                if (wrongCount == 6) {
                    showSubmitDialog("您已经答错了" + wrongCount + "题，考试得分" + (2 * rightCount) + "分，成绩不合格，是否继续答题？", 2 * rightCount);
                }
            }

            //用于刷新当前option颜色
            model.setChooseABCD(position + 1);
            // The chosen option is stored counting from 1 so the adapter can colour it, and then
            // only the page at currentIndex is redrawn.
            viewPagerAdapter.setAnswers(answerList);
            viewPagerAdapter.notifyItemChanged(currentIndex);
        }
    }

    @Override
    public void onMultiChoiceClick(int position, AnswerAdapter.AnswerViewHolder holder, TextView check, TextView uncheck) {
        AnwerInfo model = answerList.get(currentIndex);
        // Before grading, a tap flips an option between 0, unselected, and 1, selected. Values of
        // 2 or 3 written by grading are left alone, and taps on an answered question are ignored.
        if (TextUtils.isEmpty(model.getIsRightOrError())) {
            if (position == 0) {
                if (model.getA() == 0) {
                    model.setA(1);
                } else if (model.getA() == 1) {
                    model.setA(0);
                }
            } else if (position == 1) {
                if (model.getB() == 0) {
                    model.setB(1);
                } else if (model.getB() == 1) {
                    model.setB(0);
                }
            } else if (position == 2) {
                if (model.getC() == 0) {
                    model.setC(1);
                } else if (model.getC() == 1) {
                    model.setC(0);
                }
            } else if (position == 3) {
                if (model.getD() == 0) {
                    model.setD(1);
                } else if (model.getD() == 1) {
                    model.setD(0);
                }
            }

            viewPagerAdapter.setAnswers(answerList);
            viewPagerAdapter.notifyItemChanged(currentIndex);
        }
    }

    @Override
    public void onSubmitClick(View view, AnswerAdapter.AnswerViewHolder holder) {
        // Grades a multi-choice question from the A to D flags set by onMultiChoiceClick.
        AnwerInfo model = answerList.get(currentIndex);
        List<String> index = model.getAnswer_arr();
        AnwerIndexInfo indexModel = indexList.get(currentIndex);
        int a = model.getA();
        int b = model.getB();
        int c = model.getC();
        int d = model.getD();
        List<String> ascajs = new ArrayList<>();
        String temp = "";
        // temp collects the selected options in A to D order as text such as "|1|3", and ascajs
        // holds the same options as a list so they can be counted.
        if (a == 1) {
            temp += "" + "|" + "1";
            ascajs.add("1");
        }
        if (b == 1) {
            temp += "|" + "2";
            ascajs.add("2");
        }
        if (c == 1) {
            temp += "|" + "3";
            ascajs.add("3");
        }
        if (d == 1) {
            temp += "|" + "4";
            ascajs.add("4");
        }
        // At least two selections are needed; with none or one, only a toast is shown and nothing
        // is graded.
        if (ascajs.isEmpty()) {
            Alert.toast("您还没有选择选项~");
        } else if (ascajs.size() == 1) {
            Alert.toast("至少选择两个选项~");
        } else {

            // Marks each option before the comparison: an unselected option that belongs to the
            // answer becomes 3, a selected one that belongs becomes 2, and a selected wrong option
            // stays 1. Both passes test the saved locals a to d, so the first pass cannot affect
            // the second.
            if (a == 0) {
                boolean is = containsAnswer(index, "1");
                //此项答案是正确的
                if (is) {
                    model.setA(3);
                }
            }
            if (b == 0) {
                boolean is = containsAnswer(index, "2");
                if (is) {
                    model.setB(3);
                }
            }
            if (c == 0) {
                boolean is = containsAnswer(index, "3");
                if (is) {
                    model.setC(3);
                }
            }
            if (d == 0) {
                boolean is = containsAnswer(index, "4");
                if (is) {
                    model.setD(3);
                }
            }


            //注意这里只标记用户自己所选择的选项
            if (a == 1) {
                boolean is = containsAnswer(index, "1");
                if (is) {
                    model.setA(2);
                }
            }
            if (b == 1) {
                boolean is = containsAnswer(index, "2");
                if (is) {
                    model.setB(2);
                }
            }
            if (c == 1) {
                boolean is = containsAnswer(index, "3");
                if (is) {
                    model.setC(2);
                }
            }
            if (d == 1) {
                boolean is = containsAnswer(index, "4");
                if (is) {
                    model.setD(2);
                }
            }


            // temp1 joins answer_arr in its stored order, so a match needs that list in ascending
            // order with no repeats; selecting A and C gives "|1|3", which equals temp1 for
            // ["1","3"] but not for ["3","1"].
            String temp1 = "";
            for (int i = 0; i < index.size(); i++) {
                temp1 += "|" + index.get(i);
            }
            String questionId = model.getQuestionid();
            //实际用时
            long sum_time = System.currentTimeMillis() - startTime;
            // Always true here because two or more options are selected; substring(1) drops the
            // leading bar, so the record holds text such as "1|3".
            if (temp.length() > 1) {
                if (temp.equals(temp1)) {
                    rightCount++;
                    //界面颜色更改
                    markRightAnswer(model);
                    //区域刷新
                    indexModel.setState(1);
                    gridAdapter.notifyItemChanged(currentIndex);
                    String answerInfo = questionId + ",1," + temp.substring(1) + "," + sum_time +","+startTime+","+logType;
                    Logger.logDebug(answerInfo);
                    //提交数据
                    submitJoinLog(answerInfo);
                } else {
                    wrongCount++;
                    model.setIsRightOrError("false");
                    // A wrong answer gets the result string "false" and its own delayed task, as
                    // markRightAnswer does for a right one.
                    new Handler().postDelayed(new MultiWrongDelayTask(this),500);
                    indexModel.setState(2);
                    //区域刷新
                    gridAdapter.notifyItemChanged(currentIndex);
                    String answerInfo = questionId + ",0," + temp.substring(1) + "," + sum_time +","+startTime+","+logType;
                    Logger.logDebug(answerInfo);
                    //提交数据
                    submitJoinLog(answerInfo);
                }

                // The same threshold prompt as the single-choice path, checked after this answer
                // is counted.
                if (subType.equals("1")) {
                    if (wrongCount == 11) {
                        showSubmitDialog("您已经答错了" + wrongCount + "题，考试得分" + rightCount + "分，成绩不合格，是否继续答题？", rightCount);
                    }
                } else if (subType.equals("2")) {
                    if (wrongCount == 6) {
                        showSubmitDialog("您已经答错了" + wrongCount + "题，考试得分" + (2 * rightCount) + "分，成绩不合格，是否继续答题？", 2 * rightCount);
                    }
                }

                errorText.setText("已错"+wrongCount+"题");

                viewPagerAdapter.setAnswers(answerList);
                viewPagerAdapter.notifyItemChanged(currentIndex);
            }
        }
    }

    /**
     * Sets the right-answer result string and schedules the delayed follow-up task 500 ms later.
     */
    private void markRightAnswer(AnwerInfo model) {
        model.setIsRightOrError("true");
        new Handler().postDelayed(new MultiRightDelayTask(this), 500);
    }

    /**
     * Linear search with equals that stops at the first match and returns false for an empty list.
     */
    private boolean containsAnswer(List<String> list, String str) {
        boolean is = false;
        for (int i = 0; i < list.size(); i++) {
            if (str.equals(list.get(i))) {
                is = true;
                break;
            }
        }
        return is;
    }

    /**
     * The title parameter becomes the dialog message. Confirming hands the score to
     * SubmitConfirmListener, and the other button goes to SubmitCancelListener.
     */
    private void showSubmitDialog(String title, final int count) {
        new AlertDialog2(getActivity())
                .create()
                .setTitle("提示")
                .setMessage(title)
                .setPositiveButton("交卷", new SubmitConfirmListener(this, count))
                .setNegativeButton("继续答题", new SubmitCancelListener(this))
                .show();
    }

    /**
     * If the panel is open, it is only closed. Otherwise the current score is offered in a hand-in
     * dialog, using the same score rule, pass mark and 100-answer limit as the submit button.
     */
    final void showCommitDialog() {
        if (slidingLayout != null && (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            int a = 0;
            if (subType.equals("1")) {
                a = rightCount;
            } else if (subType.equals("2")) {
                a = 2 * rightCount;
            }
            if(wrongCount+rightCount < 100) {
                if (a < 90) {
                    showSubmitDialog("您已经回答了" + (wrongCount + rightCount) + "题，考试得分" + a + "分，成绩不合格，是否交卷？", a);
                } else {
                    showSubmitDialog("您已经回答了" + (wrongCount + rightCount) + "题，考试得分" + a + "分，成绩合格，是否交卷？", a);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the host is a SubActivity, the back key is intercepted and sent to a
        // BackPressedListener that holds this fragment.
        if (getActivity() instanceof SubActivity) {
            SubActivity toolbarActivity = (SubActivity) getActivity();
            toolbarActivity.setInterceptBack(true);
            toolbarActivity.setOnBackPressedListener(new BackPressedListener(this));
        }
    }

}
