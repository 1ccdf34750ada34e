package com.meldetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.greendao.dao.SubjectOneDao;
import com.meldetec.app.ui.activity.LoginActivity1;
import com.meldetec.app.ui.activity.MainActivity_;
import com.meldetec.app.ui.activity.SubActivity;
import com.meldetec.app.ui.fragment.exercise.ExamAnswerFragment;
import com.meldetec.app.ui.fragment.mine.PlaceMapFragment;
import com.meldetec.app.ui.mine.ActivityPayOrder_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import app.prefs.StudentPrefs;
import navigation.Navigator;

/** The older versions' screens, started as Android would, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderVersionsTest {

    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
    }

    @After
    public void tearDown() {
        runner.close();
    }

    /**
     * The older main screen, started directly, sets its layout and shows its tab bar; its question
     * bank check (constant/updateExamByVersion) finds the stored bank older, shows no dialog, and
     * stores the changed questions (subject/getquestion; 1013 is new) and the bank's version.
     */
    @Test
    public void oldMainScreenStartedDirectlyShowsItsTabBar() throws Exception {
        StudentPrefs.putString("key_app_db_version", "0.9");
        Activity main = runner.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        runner.idle(Duration.ofSeconds(1));
        List<String> texts = AppRunner.visibleTexts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("首页", "练习", "安全驾驶", "我的")));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("1.0", StudentPrefs.getString("key_app_db_version", null));
        assertEquals(1, DBHelper.getInstance().getSubjectOneDao().queryBuilder().where(SubjectOneDao.Properties.Questionid.eq("1013")).count());
    }

    /**
     * The older password login opens the older main screen, and an older page that needs the
     * learner (page 39, the wallet's movements) then gets the learner's data; the older withdraw
     * page (38) sends the learner's withdrawal, which the stand-in accepts (page 40).
     */
    @Test
    public void oldLoginSignsTheOlderPagesIn() throws Exception {
        Activity login = runner.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity1.class));
        ((TextView) login.findViewById(R.id.edt_login_username)).setText("13800000001");
        ((TextView) login.findViewById(R.id.edt_login_password)).setText("123456");
        login.findViewById(R.id.bt_login_submit).performClick();
        runner.idle(Duration.ofSeconds(1));
        assertTrue(runner.follow() instanceof MainActivity_);

        Activity wallet = runner.start(new Intent(RuntimeEnvironment.getApplication(), SubActivity.class).putExtra(Navigator.EXTRA_PAGE, 39));
        runner.idle(Duration.ofSeconds(1));
        List<String> texts = AppRunner.visibleTexts(wallet.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("报名返现", "邀请好友奖励", "提现到支付宝")));

        Bundle balance = new Bundle();
        balance.putString("price", "120.00");
        Activity apply = runner.start(new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .putExtra(Navigator.EXTRA_PAGE, 38).putExtra(Navigator.EXTRA_BUNDLE, balance));
        ((TextView) apply.findViewById(R.id.et_money_limit)).setText("10");
        ((TextView) apply.findViewById(R.id.et_alipay_account)).setText("wang@example.com");
        ((TextView) apply.findViewById(R.id.et_alipay_name)).setText("王小明");
        apply.findViewById(R.id.tv_submit_apply_money).performClick();
        runner.idle(Duration.ofSeconds(1));
        assertEquals(40, runner.follow().getIntent().getIntExtra(Navigator.EXTRA_PAGE, 0));
    }

    /** The old pay screen shows its order and lists the ways to pay that the stand-in names (sign/paylist). */
    @Test
    public void oldPayScreenShowsTheOrderAndTheWaysToPay() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPayOrder_.class)
                .putExtra("order_code", "SO1001").putExtra("combo_name", "普通班C1")
                .putExtra("pre_price", "500").putExtra("driving_name", "星途驾校");
        Activity pay = runner.start(intent);
        runner.idle(Duration.ofSeconds(1));

        List<String> texts = AppRunner.visibleTexts(pay.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("支付订单", "普通班C1", "SO1001", "500元", "星途驾校")));
        // One row a way to pay, in the stand-in's order.
        RecyclerView ways = pay.findViewById(R.id.recyclerView);
        assertEquals(4, ways.getAdapter().getItemCount());
        assertEquals(List.of("支付宝支付", "微信支付"), AppRunner.visibleTexts(ways).subList(0, 2));
    }

    /**
     * SubActivity started for page 98 shows the city's training places from the stand-in
     * (driving/index); its title's location icon opens page 102, the same places on a map.
     */
    @Test
    public void subActivityShowsAPageAndItsNavigatorOpensTheNext() throws Exception {
        StudentPrefs.putString("key_app_choose_city_code", "110100");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class).putExtra(Navigator.EXTRA_PAGE, 98);
        Activity places = runner.start(intent);
        runner.idle(Duration.ofSeconds(1));
        assertTrue(AppRunner.visibleTexts(places.getWindow().getDecorView()).contains("练车场地"));
        assertTrue(((ListView) places.findViewById(R.id.lv_study_place1)).getAdapter().getCount() > 0);

        places.findViewById(R.id.iv_title_right1).performClick();
        Activity map = runner.follow();
        assertEquals(102, map.getIntent().getIntExtra(Navigator.EXTRA_PAGE, 0));
        runner.idle(Duration.ofSeconds(1));
        assertTrue(((SubActivity) map).getSupportFragmentManager().findFragmentById(R.id.fl_sub_content) instanceof PlaceMapFragment);
        assertTrue(map.findViewById(R.id.place_map).isShown());
    }

    /**
     * SubActivity started for page 66, the older mock exam of subject one, over the local question
     * bank that the program's start seeds: the first question is shown, a wrong answer is counted,
     * its record goes to the stand-in (exam/join_log) and the next question follows.
     */
    @Test
    public void oldMockExamPageAnswersAQuestionFromTheLocalBank() throws Exception {
        // The question database is held in a static; this test opens its own, as a new install would.
        Field database = DBHelper.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        StudentPrefs.putBoolean("First", false);
        runner.launch();
        runner.idle(Duration.ofSeconds(4));

        Bundle extras = new Bundle();
        extras.putString("type", "exam");
        extras.putString("sub_type", "1");
        extras.putInt("exam_time", 45);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .putExtra(Navigator.EXTRA_PAGE, 66).putExtra(Navigator.EXTRA_BUNDLE, extras);
        Activity exam = runner.start(intent);
        runner.idle(Duration.ZERO);
        assertTrue(((SubActivity) exam).getSupportFragmentManager().findFragmentById(R.id.fl_sub_content) instanceof ExamAnswerFragment);
        assertEquals("1/12", ((TextView) exam.findViewById(R.id.tv_anwer_all_question)).getText().toString());

        // The bank holds twelve questions of subject one; 1001's right answer is the first option.
        RecyclerViewPager pager = exam.findViewById(R.id.viewpager);
        View page = pager.getLayoutManager().findViewByPosition(0);
        assertTrue(((ViewGroup) page.findViewById(R.id.ll_anwer_choose)).getChildAt(1).performClick());
        runner.idle(Duration.ofSeconds(1));
        assertEquals("已错1题", ((TextView) exam.findViewById(R.id.tv_anwer_exam_error)).getText().toString());
        assertEquals("2/12", ((TextView) exam.findViewById(R.id.tv_anwer_all_question)).getText().toString());
        // The answer record went to the stand-in, which refuses a signed-out student.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
