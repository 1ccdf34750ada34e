package com.meldetec.app;

import android.app.Activity;

import com.meldetec.app.ui.main.GuideActivity;
import com.meldetec.app.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The README's start command: the backend stand-in up, then the launcher activity started as a
 * phone's home screen would, following each screen the app opens; each one's visible texts are
 * printed and a PNG of it is written under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PlaceTest.BeijingGeocoder.class)
public class LaunchApp {

    private AppRunner runner;

    @Test
    public void start() throws Exception {
        runner = new AppRunner();
        System.out.println("backend stand-in at " + runner.backend.baseUrl());
        // The phone's position: near the stand-in's training places in Beijing.
        PlaceTest.locateAtTiananmen();
        // The first launch after install goes through the guide; a later one shows the splash.
        walk("first");
        walk("later");
    }

    /** From a launcher tap up to the main screen, where the app waits for the user. */
    private void walk(String launch) throws Exception {
        Activity screen = runner.launch();
        for (int step = 0; screen != null; step++) {
            // A second for the screen to settle (replies, images, fade-ins, the location) before it is shown.
            runner.runStartedServices();
            runner.idle(Duration.ofSeconds(1));
            String name = launch + "-" + step + "-" + screen.getClass().getSimpleName();
            System.out.println("== " + name + ": " + AppRunner.visibleTexts(screen.getWindow().getDecorView()));
            System.out.println("   screenshot: " + AppRunner.screenshot(screen, name));
            if (screen instanceof MainActivity) {
                break;
            }
            if (screen instanceof GuideActivity) {
                // A first launch shows the guide: the user taps its skip button.
                screen.findViewById(R.id.iv_tiaoguo).performClick();
            }
            runner.idle(Duration.ofSeconds(2));
            screen = runner.follow();
        }
    }

    @After
    public void stop() {
        if (runner != null) {
            runner.close();
        }
    }
}
