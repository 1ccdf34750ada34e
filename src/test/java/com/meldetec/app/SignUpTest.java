/*
 * Robolectric tests that drive the app's sign-up and payment screens the way a user would, through
 * an AppRunner. A test launches or logs in, clicks views, takes each screen a click starts with
 * runner.follow(), and checks visible texts, the latest dialog and intent extras. Each test has
 * its own runner, made in setUp and closed in tearDown, and StudentPrefs values written before
 * each test. runner.backend lets a test mark an order paid or read the last code sent to a phone.
 * A screen saved from runner.current before a child screen is followed is resumed later with
 * runner.returnTo, so child screens are finished before their caller is checked again.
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
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.main.fragment.unvip.UnVipFragment;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.main.ActivityToSgin;
import com.meldetec.app.ui.main.ActivityWithoutSgin;
import com.meldetec.app.ui.menu.ActivityCheckOut;
import com.meldetec.app.ui.menu.ActivityConfirmOrder;
import com.meldetec.app.ui.account.VerifyPopupActivity;
import com.meldetec.app.ui.after_pay.ActivityTryGotoAliPayAfter;
import com.meldetec.app.ui.card.ActivityAddBankCard;
import com.meldetec.app.ui.card.ActivityCheckCardInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldetec.app.ui.card.ActivityConfirmPay;
import com.meldetec.app.ui.card.ActivityGetBankCardList;
import com.meldetec.app.ui.group_by.ActivityGroupJoin;
import com.meldetec.app.ui.group_by.ActivityGroupList;
import com.meldetec.app.ui.menu.ActivityCoupon;
import com.meldetec.app.ui.menu.ActivityCouponList;
import com.meldetec.app.ui.orderinfo.ActivitySnapUpCoupons;
import com.meldetec.app.ui.menu.ActivityEventDetails;
import com.meldetec.app.ui.menu.ActivityEventList;
import com.meldetec.app.ui.menu.ActivityFreeStudy;
import com.meldetec.app.ui.menu.ActivityInputMoneyValue;
import com.meldetec.app.ui.menu.ActivityInsuranceList;
import com.meldetec.app.ui.menu.ActivityUploadCertificate;
import com.meldetec.app.ui.personal_center.ActivityChangeNameCard;
import com.meldetec.app.ui.menu.ActivityInvite;
import com.meldetec.app.ui.menu.ActivityJoinGroupBuy;
import com.meldetec.app.ui.menu.ActivityMenuDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import app.prefs.StudentPrefs;

/** Sign-up and payment: the non-member home, a package's order, coupons, invite code, checkout. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** A learner of the stand-in's seed (not a member), password 123456. */
    private static final String KNOWN = "13800000001";
    /** Another learner of the seed, in no group. */
    private static final String NO_GROUP = "13800000002";

    /**
     * Holds the screen now in front (runner.current) and the backend the tests set orders paid on;
     * it is replaced in every setUp.
     */
    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        // A new runner for each test, so a test starts from its own launch or login.
        runner = new AppRunner();
        // A later launch with 北京 chosen, as the city chooser stores it.
        StudentPrefs.putBoolean("First", false);
        // The city name and its code are stored as a pair; the group-list test removes the code
        // again to reach its no-city message.
        StudentPrefs.putString("key_app_choose_city", "北京");
        StudentPrefs.putString("key_app_choose_city_code", "110100");
    }

    @After
    public void tearDown() {
        // JUnit runs this after a failed test too, so the runner is closed whether or not the
        // assertions pass.
        runner.close();
    }

    @Test
    public void theHomeTabShowsTheCityPackagesAndOpensOne() throws Exception {
        // Goes through the launcher, so the home here is the one a returning user with the city
        // above sees.
        Activity main = startMain();
        View home = main.findViewById(R.id.content);
        // The places tab first; the packages under the other tab.
        assertTrue(AppRunner.visibleTexts(home).contains("星途朝阳训练场"));
        // The packages tab replaces the places list inside the same content view, so the texts are
        // read again from home.
        click(main.findViewById(R.id.un_vip_tab_learn_car_meal));
        List<String> texts = AppRunner.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("C1手动挡普通班"));
        assertTrue(texts.contains("C2自动挡VIP班"));
        // A package named for another city must be absent: the list follows the city stored in
        // setUp.
        assertFalse(texts.contains("C1杭州普通班"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewBanner).getVisibility());
        // Pulled to refresh (the layout calls the home's onRefresh), the packages tab stays chosen.
        ((UnVipFragment) ((MainActivity) main).fragmentManager.findFragmentById(R.id.content)).onRefresh();
        // Lets the refresh's queued work finish before the texts are read again; without it the
        // old list would still be on screen.
        runner.idle(Duration.ZERO);
        texts = AppRunner.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("C1手动挡普通班"));

        click(AppRunner.findText(home, "C1手动挡普通班"));
        // follow() takes the screen the click started; the package detail must be that screen.
        Activity detail = runner.follow();
        assertTrue(detail instanceof ActivityMenuDetail);
        assertTrue(AppRunner.visibleTexts(detail.getWindow().getDecorView()).contains("星途海淀训练场"));
    }

    @Test
    public void anOrderIsConfirmedAndStaysUnpaidUntilTheTestSetsItPaid() throws Exception {
        // KNOWN is not a member yet, so paying below can turn is_member from 0 to 1.
        runner.logIn(KNOWN, "123456");
        // The detail screen is started directly with the package id and name extras instead of
        // going through the home.
        Activity detail = runner.start(new Intent(app(), ActivityMenuDetail.class)
                .putExtra("combo_id", "101").putExtra("combo_name", "C1手动挡普通班"));
        click(detail.findViewById(R.id.bt_confirm_apply));
        Activity confirm = runner.follow();
        assertTrue(confirm instanceof ActivityConfirmOrder);
        // 3800.0 is the undiscounted price; the coupon test below starts from the same figure.
        assertEquals("¥3800.0", text(confirm, R.id.tv_total_cost));
        assertEquals("星途海淀训练场", text(confirm, R.id.tv_order_driving_name));
        // Unagreed terms stop the order.
        click(confirm.findViewById(R.id.bt_commit_order));
        // peek leaves the queue of started screens as it is; null means the unticked box stopped
        // the commit.
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        click(confirm.findViewById(R.id.checkbox));
        click(confirm.findViewById(R.id.bt_commit_order));
        Activity checkout = runner.follow();
        assertTrue(checkout instanceof ActivityCheckOut);
        // The order code is read from the checkout's intent so the test can later mark exactly
        // this order paid.
        String orderCode = checkout.getIntent().getStringExtra("order_code");
        assertTrue(AppRunner.visibleTexts(checkout.getWindow().getDecorView()).contains("支付宝支付"));

        // Alipay (the first way, chosen already) answers unpaid, and so does the stand-in.
        click(checkout.findViewById(R.id.bt_pay));
        // One second of idling gives the payment check time to reply before the dialog is read.
        runner.idle(Duration.ofSeconds(1));
        assertTrue(dialogTexts().contains("订单未支付"));
        assertFalse(checkout.isFinishing());
        // Unpaid, the checkout neither closes nor starts another screen.
        assertNull(shadowOf(checkout).peekNextStartedActivity());

        // Only after the backend holds this order as paid does the second tap on pay finish the
        // checkout.
        runner.backend.setPaid(orderCode);
        click(checkout.findViewById(R.id.bt_pay));
        runner.idle(Duration.ofSeconds(1));
        assertTrue(checkout.isFinishing());
        // The account held by the application is updated by the payment itself; no new login
        // happens in between.
        assertEquals(1, QXCApplication.getInstance().getAccount().is_member);
        // Paid: 报名成功, and the school's agreement to sign.
        Activity signed = runner.follow();
        assertTrue(signed instanceof ActivityToSgin);
        click(signed.findViewById(R.id.bt_true));
        // Unlike peek, getNextStartedActivity takes the intent off the queue, so it is not
        // followed again later.
        Intent agreement = shadowOf(signed).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("/static/agreement.html"));

        // Not signed yet: the personal centre's 学车协议 asks for it (ActivityWithoutSgin); 完成 under
        // it keeps the signature with the order and opens the page to sign by hand.
        Activity main = runner.start(new Intent(app(), MainActivity.class));
        click(main.findViewById(R.id.rl_personalcenter_layout));
        click(AppRunner.findText(main.getWindow().getDecorView(), "学车协议"));
        Activity unsigned = runner.follow();
        assertTrue(unsigned instanceof ActivityWithoutSgin);
        click(unsigned.findViewById(R.id.bt_true));
        // The screen opened by 完成 is followed and its web button tapped in one step.
        click(runner.follow().findViewById(R.id.web_button));
        Activity sign = runner.follow();
        assertTrue(sign.getIntent().getStringExtra("url").endsWith("/static/sign.html"));

        // Its 签名完成 opens a second main screen over the first: its 我的 gets its own replies.
        WebView page = sign.findViewById(R.id.webView);
        // Calls the page's WebView client with the app's own scheme URL, as the page would when
        // signing ends.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "QXCStudent://action/signedSuccess");
        Activity second = runner.follow();
        assertTrue(second instanceof MainActivity);
        click(second.findViewById(R.id.rl_personalcenter_layout));
        // The second main screen's 我的 tab must show both entries, so it got its own replies and
        // not the first screen's.
        assertTrue(AppRunner.visibleTexts(second.findViewById(R.id.content)).containsAll(List.of("学车协议", "学车保障")));
    }

    @Test
    public void couponsAndAnInviteCodeLowerThePriceOnlyWhenValid() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity confirm = runner.start(new Intent(app(), ActivityConfirmOrder.class)
                .putExtra("combo_id", "101").putExtra("driving_id", "201"));
        // Kept so the coupon and invite screens can be closed and the order screen resumed to show
        // the new total.
        ActivityController<? extends Activity> order = runner.current;
        assertEquals("¥3800.0", text(confirm, R.id.tv_total_cost));

        click(confirm.findViewById(R.id.rl_order_coupon));
        Activity coupons = runner.follow();
        assertTrue(coupons instanceof ActivityCoupon);
        // An unknown code is refused.
        type(coupons, R.id.et_coupon_code, "NOSUCH");
        click(coupons.findViewById(R.id.bt_coupon));
        // dialogTexts reads the latest dialog shown, so the refusal must be the last one opened.
        assertTrue(dialogTexts().contains("优惠码无效"));
        // The 800 coupon asks for a package of 5000 or more: it can't be chosen for this one.
        RecyclerView content = coupons.findViewById(R.id.recyclerView);
        click(findInList(content, "VIP班立减800元"));
        // The refusal uses the app's own string resource, compared through the coupon screen's
        // getString.
        assertTrue(dialogTexts().contains(coupons.getString(R.string.coupon_unable_to_use)));
        click(findInList(content, "报名立减100元"));
        click(coupons.findViewById(R.id.bt_use_coupon));
        // The chosen coupon is handed back with result code 300 before the order screen is
        // resumed.
        assertEquals(300, shadowOf(coupons).getResultCode());
        runner.returnTo(order);
        // 3800 minus the 100 coupon gives 3700.
        assertEquals("¥3700.0", text(confirm, R.id.tv_total_cost));

        click(confirm.findViewById(R.id.rl_order_recommend_code));
        Activity invite = runner.follow();
        assertTrue(invite instanceof ActivityInvite);
        type(invite, R.id.et_recommend_code, "NOSUCH");
        click(invite.findViewById(R.id.bt_recommend));
        // An unknown invite code shows the invalid row and keeps the invite screen open.
        assertEquals(View.VISIBLE, invite.findViewById(R.id.ll_invite_invalid).getVisibility());
        type(invite, R.id.et_recommend_code, "INV666");
        click(invite.findViewById(R.id.bt_recommend));
        // A valid code hides the invalid row again and shows the coupon item tapped next.
        assertEquals(View.GONE, invite.findViewById(R.id.ll_invite_invalid).getVisibility());
        click(invite.findViewById(R.id.rl_coupon_item));
        runner.returnTo(order);
        // 3700 after the coupon, less another 200 through the invite code, gives 3500.
        assertEquals("¥3500.0", text(confirm, R.id.tv_total_cost));
    }

    @Test
    public void aFreeTrialIsAppliedForByCodeAndRefusedWithAnEmptyPhone() throws Exception {
        // No login: the free trial is offered from the home of a user who is not signed in.
        Activity main = startMain();
        click(main.findViewById(R.id.rl_try_study));
        Activity trial = runner.follow();
        assertTrue(trial instanceof ActivityFreeStudy);
        // runner.current is the trial screen after follow(), saved to come back to after the slide
        // check.
        ActivityController<? extends Activity> caller = runner.current;

        click(trial.findViewById(R.id.bt_try_study));
        // With an empty phone the tap only shows a message and starts nothing.
        assertTrue(dialogTexts().contains(trial.getString(R.string.enter_phone_number)));
        assertNull(shadowOf(trial).peekNextStartedActivity());

        type(trial, R.id.et_free_phone, "13900000009");
        click(trial.findViewById(R.id.bt_verification));
        // Asking for a code first opens the slide check; the code is sent only after
        // runner.slideVerify() passes it.
        assertTrue(runner.follow() instanceof VerifyPopupActivity);
        runner.slideVerify();
        runner.returnTo(caller);
        // The backend keeps the last code sent to each phone, so the test types the same code the
        // app asked for.
        type(trial, R.id.et_free_code, runner.backend.lastCode("13900000009"));
        click(trial.findViewById(R.id.bt_try_study));
        assertTrue(dialogTexts().contains("申请成功，稍后会有教练联系您"));
    }

    @Test
    public void anEventFromTheHomeBannerShowsItsDiscountedPackages() throws Exception {
        // NO_GROUP is in no group of the event, so ordering through it opens a new group.
        runner.logIn(NO_GROUP, "123456");
        Activity main = startMain();
        // Banner picture 0 leads to the event list.
        tapBanner(main, 0);
        Activity events = runner.follow();
        assertTrue(events instanceof ActivityEventList);
        click(AppRunner.findText(events.getWindow().getDecorView(), "三人成团每人减300"));
        Activity details = runner.follow();
        assertTrue(details instanceof ActivityEventDetails);
        List<String> texts = AppRunner.visibleTexts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("C1手动挡普通班"));
        assertTrue(texts.contains("C2自动挡VIP班"));

        // In no group of the event, the learner opens one; paid, it counts down to its end.
        AdapterView<?> packages = details.findViewById(R.id.lv_study_group_meal);
        // The first row of the event's packages; the detail it opens shows the open-group text on
        // its apply button.
        packages.performItemClick(packages.getChildAt(0), 0, 0);
        assertEquals(details.getString(R.string.open_group), text(runner.follow(), R.id.bt_confirm_apply));
        // With no group id the paid order opens a new group, which still needs 2 more people.
        Activity group = paidEventOrder(null);
        assertEquals("还差2人", text(group, R.id.tv_personal_number));
        assertEquals(View.VISIBLE, group.findViewById(R.id.timerView).getVisibility());
    }

    @Test
    public void aGroupBuyFromTheHomeBannerIsJoined() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity main = startMain();
        // Banner picture 1 leads to the group-buy list.
        tapBanner(main, 1);
        Activity groups = runner.follow();
        assertTrue(groups instanceof ActivityGroupList);
        assertNotNull(AppRunner.findText(groups.getWindow().getDecorView(), "还差2人"));
        // Loading more adds no row: the stand-in serves the page asked for.
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) groups.findViewById(R.id.recyclerview)).getAdapter();
        int count = rows.getData().size();
        ((ActivityGroupList) groups).onLoadMoreRequested();
        runner.idle(Duration.ofSeconds(1));
        // Asking for the next page returns the same page again, and the list does not grow by
        // duplicates.
        assertEquals(count, rows.getData().size());
        click(AppRunner.findText(groups.getWindow().getDecorView(), "团长：赵教练的学员团"));
        Activity group = runner.follow();
        assertTrue(group instanceof ActivityGroupJoin);
        // Saved so the join screen can be destroyed later and opened afresh from the list.
        ActivityController<? extends Activity> groupScreen = runner.current;
        View page = group.getWindow().getDecorView();
        // The learner is not among the members before joining.
        assertFalse(AppRunner.visibleTexts(page).contains("王小明"));

        click(AppRunner.findText(page, "确认参团"));
        // After confirming, the same page shows the learner as a member and the pay-for-a-package
        // prompt.
        assertTrue(AppRunner.visibleTexts(page).contains("王小明"));
        assertNotNull(AppRunner.findText(page, "选择套餐去支付"));

        // Paid, the member shows paid on the group's order screen.
        List<String> members = AppRunner.visibleTexts(paidEventOrder("401").getWindow().getDecorView());
        assertTrue(members.contains("团员 13800000001"));
        assertFalse(members.contains("未付款"));
        // The group's page left and opened again from the list: the paid member invites, no longer asked to pay.
        groupScreen.pause().stop().destroy();
        click(AppRunner.findText(groups.getWindow().getDecorView(), "团长：赵教练的学员团"));
        // The intent the list just started is taken off its queue and started through the runner.
        List<String> paid = AppRunner.visibleTexts(runner.start(shadowOf(groups).getNextStartedActivity()).getWindow().getDecorView());
        assertTrue(paid.toString(), paid.contains("去邀请小伙伴尽快入团"));
        assertFalse(paid.contains("请尽快完成支付，团长会踢人的！"));

        // No city chosen: the list says so, and neither its loading dialog nor a pull's spinner stays.
        StudentPrefs.remove("key_app_choose_city_code");
        Activity noCity = runner.start(new Intent(app(), ActivityGroupList.class));
        assertTrue(dialogTexts().contains("请先到主界面选择城市！"));
        // The loading dialog is a plain Dialog (BaseActivity.showLoading); messages stay up till tapped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only plain Dialog instances count as the loading dialog; message dialogs of other
            // classes may still be up.
            assertFalse("the loading dialog stays", dialog.getClass() == Dialog.class && dialog.isShowing());
        }
        SwipeRefreshLayout pull = noCity.findViewById(R.id.swiperefreshlayout);
        // The spinner is switched on by hand; the refresh must turn it off again even with no city
        // to ask for.
        pull.setRefreshing(true);
        ((ActivityGroupList) noCity).onRefresh();
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void theOrderTakesTheLearnersNameAndIdAndAnAmountPaidNow() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity confirm = runner.start(new Intent(app(), ActivityConfirmOrder.class)
                .putExtra("combo_id", "101").putExtra("driving_id", "201"));
        ActivityController<? extends Activity> order = runner.current;
        // Opens the name and ID card screen; the typed values come back to the order screen when
        // it is resumed.
        click(confirm.findViewById(R.id.personal_view));
        Activity nameCard = runner.follow();
        assertTrue(nameCard instanceof ActivityChangeNameCard);
        type(nameCard, R.id.et_name, "王晓明");
        type(nameCard, R.id.et_card_num, "110101199001011234");
        click(nameCard.findViewById(R.id.tv_confirm));
        runner.returnTo(order);
        // The order screen prefixes the name and ID with its own labels, spaces included.
        assertEquals("姓    名：王晓明", text(confirm, R.id.real_name));
        assertEquals("身份证：110101199001011234", text(confirm, R.id.real_identity));

        // Paid now: at least the package's lowest amount (500), at most its price.
        click(confirm.findViewById(R.id.ll_order_prepay_is_show));
        Activity amount = runner.follow();
        assertTrue(amount instanceof ActivityInputMoneyValue);
        type(amount, R.id.value, "100");
        // 100 is below the package's lowest 500, so commit keeps the amount screen open.
        click(amount.findViewById(R.id.commit));
        assertFalse(amount.isFinishing());
        type(amount, R.id.value, "1000");
        // 1000 lies between 500 and the 3800 price, so it is accepted and the screen closes.
        click(amount.findViewById(R.id.commit));
        runner.returnTo(order);
        assertEquals("需付款：¥1000.0", text(confirm, R.id.pay_money_value));

        click(confirm.findViewById(R.id.checkbox));
        click(confirm.findViewById(R.id.bt_commit_order));
        Activity checkout = runner.follow();
        // The checkout is handed the amount paid now as the string 1000.0, not the full price.
        assertEquals("1000.0", checkout.getIntent().getStringExtra("real_price"));
    }

    @Test
    public void aCardPaymentIsSignedByCodeAndLeavesTheOrderUnpaid() throws Exception {
        // checkout() logs in KNOWN and confirms package 101, so the card flow starts on its
        // checkout.
        Activity checkout = checkout();
        // Picks the bank card way in the payment list before pay, instead of the preselected
        // Alipay.
        click(findInList(checkout.findViewById(R.id.recyclerView), "银行卡支付"));
        click(checkout.findViewById(R.id.bt_pay));
        Activity cards = runner.follow();
        assertTrue(cards instanceof ActivityGetBankCardList);
        click(cards.findViewById(R.id.tv_add_new_car));
        Activity add = runner.follow();
        assertTrue(add instanceof ActivityAddBankCard);
        type(add, R.id.et_card_num, "123");
        click(add.findViewById(R.id.tv_next));
        // A three-digit number is refused with a message and no new screen.
        assertTrue(dialogTexts().contains("请输入正确的银行卡号"));
        type(add, R.id.et_card_num, "6222020000001234");
        click(add.findViewById(R.id.tv_next));
        Activity holder = runner.follow();
        assertTrue(holder instanceof ActivityCheckCardInfo);
        // The holder's name, ID and phone come from the account; the user confirms the notice.
        click(holder.findViewById(R.id.to_next));
        // The notice dialog must be acknowledged before the payment screen opens.
        click(AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了"));
        Activity pay = runner.follow();
        assertTrue(pay instanceof ActivityConfirmPay);
        // The signing code is the last one sent to KNOWN's phone, which the card holder's phone is
        // taken from.
        type(pay, R.id.et_code, runner.backend.lastCode(KNOWN));
        click(pay.findViewById(R.id.tv_confirm_pay));
        assertTrue(dialogTexts().contains("银行卡支付未完成，订单未支付"));
        assertFalse(pay.isFinishing());
        // A card payment that is not completed leaves the account a non-member.
        assertEquals(0, QXCApplication.getInstance().getAccount().is_member);
    }

    @Test
    public void myCouponsTakeACodeAndACouponOnSaleGoesToCheckout() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity main = startMain();
        // Saved so the coupon list can be closed and the home resumed for the next banner.
        ActivityController<? extends Activity> home = runner.current;
        // Banner picture 3 opens the user's own coupon list.
        tapBanner(main, 3);
        Activity mine = runner.follow();
        assertTrue(mine instanceof ActivityCouponList);
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        // findInList returns null after scrolling every row, so this proves the coupon is not held
        // yet.
        assertNull(findInList(list, "新人券200元"));
        type(mine, R.id.et_coupon_code, "NEW200");
        click(mine.findViewById(R.id.bt_coupon1));
        // The code is checked, then the list asked again.
        runner.idle(Duration.ZERO);
        assertNotNull(findInList(list, "新人券200元"));
        type(mine, R.id.et_coupon_code, "NEW200");
        click(mine.findViewById(R.id.bt_coupon1));
        // The same code a second time is refused, since it was already taken.
        assertTrue(dialogTexts().contains("优惠码无效"));
        runner.returnTo(home);

        // Banner picture 2 opens the coupons on sale.
        tapBanner(main, 2);
        Activity sale = runner.follow();
        assertTrue(sale instanceof ActivitySnapUpCoupons);
        ActivityController<? extends Activity> saleScreen = runner.current;
        click(AppRunner.findText(sale.getWindow().getDecorView(), "仅售9.9元 点击购买"));
        Activity checkout = runner.follow();
        assertTrue(checkout instanceof ActivityCheckOut);
        assertTrue(AppRunner.visibleTexts(checkout.getWindow().getDecorView()).contains("特卖券300元"));
        // Paid (the test's own call): back on the sale page, the coupon is bought.
        runner.backend.setPaid(AppRunner.orderCode(checkout));
        click(checkout.findViewById(R.id.bt_pay));
        runner.idle(Duration.ofSeconds(1));
        runner.returnTo(saleScreen);
        // Resumed after the paid checkout, the sale page shows the coupon as bought.
        assertNotNull(AppRunner.findText(sale.getWindow().getDecorView(), "已购买 点击查看"));
    }

    @Test
    public void anOfflinePaymentSendsItsProofAndTheOrderStaysUnpaid() throws Exception {
        Activity checkout = checkout();
        // Picks offline payment; pay then opens the proof upload screen instead of paying.
        click(findInList(checkout.findViewById(R.id.recyclerView), "线下支付"));
        click(checkout.findViewById(R.id.bt_pay));
        Activity proof = runner.follow();
        assertTrue(proof instanceof ActivityUploadCertificate);
        ActivityController<? extends Activity> proofScreen = runner.current;
        type(proof, R.id.et_upload_content, "工商银行转账 3800 元");
        // A photo removed again in its preview is not sent: none is left.
        GridView grid = proof.findViewById(R.id.gv_image);
        // Adds one photo through the album; the grid then has the add tile at 0 and the photo at
        // 1.
        pickSlip(grid, proofScreen);
        // Tapping the photo tile opens its preview.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // Android hands a result back only to a screen that asked for one.
        assertTrue(shadowOf(proof).peekNextStartedActivityForResult().requestCode >= 0);
        // Deleting in the preview leaves the grid with only the add tile once the proof screen is
        // resumed.
        click(runner.follow().findViewById(R.id.iv_delete_photo));
        runner.returnTo(proofScreen);
        click(proof.findViewById(R.id.bt_start_upload));
        // Uploading with no photo is refused with a message.
        assertTrue(dialogTexts().contains("您还未选择支付凭证图片"));

        pickSlip(grid, proofScreen);
        click(proof.findViewById(R.id.bt_start_upload));
        runner.idle(Duration.ofSeconds(1));
        assertTrue(dialogTexts().contains("付款凭证已提交，请等待审核"));
        // With a photo, the proof is sent and the screen closes, but the account stays a
        // non-member until it is checked.
        assertTrue(proof.isFinishing());
        assertEquals(0, QXCApplication.getInstance().getAccount().is_member);
    }

    @Test
    public void insuranceChosenFromTheOrderPageGoesToCheckout() throws Exception {
        runner.logIn(KNOWN, "123456");
        // The order page's 课程险 button (OrderInfoActivity) opens the list this way.
        Activity insurance = runner.start(new Intent(app(), ActivityInsuranceList.class).putExtra("from_page", "1"));
        RecyclerView list = insurance.findViewById(R.id.recyclerview);
        View row = findInList(list, "补考无忧险");
        // Climbs from the matched text to the row that is a direct child of the list, so the row's
        // checkbox can be found.
        while (((View) row.getParent()) != list) {
            row = (View) row.getParent();
        }
        // The box reports its change to the list (no click listener of its own).
        row.findViewById(R.id.cb_insurance).performClick();
        runner.idle(Duration.ZERO);
        // Choosing the insurance shows a notice that must be acknowledged before agreeing and
        // going on.
        click(AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了"));
        click(insurance.findViewById(R.id.checkbox));
        click(insurance.findViewById(R.id.ok));
        Activity checkout = runner.follow();
        assertTrue(checkout instanceof ActivityCheckOut);
        List<String> texts = AppRunner.visibleTexts(checkout.getWindow().getDecorView());
        // The checkout lists the chosen insurance by name.
        assertTrue(texts.toString(), texts.contains("补考无忧险"));
    }

    @Test
    public void aPaidLearnFirstPackageOpensAlipayAutoDebit() throws Exception {
        // Package 102 is the learn-first package; after payment it leads to the Alipay auto-debit
        // screen instead of the group or agreement screens.
        Activity checkout = checkout("102");
        runner.backend.setPaid(checkout.getIntent().getStringExtra("order_code"));
        click(checkout.findViewById(R.id.bt_pay));
        runner.idle(Duration.ofSeconds(1));
        Activity autoDebit = runner.follow();
        assertTrue(autoDebit instanceof ActivityTryGotoAliPayAfter);
        click(autoDebit.findViewById(R.id.commit));
        Intent alipay = shadowOf(autoDebit).getNextStartedActivity();
        // The auto-debit button starts an intent whose data is an alipays URI, the scheme that
        // opens the Alipay app.
        assertTrue(alipay.getDataString().startsWith("alipays://platformapi/startapp"));
    }

    private Activity checkout() throws Exception {
        // Package 101, the one priced 3800.0 in the tests above.
        return checkout("101");
    }

    /** Logged in, an order of a Beijing package confirmed: its checkout. */
    private Activity checkout(String comboId) throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity confirm = runner.start(new Intent(app(), ActivityConfirmOrder.class)
                .putExtra("combo_id", comboId).putExtra("driving_id", "201"));
        click(confirm.findViewById(R.id.checkbox));
        // The terms box is ticked first; without it the commit starts nothing.
        click(confirm.findViewById(R.id.bt_commit_order));
        Activity checkout = runner.follow();
        assertTrue(checkout instanceof ActivityCheckOut);
        return checkout;
    }

    @Test
    public void theLeaderOpensFreeJoiningRemovesAnUnpaidMemberAndInvites() throws Exception {
        runner.logIn(KNOWN, "123456");
        // A group of the list, opened as ActivityGroupList does; this user leads it.
        Activity group = runner.start(new Intent(app(), ActivityGroupJoin.class).putExtra("ag_id", "402"));
        View page = group.getWindow().getDecorView();
        assertTrue(AppRunner.visibleTexts(page).contains("钱二"));

        click(group.findViewById(R.id.iv_switch));
        // The switch asks first; 确认打开 is tapped in the latest dialog.
        click(AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认打开"));
        assertTrue(dialogTexts().contains("开启成功"));

        // The unpaid member's avatar sits under the name.
        click(((ViewGroup) AppRunner.findText(page, "钱二").getParent()).getChildAt(0));
        assertTrue(dialogTexts().contains("是否剔除该团员？"));
        // A confirmation within 800 ms of the last one counts as a double tap (FastClickChecker).
        runner.idle(Duration.ofSeconds(1));
        click(AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), group.getString(R.string.sure)));
        // After the removal is confirmed, the member's name is gone from the same page.
        assertFalse(AppRunner.visibleTexts(page).contains("钱二"));

        click(AppRunner.findText(page, "去邀请小伙伴尽快入团"));
        // The invite button shows a dialog with the app's group-discount string.
        assertTrue(dialogTexts().toString(), dialogTexts().contains(group.getString(R.string.bulk_discount_activity)));
    }

    @Test
    public void anEventOrderPaidOpensItsGroupWhereTheLeaderRemovesAnUnpaidMember() throws Exception {
        runner.logIn(KNOWN, "123456");
        // The user leads a group of the event already: the order goes to it.
        Activity group = paidEventOrder(null);
        // The paid order joins the group the user leads, which already lists the unpaid member's
        // phone.
        assertTrue(AppRunner.visibleTexts(group.getWindow().getDecorView()).contains("团员 13900000402"));
        assertEquals("还差1人", text(group, R.id.tv_personal_number));

        // 钱二 (unpaid) is the second avatar; removed, the screen opens afresh.
        click(((ViewGroup) ((ViewGroup) group.findViewById(R.id.ll_user_pic)).getChildAt(0)).getChildAt(1));
        runner.idle(Duration.ofSeconds(1));
        click(AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), group.getString(R.string.sure)));
        // Removing from this screen closes it and opens the same screen again for the same order.
        assertTrue(group.isFinishing());
        Activity again = runner.follow();
        assertTrue(again instanceof ActivityJoinGroupBuy);
        // The reopened screen gets the same order code, so it shows the same group.
        assertEquals(group.getIntent().getStringExtra("order_code"), again.getIntent().getStringExtra("order_code"));
        // The reopened screen's reply may still reach the finishing one (oldest first), so the
        // group's own screen shows the removal.
        Activity members = runner.start(new Intent(app(), ActivityGroupJoin.class).putExtra("ag_id", "402"));
        // The group's own screen lists the leader and no longer the removed member.
        assertTrue(AppRunner.visibleTexts(members.getWindow().getDecorView()).contains("王小明"));
        assertFalse(AppRunner.visibleTexts(members.getWindow().getDecorView()).contains("钱二"));
    }

    /**
     * An order of package 101 through the event (in the named group, if any) at the event's price,
     * as ActivityEventDetails opens the package, then paid: the group screen that follows.
     */
    private Activity paidEventOrder(String groupId) throws Exception {
        // act_id 301 is the event and act_group_id the group to join; a null group id opens a new
        // group.
        Activity confirm = runner.start(new Intent(app(), ActivityConfirmOrder.class).putExtra("combo_id", "101")
                .putExtra("driving_id", "201").putExtra("act_id", "301").putExtra("act_group_id", groupId));
        // The event price is 3500.0, below the package's 3800.0.
        assertEquals("¥3500.0", text(confirm, R.id.tv_total_cost));
        click(confirm.findViewById(R.id.checkbox));
        click(confirm.findViewById(R.id.bt_commit_order));
        Activity checkout = runner.follow();
        // Marked paid before the first tap, so one tap on pay finishes the checkout.
        runner.backend.setPaid(checkout.getIntent().getStringExtra("order_code"));
        click(checkout.findViewById(R.id.bt_pay));
        runner.idle(Duration.ofSeconds(1));
        // A paid event order leads to the group's order screen, which the caller checks.
        Activity group = runner.follow();
        assertTrue(group instanceof ActivityJoinGroupBuy);
        return group;
    }

    /** The proof's add tile: a photo of the transfer slip from the album. */
    private void pickSlip(GridView grid, ActivityController<? extends Activity> proofScreen) throws Exception {
        // Position 0 is the add tile while no photo or one photo is in the grid.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        click(AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        // Choosing the album opens a picker screen, which in turn starts the album.
        Activity picker = runner.follow();
        Intent album = shadowOf(picker).getNextStartedActivity();
        // The album's answer is a new PNG in the cache, handed back as if the user picked it.
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("slip.png"))));
        runner.idle(Duration.ZERO);
        // The picker is closed and the proof screen resumed, now showing the photo.
        runner.returnTo(proofScreen);
    }

    /** Swipes the home's banner to the given picture and taps it. */
    private void tapBanner(Activity main, int index) throws Exception {
        // The banner holds its ViewPager as its first child.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.viewBanner)).getChildAt(0);
        // Jumps without animation, so the page is in place after one idle.
        pager.setCurrentItem(index, false);
        runner.idle(Duration.ZERO);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages lie side by side; the one whose left edge equals the scroll offset is the one
            // on screen. Example: pages 40 wide and index 2 give scrollX 80, so the child at left
            // 80 is tapped.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                click(pager.getChildAt(i));
                return;
            }
        }
        // No child sat at the scroll offset, so the banner has no picture with that index.
        throw new AssertionError("no banner " + index);
    }

    /** From the launcher to the main screen, whose first tab is the non-member home. */
    private Activity startMain() throws Exception {
        // Starts at the launcher; the four seconds of idling let its timed steps run before it
        // opens the main screen.
        runner.launch();
        runner.idle(Duration.ofSeconds(4));
        // The screen the launcher started must be the main screen.
        Activity main = runner.follow();
        assertTrue(main instanceof MainActivity);
        // Lets the home's first replies arrive before a test reads its texts.
        runner.idle(Duration.ZERO);
        return main;
    }

    private static String text(Activity screen, int id) {
        // The view must be a TextView; other views would fail the cast.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, as if typed, without a keyboard or input events.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static File picture(String name) throws IOException {
        // The file in the cache is overwritten on each call with the same name.
        File picture = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40 by 40 picture is enough for the app to show and send it.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    private static Context app() {
        // The application Robolectric runs for the test, used to build intents and files.
        return RuntimeEnvironment.getApplication();
    }

    private void click(View view) throws InterruptedException {
        // A row's text sits inside the clickable row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(view.performClick());
        // Idles so the click's work and any dialog or screen it opens are ready for the next
        // check.
        runner.idle(Duration.ZERO);
    }

    private static List<String> dialogTexts() {
        // The latest dialog shown, which may be an older one if the click opened none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return AppRunner.visibleTexts(dialog.getWindow().getDecorView());
    }

    /** Scrolls the list row by row until a row shows the text. */
    private View findInList(RecyclerView list, String text) throws InterruptedException {
        // Each position is scrolled into view and the list idled, since only bound rows hold text
        // to search.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            runner.idle(Duration.ZERO);
            View found = AppRunner.findText(list, text);
            if (found != null) {
                return found;
            }
        }
        // After every row was tried; callers use null to prove a row is absent.
        return null;
    }
}
