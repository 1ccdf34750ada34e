package com.meldetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.meldetec.app.service.CourseBeanRecord;
import com.meldetec.app.service.CurriculumService;
import com.meldetec.app.ui.course.ActivityChooseCoach;
import com.meldetec.app.ui.course.ActivityCoachCourseTable;
import com.meldetec.app.ui.course.ActivityCourseHaveNotification;
import com.meldetec.app.ui.course.ActivityCourseList;
import com.meldetec.app.ui.course.ActivityCourseNoNotification;
import com.meldetec.app.ui.course.ActivityCourseNotification;
import com.meldetec.app.ui.course.ActivityEvaluateCoach;
import com.meldetec.app.ui.course.ActivityPersonalSchedule;
import com.meldetec.app.ui.examarrange.ActivityExamArrange;
import com.meldetec.app.ui.lesson.ActivityLessonList;
import com.meldetec.app.ui.lesson.ActivityLessonList_;
import com.meldetec.app.ui.examarrange.ActivityExamArrangeDetial;
import com.meldetec.app.ui.course.CoachCourseTableAdapter;
import com.meldetec.app.ui.account.LoginActivityForCode;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.menu.ActivityCheckOut;
import com.meldetec.app.ui.main.fragment.unvip.UnVipFragment;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;
import com.meldetec.app.ui.main.fragment.vip.reservationExamination.ReservationExaminationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cache.CourseRecordQueue;
import app.prefs.StudentPrefs;

/**
 * Member home and lessons, from the main screen's home tab: the cards per lesson state, booking
 * (with a coach chosen first when there is none), cancelling, a lesson started and ended by the
 * coach's QR code, my courses and rating a coach, my lessons, progress, minibus notices, exam
 * steps and exam reservation.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    /** A learner whose course of subject two (coach 张教练) the stand-in keeps for his sign-up, password 123456. */
    private static final String MEMBER = "13800000010";
    /** Another learner of the same coach. */
    private static final String OTHER = "13800000011";
    /** A learner whose course has no coach yet. */
    private static final String NO_COACH = "13800000012";

    /**
     * Replaced for every test; its current field is the controller of the screen in front, which
     * tests keep in locals so they can come back to it with returnTo.
     */
    private AppRunner runner;
    /**
     * Login token per phone, fetched by the first call() for that phone and reused by the later
     * calls of the same test.
     */
    private final Map<String, String> tokens = new HashMap<>();

    /**
     * Runs before each test, so every test starts with one paid member and an empty record queue.
     */
    @Before
    public void setUp() throws Exception {
        // A new runner per test, so no backend state carries over from an earlier test.
        runner = new AppRunner();
        // The lesson-time watch keeps its records in a static queue: each test starts with none.
        CourseRecordQueue.getInstance().getRecords().clear();
        // A member: his sign-up order, paid by the test's own call.
        runner.backend.setPaid(runner.order(MEMBER, AppRunner.SIGN_UP));
    }

    @After
    public void tearDown() {
        runner.close();
    }

    /**
     * Walks one member's home through every lesson state: nothing booked, booked, started, ended,
     * then a second member signing in.
     */
    @Test
    public void theMemberHomeShowsACardForEachStateOfALesson() throws Exception {
        // Signed out the home is the sign-up one; the login that 我的 opens makes it the member home.
        MainActivity main = fromTheLauncher();
        // Kept so that the main screen can be brought back to the front once the login screen it
        // opened is done.
        ActivityController<? extends Activity> mainScreen = runner.current;
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home") instanceof UnVipFragment);
        // Signed out, the personal-centre tab opens the code login screen instead of the centre.
        click(main, R.id.rl_personalcenter_layout);
        assertTrue(runner.follow() instanceof LoginActivityForCode);
        runner.logInHere(MEMBER, "123456");
        // Brings the main screen back to the front after the login, so its tabs reflect the
        // signed-in member.
        runner.returnTo(mainScreen);
        // Tapping the course tab again rebuilds the home fragment under the "home" tag, now as the
        // member variant.
        click(main, R.id.rl_course_layout);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home") instanceof VipHomeFragment);
        // The assistant card alone while nothing is booked.
        List<String> texts = homeTexts(main);
        assertTrue(texts.containsAll(Arrays.asList("我的课程", "学车进度 40%", "约课", "预约考试")));
        assertFalse(texts.contains(main.getString(R.string.vip_begin_class)));

        // A slot id is the coach id, an eight-digit yyyyMMdd date and a slot index, so this is
        // coach c1's first slot tomorrow.
        String slot = "c1-" + tomorrow() + "-0";
        call(MEMBER, "preorder", "order", "id", slot, "op", "1");
        texts = homeTexts(main);
        assertTrue(texts.containsAll(Arrays.asList(main.getString(R.string.vip_begin_class), "扫码上课", "取消课程", "联系教练")));

        // The first entry of waitcourse is the booking just made, the only one this member has at
        // this point.
        String id = call(MEMBER, "member_lesson", "myCourseList").getJSONObject("data").getJSONArray("waitcourse").getJSONObject(0).getString("id");
        // The coach's start_end_lesson call toggles: the first call starts the lesson, the second
        // (below) ends it.
        call(MEMBER, "member_lesson", "start_end_lesson", "coach_id", "c1", "id", id);
        texts = homeTexts(main);
        assertTrue(texts.containsAll(Arrays.asList(main.getString(R.string.vip_in_class), "扫码下课", "联系教练")));
        // Once the lesson has started its card no longer offers cancelling.
        assertFalse(texts.contains("取消课程"));

        // Second toggle ends the lesson, so the in-class card and its end-scan button go away.
        call(MEMBER, "member_lesson", "start_end_lesson", "coach_id", "c1", "id", id);
        texts = homeTexts(main);
        assertFalse(texts.contains(main.getString(R.string.vip_in_class)));
        assertFalse(texts.contains("扫码下课"));

        // Another member logs in after him: the home, not pulled down, is the new member's.
        runner.backend.setPaid(runner.order(OTHER, AppRunner.SIGN_UP));
        // OTHER is signed in while the main screen is behind; lastCardTexts below reads the home
        // without calling onRefresh, so the change must come from the screen itself.
        runner.logIn(OTHER, "123456");
        runner.returnTo(mainScreen);
        texts = lastCardTexts(main);
        assertTrue(texts.contains("学车进度 10%"));
        assertFalse(texts.contains("学车进度 40%"));
    }

    /**
     * Books the first free slot through the coach's table screen and checks the home card that
     * results.
     */
    @Test
    public void bookingALessonFromTheHomeShowsItsCard() throws Exception {
        MainActivity main = startAsMember();
        // The main screen's controller, to return to after the table finishes.
        ActivityController<? extends Activity> home = runner.current;
        clickText(main, "约课");
        Activity table = runner.follow();
        assertTrue(table instanceof ActivityCoachCourseTable);
        // Picks the slot cell by its exact text, subject and remaining count on two lines.
        clickText(table, "科目二\n余1");
        click(table, R.id.create_lesson);
        // Dismissing the success dialog finishes the table screen, which the next line checks.
        clickText(dialogWith("约课成功!"), "我知道了");
        assertTrue(table.isFinishing());
        runner.returnTo(home);
        assertTrue(lastCardTexts(main).contains("扫码上课"));
    }

    /**
     * A member with no coach goes through the coach chooser before the table; the booked card then
     * names the chosen coach.
     */
    @Test
    public void aMemberWithoutACoachChoosesOneThenBooks() throws Exception {
        runner.backend.setPaid(runner.order(NO_COACH, AppRunner.SIGN_UP));
        MainActivity main = startAs(NO_COACH);
        ActivityController<? extends Activity> home = runner.current;
        clickText(main, "约课");
        Activity choose = runner.follow();
        assertTrue(choose instanceof ActivityChooseCoach);
        // The table opens above the chooser, so both controllers are needed to come back down the
        // stack.
        ActivityController<? extends Activity> chooser = runner.current;
        clickText(choose, "刘教练");
        click(choose, R.id.bt_confirm_select);
        Activity table = runner.follow();
        // The table is titled with the coach chosen a step earlier.
        assertTrue(AppRunner.visibleTexts(table.getWindow().getDecorView()).contains("刘教练"));
        clickText(table, "科目二\n余1");
        click(table, R.id.create_lesson);
        clickText(dialogWith("约课成功!"), "我知道了");
        // The chooser finishes only once the booking succeeds on the table above it.
        runner.returnTo(chooser);
        assertTrue(choose.isFinishing());
        runner.returnTo(home);
        // The home card shows the chosen coach's name and plate.
        assertTrue(lastCardTexts(main).contains("刘教练  赣B5678学"));
    }

    /**
     * Covers three refusals and releases: a slot taken by someone else, a past slot, and a slot
     * freed by cancelling or by leaving a checkout.
     */
    @Test
    public void aTakenSlotIsRefusedAndACancelledBookingFreesItsSlot() throws Exception {
        // OTHER needs a paid order too, so his bookings reach the slot checks.
        runner.backend.setPaid(runner.order(OTHER, AppRunner.SIGN_UP));
        MainActivity main = startAsMember();
        ActivityController<? extends Activity> home = runner.current;
        clickText(main, "约课");
        Activity table = runner.follow();
        // The slots and 约课 are in the window, or scrolled to.
        assertTrue(AppRunner.shownOnceScrolledTo(findText(table.getWindow().getDecorView(), "科目二\n余1"))
                && AppRunner.shownOnceScrolledTo(table.findViewById(R.id.create_lesson)));
        clickText(table, "科目二\n余1");
        // Another member takes the same slot before this one submits.
        String slot = ((CoachCourseTableAdapter) ((RecyclerView) table.findViewById(R.id.recyclerview)).getAdapter()).getSelectedIds().get(0);
        assertEquals("true", call(OTHER, "preorder", "order", "id", slot, "op", "1").getString("success"));
        click(table, R.id.create_lesson);
        // The refusal comes as a dialog and the table stays open for another choice.
        assertTrue(dialogTexts().contains("该时段已被预约，请选择其他时段"));
        assertFalse(table.isFinishing());
        // A slot already past is refused too.
        String yesterday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L));
        assertEquals("该时段已过，请选择其他时段", call(MEMBER, "preorder", "order", "id", "c1-" + yesterday + "-0", "op", "1").getString("msg"));
        runner.returnTo(home);

        // A booking cancelled from its home card frees its slot for another member.
        String tomorrow = "c1-" + tomorrow() + "-1";
        call(MEMBER, "preorder", "order", "id", tomorrow, "op", "1");
        // Refreshes the home so the new booking's card, with its cancel button, is on screen.
        homeTexts(main);
        // While MEMBER holds the slot, OTHER's booking of it fails.
        assertEquals("false", call(OTHER, "preorder", "order", "id", tomorrow, "op", "1").getString("success"));
        clickText(main, "取消课程");
        // Confirms on the latest dialog, which is the cancel confirmation the tap opened.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.common_confirm));
        // Lets the cancel request's reply run before the home is read again.
        runner.idle(Duration.ZERO);
        assertFalse(AppRunner.visibleTexts(main.getWindow().getDecorView()).contains("取消课程"));
        // After the cancel the same slot books for OTHER.
        assertEquals("true", call(OTHER, "preorder", "order", "id", tomorrow, "op", "1").getString("success"));

        // A paid package paid by the lesson: the booking opens its checkout, and leaving it
        // cancels the booking and frees the slot.
        runner.backend.setPaid(runner.order(MEMBER, AppRunner.SIGN_UP.replace("combo_id=101", "combo_id=104")));
        clickText(main, "约课");
        Activity priced = runner.follow();
        clickText(priced, "科目二\n余1");
        // With a priced package the table shows the amount due for the selected slot.
        assertEquals("需付款：￥150.0", ((TextView) priced.findViewById(R.id.price)).getText().toString());
        String paidSlot = ((CoachCourseTableAdapter) ((RecyclerView) priced.findViewById(R.id.recyclerview)).getAdapter()).getSelectedIds().get(0);
        // The priced table submits with ok, not create_lesson, and that opens the checkout.
        click(priced, R.id.ok);
        Activity checkout = runner.follow();
        assertTrue(checkout instanceof ActivityCheckOut);
        click(checkout, R.id.title_left_switcher);
        // Leaving the checkout asks first; confirming finishes it and cancels the booking it held.
        clickText(dialogWith("离开后您已选的课程将被取消？"), "去意已决");
        assertTrue(checkout.isFinishing());
        // The slot held for the checkout is free again for OTHER.
        assertEquals("true", call(OTHER, "preorder", "order", "id", paidSlot, "op", "1").getString("success"));
    }

    /**
     * The checkout's first lesson row shows the price without currency and a time beginning with a
     * date.
     */
    @Test
    public void theCheckoutOfALessonPaidByTheLessonShowsItsPriceAndTime() throws Exception {
        runner.backend.setPaid(runner.order(MEMBER, AppRunner.SIGN_UP.replace("combo_id=101", "combo_id=104")));
        MainActivity main = startAsMember();
        clickText(main, "约课");
        Activity table = runner.follow();
        clickText(table, "科目二\n余1");
        click(table, R.id.ok);
        // The first child of the checkout's container is the row for the one selected lesson.
        ViewGroup lesson = (ViewGroup) ((ViewGroup) runner.follow().findViewById(R.id.container)).getChildAt(0);
        assertEquals("150", ((TextView) lesson.findViewById(R.id.price)).getText().toString());
        // Expects a yyyy-MM-dd date, a space, then the rest of the time text.
        assertTrue(((TextView) lesson.findViewById(R.id.time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} .+"));
    }

    /**
     * Starting and ending by scan: a wrong coach's code is refused, the right one toggles the
     * lesson and starts the lesson-time watch.
     */
    @Test
    public void aLessonStartsAndEndsByTheCoachsQrCode() throws Exception {
        // Granted up front so the home starts the scanner instead of asking for the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        MainActivity main = startAsMember();
        call(MEMBER, "preorder", "order", "id", "c1-" + tomorrow() + "-0", "op", "1");
        // Refresh so the booked card with its scan-to-start button shows.
        homeTexts(main);
        clickText(main, "扫码上课");
        // Another coach's code is refused; the lesson's own coach's code starts it.
        scan(main, "c2");
        assertTrue(dialogTexts().contains("二维码与课程不符"));
        clickText(main, "扫码上课");
        scan(main, "c1");
        // The start is confirmed by a toast, then the card switches to scan-to-end.
        assertEquals("开始上课", ShadowToast.getTextOfLatestToast());
        assertTrue(homeTexts(main).contains("扫码下课"));

        // The scan also started the lesson-time watch with the lesson's end time.
        Intent watch;
        // Skips any other services the app started earlier until the lesson-time watch's intent
        // comes up.
        do {
            watch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!watch.getComponent().getClassName().equals(CurriculumService.class.getName()));
        // Runs the watch by hand with the app's own intent; start id 1 and no flags.
        ServiceController<CurriculumService> service = Robolectric.buildService(CurriculumService.class, watch).create().startCommand(0, 1);
        // The queue was emptied in setUp, so the only record is the one this scan put there.
        CourseBeanRecord record = CourseRecordQueue.getInstance().getRecords().values().iterator().next();
        assertEquals(1, record.getState());
        assertTrue(record.getPatchTime() > 0);
        // Stops the watch so its timer does not outlive the test.
        service.destroy();

        clickText(main, "扫码下课");
        scan(main, "c1");
        // Ending is confirmed by a toast starting with the success text, and the end-scan button
        // goes away.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下课成功，本次学车"));
        assertFalse(homeTexts(main).contains("扫码下课"));
    }

    /**
     * A watch whose lesson has ended reloads the home by itself, without a pull-down.
     */
    @Test
    public void aWatchedLessonPastItsEndReloadsTheHome() throws Exception {
        MainActivity main = startAsMember();
        // Booked elsewhere meanwhile: the home shows it only once it loads again.
        call(MEMBER, "preorder", "order", "id", "c1-" + tomorrow() + "-0", "op", "1");
        // No refresh, so the home still shows the state it loaded before the booking.
        assertFalse(lastCardTexts(main).contains("扫码上课"));
        // The watch, as CourseActionHandler starts it, of a lesson that ends in two seconds; it times
        // out 30 s after the end, on the wall clock.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2500));
        // Started the way the app starts it, with the record as the CourseBeanRecord extra.
        ServiceController<CurriculumService> service = Robolectric.buildService(CurriculumService.class,
                new Intent(main, CurriculumService.class).putExtra("CourseBeanRecord", new CourseBeanRecord("c1", "1", end))).create().startCommand(0, 1);
        // A real sleep, because the watch runs on the wall clock: 2.5 s to the end plus its 30 s
        // timeout plus about 1.5 s margin.
        Thread.sleep(34000);
        // Runs the reload the watch posted to the main thread.
        runner.idle(Duration.ZERO);
        assertTrue(lastCardTexts(main).contains("扫码上课"));
        service.destroy();
    }

    @Test
    public void afterALessonEndedTodayTheMemberStopsTodaysBookings() throws Exception {
        MainActivity main = startAsMember();
        // A lesson started and ended today is what makes the stop-today card appear.
        endedLesson();
        assertTrue(homeTexts(main).contains("今日停约"));
        clickText(main, "今日停约");
        clickText(dialogWith("今天已练车，确认后今天不再预约课程"), main.getString(R.string.common_confirm));
        // The card goes away once the stop is confirmed.
        assertFalse(lastCardTexts(main).contains("今日停约"));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Today's date in yyyyMMdd form; a booking for today is refused with the stop message.
        assertEquals("今天已停止预约", call(MEMBER, "preorder", "order", "id", "c1-" + today + "-0", "op", "1").getString("msg"));
    }

    /**
     * A watched lesson already past its end is rechecked when the main screen returns from the
     * background.
     */
    @Test
    public void aWatchedLessonPastItsEndIsCheckedAgainWhenTheMainScreenComesBack() throws Exception {
        MainActivity main = startAsMember();
        call(MEMBER, "preorder", "order", "id", "c1-" + tomorrow() + "-0", "op", "1");
        // A watched lesson that ended a minute ago, whose timer stopped while the app was away.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60000));
        // Put in the queue directly, standing for a watch whose timer stopped while the app was
        // away.
        CourseRecordQueue.getInstance().addRecord(new CourseBeanRecord("c1", "1", end));
        // Takes the main screen through the background and back, running onRestart, onStart and
        // onResume.
        runner.current.pause().stop().restart().start().resume();
        // Runs the services the main screen started on its return, which check the queue.
        runner.runStartedServices();
        // The booking made above shows only if the check reloaded the home.
        assertTrue(lastCardTexts(main).contains("扫码上课"));
    }

    /**
     * Opens the waiting-for-class list from the personal centre after a booking.
     */
    @Test
    public void myCoursesListBookedLessonsFromThePersonalCentre() throws Exception {
        MainActivity main = startAsMember();
        call(MEMBER, "preorder", "order", "id", "c1-" + tomorrow() + "-2", "op", "1");
        click(main, R.id.rl_personalcenter_layout);
        clickText(main, main.getString(R.string.personal_waiting_for_class));
        Activity courses = runner.follow();
        assertTrue(courses instanceof ActivityCourseList);
        runner.idle(Duration.ZERO);
        List<String> texts = AppRunner.visibleTexts(courses.getWindow().getDecorView());
    }

    /**
     * A lesson ended today appears in the to-be-rated list, and rating it leaves it first among
     * the finished courses.
     */
    @Test
    public void anEndedLessonIsRatedFromMyCourses() throws Exception {
        MainActivity main = startAsMember();
        String lesson = endedLesson();
        click(main, R.id.rl_personalcenter_layout);
        clickText(main, main.getString(R.string.personal_to_be_evaluated));
        Activity courses = runner.follow();
        // The course list's controller, to return to once the rating screen finishes.
        ActivityController<? extends Activity> list = runner.current;
        clickText(courses, "评价教练");
        Activity rate = runner.follow();
        assertTrue(rate instanceof ActivityEvaluateCoach);
        assertTrue(AppRunner.visibleTexts(rate.getWindow().getDecorView()).contains("张教练"));
        ((ViewGroup) rate.findViewById(R.id.rating_bar)).getChildAt(3).performClick();
        ((TextView) rate.findViewById(R.id.et_course_evaluate)).setText("讲得很清楚");
        // Submitting the rating finishes the rating screen.
        click(rate, R.id.bt_course_evaluate);
        assertTrue(rate.isFinishing());
        runner.returnTo(list);
        // After rating, the ended lesson is the first entry of finishcourse.
        JSONObject finished = call(MEMBER, "member_lesson", "myCourseList").getJSONObject("data").getJSONArray("finishcourse").getJSONObject(0);
        assertEquals(lesson, finished.getString("id"));
    }

    @Test
    public void anExamIsReservedFromTheHomeAssistant() throws Exception {
        MainActivity main = startAsMember();
        clickText(main, "预约考试");
        Activity reserve = runner.follow();
        assertTrue(reserve instanceof ReservationExaminationActivity);
        List<String> texts = AppRunner.visibleTexts(reserve.getWindow().getDecorView());
        assertTrue(texts.contains("科目二考试计划"));
        GridView plans = reserve.findViewById(R.id.examination_plan_gridview);
        // Taps the second plan, position 1 with id 1.
        plans.performItemClick(plans.getChildAt(1), 1, 1);
        click(reserve, R.id.reservation_examination_bottom_right);
        // The confirm dialog's apply button is found by id and then clicked through its own text,
        // since clickText searches by text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.reservation_examination_apply)).getText().toString());
        runner.idle(Duration.ofSeconds(1));
        assertTrue(reserve.isFinishing());
        // Type 11 and subject 2 ask for the subject-two reservation state; both the whole and the
        // tapped plan at index 1 must be marked.
        JSONObject reserved = call(MEMBER, "sign", "reservationExam", "type", "11", "subject", "2").getJSONObject("data");
        assertEquals("1", reserved.getString("isHasNotifi"));
        assertEquals("1", reserved.getJSONArray("plan_times").getJSONObject(1).getString("isHasNotifi"));
    }

    /**
     * A pushed link opening the progress screen, which shows the member's 40%.
     */
    @Test
    public void progressOpensFromAPushedLink() throws Exception {
        Activity schedule = openLink("QXCStudent://show/Schedulu");
        assertTrue(schedule instanceof ActivityPersonalSchedule);
        List<String> texts = AppRunner.visibleTexts(schedule.getWindow().getDecorView());
        assertTrue(texts.contains("40%"));
    }

    /**
     * Confirms the subject-two exam step from a pushed link, then opens its detail.
     */
    @Test
    public void anExamStepAdvancesWhenConfirmed() throws Exception {
        Activity steps = openLink("qxcstudent://show/affair");
        assertTrue(steps instanceof ActivityExamArrange);
        click(steps, R.id.tv_join);
        clickText(dialogWith("您选择了科目二考试,是否确定参加?"), "确认");
        // Lets the confirm request's reply update the steps list.
        runner.idle(Duration.ZERO);
        List<String> texts = AppRunner.visibleTexts(steps.getWindow().getDecorView());
        assertTrue(texts.contains("我的考务安排"));
        assertTrue(texts.contains("已确认"));
        clickText(steps, "科目二考试");
        Activity detail = runner.follow();
        assertTrue(detail instanceof ActivityExamArrangeDetial);
        assertTrue(AppRunner.visibleTexts(detail.getWindow().getDecorView()).contains("南湖考场"));
    }

    /**
     * Opens class-end notices for Monday and Tuesday, then closes them again, all from the
     * personal centre.
     */
    @Test
    public void classEndNoticesAreOpenedAndClosedFromThePersonalCentre() throws Exception {
        MainActivity main = startAsMember();
        // Kept to bring the main screen back once both notice screens have finished.
        ActivityController<? extends Activity> home = runner.current;
        click(main, R.id.rl_personalcenter_layout);
        clickText(main, "放课通知");
        Activity off = runner.follow();
        assertTrue(off instanceof ActivityCourseNoNotification);
        // The off screen finishes after the week screen saves, so its controller is kept to return
        // to.
        ActivityController<? extends Activity> offScreen = runner.current;
        click(off, R.id.bt_to_open);
        Activity week = runner.follow();
        assertTrue(week instanceof ActivityCourseNotification);
        clickText(week, "周一");
        clickText(week, "周二");
        // The save button is the list's footer, below the seven days.
        RecyclerView days = week.findViewById(R.id.recyclerview);
        // Scrolls to the last adapter position, the footer holding the save button, so it is laid
        // out before the click.
        days.scrollToPosition(days.getAdapter().getItemCount() - 1);
        runner.idle(Duration.ZERO);
        // Saving finishes the week screen and then the off screen below it.
        click(week, R.id.tv_save);
        assertTrue(week.isFinishing());
        runner.returnTo(offScreen);
        assertTrue(off.isFinishing());
        runner.returnTo(home);
        // The main screen was covered and comes to the front again: the centre reloads.
        home.pause().resume();
        // Lets the centre's reload reply arrive, so the next tap opens the screen for notices
        // already on.
        runner.idle(Duration.ZERO);

        clickText(main, "放课通知");
        Activity on = runner.follow();
        assertTrue(on instanceof ActivityCourseHaveNotification);
        assertTrue(AppRunner.visibleTexts(on.getWindow().getDecorView()).contains("已开启放课通知：周一、周二"));
        click(on, R.id.bt_to_close);
        assertTrue(on.isFinishing());
        assertEquals("未开启放课通知", call(MEMBER, "preorder", "getHadOpenCurriSend").getJSONObject("data").getString("content"));
    }

    /**
     * Confirms a lesson from the my-lessons screen reached by a pushed link.
     */
    @Test
    public void myLessonsAreConfirmedFromAPushedLink() throws Exception {
        String lesson = endedLesson();
        Activity lessons = openLink("qxcstudent://show/schedulumanual");
        assertTrue(lessons instanceof ActivityLessonList);
        click(lessons, R.id.confirm_button);
        // Confirming hides the confirm bar and shows the finished mark.
        assertEquals(View.GONE, lessons.findViewById(R.id.confirm_view).getVisibility());
        assertEquals(View.VISIBLE, lessons.findViewById(R.id.icon_finish).getVisibility());
        assertTrue(call(MEMBER, "member_lesson", "lesson_comment_list", "lesson_ids", lesson).getJSONArray("data").getJSONObject(0).getBooleanValue("is_showComplete"));
    }

    /**
     * The same list, started directly by its class rather than from a link, still has its confirm
     * button.
     */
    @Test
    public void myLessonsShowOnTheGeneratedLessonListToo() throws Exception {
        endedLesson();
        runner.logIn(MEMBER, "123456");
        // Started with a plain intent, without going through the main screen.
        Activity lessons = runner.start(new Intent(RuntimeEnvironment.getApplication(), ActivityLessonList_.class));
        assertNotNull(lessons.findViewById(R.id.confirm_button));
    }

    /** From the launcher to the main screen as the signed-in member, home tab showing. */
    private MainActivity startAsMember() throws Exception {
        // MEMBER, with the password setUp's sign-up uses.
        return startAs(MEMBER);
    }

    /**
     * Signs in first, so the launch lands on the member home.
     */
    private MainActivity startAs(String member) throws Exception {
        // Signs in before launching, so the main screen starts as this member's.
        runner.logIn(member, "123456");
        return fromTheLauncher();
    }

    /** From the launcher to the main screen, 北京 chosen, home tab showing. */
    private MainActivity fromTheLauncher() throws Exception {
        // With First false the launch shows the splash instead of the guide, and the city prefs
        // skip choosing a city.
        StudentPrefs.putBoolean("First", false);
        StudentPrefs.putString("key_app_choose_city_code", "110100");
        StudentPrefs.putString("key_app_choose_city", "北京");
        // The launcher activity, the splash given these prefs.
        runner.launch();
        // Four seconds for the splash to time out and start the main screen.
        runner.idle(Duration.ofSeconds(4));
        // The cast fails the test if the splash opened something other than the main screen.
        MainActivity main = (MainActivity) runner.follow();
        // Lets the main screen's first replies fill the home.
        runner.idle(Duration.ZERO);
        return main;
    }

    /** The home pulled down to refresh and scrolled to its last card, then its visible texts. */
    private List<String> homeTexts(MainActivity main) throws InterruptedException {
        ((VipHomeFragment) main.getSupportFragmentManager().findFragmentByTag("home")).onRefresh();
        // Runs the refresh's replies before the cards are read.
        runner.idle(Duration.ZERO);
        return lastCardTexts(main);
    }

    /** The home scrolled to its last card, then its visible texts. */
    private List<String> lastCardTexts(MainActivity main) throws InterruptedException {
        // The home's card list.
        RecyclerView cards = main.findViewById(R.id.recyclerview);
        // Scrolls to the last card so it is laid out and its texts are visible.
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        // Lets the scroll settle before the texts are read.
        runner.idle(Duration.ZERO);
        // Reads every visible text in the window, not only the last card's.
        return AppRunner.visibleTexts(main.getWindow().getDecorView());
    }

    /** The member taps a pushed notification with the link: the main screen opens it. */
    private Activity openLink(String link) throws Exception {
        // Signed in and with a city code, so the main screen handles the link instead of asking
        // for a login or a city.
        runner.logIn(MEMBER, "123456");
        StudentPrefs.putString("key_app_choose_city_code", "110100");
        // The link rides in the notification_jump extra, as a tapped notification would deliver
        // it.
        runner.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notification_jump", link));
        // The main screen starts the screen the link names, which follow returns.
        return runner.follow();
    }

    /** The scanner screen the home started hands the scanned text back, as a camera would read it. */
    private void scan(Activity caller, String text) throws InterruptedException {
        // The scanner the home started; null means the tap started nothing.
        Intent scanner = shadowOf(caller).getNextStartedActivity();
        assertNotNull(scanner);
        // Hands the scanned text back under SCAN_RESULT with RESULT_OK, as if read by the camera.
        shadowOf(caller).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        // Lets the scan's request and reply run.
        runner.idle(Duration.ZERO);
    }

    /** A call on the stand-in as the given member would make it from another phone. */
    private JSONObject call(String phone, String action, String method, String... params) throws IOException {
        // Logs in by password only on the first call for this phone; later calls reuse the cached
        // token.
        if (!tokens.containsKey(phone)) {
            tokens.put(phone, runner.post("action=user&method=loginPass&phone=" + phone + "&password=e14fcd72fc01736928c70c08a0328de5")
                    .getJSONObject("data").getString("token"));
        }
        // The form carries action, method and the token; params follow as name-value pairs.
        StringBuilder form = new StringBuilder("action=" + action + "&method=" + method + "&token=" + tokens.get(phone));
        // Params are read in pairs, so an odd count would index past the end of the array.
        for (int i = 0; i < params.length; i += 2) {
            // Only the values are URL-encoded, in UTF-8; names are appended as given.
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return runner.post(form.toString());
    }

    /** A lesson of the member's, booked, started and ended by the coach's code; its id. */
    private String endedLesson() throws IOException {
        // Tomorrow's slot index 3, so it does not clash with the slots other tests book.
        call(MEMBER, "preorder", "order", "id", "c1-" + tomorrow() + "-3", "op", "1");
        // The first waiting course, which is this booking in every test that calls this method.
        String id = call(MEMBER, "member_lesson", "myCourseList").getJSONObject("data").getJSONArray("waitcourse").getJSONObject(0).getString("id");
        // The first toggle starts the lesson and the second ends it.
        call(MEMBER, "member_lesson", "start_end_lesson", "coach_id", "c1", "id", id);
        call(MEMBER, "member_lesson", "start_end_lesson", "coach_id", "c1", "id", id);
        return id;
    }

    private static String tomorrow() {
        // Now plus 24 hours, as eight digits in local time.
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L));
    }

    private void click(Activity screen, int id) throws InterruptedException {
        // performClick returns true only when a click listener ran, so a view that ignores taps
        // fails the test.
        assertTrue(screen.findViewById(id).performClick());
        // Lets any work the click posted run before the next step.
        runner.idle(Duration.ZERO);
    }

    private void clickText(Activity screen, String text) throws InterruptedException {
        // Searches the whole window of the screen.
        clickText(screen.getWindow().getDecorView(), text);
    }

    private void clickText(View root, String text) throws InterruptedException {
        // The first visible TextView with exactly this text, found depth first.
        View view = findText(root, text);
        assertNotNull(text, view);
        // A text inside a clickable block: the tap reaches the nearest view that takes it.
        while (!view.performClick()) {
            view = (View) view.getParent();
        }
        // Lets the tap's work run before the caller goes on.
        runner.idle(Duration.ZERO);
    }

    private static List<String> dialogTexts() {
        // Texts of the most recently shown dialog, whether or not it is still open.
        return AppRunner.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The root of the shown dialog with the given text. */
    private static View dialogWith(String text) {
        // The shown-dialogs list also keeps dismissed dialogs, so each one is checked for
        // isShowing as well as for the text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        // Fails the test when no open dialog has the text.
        throw new AssertionError("no dialog shows " + text);
    }

    private static View findText(View view, String text) {
        // Only the match's own visibility is checked, so a visible text under a hidden parent can
        // still be found.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth first over the children in order; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing in the subtree matches.
        return null;
    }
}
