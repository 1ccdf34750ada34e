/*
 * Drives the app's insurance screens end to end under Robolectric. Each test logs a known learner
 * in, usually first places and marks paid an insurance order through insured, then opens a screen
 * and clicks, types and reads views through the helpers at the bottom. Navigation is explicit:
 * tests call runner.follow after each click that opens a screen, save runner.current while a
 * screen is in front, and later pass that controller to runner.returnTo to come back to it.
 * Validation messages are read from the latest dialog, so each check has to come right after the
 * click that raised it.
 */
package com.meldetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldetec.app.ui.insurance.ActivityCheckSchedule;
import com.meldetec.app.ui.insurance.ActivityCheckScheduleDetail;
import com.meldetec.app.ui.insurance.ActivityChooseNoPassRecord;
import com.meldetec.app.ui.insurance.ActivityChooseQXCNoPassRecord;
import com.meldetec.app.ui.insurance.ActivityClaimAgain;
import com.meldetec.app.ui.insurance.ActivityRequestClaim;
import com.meldetec.app.ui.insurance.ActivityRequestQXCClaim;
import com.meldetec.app.ui.insurance.ClaimsStatementExplainActivity;
import com.meldetec.app.ui.insurance.ActivityMyInsurance;
import com.meldetec.app.ui.insurance.NewRequestClaimActivity;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.menu.ActivityCheckOut;
import com.meldetec.app.ui.menu.ActivityInsuranceList;
import com.meldetec.app.ui.menu.ActivityInsuranceList_;
import com.meldetec.app.ui.widget.ViewMyInsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.StudentPrefs;
import backend.InsuranceEndpoints;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** Insurance: my policies, buying one, the claim screens and the claim progress. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

    /** A learner of the stand-in's seed, password 123456, with two failed exams on record. */
    private static final String KNOWN = "13800000001";

    /**
     * A new runner per test, closed after it; tests reach its backend to mark orders paid and to
     * review claims.
     */
    private AppRunner runner;
    /** My insurance, from which openClaim opened the claim. */
    private ActivityController<? extends Activity> mineScreen;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
    }

    @After
    public void tearDown() {
        runner.close();
    }

    @Test
    public void myPoliciesAreListedFromTheMineTab() throws Exception {
        // An order over these product ids is paid before login, and that is what puts the four
        // policy names asserted below on the screen.
        insured("2,3,4,5");
        runner.logIn(KNOWN, "123456");
        // Set before launch; the test then expects MainActivity to be in front after four seconds
        // of idling.
        StudentPrefs.putBoolean("First", false);
        runner.launch();
        runner.idle(Duration.ofSeconds(4));
        Activity main = runner.follow();
        assertTrue(main instanceof MainActivity);
        click(main.findViewById(R.id.rl_personalcenter_layout));
        View entry = AppRunner.findText(main.getWindow().getDecorView(), "学车保障");
        // The text view itself need not be clickable, so parents are climbed until one has a
        // listener; if none had one, the cast of the root's non-View parent would fail the test.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        click(entry);
        Activity mine = runner.follow();
        assertTrue(mine instanceof ActivityMyInsurance);
        List<String> texts = AppRunner.visibleTexts(mine.findViewById(R.id.container));
        assertTrue(texts.containsAll(Arrays.asList("补考保障险", "重新报名险", "驾校补考补偿", "学车意外险", "王小明", "800元")));
        // A year from the day the order was paid.
        assertTrue(texts.contains(LocalDate.now() + " - " + LocalDate.now().plusYears(1).minusDays(1)));
        // The buy button stays visible because one offered policy is still not held, as the next
        // test shows.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.to_buy_ins).getVisibility());
    }

    @Test
    public void aPolicyIsBoughtThroughCheckout() throws Exception {
        insured("2,3,4,5");
        runner.logIn(KNOWN, "123456");
        // Opened directly instead of through the main tab, and its controller is kept so the
        // screen can be resumed after checkout.
        Activity mine = runner.start(new Intent(app(), ActivityMyInsurance.class));
        ActivityController<? extends Activity> caller = runner.current;
        click(mine.findViewById(R.id.to_buy_ins));
        Activity list = runner.follow();
        assertTrue(list instanceof ActivityInsuranceList);
        ActivityController<? extends Activity> listScreen = runner.current;
        RecyclerView offered = list.findViewById(R.id.recyclerview);
        // Only the policy the learner doesn't hold yet is offered.
        assertEquals(1, offered.getAdapter().getItemCount());
        assertEquals("补考无忧险", ((TextView) offered.getChildAt(0).findViewById(R.id.tv_insurance_name)).getText().toString());

        // Confirming before a policy is chosen, and again before the terms are agreed to, each
        // raises its own dialog, so the order of these clicks matches the order of the assertions.
        click(list.findViewById(R.id.ok));
        assertTrue(dialogTexts().contains("请先选择保险！"));
        // Ticking the only offered row shows the payout notice and sets the total to that one
        // policy's price.
        offered.getChildAt(0).findViewById(R.id.cb_insurance).performClick();
        assertTrue(dialogTexts().contains("补考费赔付至您本人的银行卡"));
        assertEquals("¥99.00", ((TextView) list.findViewById(R.id.tv_money)).getText().toString());
        click(list.findViewById(R.id.ok));
        assertTrue(dialogTexts().contains("请点击同意《投保协议须知》"));
        click(list.findViewById(R.id.checkbox));
        click(list.findViewById(R.id.ok));

        Activity checkout = runner.follow();
        assertTrue(checkout instanceof ActivityCheckOut);
        // The chosen product ids reach checkout as a string extra; with a single choice it is just
        // that id.
        assertEquals("1", checkout.getIntent().getStringExtra("ins_combo_ids"));
        // Alipay answers unpaid; the order the checkout placed (pay/advance, its code kept by the
        // screen) is paid by the test's own call, and the payment's result then says paid.
        runner.backend.setPaid(AppRunner.orderCode(checkout));
        click(checkout.findViewById(R.id.bt_pay));
        // One second of idling lets the payment result arrive and finish the checkout before it is
        // checked.
        runner.idle(Duration.ofSeconds(1));
        assertTrue(checkout.isFinishing());
        // Screens are returned to in reverse order of opening, checkout's opener first, so the
        // list finishes and then my insurance comes back.
        runner.returnTo(listScreen);
        assertTrue(list.isFinishing());
        runner.returnTo(caller);
        // Idling after the return lets my insurance reload, after which the new policy is listed
        // and, with nothing left to offer, the buy button is gone.
        runner.idle(Duration.ZERO);
        assertTrue(AppRunner.visibleTexts(mine.findViewById(R.id.container)).contains("补考无忧险"));
        assertEquals(View.GONE, mine.findViewById(R.id.to_buy_ins).getVisibility());
    }

    @Test
    public void theOrderPagesInsuranceListNamesItsTermsOnce() throws Exception {
        runner.logIn(KNOWN, "123456");
        // The order page (ActivityOrderInfo) opens the list through its generated class.
        Activity list = runner.start(ActivityInsuranceList_.intentBuilder(app()).fromPage("1").get());
        ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.cb_insurance).performClick();
        // Without any paid order, ticking the first row and confirming goes straight to the
        // agreement prompt, which must appear in the latest dialog.
        click(list.findViewById(R.id.ok));
        assertTrue(dialogTexts().contains("请点击同意《投保协议须知》"));
    }

    @Test
    public void aClaimWithABankCardAfterAFailedExam() throws Exception {
        Activity claim = openClaim("补考无忧险");
        assertTrue(claim instanceof NewRequestClaimActivity);
        // The form's controller is kept so that it can be brought back after the record chooser.
        ActivityController<? extends Activity> form = runner.current;
        assertEquals("王小明", text(claim, R.id.tv_username));
        // Each confirm stops at the first missing field, so filling the fields one by one walks
        // through the messages in this order.
        click(claim.findViewById(R.id.tv_confirm));
        assertTrue(dialogTexts().contains("请选择挂科记录"));

        // Two failed records: the chooser asks for one.
        click(claim.findViewById(R.id.ll_choose_fail));
        Activity chooser = runner.follow();
        assertTrue(chooser instanceof ActivityChooseNoPassRecord);
        click(chooser.findViewById(R.id.tv_confirm));
        assertTrue(dialogTexts().contains("请选择挂科记录！"));
        RecyclerView records = chooser.findViewById(R.id.recyclerview);
        // Row 1 is the second of the learner's two failed records; picking it fills the subject
        // and amount back on the form.
        assertEquals("挂科时间：2026-11-20", ((TextView) records.getChildAt(1).findViewById(R.id.tv_fail_time)).getText().toString());
        click(records.getChildAt(1));
        click(chooser.findViewById(R.id.tv_confirm));
        // The subject and amount are only read after the form is brought back with returnTo.
        runner.returnTo(form);
        assertEquals("科目二", text(claim, R.id.tv_fail_subject));
        assertEquals("200", text(claim, R.id.tv_exam_money));

        type(claim, R.id.et_user122_pwd, "123456");
        click(claim.findViewById(R.id.tv_confirm));
        assertTrue(dialogTexts().contains("请输入银行卡号"));
        // A card number with no bank found gives the error; the second number is then resolved to
        // a bank name.
        type(claim, R.id.et_bank_num, "6200000000001234567");
        click(claim.findViewById(R.id.ll_bank_name));
        assertTrue(dialogTexts().contains("未查询到所属银行，请核对卡号"));
        type(claim, R.id.et_bank_num, "6222020200001234567");
        click(claim.findViewById(R.id.ll_bank_name));
        assertEquals("中国工商银行", text(claim, R.id.tv_bank_name));
        click(claim.findViewById(R.id.tv_confirm));
        assertTrue(dialogTexts().contains("请输入开户人姓名"));
        type(claim, R.id.et_bank_ownername_et, "王小明");
        // The bank's province and city from the option picker.
        click(claim.findViewById(R.id.province_city_tv));
        // The picker is confirmed without a change, so its first province and city are taken.
        click(AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("北京市北京市", text(claim, R.id.province_city_tv));
        type(claim, R.id.et_bank_address, "北京分行营业部");

        click(claim.findViewById(R.id.tv_confirm));
        // A last confirmation about the branch details must be accepted before the form finishes
        // with RESULT_OK.
        assertTrue(dialogTexts().contains("请核对支行信息，确保理赔支付成功"));
        click(AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(claim.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(claim).getResultCode());
    }

    @Test
    public void aClaimPaidToAlipay() throws Exception {
        Activity claim = openClaim("补考保障险");
        assertTrue(claim instanceof ActivityRequestClaim);
        // 选择未通过的考试 and 确定 can be scrolled to.
        assertTrue(AppRunner.shownOnceScrolledTo(claim.findViewById(R.id.ll_choose_fail))
                && AppRunner.shownOnceScrolledTo(claim.findViewById(R.id.tv_confirm)));
        // Saved after the scroll checks so the chooser's choice can be brought back to this form.
        ActivityController<? extends Activity> form = runner.current;
        click(claim.findViewById(R.id.ll_choose_fail));
        Activity chooser = runner.follow();
        assertTrue(chooser instanceof ActivityChooseNoPassRecord);
        // Row 0 is the other failed record, so the subject differs from the card claim's.
        click(((RecyclerView) chooser.findViewById(R.id.recyclerview)).getChildAt(0));
        click(chooser.findViewById(R.id.tv_confirm));
        runner.returnTo(form);
        assertEquals("科目一", text(claim, R.id.tv_fail_subject));

        click(claim.findViewById(R.id.tv_confirm));
        assertTrue(dialogTexts().contains("请输入支付宝账号"));
        // With an account filled in, nothing else is checked and the form finishes at once.
        type(claim, R.id.et_user_card_nub, "13800000001");
        click(claim.findViewById(R.id.tv_confirm));
        assertTrue(claim.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(claim).getResultCode());
    }

    @Test
    public void aClaimAgainNeedsAWellFormedEmail() throws Exception {
        Activity claim = openClaim("重新报名险");
        assertTrue(claim instanceof ActivityClaimAgain);
        // Amount and account are filled first, so the email is the first field found missing.
        type(claim, R.id.et_exam_money, "3000");
        type(claim, R.id.et_user_card_nub, "13800000001");
        click(claim.findViewById(R.id.tv_confirm));
        assertTrue(dialogTexts().contains("请填写邮箱"));
        // A malformed address passes the presence check; its format is only checked at the final
        // confirm, after the photo checks.
        type(claim, R.id.et_email, "wang.example.com");
        // The ID card photos are on file already; the two invoices and a result slip are picked.
        click(claim.findViewById(R.id.tv_confirm));
        assertTrue(dialogTexts().contains("请上传上次报名发票及本次发票"));
        pickPhoto(claim, claim.findViewById(R.id.iv_signup_front_add));
        pickPhoto(claim, claim.findViewById(R.id.iv_signup_extra_add));
        click(claim.findViewById(R.id.tv_confirm));
        assertTrue(dialogTexts().contains("请上传成绩单照片"));
        pickPhoto(claim, claim.findViewById(R.id.iv_exam_result_add));

        click(claim.findViewById(R.id.tv_confirm));
        // The format error keeps the screen open; only the corrected address lets it finish.
        assertTrue(dialogTexts().contains("邮箱格式不正确"));
        assertFalse(claim.isFinishing());
        type(claim, R.id.et_email, "wang@example.com");
        click(claim.findViewById(R.id.tv_confirm));
        assertTrue(claim.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(claim).getResultCode());

        // Its progress detail, back on 我的保险: a claim with no failed record shows the title alone.
        Activity mine = runner.returnTo(mineScreen);
        // The progress list is opened from that policy's card, and its first row is the claim just
        // filed.
        click(card(mine, "重新报名险").findViewById(R.id.claim_schedule));
        Activity progress = runner.follow();
        click(((RecyclerView) progress.findViewById(R.id.recyclerView)).getChildAt(0));
        Activity detail = runner.follow();
        assertEquals("重新报名险", text(detail, R.id.tv_title));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_content).getVisibility());
    }

    @Test
    public void theSchoolsOwnClaim() throws Exception {
        Activity claim = openClaim("驾校补考补偿");
        assertTrue(claim instanceof ActivityRequestQXCClaim);
        ActivityController<? extends Activity> form = runner.current;
        // This claim form labels its amount as compensation rather than an exam fee.
        assertEquals("补偿金额：", text(claim, R.id.title_money));
        click(claim.findViewById(R.id.tv_confirm));
        assertTrue(dialogTexts().contains("请选择挂科记录"));
        click(claim.findViewById(R.id.ll_choose_fail));
        Activity chooser = runner.follow();
        assertTrue(chooser instanceof ActivityChooseQXCNoPassRecord);
        // The second record gives an amount of 200, checked back on the form.
        click(((RecyclerView) chooser.findViewById(R.id.recyclerview)).getChildAt(1));
        click(chooser.findViewById(R.id.tv_confirm));
        runner.returnTo(form);
        assertEquals("200", text(claim, R.id.tv_exam_money));
        click(claim.findViewById(R.id.tv_confirm));
        assertTrue(dialogTexts().contains("请填写支付宝账号"));
        type(claim, R.id.et_user_card_nub, "13800000001");
        click(claim.findViewById(R.id.tv_confirm));
        assertTrue(claim.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(claim).getResultCode());

        // Back on my insurance, which reloads: the policy's claim has its progress.
        Activity mine = runner.returnTo(mineScreen);
        // No second claim on the policy until the insurer has paid this one.
        click(card(mine, "驾校补考补偿").findViewById(R.id.apply_claims));
        assertTrue(dialogTexts().contains("该保单已有理赔在处理中，请待理赔款打款后再申请"));
        click(card(mine, "驾校补考补偿").findViewById(R.id.claim_schedule));
        Activity progress = runner.follow();
        assertTrue(progress instanceof ActivityCheckSchedule);
        View row = ((RecyclerView) progress.findViewById(R.id.recyclerView)).getChildAt(0);
        // Before any review the row lists the title, the chosen record and only the first step.
        assertEquals(Arrays.asList("驾校补考补偿", "挂科记录：2026-11-20  |  科目二", "提交理赔申请"), AppRunner.visibleTexts(row));

        // The insurer reviews, then pays: the claim's last step is reached.
        InsuranceEndpoints.review(runner.backend, KNOWN);
        // Two reviews move the claim past review to paid, so the detail shows exactly three steps,
        // the last one as its status.
        InsuranceEndpoints.review(runner.backend, KNOWN);
        click(row);
        Activity detail = runner.follow();
        assertTrue(detail instanceof ActivityCheckScheduleDetail);
        assertEquals("理赔款已打款", text(detail, R.id.tv_right));
        List<String> steps = AppRunner.visibleTexts(detail.findViewById(R.id.container));
        assertTrue(steps.containsAll(Arrays.asList("提交理赔申请", "保险公司审核资料", "理赔款已打款")));
        // Three children means each step shows once, with no extra rows.
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void theAccidentPolicyShowsItsClaimStatement() throws Exception {
        Activity statement = openClaim("学车意外险");
        assertTrue(statement instanceof ClaimsStatementExplainActivity);
        // Only the opening of the statement text is compared.
        assertTrue(text(statement, R.id.tv_claims_statement_content).startsWith("练车期间发生意外伤害，请在48小时内致电保险公司报案"));
    }

    /**
     * Pays for five products, logs in, opens my insurance and taps the named policy's claim
     * button, returning whatever screen that starts; which kind it is depends on the policy, as
     * each test asserts. mineScreen is saved here so claim tests can come back after finishing the
     * form.
     */
    private Activity openClaim(String policy) throws Exception {
        insured("1,2,3,4,5");
        runner.logIn(KNOWN, "123456");
        Activity mine = runner.start(new Intent(app(), ActivityMyInsurance.class));
        mineScreen = runner.current;
        click(card(mine, policy).findViewById(R.id.apply_claims));
        return runner.follow();
    }

    /** The learner's insurance order of these products, placed as checkout does, paid by the test's own call. */
    private void insured(String insComboIds) throws Exception {
        // runner.order places the order for the learner with the same query checkout sends and
        // yields its code, which setPaid then marks paid.
        runner.backend.setPaid(runner.order(KNOWN, "action=pay&method=advance&pay_enter=ins_page&ins_combo_ids=" + insComboIds));
    }

    /** The card of the policy of that name on the my-insurance screen. */
    private static View card(Activity mine, String policy) {
        View card = AppRunner.findText(mine.findViewById(R.id.container), policy);
        // findText gives only the text view, so parents are climbed to the nearest ViewMyInsItem,
        // whose claim and progress buttons the tests look up.
        while (!(card instanceof ViewMyInsItem)) {
            card = (View) card.getParent();
        }
        return card;
    }

    /** Picks a photo from the album for the add button tapped: the album answers with a PNG file. */
    private void pickPhoto(Activity screen, View add) throws Exception {
        click(add);
        // The dialog_n_btn button of the chooser dialog is the album choice; the screen then
        // starts an ACTION_PICK intent, which is captured here instead of run.
        click(AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.dialog_n_btn)));
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 120 by 80 bitmap written as a PNG at quality 100 gives the screen a real
            // image file to decode.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick result is delivered by hand with the file's URI, and the one-second idle lets
        // the screen load the image before the next confirm.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        runner.idle(Duration.ofSeconds(1));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Only setText is called, with no key events; text-change listeners still run because setText
     * notifies them.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Fails the test if the view had no click listener, then idles for zero time so work the click
     * posted can run before the next check.
     */
    private void click(View view) throws InterruptedException {
        assertTrue(view.performClick());
        runner.idle(Duration.ZERO);
    }

    private static List<String> dialogTexts() {
        // Only the most recent dialog is read, so a message shown earlier is not seen; with no
        // dialog shown at all, the next line throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return AppRunner.visibleTexts(dialog.getWindow().getDecorView());
    }
}
