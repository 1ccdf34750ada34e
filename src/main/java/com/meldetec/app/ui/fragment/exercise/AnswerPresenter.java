/*
 * Backs AnswerFragment. It uploads answer logs, stores progress strings per subject and practice
 * mode, scores a submission, builds and shares a result image, and reports practice tracking. Most
 * methods read the fragment's fields by casting getView() to AnswerFragment, and do nothing while
 * the presenter is detached. confirmSubmit caches the answered count for getAnsweredCount. It also
 * advances trackedCount, so repeated submits report only newly answered questions to
 * trackPractice. The share image is composed on an io thread, and the result is handled on the
 * main thread, which ends the activity after sharing.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;

import app.util.ShareUtil;
import app.util.DensityUtil;
import app.prefs.StorageUtil;
import app.prefs.StudentPrefs;
import app.net.ApiRequest;
import app.mvp.BasePresenter;
import app.bitmap.BitmapUtils;

import com.meldetec.app.R;
import com.meldetec.app.bean.AnswerLog;
import com.meldetec.app.track.TrackSequencePractice;
import com.meldetec.app.track.TrackUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.Random;

import rx.Observable;
import rx.Subscriber;

public class AnswerPresenter extends BasePresenter<Fragment> {

    /**
     * Set by confirmSubmit. getAnsweredCount fills it from the fragment only while it is still
     * zero or below.
     */
    private int answeredCount;

    /**
     * The number of questions already reported through trackPractice, used to compute the increase
     * each time.
     */
    private int trackedCount;

    /**
     * A null log, or a detached presenter, means nothing is sent.
     */
    public void submitAnswerLog(final AnswerLog answerLog) {
        if (answerLog != null) {
            if (isAttached()) {
                // This cast assumes the attached view is an AnswerFragment; any other Fragment
                // type throws ClassCastException.
                AnswerFragment fragment = (AnswerFragment) getView();
                final FragmentActivity activity = fragment.getActivity();
                ApiRequest.getInstance().setPracticeRecord(activity, answerLog);
            }
        }
    }

    /**
     * 获取答题记录
     */
    public String loadAnswerLog(String subjectType, String subjectModel) {
        // The preference key is chosen from the subject type and mode. Type "1" reads the "_one_"
        // keys and type "2" the "_four_" keys. Any other combination returns "", and so does a
        // null argument, because the resulting exception is caught here.
        try {
            String answerLog = "";
            if (subjectType.equals("1")) {
                if (subjectModel.equals("sequence")) {              //顺序
                    answerLog = StudentPrefs.getString("key_answer_log_one_sequence", "");
                } else if (subjectModel.equals("random")) {         //随机
                    answerLog = StudentPrefs.getString("key_answer_log_one_random", "");
                } else if (subjectModel.equals("chapter")) {        //章节
                    answerLog = StudentPrefs.getString("key_answer_log_one_chapter", "");
                } else if (subjectModel.equals("exam")) {
                    answerLog = StudentPrefs.getString("key_answer_log_one_exam", "");
                }
            } else if (subjectType.equals("2")) {
                if (subjectModel.equals("sequence")) {              //顺序
                    answerLog = StudentPrefs.getString("key_answer_log_four_sequence", "");
                } else if (subjectModel.equals("random")) {         //随机
                    answerLog = StudentPrefs.getString("key_answer_log_four_random", "");
                } else if (subjectModel.equals("chapter")) {        //章节
                    answerLog = StudentPrefs.getString("key_answer_log_four_chapter", "");
                } else if (subjectModel.equals("exam")) {
                    answerLog = StudentPrefs.getString("key_answer_log_four_exam", "");
                }
            }
            return answerLog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 保存答题进度
     */
    public void saveAnswerLog(String subjectType, String subjectModel, String value) {
        // Uses the same key table as loadAnswerLog, so the two must be changed together. An
        // unknown type or mode discards the value, and a null subjectType throws because nothing
        // catches it.
        if (subjectType.equals("1")) {
            if (subjectModel.equals("sequence")) {              //顺序
                StudentPrefs.putString("key_answer_log_one_sequence", value);
            } else if (subjectModel.equals("random")) {         //随机
                StudentPrefs.putString("key_answer_log_one_random", value);
            } else if (subjectModel.equals("chapter")) {        //章节
                StudentPrefs.putString("key_answer_log_one_chapter", value);
            } else if (subjectModel.equals("exam")) {
                StudentPrefs.putString("key_answer_log_one_exam", value);
            }
        } else if (subjectType.equals("2")) {
            if (subjectModel.equals("sequence")) {              //顺序
                StudentPrefs.putString("key_answer_log_four_sequence", value);
            } else if (subjectModel.equals("random")) {         //随机
                StudentPrefs.putString("key_answer_log_four_random", value);
            } else if (subjectModel.equals("chapter")) {        //章节
                StudentPrefs.putString("key_answer_log_four_chapter", value);
            } else if (subjectModel.equals("exam")) {
                StudentPrefs.putString("key_answer_log_four_exam", value);
            }
        }

    }

    public void openResultPage(int rightCount) {
        if (isAttached()) {
            AnswerFragment fragment = (AnswerFragment) getView();
            final FragmentActivity activity = fragment.getActivity();
            // Only sends the QR code request with the correct-answer count; nothing is returned
            // here.
            ApiRequest.getInstance().getQrCode(activity, rightCount);
        }
    }

    /**
     * 合成结果图并分享
     */
    public void shareResultImage(final AnswerFragment fragment, final int shareType, final Bitmap qrBitmap) {
        // The work inside OnSubscribe runs on Schedulers.io() because of subscribeOn below; the
        // subscriber's callbacks run on the main thread.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                composeBitmap((Subscriber<? super Bitmap>) o);
            }

             void composeBitmap(Subscriber<? super Bitmap> subscriber) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inScaled off, the background is decoded at its stored pixel size rather
                // than scaled for screen density.
                options.inScaled = false;
                Bitmap bgBitmap = BitmapFactory.decodeResource(
                        getAppContext().getResources(), R.drawable.bg_compose_answer, options);

                int totalCount = fragment.rightCount + fragment.wrongCount;
                String mainTitle = "";
                // Any subject type other than "1" gets the subject four title.
                if (fragment.subjectType.equals("1")) {
                    mainTitle = "我已完成" + "科目一" + totalCount + "题";
                } else {
                    mainTitle = "我已完成" + "科目四" + totalCount + "题";
                }
                String subTitle = "";
                // A total above 1000 picks the first subtitle, 501 to 1000 the second, and
                // everything else the third. For example, 500 gets the third subtitle and 501 the
                // second.
                if (totalCount > 1000) {
                    subTitle = "快来膜拜超级学霸";
                } else if (totalCount > 500) {
                    subTitle = "胜利在望啦";
                } else {
                    subTitle = "脑力惊人堪称一绝";
                }

                // Each step takes the previous bitmap as input: the title goes at 66 dp, the
                // subtitle at 105 dp, and the QR code along the bottom with a 20 dp value.
                Bitmap bgTitle = BitmapUtils.addTextWatermark(bgBitmap, mainTitle, true,
                        DensityUtil.spToPx(fragment.getActivity(), 25),
                        ContextCompat.getColor(fragment.getActivity(), R.color.orange_91460c), DensityUtil.dpToPx(fragment.getActivity(), 66.0F));
                Bitmap bgSubtitle = BitmapUtils.addTextWatermark(bgTitle, subTitle, false,
                        DensityUtil.spToPx(fragment.getActivity(), 18),
                        ContextCompat.getColor(fragment.getActivity(), R.color.orange_91460c), DensityUtil.dpToPx(fragment.getActivity(), 105.0F));
                Bitmap composeBitmap = BitmapUtils.addBottomWatermark(bgSubtitle, qrBitmap,
                        DensityUtil.dpToPx(fragment.getActivity(), 20.0F));
                // Compression targets at most 200 KB. After that the three intermediate bitmaps
                // are recycled, and only shareBitmap is passed to the subscriber.
                Bitmap shareBitmap = BitmapUtils.compressToMaxKb(composeBitmap, 200);
                composeBitmap.recycle();
                bgSubtitle.recycle();
                bgTitle.recycle();
                subscriber.onNext(shareBitmap);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber(){
            @Override
            public void onNext(Object o) {
                handleBitmap((Bitmap) o);
            }

            @Override
           public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error, only the loading indicator is dismissed; the activity stays open.
                e.printStackTrace();
                fragment.dismissLoading();
            }

             // Share types 1 and 2 send the bitmap to WeChat with a false or true flag. Types 3
             // and 4 save a file first and then share its path to QQ or Qzone. Any other value
             // shares nothing.
             void handleBitmap(Bitmap composeBitmap) {
                fragment.dismissLoading();
                if (shareType == 1) {
                    ShareUtil.shareImageToWx(composeBitmap, false);
                } else if (shareType == 2) {
                    ShareUtil.shareImageToWx(composeBitmap, true);
                } else if (shareType == 3 || shareType == 4) {
                    // The name uses a 12-hour "hh" field plus a random suffix from 0 to 999, which
                    // makes it less likely that two saves in the same second share a name.
                    String imagePath = DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()) + "_" + new Random().nextInt(1000);
                    StorageUtil.saveBitmap(composeBitmap, imagePath);
                    // This path is rebuilt from StorageUtil.imageDir, the same name and ".JPEG",
                    // so it must match where saveBitmap writes the file.
                    File imageFile = new File(StorageUtil.imageDir, imagePath + ".JPEG");

                    if (shareType == 3) {
                        ShareUtil.shareImageToQq(fragment.getActivity(), imageFile.getAbsolutePath(), null);
                    } else {
                        ShareUtil.shareImageToQzone(fragment.getActivity(), imageFile.getAbsolutePath(), null);
                    }
                }

                // The activity finishes after every successful emission, including when the share
                // type is not recognised.
                fragment.getActivity().finish();
            }
        });
    }

    public void confirmSubmit() {
        if (isAttached()) {
            AnswerFragment fragment = (AnswerFragment) getView();
            // If the answer panel is expanded or anchored, the first press only collapses it; the
            // submit dialog needs another press.
            if (fragment.slidingPanel != null && (fragment.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                    || fragment.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                fragment.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return;
            }

            // Subject "1" scores one point per correct answer and subject "2" two points. Other
            // types leave the score at 0 here, unlike getScore.
            int score = 0;
            if (fragment.subjectType.equals("1")) { //科目一
                score = fragment.rightCount;
            } else if (fragment.subjectType.equals("2")) {  //科目四
                score = fragment.rightCount * 2;
            }
            int totalCount = fragment.wrongCount + fragment.rightCount;
            answeredCount = totalCount;
            // The pass mark is 90. For subject "2", 45 correct answers give 90 and pass, while 44
            // give 88 and fail.
            if (score < 90) {
                fragment.showSubmitDialog("您已经回答了" + (totalCount) + "题，考试得分" + score + "分，成绩不合格，是否交卷？", score);
            } else {
                fragment.showSubmitDialog("您已经回答了" + (totalCount) + "题，考试得分" + score + "分，成绩合格，是否交卷？", score);
            }

            // Only the increase is reported. For example, confirming at 30 answers reports 30, and
            // confirming again at 50 reports 20.
            if (totalCount > trackedCount) {
                trackPractice(totalCount - trackedCount);
                trackedCount = totalCount;
            }
        }
    }

    /**
     * Returns 0 while detached. Unlike confirmSubmit, an unrecognised subject type scores one
     * point per correct answer.
     */
    public int getScore() {
        int score = 0;
        if (isAttached()) {
            AnswerFragment fragment = (AnswerFragment) getView();
            if (fragment.subjectType.equals("1")) { //科目一
                score = fragment.rightCount;
            } else if (fragment.subjectType.equals("2")) {  //科目四
                score = fragment.rightCount * 2;
            } else {
                score = fragment.rightCount;
            }
        }
        return score;
    }

    /**
     * After confirmSubmit stores a positive count, that cached value is returned even if the
     * fragment's counts change later.
     */
    public int getAnsweredCount() {
        if (answeredCount <= 0) {
            if (isAttached()) {
                AnswerFragment fragment = (AnswerFragment) getView();
                answeredCount = fragment.wrongCount + fragment.rightCount;
            }
        }
        return answeredCount;
    }

    /**
     * Reports one practice event. The duration is measured from fragment.startDate, which must be
     * set. The running total per subject is stored before the event is sent.
     */
    public void trackPractice(int currentQuestionCount) {
        if (isAttached()) {
            AnswerFragment fragment = (AnswerFragment) getView();
            Date startDate = fragment.startDate;
            long currentTime = new Date().getTime();
            // Integer division truncates, so 1999 ms becomes 1 second.
            long seconds = (currentTime - startDate.getTime()) / 1000;

            String subjectType = TrackUtil.getSubjectTypeForFromFragment(fragment.sourceFragment);
            // Without a tracking subject for the source fragment, no event is sent and the stored
            // total is left as it was.
            if (TextUtils.isEmpty(subjectType)) {
                return;
            }

            String subjectText = TrackUtil.getSubjectContentForType(subjectType);
            int preCount = TrackSequencePractice.getTotalQuestionNumber(subjectType);
            // The new total is the stored count plus the current batch; for example, 120 stored
            // plus 20 current gives 140.
            int totalCount = preCount + currentQuestionCount;

            TrackSequencePractice.saveTotalQuestionNumber(subjectType, totalCount);
            TrackSequencePractice bean = new TrackSequencePractice.Builder()
                    .is_continue(fragment.skipResume)
                    .subject(subjectText)
                    .current_question_number(currentQuestionCount)
                    .total_question_number(totalCount)
                    .practice_duration(seconds)
                    .build();
            TrackSequencePractice.track(bean);
        }
    }

}
