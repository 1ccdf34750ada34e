/*
 * Runs a timed mock exam inside AnswerFragment, then shows a score page, a review of wrong answers
 * and image sharing. The activity hands its intent extras to the fragment as arguments and gets
 * the result back through onExamSubmit. It then moves among three values of pageState: 2 while
 * answering, 1 on the score page and 3 while reviewing wrong answers. Back presses, the title bar
 * and the visibility of the fragment and the score ScrollView all follow that state. The share
 * callbacks draw a score card bitmap on an IO thread and pass it to WeChat or QQ, and onDestroy
 * sends the session's counts and duration to analytics.
 */
package com.meldetec.app.ui.exercise;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SquaringDrawable;

import app.bitmap.BitmapUtils;
import app.dialog.ShareDialog;
import app.image.ImageLoadUtil;
import app.prefs.StorageUtil;
import app.util.DensityUtil;
import app.util.LogUtil;
import app.util.ShareUtil;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.core.wigets.CircleImageView;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.AnwerInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.track.TrackSimulateExam;
import com.meldetec.app.track.TrackUtil;
import com.meldetec.app.ui.fragment.exercise.AnswerFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.Subscriber;

public class ActivityMockExamAnswer extends AdbstractBaseActivity implements View.OnClickListener,
        AnswerFragment.ExamSubmitListener, ShareDialog.ShareOptionListener {


    FrameLayout containerLayout;
    CircleImageView userAvatar;
    TextView timeText;
    TextView scoreText;
    TextView nameText;
    LinearLayout viewErrorButton;
    LinearLayout commitAgainButton;
    ScrollView answerScrollView;
    RelativeLayout mainLayout;
    RelativeLayout scoreLayout;
    ImageView viewErrorIcon;
    ImageView shareIcon;
    ImageView doAgainIcon;
    TextView shareText;
    LinearLayout shareLayout;
    LinearLayout bottomLayout;
    LinearLayout bottomLayout2;
    LinearLayout commitAgainButton2;
    LinearLayout shareLayout2;



    String type;
    String subType;
    String chapterId;
    String fromFragment;
    int examTime;

    /**
     * Set in initView when the exam page is built; onDestroy measures the tracked duration from
     * it.
     */
    public Date startTime;

    /**
     * 2 means answering (back goes to the fragment), 1 means the score page (back finishes), 3
     * means the wrong-answer review (back returns to the score page).
     */
    private int pageState;
    private FragmentManager fragmentManager;
    private AnswerFragment answerFragment;
    /**
     * Cached the first time the review opens so that later reviews reuse the same list; retryExam
     * clears it.
     */
    private List<AnwerInfo> wrongAnswers;
    /**
     * The tag lets initView find a fragment the FragmentManager restored, and lets retryExam
     * replace it under the same name.
     */
    private final String answerFragmentTag = "tag_answer_fragment";
    /**
     * score and subjectType keep the last submitted result so that saveResultImage can pick the
     * matching share background later.
     */
    private int score;
    private String subjectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already set if the base
        // class builds the layout during that call; createAnswerFragment copies them into the
        // fragment's arguments.
        type = getIntent().getStringExtra("type");
        subType = getIntent().getStringExtra("sub_type");
        fromFragment = getIntent().getStringExtra("fromFragment");
        chapterId = getIntent().getStringExtra("chapterid");
        // Defaults to 0 when the extra is missing; the two launcher screens pass 45 or 30.
        examTime = getIntent().getIntExtra("exam_time",0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mock_exam_answer);
        super.initLayout();
        initView();
        resetState();
    }

    void initView() {

        containerLayout = (FrameLayout) findViewById(R.id.framelayout_container);
        userAvatar = (CircleImageView) findViewById(R.id.iv_examuser_img);
        timeText = (TextView) findViewById(R.id.tv_exam_have_time);
        scoreText = (TextView) findViewById(R.id.tv_my_score);
        nameText = (TextView) findViewById(R.id.tv_examuser_name);
        viewErrorButton = (LinearLayout) findViewById(R.id.bt_view_error);
        commitAgainButton = (LinearLayout) findViewById(R.id.bt_commit_again);
        answerScrollView = (ScrollView) findViewById(R.id.scrollview_answer);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        scoreLayout = (RelativeLayout) findViewById(R.id.rl_score);
        viewErrorIcon = (ImageView) findViewById(R.id.iv_view_error);
        shareIcon = (ImageView) findViewById(R.id.iv_score_share);
        doAgainIcon = (ImageView) findViewById(R.id.iv_do_again);
        shareText = (TextView) findViewById(R.id.tv_score_share);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        bottomLayout2 = (LinearLayout) findViewById(R.id.ll_bottom_2);
        commitAgainButton2 = (LinearLayout) findViewById(R.id.bt_commit_again_2);
        shareLayout2 = (LinearLayout) findViewById(R.id.ll_share_2);

        // The title bar stays hidden while answering and is shown again on the score and review
        // pages.
        findViewById(R.id.app_title_layout).setVisibility(View.GONE);
        answerScrollView.setVisibility(View.GONE);
        bottomLayout2.setVisibility(View.GONE);

        fragmentManager = getSupportFragmentManager();
        // Reusing a fragment found by tag avoids adding a second instance to the container after
        // recreation; only a newly created fragment gets arguments and the result listener.
        answerFragment = (AnswerFragment) fragmentManager.findFragmentByTag(answerFragmentTag);
        if (answerFragment == null) {
            createAnswerFragment();
            fragmentManager.beginTransaction().add(R.id.framelayout_container,
                    answerFragment, answerFragmentTag).commit();
        }
        // These two setters run on both paths, so a restored fragment also receives the current
        // sub type and source.
        answerFragment.setSubjectType(subType);
        answerFragment.setSourceFragment(fromFragment);
        startTime = new Date();
        viewErrorButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        shareLayout2.setOnClickListener(this);
        commitAgainButton.setOnClickListener(this);
        commitAgainButton2.setOnClickListener(this);

    }

    private void createAnswerFragment() {
        answerFragment = new AnswerFragment();
        Bundle args = new Bundle();
        args.putString("intent_params_type", type);
        args.putString("intent_params_sub_type", subType);
        args.putString("intent_params_chapterid", chapterId);
        args.putInt("intent_params_exam_time", examTime);
        answerFragment.setArguments(args);

        answerFragment.setResultListener(this);
    }

    private void resetState() {
        pageState = 2;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Each action has two buttons because showResult swaps between bottomLayout and
        // bottomLayout2 depending on whether the score is 100.
        switch (v.getId()) {
            case R.id.bt_view_error:
                showErrorReview();
                break;
            case R.id.ll_share:
            case R.id.ll_share_2:
                showShareDialog();
                break;
            case R.id.bt_commit_again:
            case R.id.bt_commit_again_2:
                retryExam();
                break;
        }
    }

    private void showErrorReview() {
        findViewById(R.id.app_title_layout).setVisibility(View.VISIBLE);
        getTitleBar().setTitle("查看错题");
        pageState = 3;
        answerScrollView.setVisibility(View.GONE);

        // After submit the fragment was only hidden, not removed, so showing it again reuses the
        // answers it already holds.
        fragmentManager.beginTransaction().show(answerFragment).commit();
        if (wrongAnswers == null) {
            wrongAnswers = answerFragment.getAnswerInfos();
        }
        // The fragment receives only the entries that filterWrongAnswers keeps, never the full
        // list.
        answerFragment.showAnswerReview(filterWrongAnswers(wrongAnswers));
    }

    private void showShareDialog() {

        ShareDialog dialog = new ShareDialog(this, this, "");
        dialog.show();
    }

    /**
     * Returns to state 2 and starts a new attempt with a new fragment, so the previous answers and
     * timer are discarded.
     */
    private void retryExam() {
        pageState = 2;
        // Clearing the cache makes the next review read the new fragment's answers instead of the
        // previous attempt's.
        wrongAnswers = null;
        findViewById(R.id.app_title_layout).setVisibility(View.GONE);
        answerScrollView.setVisibility(View.GONE);

        createAnswerFragment();
        // replace removes the old fragment and registers the new one under the same tag.
        fragmentManager.beginTransaction().replace(R.id.framelayout_container, answerFragment, answerFragmentTag).commit();
    }

    @Override
    public void onExamSubmit(int score, String subjectType, String date) {
        findViewById(R.id.app_title_layout).setVisibility(View.VISIBLE);
        getTitleBar().setTitle("考试成绩");
        pageState = 1;
        // The fragment is hidden rather than removed so that showErrorReview can show it again
        // with its answers intact.
        fragmentManager.beginTransaction().hide(answerFragment).commit();
        answerScrollView.setVisibility(View.VISIBLE);
        showResult(score, subjectType, date);
    }


    private void showResult(int score, String subjectType, String date) {
        // Both bottom bars are reset first, so a later result below 100 shows bottomLayout even
        // after an earlier perfect score.
        bottomLayout2.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        this.score = score;
        this.subjectType = subjectType;
        // Three bands: exactly 100 is full marks, 90 to 99 is a pass, anything lower is a fail.
        // For example, 95 gets the pass background and the normal icons, and 89 gets the disabled
        // icons with grey share text.
        if (score == 100) {
            bottomLayout2.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            mainLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_score_normal));
            // Only "1" and "2" pick a score background; any other subjectType leaves scoreLayout's
            // background unchanged.
            if (subjectType.equals("1")) {
                scoreLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_one_score_full));
            } else if (subjectType.equals("2")) {
                scoreLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_four_score_full));
            }
            viewErrorIcon.setImageResource(R.drawable.icon_mock_error_normal);
            shareIcon.setImageResource(R.drawable.icon_mock_share_normal);
            doAgainIcon.setImageResource(R.drawable.icon_mock_again_normal);
            shareText.setTextColor(ContextCompat.getColor(this, R.color.orange_ff651a));
        } else if (score >= 90) {
            mainLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_score_normal));
            scoreLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_score_pass));
            viewErrorIcon.setImageResource(R.drawable.icon_mock_error_normal);
            shareIcon.setImageResource(R.drawable.icon_mock_share_normal);
            doAgainIcon.setImageResource(R.drawable.icon_mock_again_normal);
            shareText.setTextColor(ContextCompat.getColor(this, R.color.orange_ff651a));
        } else {
            mainLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_score_disable));
            if (subjectType.equals("1")) {
                scoreLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_one_score_fail));
            } else if (subjectType.equals("2")) {
                scoreLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_four_score_fail));
            }
            viewErrorIcon.setImageResource(R.drawable.icon_mock_error_disable);
            shareIcon.setImageResource(R.drawable.icon_mock_share_disable);
            doAgainIcon.setImageResource(R.drawable.icon_mock_again_disable);
            shareText.setTextColor(ContextCompat.getColor(this, R.color.text_666666));
        }
        // The date string is shown exactly as the fragment passed it; the share card later reads
        // it back from this view.
        timeText.setText("用时: " + date);
        scoreText.setText(score + "");


        String headImage = QXCApplication.getInstance().getAccount().head_img;
        String name = QXCApplication.getInstance().getAccount().name;
        // An empty account name hides the name row, which also leaves the share card with an empty
        // name line.
        if ("".equals(name)) {
            nameText.setVisibility(View.GONE);
        } else {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(name);
        }
        ImageLoadUtil.loadImage(getContext(), headImage, R.mipmap.default_usericon, userAvatar);

    }


    /**
     * Keeps the entries whose isRightOrError string is exactly "false", in their original order. A
     * null or empty input gives an empty list, and [true, false, false] gives two entries.
     */
    public List<AnwerInfo> filterWrongAnswers(List<AnwerInfo> list) {
        List<AnwerInfo> answerList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AnwerInfo answerInfo = list.get(i);
                if ("false".equals(answerInfo.getIsRightOrError())) {
                    answerList.add(answerInfo);
                }
            }
        }
        return answerList;
    }

    @Override
    public void onWechatShare() {
        // Action codes passed to saveResultImage: 1 WeChat chat, 2 WeChat moments, 3 QQ, 4 QQ
        // zone.
        saveResultImage(1);

    }

    @Override
    public void onWechatMomentsShare() {
        saveResultImage(2);
    }

    @Override
    public void onQqShare() {
        saveResultImage(3);

    }

    @Override
    public void onQqZoneShare() {
        saveResultImage(4);
    }



    private void saveResultImage(final int action) {
        showLoading(true);
        // The avatar bitmap is taken from the ImageView on the main thread before the IO work
        // starts. Only the three exact drawable classes are unwrapped, so any other drawable
        // leaves avatar null.
        Drawable drawable = userAvatar.getDrawable();
        Bitmap avatar = null;
        if (drawable.getClass() == GlideBitmapDrawable.class) {
            avatar = ((GlideBitmapDrawable) drawable).getBitmap();
        } else if (drawable.getClass() == BitmapDrawable.class) {
            avatar = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable.getClass() == SquaringDrawable.class) {
            avatar = ((GlideBitmapDrawable) ((SquaringDrawable) drawable).getCurrent()).getBitmap();
        }
        final Bitmap finalAvatar = avatar;
        // The card is built on an IO thread, and the result is delivered on the main thread, where
        // loading is dismissed and the share call runs.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Mirrors the thresholds in showResult: 100 uses a subject-specific full-marks
                // card, 90 to 99 uses one pass card for all subjects, and lower scores use a
                // subject-specific fail card.
                int resourceId = 0;
                if (score == 100) {
                    if (subjectType.equals("1")) {
                        resourceId = R.drawable.share_bg_one_full;
                    } else if (subjectType.equals("2")) {
                        resourceId = R.drawable.share_bg_four_full;
                    }
                } else if (score >= 90) {
                    resourceId = R.drawable.share_bg_all_pass;
                } else {
                    if (subjectType.equals("1")) {
                        resourceId = R.drawable.share_bg_one_fail;
                    } else if (subjectType.equals("2")) {
                        resourceId = R.drawable.share_bg_four_fail;
                    }
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Without scaling the bitmap keeps the resource's own pixel size, which is the
                // space that createShareBitmap's coordinates work in.
                options.inScaled = false;
                Bitmap dst = BitmapFactory.decodeResource(getResources(), resourceId, options);
                // Name and time come from the score page's views, so the card shows what the
                // screen shows.
                String name = nameText.getText().toString();
                String time = timeText.getText().toString();

                Bitmap shareBitmap = createShareBitmap(name, time, score + "", dst, finalAvatar);
                subscriber.onNext(shareBitmap);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        LogUtil.logInfo("share image failed: " + e);
                    }

                    @Override
                    public void onNext(Bitmap shareBitmap) {
                        dismissLoading();
                        if (action == 1) {
                            ShareUtil.shareImageToWx(shareBitmap, false);
                        } else if (action == 2) {
                            ShareUtil.shareImageToWx(shareBitmap, true);
                        } else if (action == 3 || action == 4) {
                            // The name is the current time with 12-hour "hh" plus a random 0–999
                            // suffix, which makes two shares in the same second unlikely to
                            // collide.
                            String fileName = DateFormat.format("yyyy-MM-dd-hh-mm-ss",
                                    new Date()) + "_" + new Random().nextInt(1000);
                            StorageUtil.saveBitmap(shareBitmap, fileName);
                            // The path is built as imageDir/fileName.JPEG, which has to match
                            // where StorageUtil.saveBitmap writes, or QQ receives a missing file.
                            File file = new File(StorageUtil.imageDir, fileName + ".JPEG");
                            if (action == 3) {
                                ShareUtil.shareImageToQq(ActivityMockExamAnswer.this, file.getAbsolutePath(), null);
                            } else {
                                ShareUtil.shareImageToQzone(ActivityMockExamAnswer.this, file.getAbsolutePath(), null);
                            }
                        }
                    }
                });


    }

    @Override
    public void onBackPressed() {
        // From the score page back closes the activity; from the review it returns to the score
        // page, undoing what showErrorReview changed.
        if (pageState == 1) {
            finish();
        } else if (pageState == 3) {
            findViewById(R.id.app_title_layout).setVisibility(View.VISIBLE);
            getTitleBar().setTitle("考试成绩");
            pageState = 1;
            fragmentManager.beginTransaction().hide(answerFragment).commit();
            answerScrollView.setVisibility(View.VISIBLE);
        } else {
            // While answering, the fragment decides what back does.
            if (answerFragment!=null){
                answerFragment.handleBack();
            }
        }
    }



    /**
     * Draws the avatar, name and time as one block centered near the top, and the score in large
     * white bold text near the middle. The result is a mutable copy, so the decoded background is
     * not drawn on.
     */
    private Bitmap createShareBitmap(String name, String time, String score, Bitmap baseBitmap, Bitmap userBitmap) {

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int textSize = DensityUtil.dpToPx(this, 15);
        mPaint.setTextSize(textSize);
        Rect rect = new Rect();
        String max;
        // The longer string is chosen by character count, not by measured width, and its bounds
        // set both the block width and the text baselines.
        if (name.length() > time.length()) {
            max = name;
        } else {
            max = time;
        }
        LogUtil.logInfo("max==" + max);
        mPaint.getTextBounds(max, 0, max.length(), rect);
        int width = rect.width();
        // The extra 68 dp is room for the avatar to the left of the text. For example, text 200 px
        // wide at 2x density gives width 336, and on a 750 px base the block starts at x = 207.
        width += DensityUtil.dpToPx(this, 68);
        /**
         * 先在图上绘制头像
         */
        Bitmap markedBitmap = BitmapUtils.drawCircleWatermark(baseBitmap, userBitmap, (baseBitmap.getWidth() - width) / 2, DensityUtil.dpToPx(this, 28));

        //获取bitmap的配置
        Bitmap.Config bitmapConfig = baseBitmap.getConfig();
        //这个参数，表示防抖动
        mPaint.setDither(true);
        //，这个表示进行滤波
        mPaint.setFilterBitmap(true);

        // getConfig can return null for some bitmap formats, and copy needs a concrete config, so
        // ARGB_8888 is used instead.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        //用刚才读取的bitmap的config和长和宽，创建一个新的bitmap，这里的新的bitmap是用于绘制的
        Bitmap copyBitmap = markedBitmap.copy(bitmapConfig, true);

        //创建画布
        Canvas canvas = new Canvas(copyBitmap);
        String str = name;
        // The text starts 68 dp right of the block's left edge, beside the avatar; in the example
        // above that is 207 + 136 = 343.
        int startX = (baseBitmap.getWidth() - width) / 2 + DensityUtil.dpToPx(this, 68);
        int startY = 0;
        int offset = DensityUtil.dpToPx(this, 32);
        // Baselines are the text height plus 32 dp for the name and 60 dp for the time, measured
        // from the top of the image.
        startY = rect.height() + offset;
        mPaint.setColor(ContextCompat.getColor(this, R.color.black));
        canvas.drawText(str, startX, startY, mPaint);

        startX = (baseBitmap.getWidth() - width) / 2 + DensityUtil.dpToPx(this, 68);
        offset = DensityUtil.dpToPx(this, 60);
        startY = rect.height() + offset;
        mPaint.setColor(ContextCompat.getColor(this, R.color.text_2a2a2a));
        canvas.drawText(time, startX, startY, mPaint);
        //开始写分数

        String str1 = score;
        mPaint.setColor(ContextCompat.getColor(this, R.color.white));

        mPaint.setFakeBoldText(true);
        mPaint.setTextSize(DensityUtil.dpToPx(this, 35));

        Rect rect2 = new Rect();
        mPaint.getTextBounds(str1, 0, str1.length(), rect2);


        // Horizontally centered by measured width; the baseline sits at half the height plus the
        // text height minus 50 dp, which puts the number just above the vertical center.
        startY = copyBitmap.getHeight() / 2 + rect2.height() - DensityUtil.dpToPx(this, 50);
        startX = (copyBitmap.getWidth() - rect2.width()) / 2;
        canvas.drawText(str1, startX, startY, mPaint);
        return copyBitmap;

    }


    @Override
    protected void onDestroy() {
        int rightCount = 0;
        int wrongCount = 0;
        Date dateEnd = new Date();
        if (answerFragment != null) {
            rightCount = answerFragment.getSavedRightCount();
            wrongCount = answerFragment.getSavedWrongCount();
        }
        // Whole seconds since startTime, rounded down by the integer division.
        long second = (dateEnd.getTime() - startTime.getTime()) / 1000;
        String subject = TrackUtil.getSubjectTypeForFromFragment(fromFragment);
        String subjectType = TrackUtil.getSubjectContentForType(subject);
        // The counts stay 0 when no fragment exists; the subject label is derived from
        // fromFragment through two TrackUtil lookups.
        TrackSimulateExam.track(
                new TrackSimulateExam.Builder()
                        .subject(subjectType)
                        .current_score(wrongCount)
                        .current_question_number(rightCount)
                        .exam_duration(second)
                        .build());
        super.onDestroy();
    }
}
