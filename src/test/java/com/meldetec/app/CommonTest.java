/*
 * Runs the app's shared entry points end to end under Robolectric and JUnit. Each test gets a
 * fresh AppRunner that points the app at a local backend and signs it out. The test drives screens
 * through the runner and then asserts on what Robolectric's shadows record: started activities,
 * notifications, dialogs, toasts and log lines. Several tests first publish data to the backend
 * with runner.post, then start a screen and idle the main looper so the app's replies and
 * background work can land. Shadow queues such as the next started activity are drained as they
 * are read, so the order of reads matters.
 */
package com.meldetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.util.Base64;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.meldetec.app.core.QrcodeActivity;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.city.ActivityChooseCity;
import com.meldetec.app.ui.city.CitySideBar;
import com.meldetec.app.ui.common.ActivityChoosePhoto;
import com.meldetec.app.ui.common.ActivitySeeBigImage;
import com.meldetec.app.ui.common.ConversationActivity;
import com.meldetec.app.ui.place.AmapActivity;
import io.rong.imkit.RongIM;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;
import com.meldetec.app.ui.personal_center.ActivityChangeCondition;
import com.meldetec.app.receiver.NotificationClickReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.main.fragment.personalCenter.order.OrderInfoActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.net.AppUpdateManager;
import app.prefs.StudentPrefs;

/** Common entries: web pages and in-app links, push, update, images, analytics, QR scan, photos, share, chat, city. */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    /**
     * Built before every test and closed after it, so screens and the backend never carry over
     * from one test to the next.
     */
    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        // Created first, because its constructor starts the backend whose URL the tests read
        // through runner.backend and resets the app's static state.
        runner = new AppRunner();
        // A city chosen before: the home tab doesn't ask for one.
        StudentPrefs.putString("key_app_choose_city", "北京");
        StudentPrefs.putString("key_app_choose_city_code", "110100");
    }

    @After
    public void tearDown() {
        runner.close();
    }

    @Test
    public void theStartReadiesImagesAndTheSplashLinkOpensItsTab() throws Exception {
        StudentPrefs.putBoolean("First", false);
        Activity welcome = runner.launch();
        // idle splits 500 ms into 20 looper steps of 500/20 + 16 = 41 ms, which is 820 ms of
        // looper time, with 25 ms of real sleep before each step, so the app's network work gets
        // about half a second of wall time.
        runner.idle(Duration.ofMillis(500));
        // The app's start readies the image loader for the stand-in's images.
        String splash = runner.backend.baseUrl().replaceFirst("/dev/.*", "/static/splash.png");
        // The regex swaps "/dev/" and everything after it in the base URL for the static path, so
        // the file comes from the backend's own host. loadImageSync only returns a bitmap once the
        // loader has been configured.
        assertNotNull(ImageLoader.getInstance().loadImageSync(splash));
        // The stand-in's splash links to qxcstudent://action/selectTab?index=1 (the practice tab).
        welcome.findViewById(R.id.splashView).performClick();
        // follow picks up the screen the splash click started and destroys the welcome screen if
        // it finished itself.
        Activity main = runner.follow();
        assertTrue(main instanceof MainActivity);
        // The visible "practice" fragment confirms that the splash link's selectTab index 1
        // reached the main screen's tabs.
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentByTag("practice").isVisible());
        // The push service's token for this device reached the stand-in.
        runner.idle(Duration.ZERO);
        // The idle above gives the app's registration call time to reach the backend. The key
        // looked up is the token the push SDK saved in its "xg_push" preferences.
        assertTrue(runner.backend.pushTokens.containsKey(app().getSharedPreferences("xg_push", 0).getString("token", "")));
        // The tap reached the analytics stand-in's log.
        assertTrue(ShadowLog.getLogsForTag("SensorsDataAPI").stream().anyMatch(log -> log.msg.contains("$AppClick")));
    }

    @Test
    public void aWebPageGetsTheLoginAndItsAppLinksOpenScreens() throws Exception {
        // The user signs in first, so the page's cookie below can carry the login.
        runner.logIn("13800000001", "123456");
        String page = runner.backend.baseUrl().replaceFirst("/dev/.*", "/static/page.html");
        Activity web = runner.start(new Intent(app(), ActivityWebView.class).putExtra("url", page).putExtra("desc", "活动"));
        WebView webView = web.findViewById(R.id.webView);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("commonParam="));

        // tapLink calls the page's WebViewClient directly, as a tapped link in the page would, and
        // nothing is actually loaded.
        tapLink(webView, "qxcstudent://show/myorder");
        assertEquals(OrderInfoActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // A link to a screen the app doesn't know opens nothing.
        tapLink(webView, "qxcstudent://show/noSuchScreen?id=1");
        assertNull(shadowOf(web).getNextStartedActivity());
        assertFalse(web.isFinishing());
        // A subject's practice: the main screen takes the link over, the page closes.
        tapLink(webView, "QXCStudent://show/Practice?sub=4&isDismiss=0");
        // The mixed-case scheme and path still match: the web screen finishes itself once the main
        // screen is started with the link.
        assertTrue(web.isFinishing());
        Activity main = runner.follow();
        // The idle lets the main screen's posted fragment and pager work run before the tab is
        // inspected.
        runner.idle(Duration.ZERO);
        Fragment practice = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("practice");
        assertTrue(practice.isVisible());
        // Subject 4 from the link lands on the pager's zero-based item 3.
        assertEquals(3, ((ViewPager) practice.getView().findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aPushedMessageBecomesANotificationThatOpensItsLink() throws Exception {
        // Built the way the push SDK delivers a message: the custom content holds a JSON object
        // whose "jump" is an in-app link.
        Intent push = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "订单提醒")
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "您的订单已支付")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"jump\":\"qxcstudent://show/myorder\"}");
        app().sendBroadcast(push);
        runner.idle(Duration.ZERO);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, because Robolectric starts every test with an
        // empty notification manager.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("订单提醒", shadowOf(shown).getContentTitle().toString());

        // The PendingIntent's saved intent is started directly, as a tap on the notification
        // would. The screen it opens then starts the order page named in the jump.
        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        Activity main = runner.start(opened);
        assertEquals(OrderInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNotificationClickOpensWhatItsJumpNames() throws Exception {
        // The app isn't running (no task): the main screen starts with the link, which opens its page.
        click("{\"jump\":\"QXCStudent://show/myorder\"}");
        // No app task is registered yet, so the receiver starts from the application context, and
        // the link travels in the "notification_jump" extra.
        Intent cold = shadowOf(app()).getNextStartedActivity();
        assertEquals("QXCStudent://show/myorder", cold.getStringExtra("notification_jump"));
        Activity main = runner.start(cold);
        // started() drains the queue. Only the order page is left, so the main screen opened the
        // link during its own setup.
        assertEquals(Collections.singletonList(OrderInfoActivity.class.getName()), started());
        // Once a task reports the main screen on top, the same click yields two starts, the main
        // screen and the link's page.
        runningOnTop(main);
        click("{\"jump\":\"QXCStudent://show/myorder\"}");
        assertEquals(Arrays.asList(OrderInfoActivity.class.getName(), MainActivity.class.getName()), started());

        String page = runner.backend.baseUrl().replaceFirst("/dev/.*", "/static/page.html");
        // The web jump's ref is the page URL in Base64. The started web screen shows that URL
        // decoded again in its "url" extra.
        click("{\"jump\":\"QXCStudent://show/web?ref=" + base64(page) + "\"}");
        assertEquals(Arrays.asList(ActivityWebView.class.getName() + " " + page, MainActivity.class.getName()), started());
    }

    @Test
    public void anUpdateIsOfferedOnlyWhenNewerAndAForcedOneStaysUntilDownloaded() throws Exception {
        // A non-forced release that the app does not treat as newer, so no update dialog appears.
        publish("5.0.0", "50", "false");
        runner.start(new Intent(app(), MainActivity.class));
        assertNull(updateDialog());

        // A newer, forced release: the dialog hides its close icon and ignores the back press.
        publish("5.2.0", "52", "true");
        runner.start(new Intent(app(), MainActivity.class));
        Dialog update = updateDialog();
        assertNotNull(update);
        assertTrue(AppRunner.visibleTexts(update.getWindow().getDecorView()).contains("修复了已知问题"));
        assertEquals(View.GONE, update.findViewById(R.id.iv_close).getVisibility());
        update.onBackPressed();
        assertTrue(update.isShowing());

        update.findViewById(R.id.btn_update).performClick();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        File apk = new File(Environment.getExternalStorageDirectory(), "quxueche/AndAPK/out.apk");
        // Polls at most 20 times, stopping as soon as the progress notification is gone. Each
        // idle(100 ms) runs 20 looper steps of 100/20 + 16 = 21 ms and sleeps 500 ms in real time,
        // so the loop waits up to about 10 s.
        for (int i = 0; i < 20 && shadowOf(manager).getAllNotifications().size() > 0; i++) {
            runner.idle(Duration.ofMillis(100));
        }
        assertTrue(apk.length() > 0);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // AppUpdateManager's own dialog, separate from the update dialog above, is closed once the
        // download finishes.
        assertFalse(AppUpdateManager.getInstance().dialog.isShowing());
        // The served apk isn't signed as the installed app: it is not offered for install.
        assertEquals(Collections.emptyList(), started());
    }

    @Test
    public void aFailedUpdateDownloadClosesItsProgress() throws Exception {
        publish("5.3.0", "53", "true");
        runner.start(new Intent(app(), MainActivity.class));
        updateDialog().findViewById(R.id.btn_update).performClick();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The stand-in has no apk for 5.3.0: the download fails.
        for (int i = 0; i < 20 && AppUpdateManager.getInstance().dialog.isShowing(); i++) {
            runner.idle(Duration.ofMillis(100));
        }
        assertFalse(AppUpdateManager.getInstance().dialog.isShowing());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void aScannedCodeGoesBackToTheScreenThatAsked() throws Exception {
        // Granted before the scan button is tapped, so the scanner screen can start its camera
        // view.
        shadowOf(app()).grantPermissions("android.permission.CAMERA");
        Activity conditions = runner.start(new Intent(app(), ActivityChangeCondition.class));
        // Kept so that returnTo can hand the scanner's result back to this screen once the scanner
        // finishes.
        ActivityController<? extends Activity> caller = runner.current;
        // The scan button is found by its visible text rather than by an id.
        viewWithText(conditions.getWindow().getDecorView(), "扫码").performClick();
        Activity scanner = runner.follow();
        assertTrue(scanner instanceof QrcodeActivity);
        assertNotNull(scanner.findViewById(R.id.zxing_barcode_scanner));

        // The camera is a device: the scanner's decoder reads this code.
        String page = runner.backend.baseUrl().replaceFirst("/dev/.*", "/static/page.html");
        // CaptureManager.returnResult is private. It is called by reflection on the scanner's
        // "capture" field with a hand-built BarcodeResult that carries the page URL as the code's
        // text.
        Method returnResult = CaptureManager.class.getDeclaredMethod("returnResult", BarcodeResult.class);
        returnResult.setAccessible(true);
        returnResult.invoke(field(scanner, QrcodeActivity.class, "capture"),
                new BarcodeResult(new Result(page, null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(scanner.isFinishing());
        // returnTo passes the scanner's result code and intent to the conditions screen, which
        // then opens the scanned URL in the web screen.
        runner.returnTo(caller);
        assertEquals(Collections.singletonList(ActivityWebView.class.getName() + " " + page), started());
    }

    @Test
    public void sharingFromAPageSaysWhenWeChatIsMissing() throws Exception {
        String page = runner.backend.baseUrl().replaceFirst("/dev/.*", "/static/page.html");
        Activity web = runner.start(new Intent(app(), ActivityWebView.class).putExtra("url", page));
        WebView webView = web.findViewById(R.id.webView);
        String thumb = runner.backend.baseUrl().replaceFirst("/dev/.*", "/static/splash.png");
        // The link carries the page and thumbnail URLs Base64-encoded and the title URL-encoded.
        // With NOQQ=1, the sheet lists only the three texts asserted below.
        tapLink(webView, "qxcstudent://show/share?title=" + URLEncoder.encode("学车活动", "UTF-8")
                + "&urlToShare=" + base64(page) + "&thumbImage=" + base64(thumb) + "&NOQQ=1");
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("取消", "微信好友", "朋友圈"), AppRunner.visibleTexts(share.getWindow().getDecorView()));
        share.findViewById(R.id.tv_share_wechat).performClick();
        assertFalse(share.isShowing());
        // The toast follows background work, so this polls up to 20 idle rounds and stops at the
        // first toast.
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
            runner.idle(Duration.ofMillis(100));
        }
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // A thumbnail that doesn't load: the share still goes on and the spinner goes away.
        ShadowToast.reset();
        tapLink(webView, "qxcstudent://show/share?title=" + URLEncoder.encode("学车活动", "UTF-8")
                + "&urlToShare=" + base64(page) + "&thumbImage=" + base64(thumb.replace("splash", "missing")) + "&NOQQ=1");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat).performClick();
        // Right after the tap, the newest dialog is the loading spinner, and it must be gone once
        // the toast shows.
        Dialog loading = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
            runner.idle(Duration.ofMillis(100));
        }
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
    }

    @Test
    public void photosAreSeenLargeAndTheChosenOnesEditedBeforeUpload() throws Exception {
        // photo() downloads the splash image into the app's files directory, so both entries are
        // real local files with the same content.
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(photo("a.png"), photo("b.png")));
        String first = photos.get(0);
        Activity chosen = runner.start(new Intent(app(), ActivityChoosePhoto.class).putExtra("click_postion", 1).putExtra("photoPaths", photos));
        assertEquals(1, ((ViewPager) chosen.findViewById(R.id.vp_see_image)).getCurrentItem());
        // Deletes the photo being shown, item 1, then confirms. Only the first path is left for
        // the result.
        chosen.findViewById(R.id.iv_delete_photo).performClick();
        chosen.findViewById(R.id.iv_ok_photo).performClick();
        // finish() is called so the shadow records the result code and intent set by the OK tap.
        chosen.finish();
        assertEquals(999, shadowOf(chosen).getResultCode());
        assertEquals(Collections.singletonList(first), shadowOf(chosen).getResultIntent().getStringArrayListExtra("back_upload_photo"));

        ArrayList<String> images = new ArrayList<>(Arrays.asList(photo("a.png"), photo("b.png")));
        Activity large = runner.start(new Intent(app(), ActivitySeeBigImage.class).putExtra("clickPosition", 1).putExtra("images", images));
        TextView page = large.findViewById(R.id.tv_image_page);
        // Starting at position 1 of 2 shows "2/2": the page label is one-based, and moving to item
        // 0 shows "1/2".
        assertEquals("2/2", page.getText().toString());
        ((ViewPager) large.findViewById(R.id.vp_see_image)).setCurrentItem(0);
        assertEquals("1/2", page.getText().toString());
    }

    @Test
    public void aPlaceSentInTheChatOpensOnTheMap() throws Exception {
        // ConversationActivity is cast to RongIM.ConversationBehaviorListener below, so its
        // message-click handler can be called directly without a rendered message view.
        Activity chat = runner.start(new Intent(app(), ConversationActivity.class));
        // A tapped location message shows that place on the map.
        LocationMessage place = LocationMessage.obtain(39.9, 116.4, "天安门", null);
        ((RongIM.ConversationBehaviorListener) chat).onMessageClick(chat, null,
                Message.obtain("kefu", Conversation.ConversationType.CUSTOMER_SERVICE, place));
        Intent map = shadowOf(app()).getNextStartedActivity();
        assertEquals(AmapActivity.class.getName(), map.getComponent().getClassName());
        // The map screen receives the tapped LocationMessage in its "location" extra, with the
        // place name intact.
        assertEquals("天安门", ((LocationMessage) map.getParcelableExtra("location")).getPoi());
        // The title bar's back button finishes the chat screen.
        chat.findViewById(R.id.iv_title_left).performClick();
        assertTrue(chat.isFinishing());
    }

    /** The phone's address lookup, here in 成都. */
    @Implements(Geocoder.class)
    public static class ChengduGeocoder {
        /**
         * Reporting a geocoder as present lets the app's location code go on to ask it for an
         * address.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Returns one address with locality "成都市", whatever the coordinates or maxResults are. The
         * chooser shows it as "成都".
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("成都市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ChengduGeocoder.class)
    public void theChooserOffersTheLocatedCityAndItsIndexFindsTheOpenOnes() throws Exception {
        // The phone is in 成都, which the stand-in lists as opening soon.
        shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        // The network provider is enabled with a last-known fix near 成都, so a location lookup has
        // a result to hand to the geocoder.
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.66);
        here.setLongitude(104.06);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // Removed so the chooser has no stored city and must locate the phone itself.
        StudentPrefs.remove("key_app_choose_city");

        Activity chooser = runner.start(new Intent(app(), ActivityChooseCity.class));
        // runStartedServices creates any service the chooser started and hands it its command. The
        // 500 ms idle then lets the location result and the backend's city list arrive.
        runner.runStartedServices();
        runner.idle(Duration.ofMillis(500));
        TextView located = chooser.findViewById(R.id.bt_location_city);
        assertEquals("成都", located.getText().toString());
        // The located city isn't open: no match among the open cities, nothing stored.
        located.performClick();
        assertTrue(AppRunner.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您所在的城市暂未开通~"));
        assertEquals("", StudentPrefs.getString("key_app_choose_city", ""));
        assertFalse(chooser.isFinishing());

        // The side index's S scrolls to 上海, which is picked.
        View sideBar = chooser.findViewById(R.id.sidrbar);
        // Aims at the middle of the "S" row: (index + 0.5) × height ÷ letter count. For example,
        // with 27 letters on a 540 px bar and S at index 19, this gives 19.5 × 20 = 390 px.
        float atS = (Arrays.asList(CitySideBar.letters).indexOf("S") + 0.5f) * sideBar.getHeight() / CitySideBar.letters.length;
        // A single ACTION_DOWN at x = 10 is enough for the side bar to select its letter and
        // scroll the list.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, atS, 0));
        ListView list = chooser.findViewById(R.id.listView);
        assertEquals(3, list.getSelectedItemPosition());
        // Clicks list position 3, which the assertions show is 上海 with its code. The view argument
        // is null.
        list.performItemClick(null, 3, list.getItemIdAtPosition(3));
        assertEquals("310100", StudentPrefs.getString("key_app_choose_city_code", ""));
        assertEquals("上海", StudentPrefs.getString("key_app_choose_city", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
    }

    /**
     * REPLACE_EXISTING lets a later call with the same name overwrite the file, so the second list
     * reuses the same paths.
     */
    private String photo(String name) throws IOException {
        File file = new File(app().getFilesDir(), name);
        try (InputStream in = new URL(runner.backend.baseUrl().replaceFirst("/dev/.*", "/static/splash.png")).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getAbsolutePath();
    }

    private static String base64(String text) {
        // NO_WRAP keeps the output on one line, so it can sit inside a link's query string.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The declaring class is passed separately because getDeclaredField only looks at that class's
     * own fields, not inherited ones.
     */
    private static Object field(Object owner, Class<?> declaring, String name) throws Exception {
        Field field = declaring.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static View viewWithText(View view, String text) {
        // Uses a depth-first, pre-order search and returns the first match. contentEquals compares
        // the shown CharSequence without converting it to a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void publish(String version, String versionCode, String force) throws Exception {
        // Registers a release on the backend with fixed notes; the URL-encoded notes are what the
        // dialog shows.
        runner.post("action=release&method=publish&version=" + version + "&versionCode=" + versionCode
                + "&is_force=" + force + "&content=" + URLEncoder.encode("修复了已知问题", "UTF-8"));
    }

    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ShadowDialog lists dialogs that were shown earlier and since closed, so only one
            // still showing that has an update button counts.
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_update) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The system's view of the app: a task with this screen on top. */
    private static void runningOnTop(Activity top) {
        // Registered as the app's only AppTask, so code asking the ActivityManager for its tasks
        // sees the app running with this screen on top.
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = top.getComponentName();
        info.numActivities = 1;
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ((ShadowAppTask) Shadow.extract(task)).setTaskInfo(info);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
    }

    /** The tap on a notification whose click the app's NotificationClickReceiver handles. */
    private void click(String content) throws InterruptedException {
        // An explicit broadcast to the receiver carrying the JSON content, followed by an idle so
        // the receiver's posted work runs.
        app().sendBroadcast(new Intent(app(), NotificationClickReceiver.class).putExtra("notification_content", content));
        runner.idle(Duration.ZERO);
    }

    /** The screens started since the last look, newest first, by class name and url extra. */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        // Each getNextStartedActivity call removes the intent it returns, so this empties the
        // queue and later calls only see newer starts.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent().getClassName() + (intent.hasExtra("url") ? " " + intent.getStringExtra("url") : ""));
        }
        return names;
    }

    private static void tapLink(WebView webView, String url) {
        // Calls the client directly and ignores its return value, so the WebView itself never
        // loads the URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
