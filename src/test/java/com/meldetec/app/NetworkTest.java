package com.meldetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.main.fragment.personalCenter.PersonalCenterFragment;
import com.meldetec.app.ui.main.fragment.practice.PracticeFragment;
import com.meldetec.app.ui.main.fragment.safeDriving.SafeDrivingFragment;
import com.meldetec.app.ui.main.fragment.unvip.UnVipFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.prefs.StudentPrefs;

/** Requests through the app's request path to the backend stand-in, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Created anew for every test and closed after it, so no test starts from another's started
     * screens or requests.
     */
    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        // Stored before any launch, so every screen started in these tests reads false for
        // "First".
        StudentPrefs.putBoolean("First", false);
    }

    @After
    public void tearDown() {
        // As an @After method this runs even when an assertion has failed, so a failing test still
        // closes its runner.
        runner.close();
    }

    @Test
    public void splashComesFromTheBackendAndItsClickOpensMainWithItsScheme() throws Exception {
        Activity welcome = runner.launch();
        View splash = welcome.findViewById(R.id.splashView);
        assertEquals(View.VISIBLE, splash.getVisibility());
        splash.performClick();
        // peekNextStartedActivity leaves the intent queued, so runner.follow() below can still
        // start the same activity.
        Intent next = shadowOf(welcome).peekNextStartedActivity();
        assertEquals("qxcstudent://action/selectTab?index=1&sub=1", next.getStringExtra("scheme"));
        MainActivity main = (MainActivity) runner.follow();
        // The scheme selects the practice tab.
        assertTrue(shown(main, PracticeFragment.class));
    }

    @Test
    public void refusedConnectionReachesTheScreenAsANetworkError() throws Exception {
        // Stopped before launch, so the welcome screen's first request finds no server and fails
        // at connect time.
        runner.backend.stop();
        runner.launch();
        // getLatestDialog returns null when no dialog was shown, so this check comes before the
        // message is read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("网络连接异常,请检查网络设置", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void versionCheckStoresTheBackendsSettings() throws Exception {
        // Starts the main screen directly and skips the welcome screen, so only the main screen's
        // own version check can have stored the contact phone.
        runner.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals("4000000000", StudentPrefs.getString("contact_phone", ""));
    }

    /** The phone's address lookup, here in Hangzhou. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Returning true makes the geocoder look available, so the app goes on to call
            // getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("杭州市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void locatedCityIsMatchedAgainstTheOpenCities() throws Exception {
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        // The provider is enabled and its last known fix is seeded before launch, so the app's
        // first location lookup finds this fix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        runner.launch();
        // Robolectric only records started services, so the locating service the welcome screen
        // asked for is run here.
        runner.runStartedServices();
        runner.idle(Duration.ZERO);
        // The stored name differs from the geocoder's locality text, so it must come from the
        // matched open city, and that city's code is stored next to it.
        assertEquals("杭州", StudentPrefs.getString("key_app_choose_city", ""));
        assertEquals("330100", StudentPrefs.getString("key_app_choose_city_code", ""));
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        MainActivity main = (MainActivity) runner.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // With no scheme given, the first tab shown is the one for UnVipFragment; the last click
        // below returns to that tab.
        assertTrue(shown(main, UnVipFragment.class));
        main.findViewById(R.id.rl_subject_layout).performClick();
        assertTrue(shown(main, PracticeFragment.class));
        main.findViewById(R.id.rl_message_layout).performClick();
        assertTrue(shown(main, SafeDrivingFragment.class));
        main.findViewById(R.id.rl_personalcenter_layout).performClick();
        assertTrue(shown(main, PersonalCenterFragment.class));
        main.findViewById(R.id.rl_course_layout).performClick();
        assertTrue(shown(main, UnVipFragment.class));
    }

    /** Whether the one visible fragment of the main screen's content area is of the given class. */
    private boolean shown(MainActivity main, Class<? extends Fragment> type) throws InterruptedException {
        // Idling first lets pending fragment transactions commit before the fragment list is read.
        runner.idle(Duration.ZERO);
        Fragment visible = null;
        for (Fragment fragment : main.fragmentManager.getFragments()) {
            if (fragment.isVisible()) {
                // A second visible fragment fails the test rather than letting the later one win.
                assertTrue("one tab at a time", visible == null);
                visible = fragment;
            }
        }
        // isInstance(null) is false, so the method also returns false when no fragment is visible.
        return type.isInstance(visible);
    }
}
