package com.meldetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.meldetec.app.bean.AnwerInfo;
import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.greendao.dao.SubjectFourDao;
import com.meldetec.app.greendao.dao.SubjectOneDao;
import com.meldetec.app.greendao.entity.QuestionEntry;
import com.meldetec.app.ui.ActivityVideo;
import com.meldetec.app.ui.exercise.ActivityCommonAnswer;
import com.meldetec.app.ui.exercise.ActivityMockExamAnswer;
import com.meldetec.app.ui.exercise.ActivityMockExamFinish_;
import com.meldetec.app.ui.exercise.ActivityMockExamFour;
import com.meldetec.app.ui.exercise.ActivityMockExamOne;
import com.meldetec.app.ui.exercise.ActivityMyError;
import com.meldetec.app.ui.exercise.ActivitySpecialPractice;
import com.meldetec.app.ui.fragment.exercise.ActivityLightAudioList;
import com.meldetec.app.ui.fragment.exercise.AnswerFragment;
import com.meldetec.app.ui.fragment.exercise.AudioPlayer;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.main.fragment.practice.subject.SubjectFourFragment;
import com.meldetec.app.ui.main.fragment.practice.subject.three.SubjectThreeFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.MediaUtil;
import app.common.TimeFormatter;
import app.prefs.StudentPrefs;

/**
 * Practice and safe driving from the main screen's 练习 / 安全驾驶 tabs: the four subjects, practice
 * with its records, wrong answers and favourites, topic practice, mock exams, the videos and
 * light-voice drills of subjects two and three, and the safe-driving videos.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    private static final String KNOWN = "13800000001";

    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        // The app keeps its question database open in a static; each test opens its own, as a
        // new install would.
        Field database = DBHelper.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        runner = new AppRunner();
    }

    @After
    public void tearDown() {
        // FileDownloader keeps its service connection in a static: the next test binds its own.
        if (FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().unBindService();
        }
        runner.close();
    }

    @Test
    public void practiceTabShowsTheFourSubjectsFromTheStandIn() throws Exception {
        Activity main = practiceTab();
        List<String> texts = texts(main);
        assertTrue(texts.containsAll(List.of("科目一", "科目二", "科目三", "科目四", "顺序练习", "模拟考试", "我的错题")));
        // Subjects one and four count the bank seeded from the assets at the first start.
        assertTrue(texts.contains("0/8"));
        // Subjects two and three: the entries and videos of the study index.
        assertTrue(texts.containsAll(List.of("考场实拍", "倒车入库", "侧方停车", "灯光语音", "起步")));
        assertFalse(texts.contains("加载失败，点击重试"));

        click(main.findViewById(R.id.ll_exam_rule));
        Activity rule = runner.follow();
        assertTrue(rule instanceof ActivityWebView);
        assertTrue(rule.getIntent().getStringExtra("url").endsWith("/static/practice/rule.html"));

        // Still before a city is chosen (the chooser the home opened was left): 安全驾驶, then 我的.
        click(main.findViewById(R.id.rl_message_layout));
        runner.idle(Duration.ofSeconds(1));
        assertTrue(texts(main).containsAll(List.of("学员 | 你好", "防御性驾驶", "大车盲区有多大")));
        click(main.findViewById(R.id.rl_personalcenter_layout));
        runner.idle(Duration.ofSeconds(1));
        assertTrue(texts(main).containsAll(List.of("登录/注册", "订单", "优惠券")));
    }

    @Test
    public void aLinkToSubjectThreeShowsItsTabSelected() throws Exception {
        Activity main = runner.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("scheme", "QXCStudent://show/Practice?sub=3&isDismiss=0"));
        runner.idle(Duration.ofSeconds(1));
        View tabs = main.findViewById(R.id.tab_group);
        assertEquals(ContextCompat.getColor(main, R.color.text_333333), ((TextView) tabs.findViewWithTag("position2")).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.text_858C93), ((TextView) tabs.findViewWithTag("position0")).getCurrentTextColor());
    }

    @Test
    public void theBankIsSeededOnlyWhenTheStoredVersionIsOlder() throws Exception {
        // A bank stored at the current version is kept as it is (here: empty).
        StudentPrefs.putInt("key_app_locl_db_version", DBHelper.DB_INIT_VERSION);
        Activity main = practiceTab();
        assertTrue(texts(main).contains("0/0"));
        assertFalse(texts(main).contains("0/8"));
    }

    @Test
    public void aNewerBankThatTheStandInNamesIsDownloadedIntoSubjectOne() throws Exception {
        // The stored zip md5 is not the stand-in's: the main screen's check downloads and extracts its zip.
        StudentPrefs.putString("key_app_db_file_md5", "");
        mainScreen();
        // The zip's CITY rows (written last) put the new question, 1013, every city's, in practice.
        await(() -> SubjectOneDao.getAllData().size() == 9);
        assertEquals(13, DBHelper.getInstance().getSubjectOneDao().count());
        assertEquals(runner.backend.bankMd5, StudentPrefs.getString("key_app_db_file_md5", ""));
    }

    @Test
    public void sequencePracticeGradesAnswersAndItsRecordsReachTheStudyIndex() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity main = practiceTab();
        ActivityController<? extends Activity> mainScreen = runner.current;
        click(main.findViewById(R.id.ll_sequence));
        Activity answer = runner.follow();
        assertTrue(answer instanceof ActivityCommonAnswer);
        assertEquals("1/8", text(answer, R.id.tv_anwer_all_question2));
        // The question panel lies in the window below the mode switch.
        assertTrue(AppRunner.shownOnceScrolledTo(answer.findViewById(R.id.viewpager)));

        choose(answer, 0);   // 1001 is true: right, on to the next question
        runner.idle(Duration.ofSeconds(1));
        assertEquals("2/8", text(answer, R.id.tv_anwer_all_question2));
        choose(answer, 0);   // 1002 is false: wrong, the explanation shows
        assertEquals("1", text(answer, R.id.tv_anwer_right_num));
        assertEquals("1", text(answer, R.id.tv_anwer_error_num));
        View page = currentPage(answer);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_anwer_mode).getVisibility());
        assertEquals("饮酒后不得驾驶机动车，与距离长短无关。", text(page, R.id.tv_anwer_ok_des));

        // Leaving shows the session's tally, then the screen closes and the practice record goes up.
        click(answer.findViewById(R.id.iv_title_left));
        assertTrue(dialogTexts().containsAll(List.of("本次答题共答2题", "1题")));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        assertTrue(answer.isFinishing());
        runner.returnTo(mainScreen);

        // The next practice uploads the answers; the study index then counts them.
        click(main.findViewById(R.id.ll_sequence));
        runner.follow();
        assertTrue(dialogTexts().contains("是否继续上次做题？"));
        click(AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        runner.idle(Duration.ofSeconds(1));
        click(main.findViewById(R.id.rl_subject_layout));
        runner.idle(Duration.ofSeconds(1));
        assertTrue(texts(main).contains("已练习2题，答对1题，答错1题"));
    }

    @Test
    public void thePractiseTallyIsSharedWithTheStandInsQrCode() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity main = practiceTab();
        click(main.findViewById(R.id.ll_sequence));
        Activity answer = runner.follow();
        choose(answer, 0);
        click(answer.findViewById(R.id.iv_title_left));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat));
        // The result image is composed with the QR code, handed to WeChat, and the screen closes.
        await(answer::isFinishing);
    }

    @Test
    public void wrongAnswersAndFavouritesArePractisedAndRemoved() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity main = practiceTab();
        ActivityController<? extends Activity> mainScreen = runner.current;
        click(main.findViewById(R.id.ll_sequence));
        Activity answer = runner.follow();
        click(answer.findViewById(R.id.ll_anwer_collect));   // favourite 1001
        assertEquals("已收藏", text(answer, R.id.tv_content));
        choose(answer, 1);   // 1001 is true: a wrong answer
        runner.returnTo(mainScreen);

        // The wrong answer lands in 我的错题, by chapter.
        click(main.findViewById(R.id.ll_my_error));
        Activity errors = runner.follow();
        assertTrue(errors instanceof ActivityMyError);
        assertEquals("1", text(errors, R.id.tv_error_num));
        assertTrue(texts(errors).contains("道路交通安全法律、法规和规章"));
        // Practising the wrong answers; removing it empties the list.
        click(errors.findViewById(R.id.tv_confirm));
        Activity practise = runner.follow();
        assertEquals("1/1", text(practise, R.id.tv_anwer_all_question2));
        assertEquals("移除", text(practise, R.id.tv_content));
        click(practise.findViewById(R.id.ll_anwer_collect));
        assertEquals("0/0", text(practise, R.id.tv_anwer_all_question2));
        runner.returnTo(mainScreen);

        // The favourite is practised from 我的收藏.
        click(main.findViewById(R.id.ll_my_collect));
        Activity favourites = runner.follow();
        assertEquals("1/1", text(favourites, R.id.tv_anwer_all_question2));
        assertEquals("驾驶机动车上道路行驶，应当随身携带机动车驾驶证。", text(currentPage(favourites), R.id.tv_anwer_title));
    }

    @Test
    public void topicPracticeOpensTheQuestionsOfAChapter() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity main = practiceTab();
        click(main.findViewById(R.id.ll_chapter));
        Activity topics = runner.follow();
        assertTrue(topics instanceof ActivitySpecialPractice);
        ListView list = topics.findViewById(R.id.lv_special_practice);
        assertTrue(texts(topics).contains("道路交通安全法律、法规和规章"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        runner.idle(Duration.ZERO);
        Activity chapter = runner.follow();
        assertTrue(chapter instanceof ActivityCommonAnswer);
        assertEquals("chapter", chapter.getIntent().getStringExtra("type"));
        assertEquals("1/4", text(chapter, R.id.tv_anwer_all_question2));
    }

    @Test
    public void easyErrorPracticeFollowsTheStandInsList() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity main = practiceTab();
        click(main.findViewById(R.id.rl_easy_error));
        Activity easy = runner.follow();
        runner.idle(Duration.ofSeconds(1));
        // 1003, 1007 and 1002 are answered wrong most often, in that order.
        assertEquals("1/3", text(easy, R.id.tv_anwer_all_question2));
        assertEquals("机动车驾驶人初次申领机动车驾驶证后的实习期是多长时间？", text(currentPage(easy), R.id.tv_anwer_title));
    }

    @Test
    public void mockExamScoresOnePointARightAnswerAndFailsUnderNinety() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity main = practiceTab();
        click(main.findViewById(R.id.ll_exam));
        Activity intro = runner.follow();
        assertTrue(intro instanceof ActivityMockExamOne);
        click(intro.findViewById(R.id.bt_start_exam));
        Activity exam = runner.follow();
        assertTrue(exam instanceof ActivityMockExamAnswer);
        AnswerFragment paper = answerFragment(exam);
        List<AnwerInfo> questions = paper.getAnswerInfos();
        assertEquals(8, questions.size());

        // All right but the first: 7 of 8, one point each.
        for (int i = 0; i < questions.size(); i++) {
            int right = Integer.parseInt(questions.get(i).getAnswer()) - 1;
            choose(exam, i == 0 ? (right + 1) % 2 : right);
            runner.idle(Duration.ofMillis(400));
        }
        runner.idle(Duration.ofSeconds(1));
        assertEquals("7", text(exam, R.id.tv_my_score));
        assertEquals("7", StudentPrefs.getString("key_subject_one_mock_score", ""));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.scrollview_answer).getVisibility());
        // 分享成绩 → 取消 closes the sheet and hands WeChat nothing (the screens started so far dropped).
        while (shadowOf(exam).getNextStartedActivity() != null) {
        }
        click(exam.findViewById(R.id.ll_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.tv_cancel));
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(exam).getNextStartedActivity());
        // 分享成绩 → 微信好友: the result is drawn into the share image, the avatar the placeholder,
        // and WeChat (its entry screen) is handed the image to send to a chat.
        click(exam.findViewById(R.id.ll_share));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat));
        runner.idle(Duration.ofSeconds(1));
        Intent wechat = shadowOf(exam).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        SendMessageToWX.Req shared = new SendMessageToWX.Req(wechat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, shared.scene);
        byte[] image = ((WXImageObject) shared.message.mediaObject).imageData;
        Bitmap sent = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(400, sent.getWidth());
        assertEquals(600, sent.getHeight());

        // The commit button's check: under 90 is a fail.
        click(exam.findViewById(R.id.bt_commit_again));
        runner.idle(Duration.ofSeconds(1));
        click(answerFragment(exam).getView().findViewById(R.id.ll_anwer_exam_commit));
        assertTrue(dialogTexts().contains("您已经回答了0题，考试得分0分，成绩不合格，是否继续答题？"));
    }

    @Test
    public void subjectFourExamScoresTwoPointsARightAnswerWithMultipleChoice() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity main = practiceTab();
        click(subjectPage(main, SubjectFourFragment.class).findViewById(R.id.ll_exam));
        Activity intro = runner.follow();
        assertTrue(intro instanceof ActivityMockExamFour);
        click(intro.findViewById(R.id.bt_start_exam_four));
        Activity exam = runner.follow();
        List<AnwerInfo> questions = answerFragment(exam).getAnswerInfos();
        int multiple = 0;
        for (AnwerInfo question : questions) {
            if ("2".equals(question.getOptiontype())) {
                // A multiple choice: every right option, then the submit button.
                multiple++;
                for (String option : question.getAnswer_arr()) {
                    choose(exam, Integer.parseInt(option) - 1);
                }
                click(currentPage(exam).findViewById(R.id.bt_anwer_submit));
            } else {
                choose(exam, Integer.parseInt(question.getAnswer()) - 1);
            }
            runner.idle(Duration.ofMillis(400));
        }
        runner.idle(Duration.ofSeconds(1));
        assertTrue(multiple > 0);
        assertEquals(String.valueOf(2 * questions.size()), text(exam, R.id.tv_my_score));
        assertEquals(String.valueOf(2 * questions.size()), StudentPrefs.getString("key_subject_four_mock_score", ""));
    }

    @Test
    public void anExamRetakenFromItsResultShowsOnePaper() throws Exception {
        // The result screen's retake (as the older exam screens open it) starts the answer screen anew.
        Activity result = runner.start(new Intent(RuntimeEnvironment.getApplication(), ActivityMockExamFinish_.class)
                .putExtra("score", 80).putExtra("used_time", "10:00").putExtra("sub_type", "1"));
        click(result.findViewById(R.id.bt_commit_again));
        Activity exam = runner.follow();
        assertEquals(1, ((FragmentActivity) exam).getSupportFragmentManager().getFragments().stream().filter(AnswerFragment.class::isInstance).count());
    }

    @Test
    public void aMultipleChoiceOfMoreThanFourOptionsShowsItsFirstFour() throws Exception {
        StudentPrefs.putBoolean("key_answer_pass_card_tip", false);
        Activity main = practiceTab();
        // 4001, subject four's first question, a multiple choice, given a fifth option.
        QuestionEntry question = SubjectFourDao.querySingleById("4001");
        question.setAnswers(question.getAnswers() + ",在夜间开启远光灯");
        DBHelper.getInstance().getSubjectFourDao().update(question);
        click(subjectPage(main, SubjectFourFragment.class).findViewById(R.id.ll_sequence));
        Activity answer = runner.follow();
        assertEquals(4, ((ViewGroup) currentPage(answer).findViewById(R.id.ll_anwer_choose)).getChildCount());
    }

    @Test
    public void aDurationOfAnHourOrMoreKeepsItsHours() {
        // The exam clock and the light drills' times: minutes and seconds, and the hours from one on.
        assertEquals("45:00", TimeFormatter.formatDuration(2_700_000));
        assertEquals("01:02:05", TimeFormatter.formatDuration(3_725_000));
    }

    @Test
    public void theTimerRunningOutHandsThePaperIn() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity main = practiceTab();
        click(main.findViewById(R.id.ll_exam));
        click(runner.follow().findViewById(R.id.bt_start_exam));
        Activity exam = runner.follow();
        List<AnwerInfo> questions = answerFragment(exam).getAnswerInfos();
        choose(exam, Integer.parseInt(questions.get(0).getAnswer()) - 1);
        assertEquals(View.GONE, exam.findViewById(R.id.scrollview_answer).getVisibility());

        runner.idle(Duration.ofMinutes(46));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.scrollview_answer).getVisibility());
        assertEquals("1", text(exam, R.id.tv_my_score));
    }

    @Test
    public void subjectTwoVideoDownloadsAndPlays() throws Exception {
        connectFileDownloader();
        Activity main = practiceTab();
        ViewGroup videos = main.findViewById(R.id.listview_video);
        File clip = MediaUtil.getMediaFile("/static/practice/video_201.mp4");
        View row = videos.getChildAt(0);
        click(row.findViewById(R.id.rl_start_download));
        // On mobile data (the test device's network) the app asks first.
        click(AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        await(clip::isFile);
        assertEquals(new File(System.getProperty("backend.home"), "static/practice/video_201.mp4").length(), clip.length());

        // The downloaded copy is the one played.
        click(row.findViewById(R.id.iv_video_play));
        Activity video = runner.follow();
        assertTrue(video instanceof ActivityVideo);
        assertEquals(clip.getAbsolutePath(), video.getIntent().getStringExtra("path"));
    }

    @Test
    public void subjectThreeDownloadsGoOnAfterThePageIsLeft() throws Exception {
        connectFileDownloader();
        Activity main = practiceTab();
        View page = subjectPage(main, SubjectThreeFragment.class);
        click(page.findViewById(R.id.tv_download_all));
        ListView videos = page.findViewById(R.id.listview_video);
        String url = ((SubjectExamBean.SubVideoDataBean) videos.getAdapter().getItem(0)).getHref();
        File clip = MediaUtil.getMediaFile(url);
        int task = FileDownloadUtils.generateId(url, clip.getAbsolutePath());
        // The page is left as soon as the downloads start.
        assertTrue(AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        runner.current.pause().stop().destroy();
        // The download finishes and its callbacks, a second apart, reach the page that was left
        // without a crash.
        await(() -> clip.isFile() && FileDownloadList.getImpl().get(task) == null);
        runner.idle(Duration.ofSeconds(2));
    }

    @Test
    public void lightAndVoiceDrillsOfTheChosenCity() throws Exception {
        StudentPrefs.putString("key_app_choose_city_code", "110100");
        Activity main = practiceTab();
        click(subjectPage(main, SubjectThreeFragment.class).findViewById(R.id.rl_tab_three));
        Activity drills = runner.follow();
        assertTrue(drills instanceof ActivityLightAudioList);
        runner.idle(Duration.ofSeconds(1));
        assertTrue(texts(drills).containsAll(List.of("北京科目三灯光模拟", "夜间通过急弯", "夜间会车")));

        // Tapping a drill plays it from the stand-in and keeps a copy for later.
        connectFileDownloader();
        String url = runner.backend.baseUrl().replaceFirst("/dev/.*", "") + "/static/practice/voice_1.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        RecyclerView list = drills.findViewById(R.id.recyclerview);
        ViewGroup.MarginLayoutParams header = (ViewGroup.MarginLayoutParams) drills.findViewById(R.id.rl_play_info).getLayoutParams();
        assertTrue(header.topMargin < 0);
        click(list.getChildAt(0));
        File copy = new File(drills.getFilesDir(), "media/voice_1.wav");
        // Done once FileDownloader has handed the finished task to the main thread.
        int task = FileDownloadUtils.generateId(url, copy.getAbsolutePath());
        await(() -> copy.isFile() && FileDownloadList.getImpl().get(task) == null);
        assertEquals("夜间通过急弯", text(drills, R.id.tv_light_name));
        // The play-info header has slid in.
        assertEquals(0, header.topMargin);
        assertEquals(url, AudioPlayer.getInstance().getDataSource());
    }

    @Test
    public void safeDrivingTabListsVideosAndPlaysOne() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity main = mainScreen();
        click(main.findViewById(R.id.rl_message_layout));
        runner.idle(Duration.ofSeconds(1));
        List<String> texts = texts(main);
        assertTrue(texts.containsAll(List.of("小王 | 你好", "安全驾驶，从点滴做起", "防御性驾驶", "盲区", "大车盲区有多大")));
        RecyclerView groups = main.findViewById(R.id.recyclerview_video);
        RecyclerView videos = (RecyclerView) findByClass(groups.getChildAt(0), RecyclerView.class);
        click(videos.getChildAt(0));
        Activity video = runner.follow();
        assertTrue(video instanceof ActivityVideo);
        assertTrue(video.getIntent().getStringExtra("path").endsWith("/static/practice/video_201.mp4"));
    }

    /** The system's part in FileDownloader's downloads: its download service, bound when the app asks. */
    private void connectFileDownloader() throws ReflectiveOperationException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // Here the service shares the app's process and its message flow, which it takes over when
        // made; once an earlier test has made the app's side, set only once, the flow goes back to it.
        Field receiver = MessageSnapshotFlow.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        Object appSide = receiver.get(MessageSnapshotFlow.getImpl());
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        if (appSide != null) {
            MessageSnapshotFlow.getImpl().setReceiver((MessageSnapshotFlow.MessageReceiver) appSide);
        }
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                intent.getComponent(), service.onBind(intent));
    }

    private static View subjectPage(Activity main, Class<?> page) {
        for (Fragment subject : ((MainActivity) main).getPracticeFragment().getChildFragmentManager().getFragments()) {
            if (page.isInstance(subject)) {
                return subject.getView();
            }
        }
        return null;
    }

    /** Runs the app until the work of its background threads (downloads, images) shows, for up to 20 s; fails if it doesn't. */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            runner.idle(Duration.ofMillis(500));
        }
        assertTrue(done.getAsBoolean());
    }

    private static AnswerFragment answerFragment(Activity screen) {
        return (AnswerFragment) ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("tag_answer_fragment");
    }

    private static View currentPage(Activity answer) {
        RecyclerViewPager pager = answer.findViewById(R.id.viewpager);
        return pager.getLayoutManager().findViewByPosition(pager.getCurrentPosition());
    }

    /** Taps an option of the question on screen. */
    private void choose(Activity answer, int option) throws InterruptedException {
        ViewGroup options = currentPage(answer).findViewById(R.id.ll_anwer_choose);
        click(options.getChildAt(option));
    }

    private Activity mainScreen() throws Exception {
        StudentPrefs.putBoolean("First", false);
        runner.launch();
        runner.idle(Duration.ofSeconds(4));
        Activity main = runner.follow();
        assertTrue(main instanceof MainActivity);
        return main;
    }

    private Activity practiceTab() throws Exception {
        Activity main = mainScreen();
        click(main.findViewById(R.id.rl_subject_layout));
        return main;
    }

    private void click(View view) throws InterruptedException {
        assertTrue(view.performClick());
        runner.idle(Duration.ZERO);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity screen) {
        return AppRunner.visibleTexts(screen.getWindow().getDecorView());
    }

    private static List<String> dialogTexts() {
        return AppRunner.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static View findByClass(View view, Class<?> cls) {
        if (cls.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findByClass(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
