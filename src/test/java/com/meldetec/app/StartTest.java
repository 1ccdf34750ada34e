/*
 * Drives the app's start in Robolectric through an AppRunner: launch gives the first screen, each
 * follow gives the next screen the test checks, idle lets time pass, and returnTo goes back to a
 * saved controller. The "First" flag in StudentPrefs picks the path: unless it is set to false,
 * the guide comes between welcome and main. The third test goes on from main into the city chooser
 * and back, checking that the pick is both stored and shown. Each test gets its own runner, made
 * before it and closed after it.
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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.meldetec.app.ui.city.ActivityChooseCity;
import com.meldetec.app.ui.main.GuideActivity;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.main.WelcomeActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.prefs.StudentPrefs;

/** The start path: launcher, welcome, the guide on first launch only, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
    public void firstLaunchShowsWelcomeThenGuideThenMain() throws Exception {
        Activity welcome = runner.launch();
        assertTrue(welcome instanceof WelcomeActivity_);
        assertNotNull(welcome.findViewById(R.id.splashView));

        // No idle comes before this follow, unlike the later-launch tests, which let four seconds
        // pass before main appears.
        Activity guide = runner.follow();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = guide.findViewById(R.id.viewpage);
        // Four pages means indexes 0 to 3, so page 2 is one before the last and page 3 is the
        // last.
        assertEquals(4, pager.getAdapter().getCount());
        // Settling on a page before the last one stays in the guide.
        pager.setCurrentItem(2, false);
        ((GuideActivity) guide).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertNull(shadowOf(guide).peekNextStartedActivity());
        // Swiping past the last page leaves the guide for good.
        ((GuideActivity) guide).onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        pager.setCurrentItem(3, false);
        ((GuideActivity) guide).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        Activity main = runner.follow();
        assertTrue(main instanceof MainActivity);
        assertNotNull(main.findViewById(R.id.content));
        // Reading with a default of true makes this fail if the guide never wrote the flag; false
        // is what the other tests preset to skip the guide.
        assertFalse(StudentPrefs.getBoolean("First", true));
    }

    @Test
    public void laterLaunchGoesToMainAfterTheSplashWithoutTheGuide() throws Exception {
        // Presetting the flag to false takes the path without the guide.
        StudentPrefs.putBoolean("First", false);
        Activity welcome = runner.launch();
        // Right after launch the welcome screen has started nothing yet; main only comes once time
        // has passed.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        runner.idle(Duration.ofSeconds(4));
        Activity main = runner.follow();
        assertTrue(main instanceof MainActivity);
        assertTrue(welcome.isFinishing());
        // The stand-in serves the app's own version: no update dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(AppRunner.visibleTexts(dialog.getWindow().getDecorView()).contains("立即更新"));
        }
    }

    @Test
    public void withNoCityStoredTheHomeAsksForOneAndKeepsThePick() throws Exception {
        StudentPrefs.putBoolean("First", false);
        runner.launch();
        runner.idle(Duration.ofSeconds(4));
        runner.follow();
        // Main's controller is kept here because the next follow moves on to the chooser, and
        // returnTo needs main back at the end.
        ActivityController<? extends Activity> main = runner.current;
        Activity chooser = runner.follow();
        assertTrue(chooser instanceof ActivityChooseCity);
        // Letting zero time pass still runs the pending work, so the list and side bar are laid
        // out; the two height checks below confirm that.
        runner.idle(Duration.ZERO);
        ListView list = chooser.findViewById(R.id.listView);
        assertTrue(list.getHeight() > 0);
        assertTrue(chooser.findViewById(R.id.sidrbar).getHeight() > 0);
        // Rows: the located-city header, then the open cities by their letter (北京, 杭州, 上海).
        View row = list.getChildAt(2);
        assertEquals("杭州", ((TextView) row.findViewById(R.id.contact_title)).getText().toString());
        list.performItemClick(row, 2, list.getItemIdAtPosition(2));
        // The empty default makes this fail if the pick stored nothing under the key.
        assertEquals("330100", StudentPrefs.getString("key_app_choose_city_code", ""));
        // RESULT_OK is the result main gets when returnTo brings it back.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        runner.returnTo(main);
        // The home content shows the picked city once it is back in front.
        assertTrue(AppRunner.visibleTexts(main.get().findViewById(R.id.content)).contains("杭州"));
    }
}
