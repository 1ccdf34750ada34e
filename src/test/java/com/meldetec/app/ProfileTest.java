/*
 * Drives the personal-centre screens under Robolectric against a local backend reached through
 * AppRunner, and checks what the screens show and what the account, preferences and backend hold
 * after each action. Every test gets a fresh AppRunner from setUp, which tearDown closes. Most
 * tests log in, then open a screen with runner.start or reach it by a click followed by
 * runner.follow. They use runner.returnTo with a saved controller to come back to an earlier
 * screen. The private helpers type into views, click and idle the looper, read and click dialogs,
 * and write picture files that the album or gallery intents answer with.
 */
package com.meldetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.ui.main.ActivityMessageList;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.main.fragment.personalCenter.order.OrderInfoActivity;
import com.meldetec.app.ui.account.LoginActivityForCode;
import com.meldetec.app.ui.account.VerifyPopupActivity;
import com.meldetec.app.ui.main.ActivityApplyAllMoney;
import com.meldetec.app.ui.personal_center.ActivityAbout;
import com.meldetec.app.ui.personal_center.ActivityAccountDetail;
import com.meldetec.app.ui.personal_center.ActivityApplyMoneySuccess;
import com.meldetec.app.ui.personal_center.ActivityOrderForRefund;
import com.meldetec.app.ui.personal_center.ActivityPersonalContact;
import com.meldetec.app.ui.personal_center.ActivityTellFriend;
import com.meldetec.app.ui.personal_center.ActivityRefundDetail;
import com.meldetec.app.ui.personal_center.ActivityChangePassWord;
import com.meldetec.app.ui.personal_center.ActivityChangePhone;
import com.meldetec.app.ui.personal_center.ActivitySetPassWord;
import com.meldetec.app.ui.personal_center.ActivityChangeNick_;
import com.meldetec.app.ui.personal_center.ActivityCustomerService;
import com.meldetec.app.ui.personal_center.ActivityFeedBack;
import com.meldetec.app.ui.personal_center.ActivityPersonWallet;
import com.meldetec.app.ui.personal_center.ActivityPersonalCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.StudentPrefs;
import backend.ProfileEndpoints;

/** Personal centre: profile, wallet, orders and refunds, messages, feedback, service, about, tell a friend. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** A learner of the stand-in's seed, password 123456, with a wallet and messages. */
    private static final String KNOWN = "13800000001";
    /** A learner whose course (40% learnt) the stand-in keeps for his sign-up, password 123456. */
    private static final String MEMBER = "13800000010";

    /**
     * Used both as the number a phone change moves to and as a fresh sign-up by SMS code, so the
     * tests rely on the seed holding no account for it.
     */
    private static final String NEW_PHONE = "13900000003";

    /**
     * Replaced before every test, so no screen, preference or backend state is meant to carry from
     * one test to the next.
     */
    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        // A new runner per test; each test then picks its own login and entry screen.
        runner = new AppRunner();
    }

    @After
    public void tearDown() {
        // Closes the runner after each test, whether it passed or failed.
        runner.close();
    }

    @Test
    public void theTabShowsTheUsersCountsAndOpensEachScreen() throws Exception {
        runner.logIn(KNOWN, "123456");
        // Set before launch so the start flow takes the path where this flag is false.
        StudentPrefs.putBoolean("First", false);
        runner.launch();
        // Four seconds of idle time let the start screen's delayed steps run, so follow finds the
        // screen it moved to.
        runner.idle(Duration.ofSeconds(4));
        Activity main = runner.follow();
        assertTrue(main instanceof MainActivity);
        click(main, R.id.rl_personalcenter_layout);
        List<String> texts = AppRunner.visibleTexts(main.getWindow().getDecorView());
        // The name, the lesson counts and the services come from profile/getinfo.
        assertTrue(texts.contains("王小明"));
        // visibleTexts lists the texts in layout order, so each count is taken as the text right
        // after its label: 1 for the first label, 3 for the second.
        assertEquals("1", texts.get(texts.indexOf("待上课") + 1));
        assertEquals("3", texts.get(texts.indexOf("已结课") + 1));
        // Checked after the profile has loaded on the personal tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.red_stroke).getVisibility());

        View root = main.getWindow().getDecorView();
        // Each assertOpens first drains the intents the main screen started, so only the intent
        // from this click is compared.
        assertOpens(main, main.findViewById(R.id.re_person_info), ActivityPersonalCenter.class);
        assertOpens(main, main.findViewById(R.id.item_message_list), ActivityMessageList.class);
        assertOpens(main, item(root, "订单"), OrderInfoActivity.class);
        assertOpens(main, item(root, "钱包"), ActivityPersonWallet.class);
        assertOpens(main, item(root, "客服"), ActivityCustomerService.class);
        assertOpens(main, item(root, "意见反馈"), ActivityFeedBack.class);
        assertOpens(main, item(root, "关于我们"), ActivityAbout.class);
    }

    @Test
    public void theAvatarIsPickedFromTheAlbumAndUploaded() throws Exception {
        // The gallery answers with a picture.
        pickAvatar(picture("me.png"));
        String avatar = QXCApplication.getInstance().getAccount().head_img;
        assertNotNull(avatar);
        // The account's avatar must now be a URL on the local backend whose path names the upload
        // endpoint, which shows the upload reached the server and its answer was stored.
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:") && avatar.contains("uploadUserImgPhoto1"));
    }

    @Test
    public void anUnreadableAvatarPictureIsToldAsSuch() throws Exception {
        pickAvatar(notAPicture("me.png"));
        // An image that decodes to no bitmap must produce this message in a dialog rather than a
        // silent failure.
        assertTrue(dialogTexts().contains("图片读取失败，头像上传失败，请重新选择"));
    }

    @Test
    public void theNicknameIsChangedAndAnEmptyOneIsRefused() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity nick = runner.start(new Intent(app(), ActivityChangeNick_.class));
        // The save button is found by its label, taken from the string resource.
        View save = AppRunner.findText(nick.getWindow().getDecorView(), nick.getString(R.string.save));
        // Only spaces: the screen treats this as an empty nickname.
        type(nick, R.id.et_user_nick, "   ");
        save.performClick();
        runner.idle(Duration.ZERO);
        assertEquals(nick.getString(R.string.edit_user_name), ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open so the user can type again.
        assertFalse(nick.isFinishing());

        type(nick, R.id.et_user_nick, "小明同学");
        // A second tap within 800 ms counts as a repeat.
        runner.idle(Duration.ofSeconds(1));
        save.performClick();
        runner.idle(Duration.ofSeconds(1));
        assertTrue(nick.isFinishing());
        // The screen reports result code 999 to its caller before finishing.
        assertEquals(999, shadowOf(nick).getResultCode());
        // The new nickname is written into the application's account.
        assertEquals("小明同学", QXCApplication.getInstance().getAccount().name);
    }

    @Test
    public void thePhoneIsChangedByACodeSentToTheNewPhone() throws Exception {
        runner.logIn(KNOWN, "123456");
        // The extra is passed as false so the personal centre opens without sending a course
        // message.
        Activity center = runner.start(new Intent(app(), ActivityPersonalCenter.class).putExtra("isPhPOpenCurriSend", false));
        click(center, R.id.ll_change_phone);
        Activity change = runner.follow();
        assertTrue(change instanceof ActivityChangePhone);
        // The change screen's controller is kept before the verify popup opens, so the test can
        // come back to it after the slide check.
        ActivityController<? extends Activity> caller = runner.current;

        type(change, R.id.item_phone, NEW_PHONE);
        click(change, R.id.item_send_code);
        assertTrue(runner.follow() instanceof VerifyPopupActivity);
        runner.slideVerify();
        runner.returnTo(caller);
        // The code is read from the backend's record of what it sent to the new number, just as
        // the user would read it from an SMS.
        String code = runner.backend.lastCode(NEW_PHONE);
        assertNotNull(code);

        // Picks a code that cannot match: if the real code is "000000" it types "111111",
        // otherwise "000000".
        type(change, R.id.item_code, code.equals("000000") ? "111111" : "000000");
        click(change, R.id.item_commit);
        assertTrue(dialogTexts().contains("验证码错误"));
        // A wrong code leaves the screen open and the phone unchanged.
        assertFalse(change.isFinishing());

        type(change, R.id.item_code, code);
        click(change, R.id.item_commit);
        assertTrue(change.isFinishing());
        // The account now holds the new number.
        assertEquals(NEW_PHONE, QXCApplication.getInstance().getAccount().phone);
    }

    @Test
    public void thePasswordIsChangedAndAWrongOldOneIsRefused() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity center = runner.start(new Intent(app(), ActivityPersonalCenter.class).putExtra("isPhPOpenCurriSend", false));
        click(center, R.id.ll_personal_password);
        Activity change = runner.follow();
        assertTrue(change instanceof ActivityChangePassWord);

        typePasswords(change, "654321", "abc123", "abc123");
        assertTrue(dialogTexts().contains("原密码错误"));
        // A wrong old password leaves the user logged in.
        assertTrue(QXCApplication.getInstance().getLoginState());

        typePasswords(change, "123456", "abc123", "abc123");
        // A right old password closes the screen and logs the user out.
        assertTrue(change.isFinishing());
        // The app asks for a login with the new password.
        assertFalse(QXCApplication.getInstance().getLoginState());
        // The next screen is the login by code, where the new password must then work.
        assertTrue(runner.follow() instanceof LoginActivityForCode);
        runner.logIn(KNOWN, "abc123");
        assertTrue(QXCApplication.getInstance().getLoginState());
    }

    @Test
    public void aPasswordIsSetWhenNoneIs() throws Exception {
        // A learner registered by SMS code has no password yet.
        Activity login = runner.start(new Intent(app(), LoginActivityForCode.class));
        ActivityController<? extends Activity> caller = runner.current;
        // The new number has no account, so this login by code also registers it, which is why
        // name and ID fields are filled.
        type(login, R.id.et_phone_num, NEW_PHONE);
        click(login, R.id.bt_verification);
        runner.follow();
        runner.slideVerify();
        // Returns to the login screen after the slide check so the code can be typed there.
        runner.returnTo(caller);
        type(login, R.id.et_code_num, runner.backend.lastCode(NEW_PHONE));
        type(login, R.id.et_name, "李雷");
        type(login, R.id.et_id_num, "110101200001010000");
        click(login, R.id.bt_code_login);
        assertTrue(QXCApplication.getInstance().getLoginState());

        Activity center = runner.start(new Intent(app(), ActivityPersonalCenter.class).putExtra("isPhPOpenCurriSend", false));
        // The password row shows the set-password label, not the change label, because this
        // account has no password.
        assertEquals(center.getString(R.string.setpassword), ((TextView) center.findViewById(R.id.tv_password)).getText().toString());
        click(center, R.id.ll_personal_password);
        Activity set = runner.follow();
        // With no password the same row opens the set screen instead of the change screen.
        assertTrue(set instanceof ActivitySetPassWord);
        type(set, R.id.et_set_new_password, "abc123");
        type(set, R.id.et_set_new2_password, "abc123");
        click(set, R.id.bt_submit_new_password);
        assertTrue(set.isFinishing());
        // After a successful set the preference "issetpass" holds "1".
        assertEquals("1", StudentPrefs.getString("issetpass", ""));
    }

    @Test
    public void theWalletShowsItsDetailAndRulesAndWithdrawsTheBalance() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity wallet = runner.start(new Intent(app(), ActivityPersonWallet.class));
        // The wallet's controller is kept so the test can come back to it after each screen it
        // opens.
        ActivityController<? extends Activity> walletScreen = runner.current;
        // Balance of the seeded learner.
        assertEquals("120.00", text(wallet, R.id.tv_wallet));

        // The account-detail entry has no id used here, so it is found by its label.
        assertTrue(AppRunner.findText(wallet.getWindow().getDecorView(), "账户明细").performClick());
        Activity detail = runner.follow();
        assertTrue(detail instanceof ActivityAccountDetail);
        List<String> rows = AppRunner.visibleTexts(detail.getWindow().getDecorView());
        // Type 1 comes in (+), 2 goes out (-).
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("120.00", "提现到支付宝", "-10.00", "邀请好友奖励", "报名返现", "+100.00")));
        // Back to the wallet before opening the rules.
        runner.returnTo(walletScreen);

        click(wallet, R.id.tv_rules);
        Activity rule = runner.follow();
        assertTrue(text(rule, R.id.tv_apply_money_rule1).contains("提现金额不能超过账户余额"));
        runner.returnTo(walletScreen);

        // Above 50 the balance goes to a bank card; the form is filled from the profile.
        click(wallet, R.id.tv_extract_money);
        // The balance of 120.00 is above 50, so the bank-card form opens.
        Activity apply = runner.follow();
        assertTrue(apply instanceof ActivityApplyAllMoney);
        ActivityController<? extends Activity> applyScreen = runner.current;
        // The name and phone are prefilled from the profile; only the card number is typed.
        assertEquals("王小明", text(apply, R.id.bank_true_name));
        assertEquals(KNOWN, text(apply, R.id.bank_true_phone));
        type(apply, R.id.bank_true_card, "6222020200000000001");
        click(apply, R.id.commit);
        Activity success = runner.follow();
        assertTrue(success instanceof ActivityApplyMoneySuccess);
        click(success, R.id.tv_back);
        // Leaving the success screen returns to the form, which must then be finishing.
        runner.returnTo(applyScreen);
        assertTrue(apply.isFinishing());
        runner.returnTo(walletScreen);
        // Idling lets the wallet reload its balance after it comes back into view.
        runner.idle(Duration.ZERO);
        // The whole balance was withdrawn: 120.00 − 120.00 = 0.00.
        assertEquals("0.00", text(wallet, R.id.tv_wallet));
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsRefused() throws Exception {
        runner.logIn(KNOWN, "123456");
        // The form is given an amount of 500.00, above the account's 120.00.
        Activity apply = runner.start(new Intent(app(), ActivityApplyAllMoney.class).putExtra("price", "500.00"));
        type(apply, R.id.bank_true_card, "6222020200000000001");
        click(apply, R.id.commit);
        assertTrue(dialogTexts().contains("提现金额不能超过账户余额"));
        // The refusal starts no success screen.
        assertNull(shadowOf(apply).getNextStartedActivity());
        Activity wallet = runner.start(new Intent(app(), ActivityPersonWallet.class));
        // The refused request leaves the balance at 120.00.
        assertEquals("120.00", text(wallet, R.id.tv_wallet));
    }

    @Test
    public void aCancelledOrdersRefundAndItsProgressShow() throws Exception {
        // A learn-first, pay-later package (102): its auto-debit opened with the payment.
        String code = runner.order(MEMBER, AppRunner.SIGN_UP.replace("combo_id=101", "combo_id=102"));
        // The order is marked paid on the backend before the user opens it, so it shows as paid.
        runner.backend.setPaid(code);
        runner.logIn(MEMBER, "123456");
        Activity order = runner.start(new Intent(app(), OrderInfoActivity.class));
        // The order screen's controller is kept so it can be destroyed later and the screen opened
        // again.
        ActivityController<? extends Activity> orderScreen = runner.current;
        assertEquals("订单号：" + code, text(order, R.id.order_id));
        assertEquals("已付款", text(order, R.id.status));
        // Below the package's picture, the status and the order's buttons can be scrolled to.
        assertTrue(AppRunner.shownOnceScrolledTo(order.findViewById(R.id.status))
                && AppRunner.shownOnceScrolledTo(order.findViewById(R.id.button_layout)));

        // Stop the auto-debit, then cancel the paid order: its refund is asked.
        clickText(order.getWindow().getDecorView(), "取消代扣");
        // Idling lets the cancel request's answer reach the screen.
        runner.idle(Duration.ZERO);
        assertTrue(dialogTexts().contains("取消成功"));
        // Once the auto-debit is stopped its button is gone from the order's buttons.
        assertFalse(AppRunner.visibleTexts(order.findViewById(R.id.button_layout)).contains("取消代扣"));
        clickText(order.getWindow().getDecorView(), "取消订单");
        // The cancel asks for confirmation in a dialog first.
        clickInDialog("确定");
        assertEquals("已取消，退款中", text(order, R.id.status));
        List<String> buttons = AppRunner.visibleTexts(order.findViewById(R.id.button_layout));
        // A cancelled paid order offers only the refund detail.
        assertEquals(Arrays.asList("退款详情"), buttons);

        clickText(order.getWindow().getDecorView(), "退款详情");
        runner.idle(Duration.ZERO);
        Activity refund = runner.follow();
        assertTrue(refund instanceof ActivityOrderForRefund);
        // The refund screen's controller is kept for coming back after the school's review.
        ActivityController<? extends Activity> refundScreen = runner.current;
        // 5600 paid, 40% learnt.
        assertEquals("\uffe5 3360.00", text(refund, R.id.refundable_amount));
        // The refundable amount checked above follows the order's payment and progress: 5600 × (1
        // − 0.40) = 3360.00. The refund still waits for the platform's review.
        assertEquals("平台审核中", text(refund, R.id.refund_status));
        click(refund, R.id.refund_status);
        Activity progress = runner.follow();
        assertTrue(progress instanceof ActivityRefundDetail);
        List<String> steps = AppRunner.visibleTexts(progress.getWindow().getDecorView());
        // The progress screen uses the same full-width currency sign, written here directly
        // instead of as an escape.
        assertTrue(steps.toString(), steps.containsAll(Arrays.asList("￥ 3360.00", "平台审核中", "提交申请", "平台审核")));
        // The header and three steps, the last (the money back) still to come.
        assertEquals(4, ((RecyclerView) progress.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        // The school approves the refund (its review, this test's call): the money goes back.
        ProfileEndpoints.review(runner.backend, MEMBER);
        runner.returnTo(refundScreen);
        click(refund, R.id.refund_status);
        // After approval the progress screen shows the last step as done.
        assertTrue(AppRunner.visibleTexts(runner.follow().getWindow().getDecorView()).contains("退款已到账"));
        // The order screen left and opened again: the refund is back.
        orderScreen.pause().stop().destroy();
        // A freshly started order screen loads the order again and shows the refund as completed.
        assertEquals("已取消，已退款", text(runner.start(new Intent(app(), OrderInfoActivity.class)), R.id.status));
    }

    @Test
    public void theMessagesAreListedNewestFirstAndTheInviteOpensTellAFriend() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity messages = runner.start(new Intent(app(), ActivityMessageList.class));
        List<String> texts = AppRunner.visibleTexts(messages.getWindow().getDecorView());
        String invite = "邀请好友一起学车，分享成功得5元奖励。";
        // The message time is shown formatted down to the minute.
        assertTrue(texts.toString(), texts.contains("2026-12-12 12:00"));
        assertTrue(texts.toString(), texts.indexOf("您有一节课待评价，评价后可获得趣币。") > texts.indexOf(invite));
        // A smaller index means higher in the list, so these two checks put the messages in the
        // order newest first.
        assertTrue(texts.toString(), texts.indexOf("您的科目一考试已预约成功，请按时参加。") > texts.indexOf("您有一节课待评价，评价后可获得趣币。"));

        // The invite message's row is found by its text and clicked through its clickable
        // ancestor.
        item(messages.getWindow().getDecorView(), invite).performClick();
        assertTrue(runner.follow() instanceof ActivityTellFriend);
    }

    @Test
    public void feedbackIsSentWithAPhotoAndAnEmptyOneIsRefused() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity feedback = runner.start(new Intent(app(), ActivityFeedBack.class));
        ActivityController<? extends Activity> feedbackScreen = runner.current;
        click(feedback, R.id.bt_start_upload1);
        // Sending with no text is refused with the resource message in a dialog.
        assertTrue(dialogTexts().contains(feedback.getString(R.string.edit_feed_info)));

        // The add tile: a photo from the album.
        GridView grid = feedback.findViewById(R.id.gv_image);
        // Position 0 of the grid is the add tile; its view is built from the adapter so
        // performItemClick has a view to pass.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The dialog's button with this label chooses the album.
        clickInDialog(feedback.getString(R.string.dialog_n_btn));
        Activity picker = runner.follow();
        // The picker screen starts a content request, answered below with a file URI as the album
        // would.
        Intent album = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // Answers with a valid 40 by 40 PNG from the cache directory.
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("road.png"))));
        runner.idle(Duration.ZERO);
        runner.returnTo(feedbackScreen);
        // One picture of a maximum of three is now attached.
        assertEquals("1/3", text(feedback, R.id.tv_able_pic_length));

        type(feedback, R.id.et_upload_content, "科目二的视频能否加上字幕？");
        type(feedback, R.id.et_phone, KNOWN);
        // A second passes so this tap is not taken as a repeat of the earlier one.
        runner.idle(Duration.ofSeconds(1));
        click(feedback, R.id.bt_start_upload1);
        runner.idle(Duration.ofSeconds(1));
        assertTrue(feedback.isFinishing());
        // The screen returns result code 301 to its caller when the feedback is sent.
        assertEquals(301, shadowOf(feedback).getResultCode());
    }

    @Test
    public void feedbackWithAnUnreadablePhotoIsNotDroppedSilently() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity feedback = runner.start(new Intent(app(), ActivityFeedBack.class));
        ActivityController<? extends Activity> feedbackScreen = runner.current;
        GridView grid = feedback.findViewById(R.id.gv_image);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        clickInDialog(feedback.getString(R.string.dialog_n_btn));
        Activity picker = runner.follow();
        Intent album = shadowOf(picker).getNextStartedActivity();
        // The chosen file holds no image, so it decodes to no bitmap.
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture("road.png"))));
        runner.idle(Duration.ZERO);
        runner.returnTo(feedbackScreen);

        type(feedback, R.id.et_upload_content, "科目二的视频能否加上字幕？");
        runner.idle(Duration.ofSeconds(1));
        click(feedback, R.id.bt_start_upload1);
        runner.idle(Duration.ofSeconds(1));
        // The failure is reported in a dialog and the feedback is not sent.
        assertTrue(dialogTexts().contains("图片读取失败，请重新选择图片"));
        // The screen stays open so a new picture can be chosen.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void customerServiceShowsTheQuestionsOfTheChosenCity() throws Exception {
        StudentPrefs.putString("key_app_choose_city", "杭州");
        // The city name and code are set in preferences before the screen starts; the screen reads
        // them to fetch that city's questions.
        StudentPrefs.putString("key_app_choose_city_code", "330100");
        Activity service = runner.start(new Intent(app(), ActivityCustomerService.class));
        List<String> texts = AppRunner.visibleTexts(service.getWindow().getDecorView());
        // The heading carries the chosen city, and the questions include one about that city.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("常见问题 [杭州]", "工作时间：周一至周日 9:00-18:00", "可以退款吗？", "杭州的训练场在哪里？")));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheContact() throws Exception {
        // The contact comes with the start's settings (constant/index).
        StudentPrefs.putBoolean("First", false);
        // The full start flow runs so the start settings that hold the contact are fetched and
        // stored before the about screen opens.
        runner.launch();
        runner.idle(Duration.ofSeconds(4));
        runner.follow();
        Activity about = runner.start(new Intent(app(), ActivityAbout.class));
        // The version label starts with "V ", as the check requires.
        assertTrue(text(about, R.id.icon_tv).startsWith("V "));
        click(about, R.id.ll_contact_us);
        Activity contact = runner.follow();
        assertTrue(contact instanceof ActivityPersonalContact);
        assertEquals("南昌市红谷滩新区星途驾校", text(contact, R.id.tv_address));
        // Address and phone come from the settings fetched at start.
        assertEquals("4000000000", text(contact, R.id.tv_phone));
    }

    @Test
    public void aSharedInviteEarnsTheReward() throws Exception {
        runner.logIn(KNOWN, "123456");
        ActivityTellFriend tell = (ActivityTellFriend) runner.start(new Intent(app(), ActivityTellFriend.class));
        // QQ好友 hands the invite to the phone's QQ app, which reports the share done.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        // A plain-text send filter that the sharing app's activity is registered with, so the
        // share intent resolves to it on the shadow package manager.
        IntentFilter share = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        share.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(qq);
        // Without this registration the screen finds no app to hand the invite to.
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(qq, share);
        click(tell, R.id.ll_share_qq);
        Intent sent = shadowOf(tell).getNextStartedActivity();
        // The invite is addressed to that app's package.
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // The app answers with ret 0, taken as a completed share.
        shadowOf(tell).receiveResult(sent, Activity.RESULT_OK, new Intent().putExtra("ret", 0));
        runner.idle(Duration.ZERO);
        Activity wallet = runner.start(new Intent(app(), ActivityPersonWallet.class));
        // The share reward is added to the balance: 120.00 + 5.00 = 125.00.
        assertEquals("125.00", text(wallet, R.id.tv_wallet));
    }

    @Test
    public void anOrderMadeAtSignUpShowsAndAnUnpaidOneIsCancelledWithoutARefund() throws Exception {
        runner.logIn(KNOWN, "123456");
        // The default sign-up request orders package 101 for this learner and returns the order
        // code.
        String code = runner.order(KNOWN, AppRunner.SIGN_UP);
        Activity order = runner.start(new Intent(app(), OrderInfoActivity.class));
        assertEquals("订单号：" + code, text(order, R.id.order_id));
        assertEquals("待付款", text(order, R.id.status));
        assertTrue(AppRunner.visibleTexts(order.findViewById(R.id.product_layput)).contains("C1手动挡普通班"));
        // An unpaid order offers cancel and pay, in that order.
        assertEquals(Arrays.asList("取消订单", "立即支付"), AppRunner.visibleTexts(order.findViewById(R.id.button_layout)));

        clickText(order.getWindow().getDecorView(), "取消订单");
        clickInDialog("确定");
        assertEquals("已取消", text(order, R.id.status));
        // A cancelled unpaid order has no buttons left.
        assertEquals(0, ((ViewGroup) order.findViewById(R.id.button_layout)).getChildCount());
        // The unpaid label is gone once the order is cancelled.
        assertFalse(AppRunner.visibleTexts(order.getWindow().getDecorView()).contains("全款待付款"));
        // Nothing was paid, so nothing is refunded.
        Activity refund = runner.start(new Intent(app(), ActivityOrderForRefund.class));
        // With nothing paid there is no refund request, which the refund screen states in a
        // dialog.
        assertTrue(dialogTexts().contains("暂无退款申请"));
        // The refund status stays empty.
        assertEquals("", text(refund, R.id.refund_status));
    }

    /**
     * Asserts that clicking entry makes screen start an activity of the expected class, compared
     * by class name on the intent's component.
     */
    private void assertOpens(Activity screen, View entry, Class<? extends Activity> expected) throws Exception {
        // Drop whatever the screen started earlier (the city chooser of the first start).
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
        assertTrue(entry.performClick());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The expected screen's simple name is the failure message when no intent was started.
        assertNotNull(expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    /**
     * Finds the view showing text and climbs its parents until one has a click listener, so rows
     * whose label is not the clickable view can be clicked.
     */
    private static View item(View root, String text) {
        View found = AppRunner.findText(root, text);
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** A picture in the phone's storage. */
    private static File picture(String name) throws IOException {
        // Written to the app's cache directory, so the URI built from it points at a file the app
        // can read.
        File picture = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40 by 40 ARGB bitmap compressed as PNG at quality 100, enough to decode as a
            // real image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** Logs in, opens the personal centre and picks the avatar from the album, which answers with the file. */
    private void pickAvatar(File file) throws Exception {
        // Every avatar test runs as the seeded learner.
        runner.logIn(KNOWN, "123456");
        Activity center = runner.start(new Intent(app(), ActivityPersonalCenter.class).putExtra("isPhPOpenCurriSend", false));
        click(center, R.id.ll_person_head_img);
        // Chooses the album in the avatar dialog, which makes the screen start a pick intent.
        clickInDialog(center.getString(R.string.dialog_n_btn));
        Intent pick = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the file as the pick result, as a gallery would.
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // One second of idle time lets the decode and upload, or the failure dialog, finish.
        runner.idle(Duration.ofSeconds(1));
    }

    /** A file named like a picture that holds no image (Robolectric then decodes it to no bitmap). */
    private static File notAPicture(String name) throws IOException {
        // Tells Robolectric not to accept invalid image data, so decoding this file gives no
        // bitmap instead of a placeholder.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Plain text bytes, not an image format.
            out.write("not an image".getBytes());
        }
        return file;
    }

    /**
     * The application context Robolectric created for the test.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads a TextView's current text as a String.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly on the view, standing in for typing without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private void click(Activity screen, int id) throws InterruptedException {
        // Fails if the view has no click listener, then idles so the click's work runs.
        assertTrue(screen.findViewById(id).performClick());
        runner.idle(Duration.ZERO);
    }

    /** The texts of the dialogs on screen (a loading dialog may have come up after a message). */
    private static List<String> dialogTexts() {
        // Collects texts only from dialogs still showing, since closed ones stay in the shown
        // list.
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.addAll(AppRunner.visibleTexts(dialog.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    private void clickInDialog(String text) throws InterruptedException {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back, so the topmost showing dialog gets the click when
        // several show the same text.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? AppRunner.findText(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (found != null) {
                assertTrue(found.performClick());
                runner.idle(Duration.ZERO);
                return;
            }
        }
        // Fails when no showing dialog has the text.
        throw new AssertionError("no dialog shows " + text);
    }

    /**
     * Fills old, new and repeated passwords, then submits and idles.
     */
    private void typePasswords(Activity change, String old, String password, String again) throws InterruptedException {
        type(change, R.id.et_old_password, old);
        type(change, R.id.et_new_password, password);
        type(change, R.id.et_new2_password, again);
        click(change, R.id.bt_submit_new_password);
    }

    private static void clickText(View root, String text) {
        // The text is the failure message when the view found has no click listener.
        assertTrue(text, AppRunner.findText(root, text).performClick());
    }
}
