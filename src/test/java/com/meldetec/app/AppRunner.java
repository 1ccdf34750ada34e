package com.meldetec.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldetec.app.ui.account.LoginActivityForCode;
import com.meldetec.app.ui.menu.ActivityCheckOut;

import app.prefs.StudentPrefs;
import com.meldetec.app.application.QXCApplication;
import app.common.FastClickChecker;
import backend.BackendServer;

/** Drives the app as a phone would: a launcher tap, then each screen the app starts in turn. */
public class AppRunner {

    /** The sign-up order of package 101 at place 201, as the confirm screen places it (sign/create_order). */
    public static final String SIGN_UP = "action=sign&method=create_order&combo_id=101&driving_id=201&realname=%E5%AD%A6%E5%91%98&identity=110101199001010000";

    public final BackendServer backend;
    public ActivityController<? extends Activity> current;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public AppRunner() throws IOException {
        backend = BackendServer.start();
        // The app keeps the signed-in account in a static; each test starts signed out.
        QXCApplication.getInstance().getAccount().reset();
        QXCApplication.isGoToLogin = true;
        // The app's double-tap guard keeps the last tap's time in a static, while each test's clock
        // starts over: no earlier test's tap may count.
        try {
            Field lastTap = FastClickChecker.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The app's own environment switch: a custom base URL that points at the stand-in.
        StudentPrefs.putInt("url_status", 5);
        StudentPrefs.putString("edit_base_url", backend.baseUrl());
        // The phone already holds the stand-in's question bank; only PracticeTest's download test clears this.
        StudentPrefs.putString("key_app_db_file_md5", backend.bankMd5);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION");
    }

    /** Starts the manifest's launcher activity with the intent a home screen sends. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(home, 0);
        ComponentName launcher = new ComponentName(app, found.get(0).activityInfo.name);
        home.setComponent(launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(home);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(cls, intent).setup();
        started.add(current);
        idle(Duration.ZERO);
        return current.get();
    }

    /**
     * Runs the main looper for the given time, in steps of at least a frame, giving the stand-in's
     * replies and background work real time between the steps.
     */
    public void idle(Duration time) throws InterruptedException {
        Duration step = time.dividedBy(20).plusMillis(16);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    /**
     * Ends the test's screens, as the system would, and the stand-in. The app keeps its open
     * screens in a static stack that later tests of the same run would otherwise still see.
     */
    public void close() {
        for (ActivityController<? extends Activity> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // A screen that finished itself may be past some of these steps.
            }
        }
        backend.stop();
    }

    /**
     * Runs the services the app started, as the system would: each is created and handed its
     * command before the main thread runs anything it posted.
     */
    @SuppressWarnings("unchecked")
    public void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(cls, intent).get();
            service.onCreate();
            service.onStartCommand(intent, 0, 1);
        }
        idle(Duration.ZERO);
    }

    /** Follows the activity the current one started, if any. */
    public Activity follow() throws Exception {
        ActivityController<? extends Activity> previous = current;
        Intent next = shadowOf(previous.get()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Activity activity = start(next);
        // A screen that finished itself is destroyed once the next one shows, as the system does.
        if (previous.get().isFinishing()) {
            previous.pause().stop().destroy();
            started.remove(previous);
        }
        return activity;
    }

    /** The current screen is done: its result goes back to the caller, which is current again. */
    public Activity returnTo(ActivityController<? extends Activity> caller) throws InterruptedException {
        Activity done = current.get();
        current.pause();
        shadowOf(caller.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        current.stop().destroy();
        current = caller;
        idle(Duration.ZERO);
        return caller.get();
    }

    /** Logs in through the app's own screens: the login screen, then its password login. */
    public void logIn(String phone, String password) throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), LoginActivityForCode.class));
        logInHere(phone, password);
    }

    /** Logs in on the login screen showing, by its password login. */
    public void logInHere(String phone, String password) throws Exception {
        ActivityController<? extends Activity> codeLogin = current;
        codeLogin.get().findViewById(R.id.tv_pwd_login).performClick();
        Activity pwdLogin = follow();
        ((TextView) pwdLogin.findViewById(R.id.edt_login_username)).setText(phone);
        ((TextView) pwdLogin.findViewById(R.id.edt_login_password)).setText(password);
        ((TextView) pwdLogin.findViewById(R.id.edt_login_password1)).setText(password);
        pwdLogin.findViewById(R.id.bt_login_submit).performClick();
        idle(Duration.ZERO);
        returnTo(codeLogin);
    }

    /**
     * Plays the user on the verify page the current screen (VerifyPopupActivity) shows: the slide
     * is posted to the stand-in as the page's script does, and the answer goes to its jsBridge.
     */
    public void slideVerify() throws Exception {
        WebView page = (WebView) ((ViewGroup) current.get().findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        JSONObject reply = post("action=captcha&method=check&session=" + Uri.parse(url).getQueryParameter("session"));
        String answer = "true".equals(reply.getString("success"))
                ? "{\"ret\":0,\"ticket\":\"" + reply.getJSONObject("data").getString("ticket") + "\"}" : "{\"ret\":1}";
        Object bridge = shadowOf(page).getJavascriptInterface("jsBridge");
        Method getData = bridge.getClass().getMethod("getData", String.class);
        getData.setAccessible(true);
        getData.invoke(bridge, answer);
        idle(Duration.ZERO);
    }

    /**
     * An order placed as the app places it: the form of its call, posted for the phone's user
     * (signed in with password 123456). Its code; it stays unpaid until the test's own setPaid.
     */
    public String order(String phone, String form) throws IOException {
        String token = post("action=user&method=loginPass&phone=" + phone + "&password=e10adc3949ba59abbe56e057f20f883e").getJSONObject("data").getString("token");
        return post(form + "&token=" + token).getJSONObject("data").getString("order_code");
    }

    /** A form posted to the stand-in, as the app's calls are; its reply. */
    public JSONObject post(String form) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(backend.baseUrl()).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = post.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The order a checkout pays: the stand-in's order_code, which ActivityCheckOut keeps and shows nowhere. */
    public static String orderCode(Activity checkout) throws ReflectiveOperationException {
        Field code = ActivityCheckOut.class.getDeclaredField("orderCode");
        code.setAccessible(true);
        return (String) code.get(checkout);
    }

    /** The first TextView under the view that shows exactly the text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the whole view lies in the window, once a scroll view above it, if any, is scrolled to it. */
    public static boolean shownOnceScrolledTo(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
