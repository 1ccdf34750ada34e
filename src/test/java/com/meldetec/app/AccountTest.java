/*
 * Robolectric end-to-end tests of the account screens, driven through an AppRunner that is created
 * for each test and closed after it. A test starts a screen and saves runner.current as the
 * caller. It then uses runner.follow to step into the screen the app opened, and runner.returnTo
 * to bring the caller back. The helpers type text straight into fields and click views, idling
 * after each click so that posted work and replies finish. Assertions read the latest dialog, the
 * screens' visible texts, saved preferences and the account held by QXCApplication. SMS codes are
 * read back from runner.backend.lastCode.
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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.LoginBean;
import com.meldetec.app.core.AppUrlConfig;
import com.meldetec.app.ui.account.ActivityForgetPwd;
import com.meldetec.app.ui.account.LoginActivityForCode;
import com.meldetec.app.ui.account.LoginActivityForPwd;
import com.meldetec.app.ui.account.VerifyPopupActivity;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.main.fragment.unvip.UnVipFragment;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;
import com.meldetec.app.ui.personal_center.ActivityChangeCondition;
import com.meldetec.app.ui.personal_center.ActivityPersonalCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.prefs.StudentPrefs;

/** Account: log in or register by SMS code, log in by password, reset the password, log out, token expiry. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** A learner of the stand-in's seed, password 123456. */
    private static final String KNOWN = "13800000001";
    /**
     * A phone with no account, so the code screen also asks for a name and an ID number
     * (ll_show_pwd is visible).
     */
    private static final String NEW = "13900000002";

    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
    }

    @After
    public void tearDown() {
        runner.close();
    }

    @Test
    public void newPhoneRegistersByCodeAndTheCallerGetsTheResult() throws Exception {
        Activity center = runner.start(new Intent(app(), ActivityPersonalCenter.class));
        // Saved before following into the login screen, so returnTo can bring back the personal
        // center and let it handle the login's result.
        ActivityController<? extends Activity> caller = runner.current;
        // Registered before the login so the broadcast is caught; exactly one must arrive.
        List<String> broadcasts = listen("login_status_change");
        click(center, R.id.ll_person_head_img);
        Activity login = runner.follow();
        assertTrue(login instanceof LoginActivityForCode);

        requestCode(login, R.id.et_phone_num, R.id.bt_verification, NEW);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_show_pwd).getVisibility());
        // The real code for the phone, as recorded by the backend after requestCode.
        type(login, R.id.et_code_num, runner.backend.lastCode(NEW));
        type(login, R.id.et_name, "李雷");
        type(login, R.id.et_id_num, "110101200001010000");
        click(login, R.id.bt_code_login);

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(QXCApplication.getInstance().getLoginState());
        assertEquals(NEW, QXCApplication.getInstance().getAccount().phone);
        assertEquals("李雷", QXCApplication.getInstance().getAccount().realname);
        // Exactly one login broadcast is expected, so a duplicate send would also fail this test.
        assertEquals(1, broadcasts.size());
        runner.returnTo(caller);
        assertTrue(AppRunner.visibleTexts(center.getWindow().getDecorView()).contains(NEW));
    }

    @Test
    public void knownPhoneLogsInByCodeAndAWrongCodeIsRefused() throws Exception {
        Activity login = runner.start(new Intent(app(), LoginActivityForCode.class));
        requestCode(login, R.id.et_phone_num, R.id.bt_verification, KNOWN);
        assertEquals(View.GONE, login.findViewById(R.id.ll_show_pwd).getVisibility());
        String code = runner.backend.lastCode(KNOWN);

        // Picks a code that is certain to be wrong: 111111 when the real code is 000000, otherwise
        // 000000.
        type(login, R.id.et_code_num, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.bt_code_login);
        assertTrue(dialogTexts().contains("验证码错误"));
        assertFalse(QXCApplication.getInstance().getLoginState());

        // The same screen stays usable after a refusal, and the right code then logs in.
        type(login, R.id.et_code_num, code);
        click(login, R.id.bt_code_login);
        assertTrue(login.isFinishing());
        assertEquals(KNOWN, QXCApplication.getInstance().getAccount().phone);
        assertEquals("王小明", QXCApplication.getInstance().getAccount().realname);
    }

    @Test
    public void anEmptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        Activity login = runner.start(new Intent(app(), LoginActivityForCode.class));
        click(login, R.id.bt_verification);
        // Each button gives its own message for an empty phone, and neither one opens another
        // screen.
        assertTrue(dialogTexts().contains(login.getString(R.string.login_please_input_phone)));
        click(login, R.id.bt_code_login);
        assertTrue(dialogTexts().contains(login.getString(R.string.login_phone_not_null)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void passwordLoginAndAWrongPasswordIsRefused() throws Exception {
        Activity codeLogin = runner.start(new Intent(app(), LoginActivityForCode.class));
        ActivityController<? extends Activity> caller = runner.current;
        click(codeLogin, R.id.tv_pwd_login);
        Activity pwdLogin = runner.follow();
        assertTrue(pwdLogin instanceof LoginActivityForPwd);

        // typePassword fills both the password and its confirmation field before submitting.
        typePassword(pwdLogin, KNOWN, "654321");
        assertTrue(dialogTexts().contains("手机号或密码错误"));
        // A wrong password leaves the password screen open, so the second attempt reuses it.
        assertFalse(pwdLogin.isFinishing());

        typePassword(pwdLogin, KNOWN, "123456");
        assertTrue(pwdLogin.isFinishing());
        runner.returnTo(caller);
        // A successful password login also closes the code screen that opened it.
        assertTrue(codeLogin.isFinishing());
        assertTrue(QXCApplication.getInstance().getLoginState());
        assertEquals(KNOWN, QXCApplication.getInstance().getAccount().phone);
    }

    @Test
    public void forgottenPasswordIsResetByCode() throws Exception {
        Activity pwdLogin = runner.start(new Intent(app(), LoginActivityForPwd.class));
        click(pwdLogin, R.id.tv_forget_pwd);
        Activity forget = runner.follow();
        assertTrue(forget instanceof ActivityForgetPwd);

        // The verify page closed unanswered: no code is sent, and the button may ask again at once.
        ActivityController<? extends Activity> forgetScreen = runner.current;
        type(forget, R.id.edt_username, KNOWN);
        click(forget, R.id.bt_verification1);
        // Pressing back leaves the verify page without passing it.
        runner.follow().onBackPressed();
        runner.returnTo(forgetScreen);
        // After one second, a countdown started by the send button would already have changed the
        // button's text, so the assertions below would notice it.
        runner.idle(Duration.ofSeconds(1));
        assertNull(runner.backend.lastCode(KNOWN));
        TextView send = (TextView) forget.findViewById(R.id.bt_verification1);
        assertTrue(send.isEnabled());
        assertEquals(forget.getString(R.string.send_code), send.getText().toString());

        requestCode(forget, R.id.edt_username, R.id.bt_verification1, KNOWN);
        type(forget, R.id.edt_login_code, runner.backend.lastCode(KNOWN));
        type(forget, R.id.edt_login_pwd, "abc123");
        type(forget, R.id.edt_login_repwd, "abc123");
        click(forget, R.id.bt_submit_info);
        assertTrue(forget.isFinishing());

        // Back on the password screen the new password logs in.
        typePassword(pwdLogin, KNOWN, "abc123");
        // The password screen was opened directly, so the new password is checked on it after the
        // reset screen closes.
        assertTrue(pwdLogin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pwdLogin).getResultCode());
    }

    @Test
    public void logoutClearsTheAccount() throws Exception {
        // A member (his sign-up order paid): the main screen's home is the member home.
        runner.backend.setPaid(runner.order(KNOWN, AppRunner.SIGN_UP));
        runner.logIn(KNOWN, "123456");
        assertTrue(QXCApplication.getInstance().getLoginState());
        StudentPrefs.putString("key_app_choose_city_code", "110100");
        MainActivity main = (MainActivity) runner.start(new Intent(app(), MainActivity.class));
        ActivityController<? extends Activity> mainScreen = runner.current;
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home") instanceof VipHomeFragment);

        // 我的 → 设置.
        click(main, R.id.rl_personalcenter_layout);
        click(main, R.id.item_setting);
        Activity center = runner.follow();
        // Pauses and stops the main screen as Android would while another screen covers it; it is
        // restarted and resumed after the logout.
        mainScreen.pause().stop();
        assertEquals(View.VISIBLE, center.findViewById(R.id.tv_login_out).getVisibility());
        assertTrue(AppRunner.visibleTexts(center.findViewById(android.R.id.content)).contains("王小明"));
        click(center, R.id.tv_login_out);
        // The logout asks for confirmation in a dialog; only tapping its confirm text logs out.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        runner.idle(Duration.ZERO);

        assertFalse(QXCApplication.getInstance().getLoginState());
        // The phone is cleared to an empty string, not to null.
        assertEquals("", QXCApplication.getInstance().getAccount().phone);
        assertEquals(View.VISIBLE, center.findViewById(R.id.tv_relogin1).getVisibility());
        List<String> shown = AppRunner.visibleTexts(center.findViewById(android.R.id.content));
        assertFalse(shown.contains("王小明"));
        // The ID number shown before the logout must be gone as well.
        assertFalse(shown.contains("110101199001010000"));
        assertTrue(dialogTexts().contains(center.getString(R.string.logout_success)));

        // Back on the main screen: the home and its tab are the non-member ones.
        runner.returnTo(mainScreen);
        mainScreen.restart().start().resume();
        runner.idle(Duration.ZERO);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home") instanceof UnVipFragment);
        assertEquals("我要报名", ((TextView) main.findViewById(R.id.tv_course)).getText().toString());
    }

    @Test
    public void anExpiredTokenSendsTheUserToTheLoginScreen() throws Exception {
        // A login the stand-in no longer knows (its tokens live in memory only).
        LoginBean earlier = new LoginBean();
        earlier.setPhone(KNOWN);
        // A token that the backend has never issued, so the first authenticated request at launch
        // is refused.
        earlier.setToken("0123456789abcdef0123456789abcdef");
        QXCApplication.getInstance().saveAccount(earlier);
        StudentPrefs.putBoolean("First", false);

        runner.launch();
        Activity login = runner.follow();
        // The refused token clears the login state and opens the code login screen.
        assertTrue(login instanceof LoginActivityForCode);
        assertFalse(QXCApplication.getInstance().getLoginState());
    }

    @Test
    public void theEnvironmentSwitchWritesTheBaseUrl() throws Exception {
        // Another environment is stored before; .example hosts never resolve.
        StudentPrefs.putInt("url_status", 2);
        StudentPrefs.putString("edit_base_url", "");
        Activity login = runner.start(new Intent(app(), LoginActivityForCode.class));
        // The hidden entry is a view whose text is seven spaces; seven taps on it open the
        // environment screen.
        View blankAction = AppRunner.findText(login.getWindow().getDecorView(), "       ");
        for (int tap = 0; tap < 7; tap++) {
            blankAction.performClick();
        }
        Activity change = runner.follow();
        assertTrue(change instanceof ActivityChangeCondition);

        // The backend's URL with /dev/ changed to /qa/, so it differs from the stored one but
        // reaches the same server.
        String url = runner.backend.baseUrl().replace("/dev/", "/qa/");
        // The custom entry's icon sits beside the URL field, below the list rows' icons.
        ViewGroup screen = (ViewGroup) change.findViewById(R.id.base_url).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            // Only the icon inside the URL field's parent is tapped; list rows use the same id.
            if (screen.getChildAt(i).getId() == R.id.iv_condition_select) {
                assertTrue(screen.getChildAt(i).performClick());
            }
        }
        type(change, R.id.base_url, url);
        click(change, R.id.bt_change_condition);
        assertTrue(change.isFinishing());
        // The status must change from the stored 2 to 5, and the typed URL must be both saved and
        // used as the info URL.
        assertEquals(5, StudentPrefs.getInt("url_status", 3));
        assertEquals(url, StudentPrefs.getString("edit_base_url", ""));
        assertEquals(url, AppUrlConfig.getInstance().getInfoUrl());
    }

    /** Types the phone, asks for the code and passes the verify page; the stand-in sends the code. */
    private void requestCode(Activity screen, int phoneId, int sendId, String phone) throws Exception {
        ActivityController<? extends Activity> caller = runner.current;
        type(screen, phoneId, phone);
        click(screen, sendId);
        // The send button first opens the verify page; the code is only sent after slideVerify
        // passes it.
        assertTrue(runner.follow() instanceof VerifyPopupActivity);
        runner.slideVerify();
        runner.returnTo(caller);
        // A code must exist after the verify page; the unanswered case above asserts none.
        assertNotNull(runner.backend.lastCode(phone));
    }

    private void typePassword(Activity pwdLogin, String phone, String password) throws Exception {
        type(pwdLogin, R.id.edt_login_username, phone);
        type(pwdLogin, R.id.edt_login_password, password);
        type(pwdLogin, R.id.edt_login_password1, password);
        click(pwdLogin, R.id.bt_login_submit);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the text directly, without key events, which is enough for screens that read the field
     * on click.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private void click(Activity screen, int id) throws InterruptedException {
        // performClick returns false when no listener handled the tap, so a view without a click
        // listener fails here.
        assertTrue(screen.findViewById(id).performClick());
        runner.idle(Duration.ZERO);
    }

    private static List<String> dialogTexts() {
        // The most recent dialog from any screen, so a check runs against whatever dialog appeared
        // last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return AppRunner.visibleTexts(dialog.getWindow().getDecorView());
    }

    private static void clickText(View root, String text) {
        AppRunner.findText(root, text).performClick();
    }

    private static List<String> listen(String action) {
        final List<String> received = new ArrayList<>();
        // The receiver stays registered for the rest of the test and adds each matching action to
        // the returned list.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter(action));
        return received;
    }
}
